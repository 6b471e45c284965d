/*
 * Keeps Service_StepCounter running. createAppMonitor arms a repeating alarm that broadcasts to
 * this receiver every INTERVAL. onReceive starts the service only when the running-services list
 * lacks it. The no-argument constructor lets the system create the receiver for each broadcast;
 * the Context one is for arming the alarm.
 */
package com.telvadex.tools;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.telvadex.activity.Service_StepCounter;

/**
 * 守护计步服务：定时闹钟发给本接收器，计步服务未运行时才启动Service_StepCounter
 * （服务运行时再启动会重新读取步数并多注册一个传感器监听）
 */
public class Watcher extends BroadcastReceiver {
	private static final long INTERVAL = 60 * 1000;// 每分钟检查一次
	private Context context;

	public Watcher() {
	}

	public Watcher(Context context) {
		this.context = context;
	}

	public void createAppMonitor(String userId) {
		// The explicit intent reaches only this receiver. Because the request code is always 0,
		// calling createAppMonitor again replaces the existing alarm rather than adding a second
		// one.
		Intent intent = new Intent(context, Watcher.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device; the
		// first check fires one minute after arming.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pendingIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A match on the fully qualified class name means the service is up, so nothing is
		// started.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(Service_StepCounter.class.getName())) {
				return;
			}
		}
		context.startService(new Intent(context, Service_StepCounter.class));
	}
}
