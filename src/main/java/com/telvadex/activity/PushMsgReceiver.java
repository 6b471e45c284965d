/*
 * Stores each incoming push payload as a UTF-8 string at the end of the saved message list, adds
 * one to the received count msgnum and broadcasts an update. Fragment_Main_Mine turns msgnum and
 * msgreadnum into its unread badge.
 */
package com.telvadex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telvadex.tools.SaveUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息接收：push SDK把每条推送消息以广播 "com.igexin.sdk.action.carestaff"（SDK的动作名加本应用的
 * appid）发给本应用，extra "payload" 是消息JSON（message_id, title, content, time）的字节。
 * 消息追加到 personinfo/msglist，msgnum 加1，再发出 "com.carestaff.msg.updated" 通知消息页刷新。
 */
public class PushMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		byte[] payload = intent.getByteArrayExtra("payload");
		// SDK在同一动作下也会发送不带消息的广播（如clientid）
		if (payload == null) {
			return;
		}
		SaveUtil su = new SaveUtil(context);
		// The first message finds no saved list, so a new list is started.
		List<String> msgs = su.load2("personinfo", "msglist");
		if (msgs == null) {
			msgs = new ArrayList<String>();
		}
		msgs.add(new String(payload, Charset.forName("UTF-8")));
		su.save2("personinfo", "msglist", msgs);
		SharedPreferences sharedPreferences = context.getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		// A read followed by a write: a stored msgnum of 4 becomes 5, and a missing value counts
		// as 0 and becomes 1.
		sharedPreferences.edit().putInt("msgnum", sharedPreferences.getInt("msgnum", 0) + 1).commit();
		context.sendBroadcast(new Intent("com.carestaff.msg.updated"));
	}
}
