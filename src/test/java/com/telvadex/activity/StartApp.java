/*
 * Runs the app from its first screen and follows it through login, if needed, to the home tab,
 * printing each screen it reaches and then the home tab's notice and recommendation titles.
 * Activity_Start decides whether to open login or main, so the login steps run only when that is
 * the screen reached; the output is the test's result, as nothing is asserted.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: runs Activity_Start as a phone with an SD card would, follows the
 * screens it opens, logs in on the login screen with -Duname/-Dpassword (the seeded account by
 * default) and prints each screen it reaches.
 */
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		Activity screen = launch(nextStarted(start));
		System.out.println("Reached: " + screen.getClass().getSimpleName());
		// Without a working stored login, Activity_Start opens the login screen; otherwise the
		// screen reached is already main.
		if (screen instanceof Activity_Login) {
			((EditText) screen.findViewById(R.id.usernametv)).setText(System.getProperty("uname", "13800000001"));
			((EditText) screen.findViewById(R.id.passwordtv)).setText(System.getProperty("password", "123456"));
			screen.findViewById(R.id.loginbtn).performClick();
			Intent next = nextStarted(screen);
			screen = launch(next);
			System.out.println("Reached: " + screen.getClass().getSimpleName());
		}
		// This id is looked up on whichever screen was reached last, so it is expected to be the
		// main screen.
		final ListView rcm = screen.findViewById(R.id.homercmlistview);
		waitUntil("the home tab", () -> rcm.getAdapter() != null && rcm.getAdapter().getCount() > 0);
		System.out.println("Home tab notice: " + ((TextView) screen.findViewById(R.id.homelbtv)).getText());
		for (int i = 0; i < rcm.getAdapter().getCount(); i++) {
			// Each row is expected to be an Article.
			System.out.println("Home tab recommendation: " + ((com.telvadex.newobject.Article) rcm.getAdapter().getItem(i)).getTitle());
		}
	}
}
