/*
 * Shows the comments on one article and lets the user post a new one. onCreate reads the article
 * id and titles from the intent and sends a GET for that article's comments. The handler turns the
 * JSON reply into list items, starts one image fetch for each commenter with a portrait, and
 * refreshes the adapter. Tapping the placeholder field opens an overlay with the real input;
 * tapping the overlay background closes it, and tapping its title sends a POST. Message codes
 * match replies to requests: 1 is the comment list, 11 a fetched portrait and 2 the post result,
 * after which the list is fetched again.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvadex.adapter.Adapter_Zcts_hdkt_comm;
import com.telvadex.asynctask.FetchimgTask;
import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.tools.Item_Zcts_hdkt_comm;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_zcts_hdkt_comm extends Activity {
	private RelativeLayout poplayout;
	private LinearLayout throughbglayout;
	private EditText wannacommet, commet;
	/**
	 * dirpath is the folder where fetched portraits are saved, one file per list position.
	 */
	private String title, subtitle, token, dirpath;
	private TextView titletv, subtitletv, commib;
	private ImageButton rtn, wannacommib;
	private ListView listView;
	
	private SharedPreferences sharedPreferences;
	private View view;	
	private InputMethodManager imm;
	private Intent intentin;
	
	private List<Item_Zcts_hdkt_comm> list;
	private Adapter_Zcts_hdkt_comm adapter;
	/**
	 * tc and aTask are replaced on every request, so they only hold the most recent one.
	 */
	private TaskContainer tc;
	private FetchimgTask fTask;
	private NetAsyncTask aTask;
	private int id;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zcts_hdkt_commlayout);
		
		intentin = getIntent();
		title = intentin.getStringExtra("title");
		subtitle = intentin.getStringExtra("subtitle");
		// Falls back to -1 when the caller gives no id, and that value goes into the request URLs
		// unchanged.
		id = intentin.getIntExtra("id", -1);	
		
		rtn = (ImageButton) findViewById(R.id.zcts_hdkt_comm_rtn);
		titletv = (TextView) findViewById(R.id.zcts_hdkt_comm_title);
		subtitletv = (TextView) findViewById(R.id.zcts_hdkt_comm_subtitletv);
		listView = (ListView) findViewById(R.id.zcts_hdkt_comm_listview);
		wannacommib = (ImageButton) findViewById(R.id.zcts_hdkt_comm_commetib);
		wannacommet = (EditText) findViewById(R.id.zcts_hdkt_comm_commet);
		throughbglayout = (LinearLayout) findViewById(R.id.zcts_hdkt_commpop_throughbg);
		poplayout = (RelativeLayout) findViewById(R.id.zcts_hdkt_comm_poplayout);
		commib = (TextView) findViewById(R.id.zcts_hdkt_commpop_titletv);
		commet = (EditText) findViewById(R.id.zcts_hdkt_commpop_et);
		
		// The comment overlay starts hidden; the placeholder field and the comment button open it.
		poplayout.setVisibility(View.GONE);
		titletv.setText(title);
		subtitletv.setText(subtitle);
		sharedPreferences = getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		token = sharedPreferences.getString("_token", "");
		dirpath = Environment.getExternalStorageDirectory().toString() + "/CareStaffCatch/ttfc/commpic";
		
		view = getWindow().getDecorView();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);		
		// Resizing the window keeps the overlay input visible above the soft keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		list = new ArrayList<Item_Zcts_hdkt_comm>();
		adapter = new Adapter_Zcts_hdkt_comm(list, R.layout.zcts_hdkt_comm_itemlayout, this);
		listView.setAdapter(adapter);
		
		rtn.setOnClickListener(clickListener);
		wannacommib.setOnClickListener(clickListener);
		wannacommet.setOnClickListener(clickListener);
		throughbglayout.setOnClickListener(clickListener);
		commib.setOnClickListener(clickListener);
		
		// Loads up to 5000 comments in one GET. For id 42 the URL ends in
		// /mc/article_comment?article_id=42&_token=<token>&limit=5000, and the reply arrives as
		// message code 1.
		tc = new TaskContainer(getResources().getString(R.string.host_addr) + "/mc/article_comment?article_id=" + id + "&_token=" + token + "&limit=5000", "GET", handler, null, 1);
		aTask = new NetAsyncTask();
		aTask.execute(tc);
	}
	
	private OnClickListener clickListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zcts_hdkt_comm_rtn:
				finish();
				break;
			case R.id.zcts_hdkt_comm_commetib:
			// Both the button and the placeholder field open the overlay. They focus its input
			// before toggling the keyboard, so the keyboard opens for that input.
			case R.id.zcts_hdkt_comm_commet:
				poplayout.setVisibility(View.VISIBLE);
				commet.requestFocus();
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.zcts_hdkt_commpop_throughbg:
				String record = commet.getText().toString();
				// Closing the overlay keeps an unsent draft visible in the placeholder; an empty
				// draft restores the placeholder text instead.
				if (record.equals("")) {
					record = "我要评论";
				}
				wannacommet.setText(record);
				
				poplayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				break;
			case R.id.zcts_hdkt_commpop_titletv:
				String commcontent = commet.getText().toString();
				// Empty text is refused here with a prompt, and no request is sent.
				if (commcontent.equals("")) {
					Toast.makeText(Activity_zcts_hdkt_comm.this, "请输入要评论的内容", Toast.LENGTH_SHORT).show();
				} else {
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("article_id", String.valueOf(id)));
					list.add(new BasicNameValuePair("content", commcontent));
					list.add(new BasicNameValuePair("_token", token));
					// The POST sends article id, text and token as form pairs, and its reply
					// arrives as message code 2.
					tc = new TaskContainer(getResources().getString(R.string.host_addr) + "/mc/article_comment", "POST", handler, list, 2);
					aTask = new NetAsyncTask();
					aTask.execute(tc);
					wannacommet.setText(commcontent);
					
					poplayout.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				break;

			default:
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A null payload is treated as a network failure.
				if (msg.obj == null) {
					Toast.makeText(Activity_zcts_hdkt_comm.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
				} else {
					System.out.println(msg.obj.toString());
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());						
						if (jsonObject.getInt("status") == 0) {
							JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data");
							// The list is cleared and rebuilt, so a reload after posting replaces
							// the comments instead of adding them a second time.
							list.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								Item_Zcts_hdkt_comm item = new Item_Zcts_hdkt_comm();
								// Each item starts with the default drawable (type 0) and the path
								// its portrait will be saved to, for example dirpath/3 for the
								// fourth comment.
								item.setimgtype(0);
								item.setimgres(R.drawable.icondefault);
								item.setbmpath(dirpath + "/" + i);
								item.setname(jsonObject2.getString("member_name"));
								item.setcomm(jsonObject2.getString("content"));
								item.setcommid(jsonObject2.getInt("id"));
								item.setYwdz(0);
								String imgurl = URLDecoder.decode(jsonObject2.getString("portrait"));
								item.setImgurl(imgurl);
								list.add(i, item);							
								// When the portrait URL is empty or the text null, the item keeps
								// the default image and no fetch starts.
								if (imgurl.equals("null") || imgurl.equals("")) {
									continue;
								}
								// This local list shadows the field only from here to the end of
								// the loop body. list.add at the top of the next iteration
								// therefore still reaches the item list.
								List<NameValuePair> list = new ArrayList<NameValuePair>();
								list.add(new BasicNameValuePair("imgurl", imgurl));
								list.add(new BasicNameValuePair("picname", String.valueOf(i)));
								list.add(new BasicNameValuePair("savepath", dirpath + "/"));
								// The index lets the reply find its item again. For i = 3 the file
								// is named 3 in dirpath, and the code 11 branch reads arg2 as the
								// position to update.
								list.add(new BasicNameValuePair("index", String.valueOf(i)));
								tc = new TaskContainer("", "", handler, list, 11);
								fTask = new FetchimgTask();
								fTask.execute(tc);
							}
							// One refresh runs after the loop; each portrait fetched later
							// triggers its own refresh through code 11.
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(Activity_zcts_hdkt_comm.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 11) {
				// arg1 1 marks the item at position arg2 as type 1 and refreshes the adapter. arg1
				// 2 and 3 report the SD card and load failures with a toast.
				if (msg.arg1 == 1) {
					int index = msg.arg2;
					Item_Zcts_hdkt_comm item = list.get(index);
					item.setimgtype(1);
					list.remove(index);
					list.add(index, item);
					adapter.notifyDataSetChanged();
				}else if (msg.arg1 == 2) {
					Toast.makeText(Activity_zcts_hdkt_comm.this, "SD卡不可用", Toast.LENGTH_SHORT).show();
				}
				else if (msg.arg1 == 3) {
					Toast.makeText(Activity_zcts_hdkt_comm.this, "加载失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Activity_zcts_hdkt_comm.this, "unknown error", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				if (msg.obj == null) {
					Toast.makeText(Activity_zcts_hdkt_comm.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
				} else {
					System.out.println(msg.obj.toString());
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if (jsonObject.getInt("status") == 0) {
							Toast.makeText(Activity_zcts_hdkt_comm.this, "评论成功", Toast.LENGTH_SHORT).show();
							// On success the draft and the placeholder are reset, and the comments
							// are fetched again with the same GET as onCreate, so the reply
							// arrives as code 1.
							commet.setText("");
							wannacommet.setText("我要评论");
							
							tc = new TaskContainer(getResources().getString(R.string.host_addr) + "/mc/article_comment?article_id=" + id + "&_token=" + token + "&limit=5000", "GET", handler, null, 1);
							aTask = new NetAsyncTask();
							aTask.execute(tc);
						} else {
							Toast.makeText(Activity_zcts_hdkt_comm.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
}
