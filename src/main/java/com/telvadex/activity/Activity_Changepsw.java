/*
 * Lets the user change their password: the done button compares the new password with its retyped
 * copy and, when they match, posts the old password, the new one and the stored session token
 * through a NetAsyncTask built from the TaskContainer prepared in onCreate. The task reports back
 * to the handler with message code 3. There a null object means no reply, status 0 opens the login
 * screen, and any other status shows the server's msg text. When the two new entries differ, both
 * new-password fields are cleared and nothing is sent.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.tools.Jsondecode;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Changepsw extends Activity {

	private ImageButton returnbtn, donebtn;
	private EditText oldpswet, newpswet, renewpswet;
	private TaskContainer tc;
	private NetAsyncTask aTask;
	private List<NameValuePair> list;
	private Jsondecode jd;
	private String token;
	private SharedPreferences sharedPreferences;
	private List<NameValuePair> response;
	private String oldpsw, newpsw, renewpsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepswlayout);

		// 初始化控件
		returnbtn = (ImageButton) findViewById(R.id.cgpsw_return_btn);
		donebtn = (ImageButton) findViewById(R.id.cgpsw_done_btn);
		oldpswet = (EditText) findViewById(R.id.oldpswet);
		newpswet = (EditText) findViewById(R.id.newpswet);
		renewpswet = (EditText) findViewById(R.id.renewpswet);

		returnbtn.setOnClickListener(clickListener);
		donebtn.setOnClickListener(clickListener);

		// The token is read once at creation from the "personinfo" preferences and falls back to
		// an empty string, which is then sent as is.
		sharedPreferences = getSharedPreferences("personinfo", MODE_PRIVATE);
		jd = new Jsondecode();
		token = sharedPreferences.getString("_token", "");

		// The container is built once and reused for every submit; only its parameter list changes
		// through setlist. The 3 is the message code the handler checks for.
		tc = new TaskContainer(getResources().getString(R.string.host_addr)
				+ "/mc/modify_password", "POST", handler, null, 3);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cgpsw_return_btn:
				finish();
				break;
			case R.id.cgpsw_done_btn:
				// Trimming means surrounding spaces never reach the server, so " abc" and "abc"
				// count as equal.
				oldpsw = oldpswet.getText().toString().trim();
				newpsw = newpswet.getText().toString().trim();
				renewpsw = renewpswet.getText().toString().trim();
				// Only the two new entries are compared here; the old password is checked by the
				// server, not locally.
				if (newpsw.equals(renewpsw)) {
					list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("old_password", oldpsw));
					list.add(new BasicNameValuePair("password", newpsw));
					list.add(new BasicNameValuePair("_token", token));
					tc.setlist(list);
					// A fresh task is created on each press because an Android AsyncTask instance
					// can be executed only once.
					aTask = new NetAsyncTask();
					aTask.execute(tc);
				} else {
					Toast.makeText(Activity_Changepsw.this, "两次输入的密码不一致",
							Toast.LENGTH_SHORT).show();
					newpswet.setText("");
					renewpswet.setText("");
				}
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		private String showString = null;

		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored.
			if (msg.what == 3) {
				if (msg.obj == null) {
					Toast.makeText(Activity_Changepsw.this, "请检查网络是否正常",
							Toast.LENGTH_SHORT).show();
				} else {
					System.out.println(msg.obj.toString());
					try {
						JSONObject jsonObject = new JSONObject(
								msg.obj.toString());
						// A missing status field throws JSONException, which is only printed
						// below, so the user sees no message in that case.
						int status = jsonObject.getInt("status");
						// Status 0 is treated as success and sends the user to the login screen to
						// sign in with the new password.
						if (status == 0) {
							Intent intent = new Intent(
									Activity_Changepsw.this,
									Activity_Login.class);
							startActivity(intent);
						} else {
							Toast.makeText(Activity_Changepsw.this,
									jsonObject.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
}
