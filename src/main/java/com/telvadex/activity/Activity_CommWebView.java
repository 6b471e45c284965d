/*
 * Shows one article in a WebView under a title bar styled from the launching Intent, with a bottom
 * bar for commenting, liking and opening the comment list. onCreate binds the views and loads the
 * page URL, then fetches the article's like count from the host. Clicks on the bar and the comment
 * popup send POSTs through NetAsyncTask with the user's saved token. Replies return to the
 * main-thread handler, which branches on the number passed as the last TaskContainer argument: 1
 * for article data, 2 for comment, 3 for like. The fields tc and aTask are replaced by each new
 * request.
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
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_CommWebView extends Activity
{
	private RelativeLayout title_layout;
	private TextView title_tv;
	private ImageButton rtn;
	private WebView webView;

	private ImageButton commbar_enterib,commbar_detailib,commbar_praiseib;
	private EditText commbar_entertv;
	private TextView commbar_praisetv;
	//以下是弹出评论布局框的控件
	private LinearLayout popcomm_throughbg;
	private RelativeLayout popcomm_layout;
	private TextView popcomm_titletv;
	private EditText popcomm_enteret;
	
	/**
	 * Launching Intent; read again when the detail button forwards its styling and dirpath extras
	 * to the comment list.
	 */
	private Intent inintent;
	/**
	 * Article id used in every request path and POST body; defaults to 1 when the Intent has no
	 * "id" extra.
	 */
	private int twid;
	private Context context;
	
	private String hostaddr;
	private TaskContainer tc;
	private NetAsyncTask aTask;
	//用于点赞等操作的token
	private String token;
	//以下是加入软键盘所需要的数据
	private InputMethodManager imm;  
	/**
	 * Decor view whose window token is used to hide the soft keyboard.
	 */
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuwenlayout);	
		inintent = getIntent();
		// initview must run after setContentView, since it looks up every view, loads the page URL
		// and reads only Intent extras, not twid.
		initview();
		twid = inintent.getIntExtra("id", 1);
		context = getApplicationContext();
		hostaddr = getResources().getString(R.string.host_addr);
		//获取用户token
		SharedPreferences sharedPreferences = getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		// Stored by some other part of the app under the "personinfo" preferences and sent as
		// "_token" with comment and like POSTs.
		token = sharedPreferences.getString("_token", "");
		
		//以下是加入软键盘所需要的内容
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		view = getWindow().getDecorView(); 
		//调用此方法使页面加载的时候不要显示软键盘
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
		
		//网络访问数据
		tc = new TaskContainer(hostaddr+"/mc/article_show/"+twid, "GET", handler, null, 1);
		// A new task per request; the handler gets the reply as message type 1.
		aTask = new NetAsyncTask();
		aTask.execute(tc);			
	
	}

	/**
	 * Binds views, hides the comment popup and its background until the bar is tapped, and routes
	 * all clicks to clickListener. It then applies the caller's title styling and loads the page.
	 */
	private void initview()
	{
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_tv = (TextView) findViewById(R.id.title_tv);
		rtn = (ImageButton) findViewById(R.id.rtn);
		webView = (WebView) findViewById(R.id.webview);
		commbar_enterib = (ImageButton) findViewById(R.id.commbar_enterib);
		commbar_entertv = (EditText) findViewById(R.id.commbar_entertv);
		commbar_detailib = (ImageButton) findViewById(R.id.commbar_detailib);
		commbar_praiseib = (ImageButton) findViewById(R.id.commbar_praiseib);
		commbar_praisetv = (TextView) findViewById(R.id.commbar_praisetv);
		popcomm_throughbg = (LinearLayout) findViewById(R.id.popcomm_throughbg);
		popcomm_layout = (RelativeLayout) findViewById(R.id.popcomm_layout);
		popcomm_titletv = (TextView) findViewById(R.id.popcomm_titletv);
		popcomm_enteret = (EditText) findViewById(R.id.popcomm_enteret);
		popcomm_throughbg.setVisibility(View.GONE);
		popcomm_layout.setVisibility(View.GONE);
		
		rtn.setOnClickListener(clickListener);
		commbar_enterib.setOnClickListener(clickListener);
		commbar_entertv.setOnClickListener(clickListener);
		commbar_detailib.setOnClickListener(clickListener);
		commbar_praiseib.setOnClickListener(clickListener);
		popcomm_throughbg.setOnClickListener(clickListener);
		popcomm_titletv.setOnClickListener(clickListener);
		
		String title,url;
		int titlebg_color,title_color,rtn_src;
		title = inintent.getStringExtra("title");
		url = inintent.getStringExtra("url");
		// Extras hold resource ids, not colour values, so they are resolved through getResources;
		// white title bar, black text and rtn_blue are the defaults.
		titlebg_color = inintent.getIntExtra("titlebg_color", R.color.white);
		title_color = inintent.getIntExtra("title_color", R.color.black);
		rtn_src = inintent.getIntExtra("rtn_src", R.drawable.rtn_blue);
		
		title_layout.setBackgroundColor(getResources().getColor(titlebg_color));
		title_tv.setText(title);
		title_tv.setTextColor(getResources().getColor(title_color));
		rtn.setImageDrawable(getResources().getDrawable(rtn_src));
		//加载网页
		webload(url);
	}
	
	/**
	 * One listener for all clickable views, dispatched by view id; every branch that closes the
	 * popup also hides the keyboard and moves focus to the WebView.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.rtn:
				Activity_CommWebView.this.finish();
				break;
			case R.id.popcomm_throughbg:
			{
				String entercomm = popcomm_enteret.getText().toString();
				if (entercomm.equals(""))
					entercomm = "我要评论";
				commbar_entertv.setText(entercomm);
				popcomm_throughbg.setVisibility(View.GONE);
				popcomm_layout.setVisibility(View.GONE);
				//软键盘的管理
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				//去除焦点,放在webview中
				webView.requestFocus();
			}
				break;
			// The popup title acts as the publish button; an empty draft only shows a prompt and
			// sends nothing.
			case R.id.popcomm_titletv:
			{
				//发布
				String commcontent  = popcomm_enteret.getText().toString();
				if (commcontent.equals(""))
					Toast.makeText(context, "请输入要评论的内容", Toast.LENGTH_SHORT).show();
				else
				{			
					//发布评论,需要post提交的数据article_id,content,token
					List<NameValuePair> postlist = new ArrayList<NameValuePair>();
					postlist.add(new BasicNameValuePair("article_id", String.valueOf(twid)));
					postlist.add(new BasicNameValuePair("content", commcontent));
					//把用户token放在数据中
					postlist.add(new BasicNameValuePair("_token", token));
					// Comment reply arrives as message type 2; the bar shows the posted text until
					// the handler resets it on success.
					tc = new TaskContainer(hostaddr+"/mc/article_comment", "POST", handler, postlist, 2);
					aTask = new NetAsyncTask();
					aTask.execute(tc);				
					//把该评论放入
					commbar_entertv.setText(commcontent);
					popcomm_throughbg.setVisibility(View.GONE);
					popcomm_layout.setVisibility(View.GONE);
					//软键盘的管理
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					//去除焦点,放在webview中
					webView.requestFocus();
				}
			}	
				break;
			// Both the bar icon and the bar text open the popup; toggleSoftInput shows the
			// keyboard for the focused draft field.
			case R.id.commbar_enterib:
			case R.id.commbar_entertv:
			{
				//弹出新布局区域输入评论
				popcomm_throughbg.setVisibility(View.VISIBLE);
				popcomm_layout.setVisibility(View.VISIBLE);
				popcomm_enteret.requestFocus();
				//软键盘的管理
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);				
			}
				break;
			case R.id.commbar_praiseib:
			{
				//点赞操作，post数据需要twid,token
				List<NameValuePair> postlist = new ArrayList<NameValuePair>();
				postlist.add(new BasicNameValuePair("_token", token));
				// The like goes to a per-article path with only the token in the body; its reply
				// arrives as message type 3.
				tc = new TaskContainer(hostaddr+"/mc/article/"+twid+"/like","POST", handler, postlist, 3);
				aTask = new NetAsyncTask();
				aTask.execute(tc);					
			}
				break;
			case R.id.commbar_detailib:
			{
				//详细信息
				Intent intent = new Intent(context, Activity_Comm.class);
				//此处把含有评论的数据传回去
				String title=null,subtitle=null,dirpath;
				int titlebg_color,title_color,rtn_src;
				title = inintent.getStringExtra("title");
				subtitle = inintent.getStringExtra("subtitle");
				dirpath = inintent.getStringExtra("dirpath");
				titlebg_color = inintent.getIntExtra("titlebg_color", R.color.white);
				title_color = inintent.getIntExtra("title_color", R.color.black);
				rtn_src = inintent.getIntExtra("rtn_src", R.drawable.rtn_blue);					
				//放入数据
				intent.putExtra("title", title);
				intent.putExtra("subtitle", subtitle);
				intent.putExtra("titlebg_color", titlebg_color);
				intent.putExtra("title_color", title_color);
				intent.putExtra("rtn_src", rtn_src);
				// The comment list receives the id as "twid" rather than "id", plus the same
				// styling extras this screen received.
				intent.putExtra("twid", twid);
				intent.putExtra("dirpath", dirpath);
				startActivity(intent);				
			}					
				break;		
			}
		}
	};
	//主线程中handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// For each message type a null msg.obj is treated as a network failure; otherwise
			// msg.obj.toString() is parsed as JSON with "status" 0 meaning success and "msg"
			// holding the error text.
			if (msg.what==1)
			{
				//获取图文明细数据
				if (msg.obj == null)
				{
					Toast.makeText(context, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
						// A missing "status" or "data" key throws JSONException, which is only
						// printed, so the like count stays unchanged.
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						if (status == 0)
						{
							JSONObject dataobj = jsonObject.getJSONObject("data");
							//点赞数
							int likenum = dataobj.getInt("like_num");
							//设置点赞文字
							commbar_praisetv.setText(String.valueOf(likenum));
							//设置点赞图片
							if (likenum>0)
								//此处是否取消点赞没有做
								commbar_praiseib.setImageDrawable(getResources().getDrawable(R.drawable.heart1));
							else
								commbar_praiseib.setImageDrawable(getResources().getDrawable(R.drawable.heart0));
						}
						else{
							// Non-zero status, e.g. 1, shows the server's "msg" text as a toast.
							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				}
			else if (msg.what==2)
			{
				//发表评论
				if (msg.obj == null)
				{
					Toast.makeText(context, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						if (status == 0)
						{
							// Success clears the popup draft and restores the placeholder, undoing
							// the text copied into the bar when posting.
							Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
							popcomm_enteret.setText("");
							commbar_entertv.setText("我要评论");
						}
						else{
							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e)
					{
						// Only this branch tells the user about a malformed reply; the other two
						// only print the stack trace.
						e.printStackTrace();
						Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
					}
				}	
			}
			else if (msg.what == 3)
			{
				//点赞
				if (msg.obj == null)
				{
					Toast.makeText(context, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						if (status == 0)
						{
							// After a like the count is not changed locally; the article is
							// fetched again and the type 1 branch updates the number and heart
							// icon.
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
							//重新获取一次图文数据
							tc = new TaskContainer(hostaddr+"/mc/article_show/"+twid, "GET", handler, null, 1);
							aTask = new NetAsyncTask();
							aTask.execute(tc);							
						}
						else{
							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}	
			}
		}
	};
	//加载网页
	@SuppressLint("SetJavaScriptEnabled")
	private void webload(String weburl)
	{
		// JavaScript is enabled for the loaded page; the wide viewport with overview mode fits the
		// page width to the screen.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);		//设置此属性，可任意比例缩放
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(weburl);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true after loading the URL here keeps link navigation inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
}
