/*
 * Loads the signed-in member's step history and shows it as a list, newest day first, grouped
 * under year headings. onCreateView reads the token saved under personinfo, starts a GET to
 * step_record tagged 6 and shows a progress dialog. The reply reaches the handler, which parses
 * the records, orders them with sortnewlist and appends heading and day rows to the list the
 * adapter displays. The handler closes the dialog once a reply tagged 6 arrives, whatever its
 * outcome.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.telvadex.adapter.Adapter_Stepls;
import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.tools.Item_Stepls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Tbhd_Ls extends Fragment {
	private View view;
	private Adapter_Stepls adapter;
	private ListView listView;
	private List<Item_Stepls> list;
	private ProgressDialog progressDialog;
	private SharedPreferences sharedPreferences;
	private TaskContainer tc;
	private NetAsyncTask aTask;
	private String token;
	private Activity context;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		List<Map<String, String>> rtnlist;

		@SuppressWarnings("null")
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 6) {
				if (null == msg.obj)
					Toast.makeText(context, "请检查网络上是否可用", Toast.LENGTH_SHORT).show();
				else {
					String jString = msg.obj.toString();
					try {
						String[] ss = { "", "", "" };
						Calendar calendar = Calendar.getInstance();
						int yearnow = calendar.get(Calendar.YEAR);
						// Calendar.MONTH counts from 0, so 1 is added to match the month numbers
						// parsed from the records.
						int monthnow = calendar.get(Calendar.MONTH) + 1;
						int daynow = calendar.get(Calendar.DATE);
						JSONObject jsonObject = new JSONObject(jString);
						int status = jsonObject.getInt("status");
						int i;
						if (0 == status) {
							JSONArray dataArray = jsonObject.getJSONArray("data");
							rtnlist = new ArrayList<Map<String, String>>();
							for (i = 0; i < dataArray.length(); i++) {
								JSONObject tmpObject = dataArray.getJSONObject(i);
								Map<String, String> tmpMap = new HashMap<String, String>();
								// Records are copied into string maps keyed data (the created_at
								// timestamp) and step, so sortnewlist can order them as text.
								tmpMap.put("data", tmpObject.getString("created_at"));
								tmpMap.put("step", String.valueOf(tmpObject.getLong("step_number")));
								rtnlist.add(tmpMap);
							}
							rtnlist = sortnewlist(rtnlist);

							// a year header row is inserted whenever the year changes
							int lastyear = 9900;
							for (i = 0; i < rtnlist.size(); i++) {
								// Only the leading yyyy-MM-dd part of the timestamp is used, split
								// on the dashes into year, month and day.
								String data = rtnlist.get(i).get("data").substring(0, 10);
								long steptmp = Long.valueOf(rtnlist.get(i).get("step"));
								String[] tmp = data.split("-");
								int year, month, day;
								year = Integer.valueOf(tmp[0]);
								month = Integer.valueOf(tmp[1]);
								day = Integer.valueOf(tmp[2]);
								// Because the rows are sorted newest first, years only fall, so a
								// heading is added when year drops below lastyear; starting at
								// 9900 makes the first record open a heading when its year is
								// below that. With records from two years the rows read: later
								// year heading, its days, earlier year heading, its days.
								if (year < lastyear) {
									lastyear = year;
									// Kind 0 rows carry the year text and a step count of 0; kind
									// 1 rows carry a day label and that day's steps.
									list.add(new Item_Stepls(0, String.valueOf(lastyear), 0));
								}
								// Today's record is labelled 今天; other days show as month.day
								// without zero padding, so a month part 03 and day part 07 give
								// 3.7.
								if (year == yearnow && month == monthnow && day == daynow)
									list.add(new Item_Stepls(1, "今天", steptmp));
								else
									list.add(new Item_Stepls(1, String.valueOf(month) + ("." + String.valueOf(day)),
											steptmp));
							}

							// The adapter wraps this same list object, so this call is what makes
							// the appended rows appear.
							adapter.notifyDataSetChanged();
						} else
							Toast.makeText(context, "加载失败，" + String.valueOf(status), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Reached after success, an error status, a JSON parse failure or a missing reply.
				progressDialog.dismiss();
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tmp, null);
		listView = (ListView) view.findViewById(R.id.steplslistview);
		sharedPreferences = context.getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		token = sharedPreferences.getString("_token", "");
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载...");
		progressDialog.setCancelable(false);
		list = new ArrayList<Item_Stepls>();
		// The token goes in the query string; tag 6 is the value the handler matches the reply on.
		tc = new TaskContainer(getResources().getString(R.string.host_addr) + "/mc/step_record?_token=" + token, "GET",
				handler, null, 6);
		aTask = new NetAsyncTask();
		progressDialog.show();
		aTask.execute(tc);
		// The list must exist before the adapter is built, since the adapter shows the list the
		// handler later appends to.
		adapter = new Adapter_Stepls(list, R.layout.lsitemlayout, context);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		return view;
	};

	public void onPause() {
		super.onPause();
	}

	// sorts the records by their "data" timestamp, newest first
	private List<Map<String, String>> sortnewlist(List<Map<String, String>> list) {
		Map<String, String> tmp = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			int newestindex = i;
			String timenewest = list.get(newestindex).get("data");
			for (int j = i + 1; j < list.size(); j++) {
				String time = list.get(j).get("data");
				// Timestamps are compared as text, which matches time order only while every
				// record uses the same zero-padded layout.
				if (time.compareTo(timenewest) > 0) {
					newestindex = j;
					timenewest = time;
				}
			}
			// Swaps items i and newestindex with remove and add: after remove(i) the newest sits
			// at newestindex-1, inserting it at i pushes it back to newestindex, where that copy
			// is removed and the old item i is put in. With [a, b, c] and c newest: [b, c], [c, b,
			// c], [c, b], [c, b, a].
			if (newestindex != i) {
				tmp = list.get(i);
				list.remove(i);
				list.add(i, list.get(newestindex - 1));
				list.remove(newestindex);
				list.add(newestindex, tmp);
			}
		}
		// The list passed in is reordered in place and also returned.
		return list;
	}
}
