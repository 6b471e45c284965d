/*
 * Robolectric tests for the activity list, apply and cancel screens, and the step-counting service
 * with its today, ranking and history tabs. The service is always built with a shadow sensor, and
 * readings are pushed into it through sense. Tests then read the static counts on
 * Service_StepCounter or the views that show them. Screen tests log in first, wait for backend
 * data with waitUntil, and check upload requests in the backend log file.
 */
package com.telvadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class UnionStepTest extends AppTest {

	/** Starts the step service as the system does for the intent, on a phone with the given sensor. */
	static ServiceController<Service_StepCounter> stepService(Intent intent, int sensorType) {
		// create runs onCreate, and the sensor is added before startCommand so that the start
		// command can already find a sensor of the given type. startCommand(0, 1) passes no flags
		// and start id 1.
		ServiceController<Service_StepCounter> c = Robolectric.buildService(Service_StepCounter.class, intent).create();
		shadowOf(sensorManager(c)).addSensor(ShadowSensor.newInstance(sensorType));
		return c.startCommand(0, 1);
	}

	static SensorManager sensorManager(ServiceController<Service_StepCounter> c) {
		return (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Each value is one reading of the service's sensor. */
	static void sense(ServiceController<Service_StepCounter> c, float... values) {
		SensorManager sm = sensorManager(c);
		for (float v : values) {
			// A step counter is preferred, and the accelerometer is only used when no counter was
			// added, which matches how stepService sets up a single sensor.
			Sensor s = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
			s = s != null ? s : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// An accelerometer reading puts v on the x axis with y and z at zero, so its magnitude
			// is v. A counter reading carries the single cumulative total, for example 1000 and
			// then 1040.
			float[] xyz = s.getType() == Sensor.TYPE_ACCELEROMETER ? new float[] { v, 0, 0 } : new float[] { v };
			// Each event goes straight to the listeners registered on this manager, so the service
			// has handled it before the next value is sent.
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(xyz).build());
		}
	}

	static ServiceController<Service_StepCounter> stepServiceOf(Activity_Main main) {
		// This takes the service start that Activity_Main asked for. Building from that same
		// intent means the service receives whatever extras the activity put on it.
		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(Service_StepCounter.class.getName(), started.getComponent().getClassName());
		return stepService(started, Sensor.TYPE_STEP_COUNTER);
	}

	static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView inflates a fresh row each time, so the text comes from
			// the adapter's current data and not from a recycled view.
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	static int badge(ListView list, int row) {
		ImageView iv = list.getAdapter().getView(row, null, list).findViewById(R.id.statusiv);
		// Gives the drawable resource the badge was loaded from, so it can be compared directly
		// with R.drawable ids.
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	static void waitToast(String text) throws InterruptedException {
		waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void activityTabsListCountsAndStatusBadges() throws Exception {
		Activity_Ghhd ghhd = openFromHome(startLoggedIn("13800000001", "123456"), R.id.homeimg5);
		ListView list = ghhd.findViewById(R.id.activityfg_listview);
		// The list fills asynchronously from the backend, so the test waits for the two rows of
		// the mine tab before reading them.
		waitUntil("my activities", () -> list.getAdapter().getCount() == 2);
		assertEquals(List.of("2/50", "1/100"), texts(list, R.id.statustv));
		// Badges line up row by row with the status texts above: row 0 with "2/50", row 1 with
		// "1/100".
		assertEquals(R.drawable.astatus3_2, badge(list, 0));
		assertEquals(R.drawable.astatus4, badge(list, 1));
		// Waits for the loaded cover to replace whatever the row showed first; the test expects a
		// cover 64 pixels wide.
		waitUntil("the cover", () -> ((ImageView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.picitemiv)).getDrawable().getIntrinsicWidth() == 64);

		ghhd.findViewById(R.id.activityfg_allactivitytabiv).performClick();
		waitUntil("all activities", () -> list.getAdapter().getCount() == 6);
		assertEquals(List.of("2/50", "1/30", "2/2", "1/20", "1/100", "0/80"), texts(list, R.id.statustv));
		int[] badges = { R.drawable.astatus3_2, R.drawable.astatus2, R.drawable.astatus3_1, R.drawable.astatus3_1,
				R.drawable.astatus4, R.drawable.astatus1 };
		for (int i = 0; i < 6; i++) {
			assertEquals("row " + i, badges[i], badge(list, i));
		}
	}

	@Test
	public void applyJoinsTheMineTabAndCancelWithRemarkTakesItOff() throws Exception {
		startLoggedIn("13800000001", "123456");
		ActivityController<Activity_Ghhd> c = Robolectric.buildActivity(Activity_Ghhd.class).setup();
		ListView list = c.get().findViewById(R.id.activityfg_listview);
		c.get().findViewById(R.id.activityfg_allactivitytabiv).performClick();
		waitUntil("all activities", () -> list.getAdapter().getCount() == 6);
		// Position 1 of the all tab opens the page for activity 2, as the URL check below shows.
		list.performItemClick(null, 1, 1);
		Activity_activitycontent page = launch(nextStarted(c.get()));
		assertEquals(StartTest.HOST + "/mc/activity/2",
				shadowOf((WebView) page.findViewById(R.id.activitycontent_webview)).getLastLoadedUrl());
		page.findViewById(R.id.activitycontent_cjbtn).performClick();
		// The button toggles. Apply, then cancel through the confirm dialog, then apply again,
		// which leaves the user applied to activity 2.
		waitToast("报名成功");
		// the same button now cancels, and after that applies again
		assertEquals("取消报名", ((TextView) page.findViewById(R.id.activitycontent_cjbtn)).getText().toString());
		page.findViewById(R.id.activitycontent_cjbtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cposbtn).performClick();
		waitToast("取消报名成功");
		page.findViewById(R.id.activitycontent_cjbtn).performClick();
		waitToast("报名成功");

		// Pausing and resuming makes the list reload, so the mine tab grows from 2 rows to 3 with
		// the newly joined activity.
		c.pause().resume();
		c.get().findViewById(R.id.activityfg_mineactivitytabiv).performClick();
		waitUntil("the new activity in mine", () -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 1, 1);
		page = launch(nextStarted(c.get()));
		// The reopened page must show the cancel label, which proves the applied state came back
		// from the backend and was not just local.
		assertEquals("取消报名", ((TextView) page.findViewById(R.id.activitycontent_cjbtn)).getText().toString());
		page.findViewById(R.id.activitycontent_cjbtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.cdialogremark)).setText("临时出差");
		dialog.findViewById(R.id.cposbtn).performClick();
		waitToast("取消报名成功");
		assertFalse(dialog.isShowing());

		c.pause().resume();
		// After the cancel with a remark, a reload drops the activity from mine again, back to 2
		// rows.
		waitUntil("the activity gone from mine", () -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void refusedApplyShowsTheBackendsMessage() throws Exception {
		startLoggedIn("13800000001", "123456");
		// The page is opened directly with id 3 and status false, without going through the list.
		// The toast must carry the backend's refusal text.
		Intent full = new Intent(context(), Activity_activitycontent.class).putExtra("id", 3).putExtra("status", false);
		Activity_activitycontent page = launch(full);
		page.findViewById(R.id.activitycontent_cjbtn).performClick();
		waitToast("名额已满");
	}

	@Test
	public void todayTabShowsServiceCountAndFollowsItsBroadcast() throws Exception {
		Activity_Main main = startLoggedIn("13800000001", "123456");
		ServiceController<Service_StepCounter> service = stepServiceOf(main);
		// Counts are taken from the first counter reading. With 1000 then 1040 the tab shows 40,
		// and a later 1055 gives 55.
		sense(service, 1000, 1040);
		Activity_Tbhd tbhd = openFromHome(main, R.id.homeimg6);
		TextView count = tbhd.findViewById(R.id.jrfgstepnumtv);
		assertEquals("40", count.getText().toString());
		sense(service, 1055);
		// The open tab picks up the new count without being reopened, which the test name ties to
		// the service's broadcast.
		waitUntil("the updated count", () -> "55".equals(count.getText().toString()));
	}

	@Test
	public void rankingTabUploadsTodaysCountAndPraiseAddsOne() throws Exception {
		// 1077 - 1000 gives 77 steps today, which the ranking must show as the user's own uploaded
		// count.
		sense(stepServiceOf(startLoggedIn("13800000001", "123456")), 1000, 1077);
		Activity_Tbhd tbhd = Robolectric.buildActivity(Activity_Tbhd.class).setup().get();
		tbhd.findViewById(R.id.ph_btn).performClick();
		// ranktv only exists once the ranking view is shown, so it is checked for null before its
		// text is read.
		waitUntil("own rank", () -> tbhd.findViewById(R.id.ranktv) != null
				&& ((TextView) tbhd.findViewById(R.id.ranktv)).getText().length() > 0);
		assertEquals("第3名", ((TextView) tbhd.findViewById(R.id.ranktv)).getText().toString());
		assertEquals("77", ((TextView) tbhd.findViewById(R.id.steptv)).getText().toString());
		assertEquals("张伟", ((TextView) tbhd.findViewById(R.id.nametv)).getText().toString());
		assertEquals("0", ((TextView) tbhd.findViewById(R.id.praisetv)).getText().toString());
		ListView dept = tbhd.findViewById(R.id.phlv);
		assertEquals(List.of("王芳", "刘强", "张伟"), texts(dept, R.id.phitemnametv));
		assertEquals(List.of("8000", "3500", "77"), texts(dept, R.id.phitemstepnumtv));

		// The praise count of row 1 is read first because its starting value comes from the
		// backend; one click must raise it by exactly one.
		String before = texts(dept, R.id.phitemgoodnumtv).get(1);
		dept.getAdapter().getView(1, null, dept).findViewById(R.id.phitemgoodiv).performClick();
		String after = String.valueOf(Integer.parseInt(before) + 1);
		waitUntil("one more praise", () -> after.equals(texts(dept, R.id.phitemgoodnumtv).get(1)));
	}

	@Test
	public void historyTabListsNewestFirstUnderYearRowsWithToday() throws Exception {
		// 1150 - 1000 gives 150 steps, which must appear on the today row.
		sense(stepServiceOf(startLoggedIn("13800000001", "123456")), 1000, 1150);
		Activity_Tbhd tbhd = Robolectric.buildActivity(Activity_Tbhd.class).setup().get();
		tbhd.findViewById(R.id.ls_btn).performClick();
		waitUntil("the history", () -> tbhd.findViewById(R.id.steplslistview) != null
				&& ((ListView) tbhd.findViewById(R.id.steplslistview)).getAdapter().getCount() >= 7);
		ListView list = tbhd.findViewById(R.id.steplslistview);
		List<String> times = texts(list, R.id.lsitemtimetv);
		// Row 0 is the header for the current year and row 1 is today. The last rows run newest
		// first, with a year header before each year's days.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), times.get(0));
		assertEquals("今天", times.get(1));
		assertEquals("150", texts(list, R.id.lsitemsteptv).get(1));
		assertEquals(List.of("2025", "3.8", "3.7", "2024", "12.31"), times.subList(times.size() - 5, times.size()));
	}

	@Test
	public void serviceFromMainShowsNotificationOpeningTbhdAndUploadsEvery100Steps() throws Exception {
		Activity_Main main = startLoggedIn("13800000001", "123456");
		ServiceController<Service_StepCounter> service = stepServiceOf(main);
		// The service runs in the foreground, and tapping its notification must open
		// Activity_Tbhd.
		Notification n = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals(Activity_Tbhd.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// The upload URL carries the login token stored under personinfo, so the expected query
		// string is built from it.
		String token = context().getSharedPreferences("personinfo", Context.MODE_PRIVATE).getString("_token", "");
		// Readings of 5000, 5060 and 5180 give counts of 60 and then 180. Only 180 must be
		// uploaded, since 60 has not reached 100 steps.
		sense(service, 5000, 5060, 5180);
		assertEquals(180, Service_StepCounter.acccnt);
		waitUntil("the upload", () -> backendLog().contains("upload_step?_token=" + token + "&step_number=180&"));
		assertFalse(backendLog().contains("upload_step?_token=" + token + "&step_number=60&"));
	}

	@Test
	public void accelerometerPeaksCountStepsWithoutAStepCounter() throws Exception {
		// No intent and no step counter, so steps must come from accelerometer magnitudes alone.
		ServiceController<Service_StepCounter> service = stepService(null, Sensor.TYPE_ACCELEROMETER);
		// These six magnitudes must count as exactly 4 steps.
		sense(service, 9.8f, 9.8f, 10.5f, 11.5f, 12.5f, 9f);
		assertEquals(4, Service_StepCounter.acccnt);
	}

	/** The watcher's alarm goes off; returns the service start it asks for, if any. */
	static Intent fireWatcher() throws Exception {
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		// Fires the watcher's pending intent by hand, then runs the main looper so that whatever
		// it triggers gets handled.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the watcher asked for no service start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void watcherAlarmLeavesTheRunningServicesCountAlone() throws Exception {
		ServiceController<Service_StepCounter> service = stepService(null, Sensor.TYPE_ACCELEROMETER);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(context(), Service_StepCounter.class);
		// ActivityManager now lists the step service as running, which the watcher is expected to
		// see.
		shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
		sense(service, 9.8f, 9.8f, 10.5f, 11.5f, 12.5f, 9f);
		// The 60 ms pause keeps the next burst apart in time from the earlier readings.
		Thread.sleep(60);
		sense(service, 10.5f, 11.5f, 12.5f, 9f);
		// Two bursts of 4 steps each give 8.
		assertEquals(8, Service_StepCounter.acccnt);
		Intent start = fireWatcher();
		if (start != null) {
			// Delivering the start to the same instance must neither reset the count nor register
			// a second listener; the next burst brings 8 to 12.
			service.withIntent(start).startCommand(0, 2);// a phone hands a start to the running service
		}
		Thread.sleep(60);
		sense(service, 10.5f, 11.5f, 12.5f, 9f);
		assertEquals(12, Service_StepCounter.acccnt);
	}

	@Test
	public void watcherAlarmStartsTheServiceWhenItIsNotRunning() throws Exception {
		// Once destroyed, and with no running service listed, the watcher's alarm must ask for a
		// new start of the service.
		stepService(null, Sensor.TYPE_STEP_COUNTER).destroy();
		assertEquals(Service_StepCounter.class.getName(), fireWatcher().getComponent().getClassName());
	}

	@Test
	public void aSecondStartCountsEachStepOnceAndDestroyStopsTheCount() throws Exception {
		ServiceController<Service_StepCounter> service = stepService(null, Sensor.TYPE_ACCELEROMETER);
		// A second start of the same instance must not double the count. The six readings still
		// give 4 steps, not 8.
		service.startCommand(0, 2);
		sense(service, 9.8f, 9.8f, 10.5f, 11.5f, 12.5f, 9f);
		assertEquals(4, Service_StepCounter.acccnt);
		// After destroy, further readings must leave the count at 4.
		service.destroy();
		Thread.sleep(60);
		sense(service, 10.5f, 11.5f, 12.5f, 9f);
		assertEquals(4, Service_StepCounter.acccnt);
	}

	@Test
	public void aNewDayMovesTodaysCountToYesterday() throws Exception {
		// A stored day in the past with 500 steps stands for yesterday's state before the service
		// starts.
		context().getSharedPreferences("step", Context.MODE_PRIVATE).edit().putString("lastdate", "2016-03-01")
				.putLong("jrstep", 500).commit();
		ServiceController<Service_StepCounter> service = stepService(null, Sensor.TYPE_STEP_COUNTER);
		// On start the service loads the stored 500 as today's count.
		assertEquals(500, Service_StepCounter.acccnt);
		service.destroy();// a restart before the new day's first step keeps the count the old day's
		service = stepService(null, Sensor.TYPE_STEP_COUNTER);
		// The first reading of the new day moves 500 into yescnt and the stored yesstep, and
		// resets today to 0, with 2000 as the new baseline.
		sense(service, 2000);
		assertEquals(0, Service_StepCounter.acccnt);
		assertEquals(500, Service_StepCounter.yescnt);
		assertEquals(500, context().getSharedPreferences("step", Context.MODE_PRIVATE).getLong("yesstep", 0));
	}

	@Test
	public void countsSurviveARestartOfTheService() throws Exception {
		ServiceController<Service_StepCounter> service = stepService(null, Sensor.TYPE_STEP_COUNTER);
		sense(service, 3000, 3250);
		service.destroy();
		// Clearing the static count means the 250 can only come back from the saved state when the
		// service starts again.
		Service_StepCounter.acccnt = 0;
		stepService(null, Sensor.TYPE_STEP_COUNTER);
		assertEquals(250, Service_StepCounter.acccnt);
	}

	static String backendLog() {
		try {
			return new String(Files.readAllBytes(Paths.get(BACKEND_LOG)), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			// A missing log reads as empty, so waitUntil keeps polling until the upload appears.
			return "";
		}
	}
}
