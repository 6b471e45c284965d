/*
 * Base class for the app's Robolectric tests. Once per class it makes sure a backend answers on
 * port 8765, starting stubs/backend/server.py if not. Before each test it mounts external storage,
 * registers every video and music file listed in seed.json as playable, and records the newest
 * MediaPlayer. The static helpers step through screens: waitUntil advances the main looper in
 * slices, nextStarted and launch move to the next activity, and the rest wait on lists and timers,
 * store a login or read logged verify codes.
 */
package com.telvadex.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Plays the phone's part for the app's tests: the stand-in backend is up and the SD card is in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String BACKEND_LOG = "/tmp/carestaff-backend.log";

	@BeforeClass
	public static void backendUp() throws Exception {
		// A backend already listening, left by an earlier test class or started by hand, is reused
		// rather than started twice.
		if (portOpen()) {
			return;
		}
		final Process backend = new ProcessBuilder("python3", "stubs/backend/server.py").inheritIO().start();
		// The shutdown hook ends the backend process when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
		// Polls at most 100 times with 50 ms sleeps, about 5 seconds, before failing the whole
		// class.
		for (int i = 0; i < 100 && !portOpen(); i++) {
			Thread.sleep(50);
		}
		assertTrue("stand-in backend did not start", portOpen());
	}

	private static boolean portOpen() {
		// Any connect failure counts as closed; a successful socket is closed again at once by
		// try-with-resources.
		try (Socket s = new Socket("127.0.0.1", 8765)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The last media player the app made. */
	MediaPlayer player;

	/** The SD card is in, and the phone can play every video and track the stand-in hands out. */
	@Before
	public void phoneUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The path is relative to the working directory, so tests must run from the directory that
		// holds stubs/.
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()), StandardCharsets.UTF_8));
		for (String key : new String[] { "videos", "music" }) {
			JSONArray media = seed.getJSONArray(key);
			for (int i = 0; i < media.length(); i++) {
				// Each URL is registered exactly as the app requests it (HOST, then /files/, then
				// the seed's url), with a 200000 ms duration and no preparation delay.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StartTest.HOST + "/files/" + media.getJSONObject(i).getString("url")),
						new ShadowMediaPlayer.MediaInfo(200000, 0));
			}
		}
		// Overwritten on every creation, so after several screens player holds only the newest
		// one.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
	}

	void waitPlaying(String file) throws InterruptedException {
		// The data source is compared too, so a different file playing does not satisfy the wait.
		waitUntil(file + " playing", () -> player != null && player.isPlaying()
				&& shadowOf(player).getDataSource().equals(DataSource.toDataSource(StartTest.HOST + "/files/" + file)));
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, 100 ms of the app's time a step, until the condition holds (10 s at most). */
	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// The limit is 10 s of wall time. Each round advances the looper clock by 100 ms, so
		// MusicPlayer's 1-second updater runs about every ten rounds, and the 20 ms sleep gives
		// background threads time to finish.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		// The message names what was awaited, e.g. "timed out waiting for 2 rows".
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Waits for the activity to start another one and returns that intent. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each started activity is seen
		// by only one call. The one-element array carries the intent out of the lambda.
		waitUntil("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's explicit component; an intent without one fails here.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible with this intent.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps a home tab button and starts the screen it opens. */
	static <T extends Activity> T openFromHome(Activity_Main main, int button) throws Exception {
		waitUntil("the home tab", () -> main.findViewById(button) != null);
		main.findViewById(button).performClick();
		return launch(nextStarted(main));
	}

	/** Waits until the list shows this many rows. */
	static ListView filled(Activity a, int id, int rows) throws InterruptedException {
		ListView lv = a.findViewById(id);
		// The count must be exact, so a list that has more rows keeps waiting until it times out.
		waitUntil(rows + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		return lv;
	}

	/** The timer threads now alive. */
	static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads Timer-0, Timer-1 and so on by default, and this
			// prefix matches them.
			if (t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		return timers;
	}

	/** Leaves the screen as the back key does, and waits until the timers it started are gone. */
	static void leaveStopsTimers(ActivityController<?> screen, Set<Thread> itsTimers) throws InterruptedException {
		// An empty set fails at once, so the check cannot pass without any timer to watch.
		assertTrue("the screen runs a timer", !itsTimers.isEmpty());
		// pause, stop and destroy follow the lifecycle the back key causes; the given timers must
		// then end within waitUntil's 10 s.
		screen.pause().stop().destroy();
		waitUntil("its timers to stop", () -> itsTimers.stream().noneMatch(Thread::isAlive));
	}

	static void storeLogin(String uname, String password) {
		// Written to the "login" preferences with commit, so the next activity built already sees
		// the values.
		context().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("uname", uname).putString("password", password).commit();
	}

	/** Logs the seeded member in through the app's own start path and returns the main screen. */
	static Activity_Main startLoggedIn(String uname, String password) throws Exception {
		storeLogin(uname, password);
		Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
		return launch(nextStarted(start));
	}

	/** The verify code that the stand-in sent to the phone, read from its log in place of an SMS. */
	static String verifyCode(String phone) throws Exception {
		String code = null;
		// Without a log file no code can have been sent, so null is returned.
		if (!new File(BACKEND_LOG).exists()) {
			return null;
		}
		List<String> lines = Files.readAllLines(new File(BACKEND_LOG).toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			// A later matching line overwrites an earlier one, so the newest code for that phone
			// wins. The code is the last space-separated token, e.g. a line ending ": 1234" gives
			// 1234.
			int at = line.indexOf("verify code for " + phone + ": ");
			if (at >= 0) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}
}
