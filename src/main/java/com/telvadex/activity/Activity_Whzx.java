/*
 * Shows a page with two lists, one of videos and one of articles, each filled by its own loader
 * (AddVideo or AddArticle) that gets the activity, its ListView and the "whzxlist" key with
 * "vlist" or "plist". onCreate starts both loaders and keeps their lists from getlist(). The item
 * handler reads those lists by the tapped row's position, so each list must match its ListView row
 * for row. Each section's "more" text and image open Activity_Moreplaylist. Tapping a video opens
 * the player, and tapping an article opens its web page.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvadex.adapter.Adapter_Media;
import com.telvadex.asynctask.AddArticle;
import com.telvadex.asynctask.AddVideo;
import com.telvadex.newobject.Article;
import com.telvadex.newobject.Video;

import java.util.List;

public class Activity_Whzx extends Activity{

	private List<Video> videoList;
	private List<Article> articleList;
	private AddVideo addVideo;
	private AddArticle addArticle;
	private ListView vlistView,plistView;
	private ImageButton rtn,vmoreib,pmoreib;
	private TextView vmoretv,pmoretv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jtdtlayout);
		vlistView = (ListView) findViewById(R.id.v_listview);
		plistView = (ListView) findViewById(R.id.p_listview);
		vmoreib = (ImageButton) findViewById(R.id.v_moreib);
		pmoreib = (ImageButton) findViewById(R.id.p_moreib);
		vmoretv = (TextView) findViewById(R.id.v_moretv);
		pmoretv = (TextView) findViewById(R.id.p_moretv);
		rtn = (ImageButton) findViewById(R.id.rtn);
		addVideo = new AddVideo(Activity_Whzx.this, vlistView, 10, 4, true, "whzxlist", "vlist");
		addVideo.dowork();
		addArticle = new AddArticle(Activity_Whzx.this, plistView, 10, 4, true, "whzxlist", "plist");
		addArticle.dowork();
		// These references are taken once, right after dowork(), and the item handler reads them
		// later by position.
		videoList = addVideo.getlist();
		articleList = addArticle.getlist();
		rtn.setOnClickListener(clickListener);
		vmoretv.setOnClickListener(clickListener);
		vmoreib.setOnClickListener(clickListener);
		pmoretv.setOnClickListener(clickListener);
		pmoreib.setOnClickListener(clickListener);
		vlistView.setOnItemClickListener(itemClickListener);
		plistView.setOnItemClickListener(itemClickListener);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//根据改变数据后的list长度重新计算listview的高度
	private void updatalist(Adapter_Media adapter,ListView listView,int listsize) {
		// Adds up each row's natural height for the first listsize rows. For example, three rows
		// of 60 px give 180, and the list is set to 186.
		int hight = 0;
		for (int i = 0; i < listsize; i++) {
			// Passing null as convertView makes the adapter build a fresh row to measure instead
			// of reusing one.
			View view = adapter.getView(i, null, listView);
			// An UNSPECIFIED spec lets the row report its full wanted size with no parent limit.
			view.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
			hight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds 6 px on top of the summed row heights.
		params.height = hight + 6;
		listView.setLayoutParams(params);
		listView.requestLayout();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * One listener serves the return button and both "more" controls; the text and image of each
	 * section fall into the same case.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rtn:
				finish();
				break;
			case R.id.v_moretv:
			case R.id.v_moreib:
				Intent intent = new Intent(Activity_Whzx.this,
						Activity_Moreplaylist.class);
				intent.putExtra("activity", 6);
				// Both sections send activity 6 and the same title colours; they differ only in
				// the type extra, 1 here and 3 below.
				intent.putExtra("type", 1);
				intent.putExtra("titlebg_color", R.color.white);
				intent.putExtra("title_color", R.color.black);
				intent.putExtra("rtn_src", R.drawable.rtn_blue);
				startActivity(intent);
				break;
			case R.id.p_moretv:
			case R.id.p_moreib:
				Intent intent2 = new Intent(Activity_Whzx.this,
						Activity_Moreplaylist.class);
				intent2.putExtra("activity", 6);
				intent2.putExtra("type", 3);
				intent2.putExtra("titlebg_color", R.color.white);
				intent2.putExtra("title_color", R.color.black);
				intent2.putExtra("rtn_src", R.drawable.rtn_blue);
				startActivity(intent2);
				break;
			}

		}
	};
	
	/**
	 * Uses the id of the tapped ListView to choose between the video player and the article web
	 * page.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.v_listview:
				Intent intent = new Intent(Activity_Whzx.this, Activity_Mediaplayer.class);
				intent.putExtra("activity",6);
				intent.putExtra("type", 1);
				// Sends both the row index and that row's title, so videoList must hold at least
				// position + 1 items.
				intent.putExtra("index", position);
				intent.putExtra("title", videoList.get(position).getTitle());
				startActivity(intent);
				break;
			case R.id.p_listview:
				Intent intent2 = new Intent(Activity_Whzx.this, Activity_webview.class);
				Article article = articleList.get(position);
				// Builds the article address from the host_addr string resource. For example,
				// article id 42 gives host_addr + "/mc/article/42".
				intent2.putExtra("url", getResources().getString(R.string.host_addr) + "/mc/article/"
						+ article.getArticle_id());
				intent2.putExtra("title", "文化自信");
				intent2.putExtra("color", "white");
				startActivity(intent2);
				break;

			default:
				break;
			}
			
		}
	};

}
