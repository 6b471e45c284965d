/*
 * Shows the user's stored messages and marks them all read: whenever the screen is created,
 * destroyed, or receives an update broadcast, the "msgnum" count in the "personinfo" preferences
 * is copied into "msgreadnum". Messages are stored as JSON strings under "msglist", and updatelist
 * parses them into Item_Mymsg entries in the list the adapter shares. A broadcast receiver for
 * "com.carestaff.msg.updated" reloads the stored strings and refreshes the list. Tapping an entry
 * opens a web view at the host address followed by "/mc/message/" and the message id.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.telvadex.adapter.Adapter_Mymsg;
import com.telvadex.tools.Item_Mymsg;
import com.telvadex.tools.SaveUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Mymsg extends Activity {
	private SharedPreferences sharedPreferences;
	private int msgnum;
	private int msgreadnum;
	private ListView listView;
	private ImageButton return_btn;
	private List<Item_Mymsg> list;

	private SaveUtil su;
	private List<String> msgs;
	private Adapter_Mymsg adapter;
	private IntentFilter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymsglayout);

		listView = (ListView) findViewById(R.id.mymsglistview);
		return_btn = (ImageButton) findViewById(R.id.mymsgreturnbtn);

		sharedPreferences = getSharedPreferences("personinfo", MODE_PRIVATE);
		msgnum = sharedPreferences.getInt("msgnum", 0);
		msgreadnum = msgnum;
		// Setting msgreadnum equal to msgnum marks every message counted so far as read; commit
		// writes the value synchronously.
		sharedPreferences.edit().putInt("msgreadnum", msgreadnum).commit();

		su = new SaveUtil(Activity_Mymsg.this);
		msgs = su.load2("personinfo", "msglist");
		// A null result is treated as no messages, so updatelist can always iterate.
		if (msgs == null)
			msgs = new ArrayList<String>();
		list = new ArrayList<Item_Mymsg>();
		adapter = new Adapter_Mymsg(list, R.layout.mymsgitemlayout,
				Activity_Mymsg.this);
		listView.setAdapter(adapter);
		updatelist();
		
		listView.setOnItemClickListener(itemClickListener);
		
		return_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// init broadcastreceiver
		filter = new IntentFilter();
		filter.addAction("com.carestaff.msg.updated");
		// 设置优先级
		filter.setPriority(900);
		registerReceiver(GetuiReceiver, filter);
	}
	
	private void updatelist() {
		// The list is cleared and refilled in place because the adapter holds this same instance;
		// notifyDataSetChanged then redraws it.
		list.clear();
		// get message json object
		for (int i = 0; i < msgs.size(); i++) {
			String jstring = msgs.get(i);
			try {
				// An entry that is not valid JSON or lacks any of the four keys throws
				// JSONException and is skipped after the stack trace is logged, so one bad entry
				// does not stop the rest.
				JSONObject dataObject = new JSONObject(jstring);
				String time = dataObject.getString("time");
				String title = dataObject.getString("title");
				String content = dataObject.getString("content");
				String id = dataObject.getString("message_id");
				
				if (time == null || title == null || content == null)
					continue;
				else {
					list.add(new Item_Mymsg(time, title, content, id));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregister broadcast receiver
		unregisterReceiver(GetuiReceiver);
		// Reading the count again on exit also marks as read any messages that arrived while the
		// screen was open.
		sharedPreferences = getSharedPreferences("personinfo", MODE_PRIVATE);
		msgnum = sharedPreferences.getInt("msgnum", 0);
		msgreadnum = msgnum;
		sharedPreferences.edit().putInt("msgreadnum", msgreadnum).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (filter == null) {
			filter.addAction("com.carestaff.msg.updated");
			// 设置优先级
			filter.setPriority(900);
		}
		registerReceiver(GetuiReceiver, filter);
		updatelist();
	}

	// set item click listener
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long rowId) {
			// deal with msg
			Item_Mymsg item = list.get(position);
			String id = item.getId();
			// open message page
			String url = getResources().getString(R.string.host_addr)
					+ "/mc/message/" + id;
			Intent intent = new Intent(Activity_Mymsg.this, Activity_webview.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "我的消息");
			intent.putExtra("color", "white");
			Activity_Mymsg.this.startActivity(intent);
		}
	};

	/**
	 * 接收消息更新广播，刷新消息列表
	 */
	private BroadcastReceiver GetuiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The list is reloaded from storage rather than from the intent, then the read count
			// is brought up to the new total.
			if (intent.getAction().equals("com.carestaff.msg.updated")) {
				msgs = su.load2("personinfo", "msglist");
				if (msgs == null)
					msgs = new ArrayList<String>();
				updatelist();

				sharedPreferences = getSharedPreferences("personinfo",
						MODE_PRIVATE);
				msgnum = sharedPreferences.getInt("msgnum", 0);
				msgreadnum = msgnum;
				sharedPreferences.edit().putInt("msgreadnum", msgreadnum)
						.commit();
			}
		}
	};
}
