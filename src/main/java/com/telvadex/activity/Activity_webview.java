/*
 * Shows a web page in a WebView under a title bar, where the text comes from the "title" extra and
 * the colour scheme from the "color" extra. onCreate binds the views and styles the bar. It wires
 * the back button to finish, enables JavaScript and loads the "url" extra. It then installs a
 * client so that later links stay in this WebView.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 网页显示界面：extras中url为网页地址，title为标题，color为"white"时标题栏为白色
 */
public class Activity_webview extends Activity {
	private RelativeLayout titlelayout;
	private TextView titletv;
	private ImageButton rtn;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewlayout);
		titlelayout = (RelativeLayout) findViewById(R.id.webviewtitlelayout);
		titletv = (TextView) findViewById(R.id.webtitletv);
		rtn = (ImageButton) findViewById(R.id.webviewrtn);
		webView = (WebView) findViewById(R.id.webview);

		Intent intent = getIntent();
		titletv.setText(intent.getStringExtra("title"));
		// Calling equals on the literal means a missing "color" extra cannot throw. Any value
		// other than "white", including none, gives the orange bar with white text.
		if ("white".equals(intent.getStringExtra("color"))) {
			titlelayout.setBackgroundColor(getResources().getColor(R.color.white));
			titletv.setTextColor(getResources().getColor(R.color.black));
			rtn.setImageResource(R.drawable.rtn_blue);
		} else {
			titlelayout.setBackgroundColor(getResources().getColor(R.color.orange));
			titletv.setTextColor(getResources().getColor(R.color.white));
			rtn.setImageResource(R.drawable.rtn_white);
		}
		rtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(intent.getStringExtra("url"));
		// 链接在本WebView中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The link is loaded into the same view, and returning true marks the navigation
				// as handled, so it never leaves for an external browser.
				view.loadUrl(url);
				return true;
			}
		});
	}
}
