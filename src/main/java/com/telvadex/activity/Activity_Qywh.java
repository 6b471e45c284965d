/*
 * Shows two lists on one screen, videos and articles, each filled by a loader object that is given
 * its ListView and a pair of keys. The activity keeps the lists each loader returns, and the item
 * listener looks up the entry at the tapped position in them. One click listener serves the return
 * button and the two "more" text/button pairs. One item listener serves both lists and tells them
 * apart by the list's id. Both listeners reuse the single intent field, which each click
 * overwrites just before it starts the next activity.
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

public class Activity_Qywh extends Activity {

	private Timer timer = new Timer() ;
	private ImageButton rtnib ;
	private ListView vlistView ;
	private ListView plistView ;
	private AddArticle addArticle ;
	private AddVideo addVideo ;
	private List<Article> articleList ;
	private List<Video> videoList ;
	private TextView vmoretv ;
	private TextView pmoretv ;
	private ImageButton vmoreib ;
	private ImageButton pmoreib ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qywhlayout) ;
		rtnib = (ImageButton) findViewById(R.id.hdgsrtn) ;
		vlistView = (ListView) findViewById(R.id.hdgsv_listview) ;
		plistView = (ListView) findViewById(R.id.hdgsp_listview) ;
		vmoretv = (TextView) findViewById(R.id.hdgsv_moretv) ;
		pmoretv = (TextView) findViewById(R.id.hdgsp_moretv) ;
		vmoreib = (ImageButton) findViewById(R.id.hdgsv_moreib) ;
		pmoreib = (ImageButton) findViewById(R.id.hdgsp_moreib) ;
		// Both loaders get the same first key "qywhlist" and differ only by the second key. Each
		// is started with dowork before its list is read below.
		addVideo = new AddVideo(this, vlistView, 11, 4, true, "qywhlist", "vlist") ;
		addVideo.dowork() ;
		addArticle = new AddArticle(this, plistView, 11, 4, true, "qywhlist", "plist") ;
		addArticle.dowork() ;
		// These are the lists the item listener indexes by tapped position, so row N in each
		// ListView must be element N of the list returned here.
		videoList = addVideo.getlist() ;
		articleList = addArticle.getlist() ;
		// One listener handles five views and tells them apart only by view id.
		rtnib.setOnClickListener(clickListener) ;
		vlistView.setOnItemClickListener(itemClickListener) ;
		plistView.setOnItemClickListener(itemClickListener) ;
		vmoretv.setOnClickListener(clickListener) ;
		pmoretv.setOnClickListener(clickListener) ;
		vmoreib.setOnClickListener(clickListener) ;
		pmoreib.setOnClickListener(clickListener) ;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel() ;
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.hdgsrtn:
					Activity_Qywh.this.finish() ;
				break;
				// The text and image of each "more" pair fall through to one case, so tapping
				// either opens the same screen.
				case R.id.hdgsv_moretv:
				case R.id.hdgsv_moreib:
					intent = new Intent(Activity_Qywh.this, Activity_Moreplaylist.class) ;
					intent.putExtra("activity", 5) ;
					// type 1 marks the video list. The article pair below sends 3, with the same
					// "activity" value, colours and return icon.
					intent.putExtra("type", 1) ;
					intent.putExtra("titlebg_color", R.color.white) ;
					intent.putExtra("title_color", R.color.black) ;
					intent.putExtra("rtn_src", R.drawable.rtn_blue) ;
					Activity_Qywh.this.startActivity(intent) ;
				break;
				case R.id.hdgsp_moretv:
				case R.id.hdgsp_moreib:
					intent = new Intent(Activity_Qywh.this, Activity_Moreplaylist.class) ;
					intent.putExtra("activity", 5) ;
					intent.putExtra("type", 3) ;
					intent.putExtra("titlebg_color", R.color.white) ;
					intent.putExtra("title_color", R.color.black) ;
					intent.putExtra("rtn_src", R.drawable.rtn_blue) ;
					Activity_Qywh.this.startActivity(intent) ;
				break;
			}
		}
	} ;
	/**
	 * Shared by both listeners. Each click replaces it before startActivity, so no extras carry
	 * over from an earlier click.
	 */
	private Intent intent ;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Switches on the id of the list (parent), not of the row view, so one listener can
			// serve both lists.
			switch (parent.getId()) {
				case R.id.hdgsv_listview:
					intent = new Intent(Activity_Qywh.this, Activity_Mediaplayer.class) ;
					intent.putExtra("activity", 5) ;
					intent.putExtra("type", 1) ;
					// The position is passed as "index", and the title is read from videoList at
					// that same position, so it must be a valid index there.
					intent.putExtra("index", position) ;
					intent.putExtra("title", videoList.get(position).getTitle()) ;
					Activity_Qywh.this.startActivity(intent) ;
				break ;
				case R.id.hdgsp_listview:
					Article tmparticle = articleList.get(position) ;
					intent = new Intent(Activity_Qywh.this, Activity_CommWebView.class) ;
					// A directory under external storage is passed along with the article id. The
					// page address is host_addr followed by "/mc/article/" and the id, so article
					// id 42 ends in "/mc/article/42".
					String dirpath = Environment.getExternalStorageDirectory().toString() + "/CareStaffCatch/qywh/commpic" ;
					intent.putExtra("title", "企业文化") ;
					intent.putExtra("subtitle", tmparticle.getDesc()) ;
					intent.putExtra("titlebg_color", R.color.white) ;
					intent.putExtra("title_color", R.color.black) ;
					intent.putExtra("rtn_src", R.drawable.rtn_blue) ;
					intent.putExtra("id", tmparticle.getArticle_id()) ;
					intent.putExtra("dirpath", dirpath) ;
					intent.putExtra("url", new StringBuilder(getResources().getString(R.string.host_addr)).append("/mc/article/").
							append(tmparticle.getArticle_id()).toString()) ;
					Activity_Qywh.this.startActivity(intent) ;
				break ;
			}
		}
	} ;
}
