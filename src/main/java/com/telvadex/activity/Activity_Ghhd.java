/*
 * Shows two lists of activities, the user's own and all of them, in one ListView whose adapter is
 * swapped by two tab images. onCreate sends two GET requests carrying the token saved under
 * "_token" in the "personinfo" preferences. Every reply comes back through one Handler keyed by
 * msg.what: 1 and 2 carry the JSON for the mine and all lists, and 11 and 22 carry the result of
 * each cover download for those lists. A list reply rebuilds its list, refreshes the visible tab,
 * then starts one image fetch per row that has a cover. onResume re-requests only the mine list.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.telvadex.adapter.Adapter_activity;
import com.telvadex.asynctask.FetchimgTask;
import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.myview.CheckableImageView;
import com.telvadex.tools.Item_activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Ghhd extends Activity {
	private ListView listView;
	private ImageButton rtn;
	private CheckableImageView mineactivityciv;
	private CheckableImageView allactivityciv;
	private List<Item_activity> minelist;
	private List<Item_activity> alllist;
	private Adapter_activity mineadapter;
	private Adapter_activity alladapter;
	/**
	 * Reused for every request; each execute() gets the container current at that call, so
	 * reassigning the field afterwards does not touch a task already started.
	 */
	private TaskContainer tc;
	private NetAsyncTask aTask;
	private FetchimgTask fTask;
	/**
	 * 1 means the mine tab and 2 the all tab; it decides which list item clicks read from and
	 * which adapter list replies refresh.
	 */
	private int selectedtabid;
	/**
	 * Base folder for downloaded covers; mine covers go under /mine/ and all covers under /all/,
	 * each file named by its row index.
	 */
	private String dirpath;
	private String bmpath;
	private SharedPreferences sharedPreferences;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityfglayout);

		selectedtabid = 1;
		mineactivityciv = (CheckableImageView) findViewById(R.id.activityfg_mineactivitytabiv);
		allactivityciv = (CheckableImageView) findViewById(R.id.activityfg_allactivitytabiv);
		rtn = (ImageButton) findViewById(R.id.rtn);

		listView = (ListView) findViewById(R.id.activityfg_listview);

		mineactivityciv.setOnClickListener(clickListener);
		allactivityciv.setOnClickListener(clickListener);
		rtn.setOnClickListener(clickListener);

		minelist = new ArrayList<Item_activity>();
		alllist = new ArrayList<Item_activity>();
		mineadapter = new Adapter_activity(minelist, R.layout.picitemlayout,
				Activity_Ghhd.this);
		alladapter = new Adapter_activity(alllist, R.layout.picitemlayout,
				Activity_Ghhd.this);
		
		listView.setOnItemClickListener(itemClickListener);

		// Shows the still-empty mine tab first; the adapters must be built before this call
		// because updatetab refreshes and attaches one.
		updatetab(selectedtabid);
		
		sharedPreferences = getSharedPreferences("personinfo", MODE_PRIVATE);
		// If no token is saved, an empty one is used and still appended to the request URLs.
		token = sharedPreferences.getString("_token", "");
		dirpath = Environment.getExternalStorageDirectory().toString()
				+ "/CareStaffCatch/activity";
		
		// The last argument is the message code the reply comes back with: 1 for the user's own
		// activities here, 2 for all activities below.
		tc = new TaskContainer(getResources().getString(R.string.host_addr)
				+ "/mc/my_activity?limit=5000&_token=" + token, "GET", handler,
				null, 1);
		aTask = new NetAsyncTask();
		aTask.execute(tc);

		tc = new TaskContainer(getResources().getString(R.string.host_addr)
				+ "/mc/activity?limit=5000&_token=" + token, "GET", handler,
				null, 2);
		aTask = new NetAsyncTask();
		aTask.execute(tc);

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A null obj is treated as no network and shows a toast without touching the list.
				if (msg.obj == null) {
					Toast.makeText(Activity_Ghhd.this.getApplicationContext(),
							"请检查网络是否可用", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj
								.toString());
						int status = jsonObject.getInt("status");

						// Status 0 is success and the rows sit in data.data; any other status
						// shows the server's msg and keeps the old list.
						if (status == 0) {
							JSONArray dataArray = jsonObject.getJSONObject(
									"data").getJSONArray("data");
							// Clearing first means a repeated reply, such as the one triggered
							// again by onResume, replaces the list instead of appending to it.
							minelist.clear();
							for (int i = 0; i < dataArray.length(); i++) {
								Item_activity item_activity = new Item_activity();
								JSONObject tmpObject = dataArray
										.getJSONObject(i);
								item_activity.setId(tmpObject.getInt("id"));
								item_activity.setName(tmpObject
										.getString("name"));
								item_activity.setAstime(tmpObject
										.getString("apply_start_time"));
								item_activity.setAetime(tmpObject
										.getString("apply_end_time"));
								item_activity.setStime(tmpObject
										.getString("start_time"));
								item_activity.setEtime(tmpObject
										.getString("end_time"));
								item_activity.setStatus(tmpObject
										.getInt("status"));
								// Counts are read as text and then parsed to int.
								item_activity.setTotalnum(Integer
										.valueOf(tmpObject.getString("total_num")));
								item_activity.setApplynum(Integer
										.valueOf(tmpObject.getString("apply_num")));
								// Every row in the user's own list is marked applied; the all list
								// reads is_apply instead.
								item_activity.setIsapplied(true);
								item_activity.setImgurl(tmpObject
										.getString("cover"));
								item_activity.setCreated_time(tmpObject
										.getString("created_at"));
								item_activity.setUpdated_time(tmpObject
										.getString("updated_at"));
								// Local cover path for row i; e.g. row 3 gives dirpath/mine/3,
								// which matches the savepath plus picname sent in the fetch below.
								item_activity.setBmpath(dirpath + "/mine/" + i);
								// Each row starts with imgtype 0 and the sample drawable; a
								// successful cover fetch later sets imgtype 1.
								item_activity.setImgres(R.drawable.activityitemsample);
								item_activity.setImgtype(0);
								minelist.add(i, item_activity);
							}
							// Refreshes whichever tab is selected and re-attaches its adapter so
							// the new rows show.
							updatetab(selectedtabid);
							
							for(int i = 0;i<minelist.size();i++){
								String imgurl = minelist.get(i).getImgurl();
								// Rows whose cover is empty or the text "null" get no fetch and
								// keep imgtype 0.
								if(!(imgurl.equals("null")||imgurl.equals(""))){
								List<NameValuePair> fetchlist = new ArrayList<NameValuePair>();
								fetchlist.add(new BasicNameValuePair("imgurl",imgurl));
								fetchlist.add(new BasicNameValuePair("picname",i+""));
								fetchlist.add(new BasicNameValuePair("savepath",dirpath+"/mine/"));
								fetchlist.add(new BasicNameValuePair("index",String.valueOf(i)));
								// Code 11 routes the fetch result to the branch below, which reads
								// the row position from arg2.
								tc = new TaskContainer("", "", handler, fetchlist, 11);
								fTask = new FetchimgTask();
								fTask.execute(tc);
								}
							}
							
							
						} else {
							Toast.makeText(
									Activity_Ghhd.this.getApplicationContext(),
									jsonObject.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(Activity_Ghhd.this.getApplicationContext(),
								"加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			}else if (msg.what == 11) {
				if (msg.arg1 == 1) {// 成功
					// arg2 is used as a position in minelist as it stands when this reply arrives.
					int index = msg.arg2;
					Item_activity item_activity = minelist.get(index);
					item_activity.setImgtype(1);
					// Removing and re-adding the same object at the same index leaves the order
					// unchanged. The refresh below shows the new imgtype.
					minelist.remove(index);
					minelist.add(index,item_activity);
					mineadapter.notifyDataSetChanged();// no setAdapter, so the list keeps its scroll
				} else if (msg.arg1 == 2) {
					Toast.makeText(
							Activity_Ghhd.this.getApplicationContext(),
							"SD卡不可用", Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 3) {
					Toast.makeText(
							Activity_Ghhd.this.getApplicationContext(),
							"加载失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							Activity_Ghhd.this.getApplicationContext(),
							"unknown error", Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what == 2) {
				if (msg.obj == null) {
					Toast.makeText(Activity_Ghhd.this.getApplicationContext(),
							"请检查网络是否可用", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj
								.toString());
						int status = jsonObject.getInt("status");

						if (status == 0) {
							JSONArray dataArray = jsonObject.getJSONObject(
									"data").getJSONArray("data");
							// Same rebuild as for code 1, but for the all list, with covers saved
							// under dirpath/all/ and image replies coming back as code 22.
							alllist.clear();
							for (int i = 0; i < dataArray.length(); i++) {
								Item_activity item_activity = new Item_activity();
								JSONObject tmpObject = dataArray
										.getJSONObject(i);
								item_activity.setId(tmpObject.getInt("id"));
								item_activity.setName(tmpObject
										.getString("name"));
								item_activity.setAstime(tmpObject
										.getString("apply_start_time"));
								item_activity.setAetime(tmpObject
										.getString("apply_end_time"));
								item_activity.setStime(tmpObject
										.getString("start_time"));
								item_activity.setEtime(tmpObject
										.getString("end_time"));
								item_activity.setStatus(tmpObject
										.getInt("status"));
								item_activity.setTotalnum(Integer
										.valueOf(tmpObject.getString("total_num")));
								item_activity.setApplynum(Integer
										.valueOf(tmpObject.getString("apply_num")));
								// Only the text "1" marks the row applied; any other value counts
								// as not applied.
								item_activity.setIsapplied(tmpObject.getString("is_apply").equals("1"));
								item_activity.setImgurl(tmpObject
										.getString("cover"));
								item_activity.setCreated_time(tmpObject
										.getString("created_at"));
								item_activity.setUpdated_time(tmpObject
										.getString("updated_at"));
								item_activity.setBmpath(dirpath + "/all/" + i);
								item_activity.setImgres(R.drawable.activityitemsample);
								item_activity.setImgtype(0);
								alllist.add(i, item_activity);
							}
							updatetab(selectedtabid);
							
							for(int i = 0;i<alllist.size();i++){
								String imgurl = alllist.get(i).getImgurl();
								if(!(imgurl.equals("null")||imgurl.equals(""))){
								List<NameValuePair> fetchlist = new ArrayList<NameValuePair>();
								fetchlist.add(new BasicNameValuePair("imgurl",imgurl));
								fetchlist.add(new BasicNameValuePair("picname",i+""));
								fetchlist.add(new BasicNameValuePair("savepath",dirpath+"/all/"));
								fetchlist.add(new BasicNameValuePair("index",String.valueOf(i)));
								tc = new TaskContainer("", "", handler, fetchlist, 22);
								fTask = new FetchimgTask();
								fTask.execute(tc);
								}
							}
							
							
						} else {
							Toast.makeText(
									Activity_Ghhd.this.getApplicationContext(),
									jsonObject.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(Activity_Ghhd.this.getApplicationContext(),
								"加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			}else if (msg.what == 22) {
				if (msg.arg1 == 1) {// 成功
					int index = msg.arg2;
					// Same handling as code 11, applied to alllist and its adapter.
					Item_activity item_activity = alllist.get(index);
					item_activity.setImgtype(1);
					alllist.remove(index);
					alllist.add(index,item_activity);
					alladapter.notifyDataSetChanged();
				} else if (msg.arg1 == 2) {
					Toast.makeText(
							Activity_Ghhd.this.getApplicationContext(),
							"SD卡不可用", Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 3) {
					Toast.makeText(
							Activity_Ghhd.this.getApplicationContext(),
							"加载失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							Activity_Ghhd.this.getApplicationContext(),
							"unknown error", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the list of the selected tab, which is the one whose adapter
			// updatetab attached.
			Intent intent = new Intent(Activity_Ghhd.this.getApplicationContext(),Activity_activitycontent.class);
			int id1 = -1;
			boolean status = false;
			if(selectedtabid == 1){
				Item_activity item = minelist.get(position);
				id1 = item.getId();
				status = item.isIsapplied();
			}else if(selectedtabid == 2){
				Item_activity item = alllist.get(position);
				id1 = item.getId();
				status = item.isIsapplied();
			}
			// The detail screen gets the activity id and whether the user has applied.
			intent.putExtra("id", id1);
			intent.putExtra("status", status);
			startActivity(intent);
		}
		
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rtn:
				finish();
				break;
			case R.id.activityfg_allactivitytabiv:
				// Switching tabs only re-attaches the other adapter; no data is requested again.
				updatetab(2);
				break;
			case R.id.activityfg_mineactivitytabiv:
				updatetab(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Checks the chosen tab image, unchecks the other, and attaches that tab's adapter to the
	 * shared ListView; a tabid other than 1 or 2 changes nothing.
	 */
	private void updatetab(int tabid) {
		switch (tabid) {
		case 1:
			mineactivityciv.setChecked(true);
			allactivityciv.setChecked(false);
			mineadapter.notifyDataSetChanged();
			listView.setAdapter(mineadapter);
			selectedtabid = 1;
			break;
		case 2:
			mineactivityciv.setChecked(false);
			allactivityciv.setChecked(true);
			alladapter.notifyDataSetChanged();
			listView.setAdapter(alladapter);
			selectedtabid = 2;
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloads only the mine list. On first start this runs right after onCreate, so the mine
		// list is requested twice, and because the handler clears it first, whichever reply
		// arrives last wins.
		tc = new TaskContainer(getResources().getString(R.string.host_addr)
				+ "/mc/my_activity?limit=5000&_token=" + token, "GET", handler,
				null, 1);
		aTask = new NetAsyncTask();
		aTask.execute(tc);
		
	}

}
