/*
 * Performs a login request and reports the outcome to the caller's handler as an empty message:
 * what 1 for success and what 0 for failure. login() records a start time, builds the credential
 * pairs and hands them to NetAsyncTask, with mhandler as the reply target. mhandler parses the
 * JSON reply and stores the session fields in the "personinfo" preferences. If a picture URL is
 * present it starts FetchimgTask, whose reply comes back to mhandler as what 2. Every path pads
 * the final message so the whole exchange takes at least tasktimemin milliseconds, counted from
 * startTime.
 */
package com.telvadex.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvadex.activity.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask {
	private Handler handler;
	private Context context;
	private NetAsyncTask aTask;
	private FetchimgTask fTask;
	private TaskContainer tc;
	private SharedPreferences sharedPreferences;
	private String dirpath;
	/**
	 * startTime is set by login() and read by every reply path. tasktimemin is the minimum total
	 * time, in milliseconds, before the caller hears back.
	 */
	private long startTime,endTime,tasktimemin;
	/**
	 * When false, the failure toasts are suppressed, but the result messages to the caller are
	 * still sent.
	 */
	private boolean ifshowstatus;
	
	public LoginTask(Handler handler,Context context,long tasktimemin,boolean ifshowstatus){
		this.handler = handler;
		this.context = context;
		this.tasktimemin = tasktimemin;
		this.ifshowstatus = ifshowstatus;
		// A fetched icon is saved in this folder as "icon". When no icon is fetched, the stored
		// fallback path is "icondefault" in the same folder.
		dirpath = Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/";
	}
	@SuppressLint("HandlerLeak")
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) { // 网络登陆请求
				// A null obj is treated as no network reply at all.
				if (msg.obj == null) { // 链接不成功
					if(ifshowstatus){
						Toast.makeText(context, "请检查网络是否可用", Toast.LENGTH_SHORT)
						.show();
					}
					endTime = System.currentTimeMillis();
					long taskTime = endTime - startTime;
					// Pads the wait. For example, a reply after 300 ms with tasktimemin 1000
					// delays message 0 by 700 ms, while a reply after 1500 ms sends it at once.
					if(taskTime < tasktimemin){
						handler.sendEmptyMessageDelayed(0, tasktimemin - taskTime);
					}else {
						handler.sendEmptyMessage(0);
					}
				} else { // 返回网络返回成功
					try {
						JSONObject jsonObject = new JSONObject(msg.obj
								.toString());
						int status = jsonObject.getInt("status"); // 获取状态值
						// Status 0 is success. Any other value shows the server's msg text and
						// reports failure.
						if (status == 0) { // 登陆成功这情况
							JSONObject dataObject = jsonObject
									.getJSONObject("data");
							// Each field is committed on its own. A missing key throws
							// JSONException into the catch below, after any earlier commits have
							// already been written.
							sharedPreferences = context
									.getSharedPreferences("personinfo",
											Context.MODE_PRIVATE);
							sharedPreferences
									.edit()
									.putString("_token",
											dataObject.getString("_token"))
									.commit();
							sharedPreferences.edit()
									.putString("name", dataObject.getString("name"))
									.commit();
							sharedPreferences
									.edit()
									.putInt("member_id",
											dataObject.getInt("member_id"))
									.commit();
							sharedPreferences
									.edit()
									.putInt("score",
											dataObject.getInt("score")).commit();
							// Only a nonempty value other than the literal text "null" starts a
							// download. The other cases store the default icon path and report
							// success directly.
							String imgurl = dataObject.getString("picture");
							if (imgurl != null) {
								if (!imgurl.equals("null")) {
									if(!imgurl.equals("")){
										// The URL arrives encoded and is decoded before the fetch.
										String realurl = URLDecoder.decode(imgurl);
										List<NameValuePair> fetchlist = new ArrayList<NameValuePair>();
										fetchlist.add(new BasicNameValuePair("imgurl", realurl));
										fetchlist.add(new BasicNameValuePair("picname", "icon"));
										fetchlist.add(new BasicNameValuePair("savepath", dirpath));
										fetchlist.add(new BasicNameValuePair("index", "0"));
										// The reply goes back to mhandler, so the login result is
										// held until the image reply arrives in the what == 2
										// branch.
										tc = new TaskContainer("", "", mhandler,
												fetchlist, 2);
										fTask = new FetchimgTask();
										fTask.execute(tc);
									}else {
										sharedPreferences
										.edit()
										.putString("iconpath", dirpath
												+ "icondefault").commit();
										endTime = System.currentTimeMillis();
										long taskTime = endTime - startTime;
										if(taskTime < tasktimemin){
											handler.sendEmptyMessageDelayed(1, tasktimemin - taskTime);
										}else {
											handler.sendEmptyMessage(1);
										}
									}
								} else {
									sharedPreferences
											.edit()
											.putString("iconpath", dirpath
													+ "icondefault").commit();
									endTime = System.currentTimeMillis();
									long taskTime = endTime - startTime;
									if(taskTime < tasktimemin){
										handler.sendEmptyMessageDelayed(1, tasktimemin - taskTime);
									}else {
										handler.sendEmptyMessage(1);
									}
								}
							} else {
								sharedPreferences.edit()
										.putString("iconpath",
												dirpath + "icondefault")
										.commit();
								endTime = System.currentTimeMillis();
								long taskTime = endTime - startTime;
								if(taskTime < tasktimemin){
									handler.sendEmptyMessageDelayed(1, tasktimemin - taskTime);
								}else {
									handler.sendEmptyMessage(1);
								}
							}
						} else {
							// The server refused the login. Its own msg text is shown, then
							// failure is reported.
							if(ifshowstatus){
								Toast.makeText(context,
										jsonObject.getString("msg"),
										Toast.LENGTH_LONG).show();
							}
							endTime = System.currentTimeMillis();
							long taskTime = endTime - startTime;
							if(taskTime < tasktimemin){
								handler.sendEmptyMessageDelayed(0, tasktimemin - taskTime);
							}else {
								handler.sendEmptyMessage(0);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						endTime = System.currentTimeMillis();
						long taskTime = endTime - startTime;
						if(taskTime < tasktimemin){
							handler.sendEmptyMessageDelayed(0, tasktimemin - taskTime);
						}else {
							handler.sendEmptyMessage(0);
						}
					}
				}
			}else if(msg.what == 2){ //图片返回
				// arg1 equal to 1 means the icon was saved. Either way the login itself succeeded,
				// so message 1 is sent and only the stored iconpath differs.
				if(msg.arg1 == 1){ //返回成功
					sharedPreferences = context.getSharedPreferences(
							"personinfo", Context.MODE_PRIVATE);
					sharedPreferences
							.edit()
							.putString("iconpath", dirpath + "icon")
							.commit();
					endTime = System.currentTimeMillis();
					long taskTime = endTime - startTime;
					if(taskTime < tasktimemin){
						handler.sendEmptyMessageDelayed(1, tasktimemin - taskTime);
					}else {
						handler.sendEmptyMessage(1);
					}
				}else {
					sharedPreferences = context.getSharedPreferences(
							"personinfo", Context.MODE_PRIVATE);
					sharedPreferences
							.edit()
							.putString("iconpath", dirpath + "icondefault")
							.commit();
					endTime = System.currentTimeMillis();
					long taskTime = endTime - startTime;
					if(taskTime < tasktimemin){
						handler.sendEmptyMessageDelayed(1, tasktimemin - taskTime);
					}else {
						handler.sendEmptyMessage(1);
					}
				}
			}

		}
	};

	/**
	 * userstore true ignores both arguments and reads the credentials saved under "login". If a
	 * key is absent, its pair is built with a null value.
	 */
	public void login(String uname, String password,boolean userstore) {
		// Must be set before the request starts, since every reply path measures elapsed time from
		// here.
		startTime = System.currentTimeMillis();
		String realuname,realpassword;
		if (userstore) {
			sharedPreferences = context.getSharedPreferences("login",
					Context.MODE_PRIVATE);
			realuname = sharedPreferences.getString("uname", null);
			realpassword = sharedPreferences.getString("password", null);
		}else {
			realuname = uname;
			realpassword = password;
		}
		List<NameValuePair> postlist = new ArrayList<NameValuePair>();
		postlist.add(new BasicNameValuePair("uname", realuname));
		postlist.add(new BasicNameValuePair("password", realpassword));
		// The path is appended to the host_addr string resource. Type 1 pairs with the what == 1
		// branch of mhandler.
		tc = new TaskContainer(context
				.getResources().getString(R.string.host_addr)
				+ "/mc/login", "POST", mhandler, postlist, 1);
		aTask = new NetAsyncTask();
		aTask.execute(tc);
	}
}
