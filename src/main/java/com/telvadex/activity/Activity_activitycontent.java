/*
 * Shows one activity's page in a WebView and lets the user sign up for it or cancel a sign-up.
 * Both actions send a PUT request through NetAsyncTask with the token saved in "personinfo".
 * Cancelling first asks for a remark in a dialog. Each request carries a code, 1 for sign-up and 2
 * for cancel, and the result comes back to the handler as msg.what. On status 0 the handler flips
 * isapplied and the button text. The next button press then picks the other action.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_activitycontent extends Activity{

	private WebView webView;
	private Button joinbtn;
	private ImageButton rtn;
	private Intent intentin;
	private NetAsyncTask aTask;
	private AlertDialog dialog;
	private String url,token;
    private SharedPreferences sharedPreferences;
    private boolean isapplied;
    private View dview;
    private ToastUtil tu;
    private TaskContainer tc;
    private int id;
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityactivitycontentlayout);
		intentin = getIntent();
		// If the extra is missing, id is -1 and the page and request addresses end in "/-1".
		id = intentin.getIntExtra("id", -1);
		// The button click chooses between apply and cancel from this value; a successful apply
		// or cancel turns it over.
		isapplied = intentin.getBooleanExtra("status", false);
		// For example, id 7 gives host_addr + "/mc/activity/7".
		url = this.getResources().getString(R.string.host_addr) + "/mc/activity/" +id;
		rtn = (ImageButton) findViewById(R.id.activitycontent_rtn);
		webView = (WebView) findViewById(R.id.activitycontent_webview);
		joinbtn = (Button) findViewById(R.id.activitycontent_cjbtn);
		if(isapplied)
			joinbtn.setText("取消报名");
		// The cancel layout is inflated once and shared by every dialog built later.
		dview = getLayoutInflater().inflate(R.layout.cancellayout, null);
		sharedPreferences = getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		// If no token is stored, an empty string is sent as "_token".
		token = sharedPreferences.getString("_token", "");
		tu = new ToastUtil(this);
		webload(url);
		rtn.setOnClickListener(clickListener);
		joinbtn.setOnClickListener(clickListener);
		
	}
	
	/**
	 * Serves the return and sign-up buttons, and also the dialog's confirm and dismiss buttons,
	 * which are attached here each time the dialog is built.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activitycontent_rtn:
				finish();
				break;
			case R.id.activitycontent_cjbtn:
				if(isapplied){
					Button posbtn = (Button) dview.findViewById(R.id.cposbtn);
					Button negbtn = (Button) dview.findViewById(R.id.cnegbtn);
					posbtn.setOnClickListener(clickListener);
					negbtn.setOnClickListener(clickListener);
					AlertDialog.Builder builder = new AlertDialog.Builder(Activity_activitycontent.this);
					builder.setCancelable(true);
					dialog = builder.create();
					// the dialog view is reused, so detach it from any earlier dialog first
					if (dview.getParent() != null)
						((ViewGroup) dview.getParent()).removeView(dview);
					dialog.setView(dview,0,0,0,0);
					dialog.show();
				}else{
				    List<NameValuePair> putlist = new ArrayList<NameValuePair>();
				    
				    putlist.add(new BasicNameValuePair("_token", token));
				    // Code 1 sends the reply to the handler's sign-up branch.
				    tc = new TaskContainer(getResources().getString(R.string.host_addr) + "/mc/activity/"+id+"/apply", "PUT", handler, putlist,1);
					aTask = new NetAsyncTask();
					aTask.execute(tc);
				}
				
				break;
			case R.id.cposbtn:
				EditText et = (EditText)dview.findViewById(R.id.cdialogremark);
				// The remark is trimmed and may be empty; it is sent either way.
				String remark = et.getText().toString().trim();
				dialog.dismiss();
				List<NameValuePair> putlist = new ArrayList<NameValuePair>();
				putlist.add(new BasicNameValuePair("_token", token));
				putlist.add(new BasicNameValuePair("remark",remark));
				// Code 2 sends the reply to the handler's cancel branch.
				tc = new TaskContainer(getResources().getString(R.string.host_addr) + "/mc/activity/"+id+"/cancel", "PUT", handler, putlist,2);
				aTask = new NetAsyncTask();
				aTask.execute(tc);
				break;
			case R.id.cnegbtn:
				dialog.dismiss();
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// A null reply means the request failed and the user is asked to check the network.
			// Otherwise status 0 means success and any other status shows the server's "msg". A
			// JSON error is only printed, so isapplied and the button stay as they were.
			if(msg.what == 1){
				if (msg.obj == null){
		            tu.tuuu("请检查网络是否可用");
				}else{
					JSONObject jsonObject;
			    	try {
						jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						if (status == 0) {
							tu.tuuu("报名成功");
							isapplied = true;
							joinbtn.setText("取消报名");
						} else {
							tu.tuuu(jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			else if(msg.what == 2){
				if (msg.obj == null){
		            tu.tuuu("请检查网络是否可用");
				}else{
					JSONObject jsonObject;
			    	try {
						jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						if (status == 0) {
							tu.tuuu("取消报名成功");
							isapplied = false;
							joinbtn.setText("我要报名");
						} else {
							tu.tuuu(jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	};
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void webload(String url) {
		// JavaScript is turned on, and wide viewport with overview mode scales the page to fit the
		// screen width.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		// 自适应手机屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(url);
		// The client is set after loadUrl, but it still handles links tapped later; returning true
		// after view.loadUrl keeps each link inside this WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	

}
