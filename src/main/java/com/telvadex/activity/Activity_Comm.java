/*
 * Shows the comments on one article and lets the user post a new one. onCreate reads the article
 * id, an image directory and title styling from the Intent and the token from preferences, then
 * fetches the comments with a GET that reports under code 1. The handler rebuilds the list from
 * the JSON and starts one FetchimgTask per comment that has a portrait URL (code 11); on success
 * that row switches to image type 1. Posting from the pop-up editor sends a POST (code 2), and on
 * success the handler clears the editor and repeats the code-1 fetch. All requests share the
 * handler and the tc/aTask fields, which are overwritten for each new request.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class Activity_Comm extends Activity {
	/**
	 * Article id taken from the Intent; it defaults to 1 when the extra is absent.
	 */
	private int twid;
	private Context context;
	/**
	 * Directory where portraits are saved, each file named by its row index.
	 */
	private String dirpath;
	private String hostaddr;
	private String token;

	private LinearLayout title_layout;
	private TextView title_tv;
	private TextView subtitle_tv;
	private ImageButton rtn;
	private ListView comm_lv;
	private ImageButton commbar_enterib;
	private EditText commbar_entertv;
	private LinearLayout popcomm_throughbg;
	private RelativeLayout popcomm_layout;
	private TextView popcomm_titletv;
	private EditText popcomm_enteret;

	private InputMethodManager imm;
	private View view;

	/**
	 * Reassigned for every request, so it holds whichever container was started last.
	 */
	private TaskContainer tc;
	private FetchimgTask fTask;
	private NetAsyncTask aTask;
	private List<Item_Zcts_hdkt_comm> list;
	private Adapter_Zcts_hdkt_comm adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuwencommlayout);

		// 初始化界面（title，listview等）

		Intent inintent = getIntent();
		// Must run before the adapter is attached below, because it assigns comm_lv.
		initview(inintent);
		twid = inintent.getIntExtra("twid", 1);
		dirpath = inintent.getStringExtra("dirpath");
		SharedPreferences preferences = this.getSharedPreferences("personinfo",
				Activity.MODE_PRIVATE);
		token = preferences.getString("_token", "");
		context = this.getApplicationContext();
		hostaddr = getResources().getString(R.string.host_addr);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// hide input method
		view = getWindow().getDecorView();
		// ADJUST_RESIZE shrinks the window when the keyboard opens, so the pop-up editor stays
		// visible above it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		list = new ArrayList<Item_Zcts_hdkt_comm>();
		adapter = new Adapter_Zcts_hdkt_comm(list,
				R.layout.zcts_hdkt_comm_itemlayout, this.context);
		comm_lv.setAdapter(adapter);
		// The article id and token go in the query string, and limit=5000 asks for up to 5000
		// comments in one request.
		tc = new TaskContainer(hostaddr + "/mc/article_comment?article_id="
				+ twid + "&_token=" + token + "&limit=5000", "GET", handler,
				null, 1);
		aTask = new NetAsyncTask();
		aTask.execute(tc);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 抓取列表
				if (msg.obj == null) {
					Toast.makeText(context, "请检查网络是否可用", Toast.LENGTH_SHORT)
							.show();
				} else {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						if (status == 0) {
							JSONObject datajsonObject = jsonObject
									.getJSONObject("data");
							// The comments sit two levels down, under data.data.
							JSONArray tmpjs = datajsonObject
									.getJSONArray("data");
							// The list is cleared before refilling so that a refresh after posting
							// replaces the rows instead of appending to them.
							list.clear();
							for (int j = 0; j < tmpjs.length(); j++) {
								JSONObject tmpObject = tmpjs.getJSONObject(j);
								Item_Zcts_hdkt_comm ittmp = new Item_Zcts_hdkt_comm();
								// Each row starts as type 0 with the default drawable until its
								// portrait has downloaded.
								ittmp.setimgtype(0);
								ittmp.setimgres(R.drawable.icondefault);
								// The path dirpath/j matches the picname j and savepath dirpath/
								// sent to the image task below; for example, row 2 is saved as
								// dirpath/2.
								ittmp.setbmpath(dirpath + "/" + j);
								ittmp.setname(tmpObject
										.getString("member_name"));
								ittmp.setcomm(tmpObject.getString("content"));
								ittmp.setcommid(tmpObject.getInt("id"));
								ittmp.setYwdz(0);
								// The one-argument URLDecoder.decode uses the platform default
								// charset.
								String imgurl = URLDecoder
										.decode(tmpObject.getString("portrait"));

								ittmp.setImgurl(imgurl);
								// Because the list was just cleared and j rises from 0, inserting
								// at j is the same as appending.
								list.add(j, ittmp);
								// 启动异步任务加载网络图片
								if (imgurl.equals("null") || imgurl.equals("")) {
									continue;
								}
								List<NameValuePair> listatask;
								listatask = new ArrayList<NameValuePair>();
								listatask.add(new BasicNameValuePair("imgurl",
										imgurl));
								listatask.add(new BasicNameValuePair("picname",
										j + ""));
								listatask.add(new BasicNameValuePair("savepath",
										dirpath + "/"));
								listatask.add(new BasicNameValuePair("index", j
										+ ""));
								// 初始化异步任务，加载图片
								tc = new TaskContainer("", "", handler,
										listatask, 11);
								// 执行异步任务
								fTask = new FetchimgTask();
								fTask.execute(tc);

							}
							// The adapter is notified once after the loop, while portraits arrive
							// later through code 11.
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context,
									jsonObject.getString("msg"),
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			// 图片加载异步任务结果处理
			else if (msg.what == 11) {// 抓取网络图片
				// arg1 carries the outcome (1 loaded, 2 no SD card, 3 failed), and arg2 carries
				// the row index that was sent as "index".
				if (msg.arg1 == 1) {
					int index = msg.arg2;
					Item_Zcts_hdkt_comm tmpitem = list.get(index);
					tmpitem.setimgtype(1);
					list.remove(index);
					list.add(index, tmpitem);
					adapter.notifyDataSetChanged();
				} else if (msg.arg1 == 2) {
					Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 3) {
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "unknown error", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// 评论异步任务结果处理
			else if (msg.what == 2) {// 发布评论
				if (msg.obj == null) {
					Toast.makeText(context, "请检查网络是否可用", Toast.LENGTH_SHORT)
							.show();
				} else {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						if (status == 0) {
							Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT)
									.show();
							// 刷新list
							popcomm_enteret.setText("");
							commbar_entertv.setText("我要评论");
							// This rebuilds the same comment-list request as in onCreate, so the
							// new comment appears after the refresh.
							tc = new TaskContainer(
									getResources().getString(R.string.host_addr)
											+ "/mc/article_comment?article_id="
											+ twid + "" + "&_token=" + token + "&limit=5000",
									"GET", handler, null, 1);
							aTask = new NetAsyncTask();
							aTask.execute(tc);

						} else {
							Toast.makeText(context,
									jsonObject.getString("msg"),
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rtn:
				// 返回键
				finish();
				break;
			case R.id.commbar_enterib:
			// Tapping either the bar button or the bar text opens the same pop-up editor.
			case R.id.commbar_entertv:
				// 回复评论
				popcomm_throughbg.setVisibility(View.VISIBLE);
				popcomm_layout.setVisibility(View.VISIBLE);
				popcomm_enteret.requestFocus();
				// This toggle shows the keyboard for the focused editor.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				break;
			case R.id.popcomm_throughbg:
				// 透明界面
				String tmp = popcomm_enteret.getText().toString();
				if (tmp.equals("")) {
					tmp = "我要评论";
				}

				commbar_entertv.setText(tmp);
				popcomm_throughbg.setVisibility(View.GONE);
				popcomm_layout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				comm_lv.requestFocus();
				break;

			case R.id.popcomm_titletv:
				// 发送评论
				String commcontent = popcomm_enteret.getText().toString();
				// Only an exactly empty string is rejected; text made only of spaces is still
				// sent.
				if (commcontent.equals("")) {
					Toast.makeText(context, "请输入要评论的内容",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					List<NameValuePair> postlist = new ArrayList<NameValuePair>();
					postlist.add(new BasicNameValuePair("article_id", twid + ""));
					postlist.add(new BasicNameValuePair("content", commcontent));
					postlist.add(new BasicNameValuePair("_token", token));
					tc = new TaskContainer(hostaddr + "/mc/article_comment",
							"POST", handler, postlist, 2);
					aTask = new NetAsyncTask();
					aTask.execute(tc);
					// The bar shows the sent text until the code-2 success branch resets it.
					commbar_entertv.setText(commcontent);
					popcomm_throughbg.setVisibility(View.GONE);
					popcomm_layout.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					comm_lv.requestFocus();
					break;
				}

			default:
				break;
			}
		}

	};

	/**
	 * Binds the views, hides the pop-up, registers the shared click listener, and styles the title
	 * bar from Intent extras with fallbacks.
	 */
	private void initview(Intent inintent) {
		this.title_layout = (LinearLayout) findViewById(R.id.title_layout);
		this.title_tv = (TextView) findViewById(R.id.title_tv);
		this.subtitle_tv = (TextView) findViewById(R.id.subtitle_tv);
		this.rtn = (ImageButton) findViewById(R.id.rtn);
		this.comm_lv = (ListView) findViewById(R.id.comm_lv);
		this.commbar_enterib = (ImageButton) findViewById(R.id.commbar_enterib);
		this.commbar_entertv = (EditText) findViewById(R.id.commbar_entertv);
		this.popcomm_throughbg = (LinearLayout) findViewById(R.id.popcomm_throughbg);
		this.popcomm_layout = (RelativeLayout) findViewById(R.id.popcomm_layout);
		this.popcomm_titletv = (TextView) findViewById(R.id.popcomm_titletv);
		this.popcomm_enteret = (EditText) findViewById(R.id.popcomm_enteret);

		this.popcomm_throughbg.setVisibility(View.GONE);
		this.popcomm_layout.setVisibility(View.GONE);

		this.rtn.setOnClickListener(clickListener);
		this.commbar_enterib.setOnClickListener(clickListener);
		this.commbar_entertv.setOnClickListener(clickListener);
		this.popcomm_throughbg.setOnClickListener(clickListener);
		this.popcomm_titletv.setOnClickListener(clickListener);

		String title = inintent.getStringExtra("title");
		String subtitle = inintent.getStringExtra("subtitle");
		// These extras carry resource ids, not color values; they are resolved through getColor
		// and getDrawable below.
		int titlebg_color = inintent.getIntExtra("titlebg_color", R.color.white);
		int title_color = inintent.getIntExtra("title_color", R.color.black);
		int rtn_src = inintent.getIntExtra("rtn_src", R.drawable.rtn_blue);

		this.title_layout.setBackgroundColor(this.getResources().getColor(
				titlebg_color));
		this.title_tv.setText(title);
		this.title_tv.setTextColor(this.getResources().getColor(title_color));
		this.subtitle_tv.setText(subtitle);
		this.rtn.setImageDrawable(this.getResources().getDrawable(rtn_src));
	}
}
