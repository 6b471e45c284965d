/*
 * Checks start-up, login, activation and the main screen's home and mine tabs against the backend
 * at HOST. Tests either build a screen directly or begin from startLoggedIn, then read the started
 * intents, toasts and dialogs the taps produce, and the personinfo and login preferences the app
 * writes. Asynchronous results are waited for with waitUntil rather than asserted at once.
 */
package com.telvadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
	/**
	 * The backend address used to build expected page URLs; LectureTest uses it too.
	 */
	static final String HOST = "http://127.0.0.1:8765";

	@Test
	public void launchWithRightStoredLoginOpensHomeTabFilledFromBackend() throws Exception {
		Activity_Main main = startLoggedIn("13800000001", "123456");
		ListView rcm = main.findViewById(R.id.homercmlistview);
		TextView notice = main.findViewById(R.id.homelbtv);
		ImageView slide = main.findViewById(R.id.homeslideiv);
		waitUntil("recommendations", () -> rcm.getAdapter() != null && rcm.getAdapter().getCount() == 3);
		waitUntil("a notice", () -> notice.getText().toString().startsWith("本周五"));
		waitUntil("a slide", () -> slide.getDrawable() != null);
		// A successful login is expected to fill personinfo with a token, the member's name, id
		// and score, and an icon path under CareStaffCatch.
		SharedPreferences info = context().getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		assertFalse(info.getString("_token", "").isEmpty());
		assertEquals("张伟", info.getString("name", null));
		assertEquals(1, info.getInt("member_id", 0));
		assertEquals(10, info.getInt("score", 0));
		assertTrue(info.getString("iconpath", "").endsWith("/CareStaffCatch/icon"));
	}

	@Test
	public void launchWithoutOrWithWrongStoredLoginOpensLoginScreen() throws Exception {
		Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		assertEquals(Activity_Login.class.getName(), nextStarted(start).getComponent().getClassName());
		// A stored login with a wrong password must also send Activity_Start to the login screen.
		storeLogin("13800000001", "wrong");
		start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		assertEquals(Activity_Login.class.getName(), nextStarted(start).getComponent().getClassName());
	}

	@Test
	public void loginWithWrongPasswordShowsMessageAndRightOneOpensMain() throws Exception {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) login.findViewById(R.id.usernametv)).setText("13800000001");
		((EditText) login.findViewById(R.id.passwordtv)).setText("nope");
		login.findViewById(R.id.loginbtn).performClick();
		waitUntil("the backend's message", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a refused login, no screen is started.
		assertNull(shadowOf(login).getNextStartedActivity());

		((EditText) login.findViewById(R.id.passwordtv)).setText("123456");
		login.findViewById(R.id.loginbtn).performClick();
		assertEquals(Activity_Main.class.getName(), nextStarted(login).getComponent().getClassName());
		SharedPreferences info = context().getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		assertEquals("张伟", info.getString("name", null));
		assertFalse(info.getString("_token", "").isEmpty());
	}

	@Test
	public void activationWithSentCodeLetsTheAccountLogIn() throws Exception {
		Activity_Registe registe = Robolectric.buildActivity(Activity_Registe.class).setup().get();
		// The code on record before the request is read first, so the wait can tell when a new one
		// has arrived.
		String before = verifyCode("13800000002");
		((EditText) registe.findViewById(R.id.phonenumtv)).setText("13800000002");
		registe.findViewById(R.id.getvalidcodetv).performClick();
		waitUntil("the verify code", () -> {
			try {
				String code = verifyCode("13800000002");
				return code != null && !code.equals(before);
			} catch (Exception e) {
				return false;
			}
		});
		((EditText) registe.findViewById(R.id.nametv)).setText("李娜");
		((EditText) registe.findViewById(R.id.validcodetv)).setText(verifyCode("13800000002"));
		((EditText) registe.findViewById(R.id.idcodetv)).setText("110101199202022345");
		((EditText) registe.findViewById(R.id.worknumtv)).setText("E002");
		((EditText) registe.findViewById(R.id.pswtv)).setText("654321");
		((EditText) registe.findViewById(R.id.repswtv)).setText("654321");
		registe.findViewById(R.id.registebtn).performClick();
		waitUntil("activation", () -> "激活成功".equals(ShadowToast.getTextOfLatestToast()));

		startLoggedIn("13800000002", "654321");
		assertEquals("李娜", context().getSharedPreferences("personinfo", Context.MODE_PRIVATE).getString("name", null));
	}

	@Test
	public void activationWithMismatchedPasswordsIsRefusedBeforeAnyRequest() throws Exception {
		Activity_Registe registe = Robolectric.buildActivity(Activity_Registe.class).setup().get();
		((EditText) registe.findViewById(R.id.pswtv)).setText("111111");
		((EditText) registe.findViewById(R.id.repswtv)).setText("222222");
		registe.findViewById(R.id.registebtn).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// The password field is expected to hold this text instead of what was typed.
		assertEquals("密码：", ((EditText) registe.findViewById(R.id.pswtv)).getText().toString());
		// No dialog at all is taken as proof that no request was started.
		assertNull("no activation request started", ShadowDialog.getLatestDialog());
	}

	@Test
	public void homeRowAndSlideOpenTheirPagesAndNoticeTapShowsTheNoticeOnScreen() throws Exception {
		Activity_Main main = startLoggedIn("13800000001", "123456");
		ListView rcm = main.findViewById(R.id.homercmlistview);
		waitUntil("recommendations", () -> rcm.getAdapter() != null && rcm.getAdapter().getCount() == 3);
		rcm.performItemClick(null, 1, 1);
		Intent page = nextStarted(main);
		assertEquals(HOST + "/mc/article/2", page.getStringExtra("url"));
		// The launched web screen is expected to load the same URL it was given.
		Activity_webview web = launch(page);
		assertEquals(HOST + "/mc/article/2", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		ImageView slide = main.findViewById(R.id.homeslideiv);
		waitUntil("a slide", () -> slide.getDrawable() != null);
		slide.performClick();
		// The slides rotate, so either article 1 or article 2 is accepted.
		assertTrue(nextStarted(main).getStringExtra("url").matches(HOST + "/mc/article/[12]"));

		TextView notice = main.findViewById(R.id.homelbtv);
		waitUntil("a notice", () -> notice.getText().length() > 0);
		notice.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog repeats the notice's current text.
		assertEquals(notice.getText().toString(), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void homeSlidesAndNoticesStopTurningOnceTheHomeTabCloses() throws Exception {
		Activity_Main main = startLoggedIn("13800000001", "123456");
		TextView notice = main.findViewById(R.id.homelbtv);
		ImageView slide = main.findViewById(R.id.homeslideiv);
		waitUntil("a notice and a slide", () -> notice.getText().length() > 0 && slide.getDrawable() != null);
		// Switching to the mine tab closes the home tab.
		main.findViewById(R.id.radio_mine).performClick();
		waitUntil("the mine tab", () -> main.findViewById(R.id.nametv) != null);
		String shown = notice.getText().toString();
		Drawable picture = slide.getDrawable();
		// Ten seconds of main-looper time pass; assertSame then checks that the very same drawable
		// is still shown.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(shown, notice.getText().toString());
		assertSame(picture, slide.getDrawable());
	}

	@Test
	public void mineTabShowsMemberAndLogOutClearsStoredLogin() throws Exception {
		Activity_Main main = startLoggedIn("13800000001", "123456");
		main.findViewById(R.id.radio_mine).performClick();
		waitUntil("the mine tab", () -> main.findViewById(R.id.nametv) != null);
		assertEquals("张伟", ((TextView) main.findViewById(R.id.nametv)).getText().toString());
		assertTrue(((ImageView) main.findViewById(R.id.headimgiv)).getDrawable() != null);

		// The third mine button asks for confirmation, and the dialog's posbtn logs out: main
		// finishes, login opens, and both the stored uname and the token are removed.
		main.findViewById(R.id.minebtn3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.posbtn).performClick();
		assertEquals(Activity_Login.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertNull(context().getSharedPreferences("login", Context.MODE_PRIVATE).getString("uname", null));
		assertNull(context().getSharedPreferences("personinfo", Context.MODE_PRIVATE).getString("_token", null));
	}
}
