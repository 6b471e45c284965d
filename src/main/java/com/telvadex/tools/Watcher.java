package com.telvadex.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.telvadex.activity.Service_StepCounter;

/**
 * 守护计步服务：定时启动Service_StepCounter，服务在运行时启动无效果
 */
public class Watcher {
	private static final long INTERVAL = 60 * 1000;// 每分钟检查一次
	private Context context;

	public Watcher(Context context) {
		this.context = context;
	}

	public void createAppMonitor(String userId) {
		Intent intent = new Intent(context, Service_StepCounter.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pendingIntent);
	}
}
