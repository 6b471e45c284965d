/*
 * Shows two lists on one screen, one of videos and one of articles, each filled by its own loader
 * (AddVideo, AddArticle), which is given this activity, its ListView and fixed settings and then
 * started with dowork(). The lists the loaders return are kept so a tapped row can be turned back
 * into data by its position. One click listener serves the back button and both pairs of "more"
 * controls. One item listener serves both lists. Video rows open Activity_Mediaplayer, and article
 * rows open Activity_CommWebView at a URL built from the article id.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvadex.asynctask.AddArticle;
import com.telvadex.asynctask.AddVideo;
import com.telvadex.newobject.Article;
import com.telvadex.newobject.Video;

import java.util.List;
import java.util.Timer;

public class Activity_Dtjs extends Activity {
	private ListView vlistView;
	private ListView plistView;
	private TextView vmoretv;
	private TextView pmoretv;
	private ImageButton rtnib;
	private ImageButton vmoreib;
	private ImageButton pmoreib;

	private AddVideo addVideo;
	private AddArticle addArticle;
	/**
	 * Item clicks read these by tapped position, so they must hold the rows in the order the
	 * ListViews show them.
	 */
	private List<Video> videoList;
	private List<Article> articleList;
	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dtjslayout);
		rtnib = (ImageButton) findViewById(R.id.hdgsrtn);

		vlistView = (ListView) findViewById(R.id.hdgsv_listview);
		plistView = (ListView) findViewById(R.id.hdgsp_listview);
		vmoretv = (TextView) findViewById(R.id.hdgsv_moretv);
		pmoretv = (TextView) findViewById(R.id.hdgsp_moretv);
		vmoreib = (ImageButton) findViewById(R.id.hdgsv_moreib);
		pmoreib = (ImageButton) findViewById(R.id.hdgsp_moreib);

		addVideo = new AddVideo(Activity_Dtjs.this, vlistView, 32, 4, true,
				"dtjslist", "vlist");
		addVideo.dowork();
		addArticle = new AddArticle(Activity_Dtjs.this, plistView, 32, 4,
				true, "dtjslist", "plist");
		addArticle.dowork();
		// Read right after dowork() starts each loader; only the references are kept here, and
		// item taps read from them later.
		videoList = addVideo.getlist();
		articleList = addArticle.getlist();

		// 监听器
		rtnib.setOnClickListener(clickListener);
		vlistView.setOnItemClickListener(itemClickListener);
		plistView.setOnItemClickListener(itemClickListener);
		vmoretv.setOnClickListener(clickListener);
		pmoretv.setOnClickListener(clickListener);
		vmoreib.setOnClickListener(clickListener);
		pmoreib.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hdgsrtn:
				finish();
				break;
			case R.id.hdgsv_moretv:
				// The empty statement falls through into the next case, so the video "more" text
				// and "more" button do the same thing.
				;
			case R.id.hdgsv_moreib:
				// Opens the list page with type 1 for videos (articles below use type 3); the
				// colour and drawable extras are resource ids, not colour values, so the receiving
				// screen has to resolve them.
				Intent vintent = new Intent(Activity_Dtjs.this,
						Activity_Moreplaylist.class);
				vintent.putExtra("activity", 7);
				vintent.putExtra("type", 1);
				vintent.putExtra("titlebg_color", R.color.white);
				vintent.putExtra("title_color", R.color.black);
				vintent.putExtra("rtn_src", R.drawable.rtn_blue);
				startActivity(vintent);
				break;
			case R.id.hdgsp_moretv:
				// Falls through in the same way, so both article "more" controls open the article
				// list.
				;
			case R.id.hdgsp_moreib:
				Intent pintent = new Intent(Activity_Dtjs.this,
						Activity_Moreplaylist.class);
				pintent.putExtra("activity", 7);
				pintent.putExtra("type", 3);
				pintent.putExtra("titlebg_color", R.color.white);
				pintent.putExtra("title_color", R.color.black);
				pintent.putExtra("rtn_src", R.drawable.rtn_blue);
				startActivity(pintent);
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent;
			// Both ListViews share this listener, so the parent's id decides which list the
			// position refers to.
			switch (parent.getId()) {
			case R.id.hdgsv_listview:
				intent = new Intent(Activity_Dtjs.this, Activity_Mediaplayer.class);
				intent.putExtra("activity", 8);
				intent.putExtra("type", 1);
				intent.putExtra("index", position);
				// position indexes videoList directly; the player gets that index and the title of
				// the entry.
				intent.putExtra("title",videoList.get(position).getTitle());
				startActivity(intent);
				break;
			case R.id.hdgsp_listview:
				Article tmparticle = articleList.get(position);
				intent = new Intent(Activity_Dtjs.this, Activity_CommWebView.class);
				// Local folder handed to the web view screen; e.g. with external storage at
				// /sdcard it becomes /sdcard/CareStaffCatch/dtjs/commpic.
				String dirpath = Environment.getExternalStorageDirectory()
						.toString() + "/CareStaffCatch/dtjs/commpic";
				intent.putExtra("title", "党团建设");
				intent.putExtra("subtitle", tmparticle.getDesc());
				intent.putExtra("titlebg_color", R.color.white);
				intent.putExtra("title_color", R.color.black);
				intent.putExtra("rtn_src", R.drawable.rtn_blue);
				intent.putExtra("id",tmparticle.getArticle_id());
				intent.putExtra("dirpath",dirpath);
				// Page URL is host_addr plus /mc/article/ plus the article id, e.g. id 42 gives
				// host_addr followed by /mc/article/42.
				intent.putExtra("url", getResources().getString(R.string.host_addr)+
						"/mc/article/"+tmparticle.getArticle_id());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// java.util.Timer starts its own thread when constructed, and cancel() ends that thread so
		// it does not outlive the activity.
		timer.cancel();
	}

}
