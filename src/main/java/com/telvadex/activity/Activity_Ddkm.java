/*
 * Shows two lists for one section titled "道德楷模": videos and articles, each filled by its own
 * loader built with this activity, its ListView and the list keys "ddkmlist"/"vlist" and
 * "ddkmlist"/"plist". Tapping a video opens the player with its list position. Tapping an article
 * opens a web page for its article id. The "more" controls open the full playlist screen for the
 * same section, number 3, with type 1 for videos or 3 for articles.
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

public class Activity_Ddkm extends Activity
{
	private ImageButton rtn;
	private ListView vlistView,plistView;
	private ImageButton vmoreib,pmoreib;
	private TextView vmoretv,pmoretv;
	private AddVideo addVideo;
	private AddArticle addArticle;
	/**
	 * References taken from the loaders right after dowork; item clicks index them by the clicked
	 * position.
	 */
	private List<Video> videoList;
	private List<Article> articleList;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jtdtlayout);
		vlistView = (ListView) findViewById(R.id.v_listview);
		plistView = (ListView) findViewById(R.id.p_listview);
		vmoreib = (ImageButton) findViewById(R.id.v_moreib);
		pmoreib = (ImageButton) findViewById(R.id.p_moreib);
		vmoretv = (TextView) findViewById(R.id.v_moretv);
		pmoretv = (TextView) findViewById(R.id.p_moretv);
		rtn = (ImageButton) findViewById(R.id.rtn);
		TextView titletv = (TextView) findViewById(R.id.titletv);
		titletv.setText("道德楷模");
		
		//加载数据
		addVideo = new AddVideo(this, vlistView, 7, 4, true,"ddkmlist","vlist");
		// Both loaders get the same numeric arguments 7 and 4 and the flag true, differing only in
		// list view and list key.
		addVideo.dowork();
		addArticle = new AddArticle(this, plistView, 7, 4,true,"ddkmlist","plist");
		addArticle.dowork();
		
		videoList = addVideo.getlist();
		articleList = addArticle.getlist();
		rtn.setOnClickListener(clickListener);
		//各种组件的监听设置
		vmoretv.setOnClickListener(clickListener);
		vmoreib.setOnClickListener(clickListener);
		pmoretv.setOnClickListener(clickListener);
		pmoreib.setOnClickListener(clickListener);
		vlistView.setOnItemClickListener(itemClickListener);
		plistView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Each "more" control is paired with its text label so either opens the same full list.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.rtn:
				Activity_Ddkm.this.finish();
				break;
			case R.id.v_moreib:
			case R.id.v_moretv:
			{
				//更多的视频
				Intent intent = new Intent(Activity_Ddkm.this, Activity_Moreplaylist.class);
				// Section 3 with type 1 selects videos in the more screen; the article branch uses
				// type 3.
				intent.putExtra("activity", 3);
				intent.putExtra("type", 1);
				intent.putExtra("titlebg_color", R.color.white);
				intent.putExtra("title_color", R.color.black);
				intent.putExtra("rtn_src", R.drawable.rtn_blue);				
				startActivity(intent);
			}
				break;
			case R.id.p_moreib:
			case R.id.p_moretv:
			{
				//更多的图文
				Intent intent = new Intent(Activity_Ddkm.this, Activity_Moreplaylist.class);
				intent.putExtra("activity", 3);
				intent.putExtra("type", 3);
				intent.putExtra("titlebg_color", R.color.white);
				intent.putExtra("title_color", R.color.black);
				intent.putExtra("rtn_src", R.drawable.rtn_blue);				
				startActivity(intent);
			}				
				break;
			}
		}
	};
	
	//点击item
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			switch (parent.getId())
			{
			case R.id.v_listview:
			{
				// The player receives the section, type and position rather than the video object,
				// plus the title read from videoList at the same position.
				Intent intent = new Intent(Activity_Ddkm.this, Activity_Mediaplayer.class);
				intent.putExtra("activity", 3);
				//点击视频，所以类型传1
				intent.putExtra("type", 1);
				//点击的item的位置
				intent.putExtra("index", position);
				//把标题传入到详情页面中
				intent.putExtra("title", videoList.get(position).getTitle());					
				startActivity(intent);				
			}
				break;
			case R.id.p_listview:
			{
				// The URL is built from the host address plus "/mc/article/" and the article's id;
				// "color" is passed as the string "white".
				Intent intent = new Intent(Activity_Ddkm.this, Activity_webview.class);
				//取出当前item的article_id
				Article now = articleList.get(position);
				//放入后台id
				intent.putExtra("url", getResources().getString(R.string.host_addr)+"/mc/article/"+now.getArticle_id());
				intent.putExtra("title", "道德楷模");
				intent.putExtra("color", "white");
				startActivity(intent);
			}
				break;
		}
	}
};
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	//根据item高度刷新列表高度
	private void updatalist(Adapter_Media adapter,ListView listView,int listsize)
	{
		// Sums each item's height, measured with UNSPECIFIED specs, so a list with three items of
		// 100 px each gets a height of 300 + 6 = 306.
		int totalHight = 0;
		//计算所有item的高度
		for(int i=0;i<listsize;i++){
			//Item的宽高为定值，所有宽高都设为0
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHight += listItem.getMeasuredHeight();
		}
		//Listview的实际总高度，包括item的高度和分割条的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHight+(6);
		listView.setLayoutParams(params);
		// Assigning the layout params and requesting layout applies the new fixed height before
		// the adapter refreshes its rows.
		listView.requestLayout();
		//重新加载界面
		adapter.notifyDataSetChanged();	
	}


}
