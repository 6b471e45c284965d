/*
 * Shows the member's own ranking and the department step ranking, and applies praise replies to
 * the ranking rows. onCreateView first uploads the counts held by Service_StepCounter (tag 110),
 * then requests dept_step_ranking (tag 1) behind a progress dialog. The handler fills the header
 * views and rebuilds the list from the tag 1 reply, and for tag 230 replies adds one praise to the
 * row at position arg1. The adapter is given the same list and handler, so the rows it shows are
 * the ones the handler edits.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvadex.adapter.Adapter_Stepph;
import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.myview.CircleImageView;
import com.telvadex.tools.BitmapUtils;
import com.telvadex.tools.Item_Stepph;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Tbhd_Ph extends Fragment {
	private Activity context;
	private Adapter_Stepph adapter;
	private List<Item_Stepph> list;
	private SharedPreferences sharedPreferences;
	private String token;

	private View view;
	private TextView nametv, ranktv, steptv, praisetv;
	private ImageView praiseimg;
	private CircleImageView headimg;
	private ListView phlistView;
	private ProgressDialog progressDialog;
	private TaskContainer tc;
	private NetAsyncTask aTask;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Tag 1 carries the ranking reply; tag 230 carries a praise reply whose arg1 is the row's
		// position in list; other tags, including 110 from the step upload, are ignored.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// Dismissed before parsing, so a missing, failed or malformed reply still closes
				// the dialog.
				progressDialog.dismiss();
				if (null == msg.obj)
					Toast.makeText(context, "请检查网络上是否可用", Toast.LENGTH_SHORT).show();
				else {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if (jsonObject.getInt("status") == 0) {
							JSONObject dataObject = jsonObject.getJSONObject("data");
							JSONObject selfObject = dataObject.getJSONObject("self");
							System.err.println(selfObject);
							int praisenum = selfObject.getInt("praise_number");

							// The rank reads 第N名, with N taken as given in dept_ranking.
							ranktv.setText("第" + selfObject.getString("dept_ranking") + "名");
							praisetv.setText(String.valueOf(praisenum));
							steptv.setText(selfObject.getString("step_number"));
							nametv.setText(selfObject.getString("member_name"));

							SharedPreferences sharedPreferences = context.getSharedPreferences("personinfo",
									Context.MODE_PRIVATE);
							// The profile picture comes from the file path saved as iconpath in
							// personinfo, passed through BitmapUtils.cutbm before display.
							Bitmap bitmap = BitmapUtils
									.cutbm(BitmapFactory.decodeFile(sharedPreferences.getString("iconpath", null)));
							headimg.setImageBitmap(bitmap);

							// A filled heart is shown when the member has at least one praise, an
							// empty one at zero.
							if (praisenum > 0)
								praiseimg.setImageDrawable(getResources().getDrawable(R.drawable.heart1));
							else
								praiseimg.setImageDrawable(getResources().getDrawable(R.drawable.heart0));

							// Clearing first means a repeated ranking reply replaces the rows
							// instead of adding to them.
							list.clear();
							JSONArray deptArray = dataObject.getJSONArray("dept");
							for (int i = 0; i < deptArray.length(); i++) {
								JSONObject tmpObject = deptArray.getJSONObject(i);
								// Rows are ranked by their position in the dept array starting at
								// 1, each with the default headpic image; the row also keeps
								// step_id.
								Item_Stepph item = new Item_Stepph(i + 1, R.drawable.headpic,
										tmpObject.getLong("step_number"), tmpObject.getInt("praise_number"),
										tmpObject.getString("member_name"), tmpObject.getInt("step_id"));
								list.add(i, item);
								adapter.notifyDataSetChanged();
							}
						} else
							Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 230) {
				if (msg.obj == null)
					Toast.makeText(context, "请检查网络上是否可用", Toast.LENGTH_SHORT).show();
				else {
					int index = msg.arg1;
					// An arg2 of 3 leaves the row untouched and shows nothing.
					if (msg.arg2 == 3) {
					} else {
						// If the reply cannot be parsed, status stays -1, so the row gets no praise
						// and the failure is shown.
						int status = -1;
						String tmpString = "加载失败";
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							status = jsonObject.getInt("status");
							tmpString = jsonObject.getString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (status == 0) {
							// On success the row at arg1 gets one more praise and is put back at
							// the same position so the adapter redraws it; a row showing 4 praises
							// then shows 5.
							Item_Stepph p = list.get(index);
							p.setgoodnum(p.getgoodnum() + 1);
							list.remove(index);
							list.add(index, p);
							adapter.notifyDataSetChanged();
						} else
							Toast.makeText(context, tmpString, Toast.LENGTH_SHORT).show();
					}
				}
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
		view = inflater.inflate(R.layout.phfglayout, null);
		nametv = (TextView) view.findViewById(R.id.nametv);
		ranktv = (TextView) view.findViewById(R.id.ranktv);
		steptv = (TextView) view.findViewById(R.id.steptv);
		praisetv = (TextView) view.findViewById(R.id.praisetv);
		headimg = (CircleImageView) view.findViewById(R.id.headimg);
		praiseimg = (ImageView) view.findViewById(R.id.praiseimg);
		phlistView = (ListView) view.findViewById(R.id.phlv);

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载...");
		progressDialog.setCancelable(false);

		sharedPreferences = context.getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		token = sharedPreferences.getString("_token", "");
		list = new ArrayList<Item_Stepph>();
		adapter = new Adapter_Stepph(list, R.layout.phitemlayout, context, handler);
		phlistView.setAdapter(adapter);

		// upload the step counts; if the counter's day has passed, its count belongs to yesterday
		if (Service_StepCounter.lastday.equals(gettoday())) {
			long acccnt = Service_StepCounter.acccnt;
			long yescnt = Service_StepCounter.yescnt;
			tc = new TaskContainer(getResources().getString(R.string.host_addr) + "/mc/upload_step?_token=" + token
					+ "&step_number=" + String.valueOf(acccnt) + "&yesterday_step_number=" + String.valueOf(yescnt),
					"GET", handler, null, 110);
			aTask = new NetAsyncTask();
			aTask.execute(tc);
		} else {
			long acccnt = 0;
			long yescnt = Service_StepCounter.acccnt;
			tc = new TaskContainer(getResources().getString(R.string.host_addr) + "/mc/upload_step?_token=" + token
					+ "&step_number=" + String.valueOf(acccnt) + "&yesterday_step_number=" + String.valueOf(yescnt),
					"GET", handler, null, 110);
			aTask = new NetAsyncTask();
			aTask.execute(tc);
		}

		// Tag 1 routes this reply to the header and list update.
		tc = new TaskContainer(getResources().getString(R.string.host_addr) + "/mc/dept_step_ranking?_token=" + token,
				"GET", handler, null, 1);
		aTask = new NetAsyncTask();
		aTask.execute(tc);
		progressDialog.show();

		return view;
	};

	public void onPause() {
		super.onPause();
	}

	@SuppressLint("SimpleDateFormat")
	private String gettoday() {
		// Formats the current date in the default time zone as yyyy-MM-dd, the form compared with
		// Service_StepCounter.lastday.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date today = new Date();
		return sf.format(today);
	}

	private String getlastdate() {
		sharedPreferences = context.getSharedPreferences("step", Context.MODE_PRIVATE);
		return sharedPreferences.getString("lastdate", "1900-1-1");
	}
}
