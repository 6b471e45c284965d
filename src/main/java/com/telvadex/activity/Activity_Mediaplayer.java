/*
 * Plays a video chosen from a saved list: the "activity" extra picks which list SaveUtil loads as
 * JSON strings, these are parsed into Video objects shown in a ListView, and the entry at "index"
 * is played by a Videoplayer bound to the surface view and the seek bar. Tapping a list item stops
 * the current player and builds a new one for that item's URL. A timer polls the player once a
 * second on its own thread and posts message 2 or 3 to a handler, which switches the play/pause
 * icon on the UI thread. A second set of controls with the suffix 2 belongs to a landscape layout
 * that stays hidden while the portrait layout is shown.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.telvadex.adapter.Adapter_Video;
import com.telvadex.newobject.Video;
import com.telvadex.tools.SaveUtil;
import com.telvadex.tools.Videoplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Mediaplayer extends Activity {

	//data from intent
	private String url;
	private String title;
	/**
	 * Selects the saved list: 1 and 3 to 8 map to stored list names, and any other value keeps the
	 * empty list.
	 */
	private int activity;
	private int type;
	/**
	 * Position in the loaded list of the video played first; it defaults to 0.
	 */
	private int index;
	private int total;
	private List<String> tmplist;
	private List<Video> list;
	//data processing
	private SaveUtil su;
	private Adapter_Video adapter;
	private Videoplayer videoplayer;
	//ui component
	private TextView titletv;
	private ImageButton playpauseib;
	private ImageButton rtnib;
	private ListView listView;
	private SurfaceView surfaceView;
	private RelativeLayout ctrlLayout;
	private RelativeLayout loadLayout;
	private TextView playtimetv;
	private TextView loadingtv;
	private SeekBar seekBar;
	private RelativeLayout orientationLayout;
	private RelativeLayout verticalLayout;
	//play state timer
	private Timer timer;
	//video duration for seekbar
	private long VideoDuration = 1;
	
	//ui component
	private ImageButton playpauseib2;
	private RelativeLayout ctrlLayout2;
	private RelativeLayout loadLayout2;
	private TextView playtimetv2;
	private TextView loadingtv2;
	private SeekBar seekBar2;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediaplayerlayout);
		
		//get intent data
		Intent intentin = this.getIntent();
		activity = intentin.getIntExtra("activity", 1);
		type = intentin.getIntExtra("type", 1);
		title = intentin.getStringExtra("title");
		index = intentin.getIntExtra("index", 0);
		
		verticalLayout = (RelativeLayout) findViewById(R.id.verticallayout);
		orientationLayout = (RelativeLayout) findViewById(R.id.orientationlayout);
		
		verticalLayout.setVisibility(View.VISIBLE);
		orientationLayout.setVisibility(View.GONE);
		// The screen starts in portrait to match the vertical layout made visible above.
		if(this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


		
		titletv = (TextView)findViewById(R.id.mplayer_titletv);
		rtnib = (ImageButton)findViewById(R.id.mplayer_rtn);
		listView = (ListView)findViewById(R.id.mplayer_listview);
		playtimetv = (TextView)findViewById(R.id.mplayertimetv);
		loadingtv = (TextView)findViewById(R.id.loadingtv);
		playpauseib = (ImageButton)findViewById(R.id.mplayerplaypauseib);
		seekBar = (SeekBar)findViewById(R.id.mplayerseekber);
		ctrlLayout = (RelativeLayout)findViewById(R.id.playctrllayout);
		loadLayout = (RelativeLayout)findViewById(R.id.playloadlayout);
		
		playtimetv2 = (TextView)findViewById(R.id.mplayertimetv2);
		loadingtv2 = (TextView)findViewById(R.id.loadingtv2);
		playpauseib2 = (ImageButton)findViewById(R.id.mplayerplaypauseib2);
		seekBar2 = (SeekBar)findViewById(R.id.mplayerseekber2);
		ctrlLayout2 = (RelativeLayout)findViewById(R.id.playctrllayout2);
		loadLayout2 = (RelativeLayout)findViewById(R.id.playloadlayout2);
		
		surfaceView = (SurfaceView)findViewById(R.id.mplayervv);
		
		su = new SaveUtil(Activity_Mediaplayer.this);
		tmplist= new ArrayList<String>();
		list = new ArrayList<Video>();
		switch (activity) {
		case 1:
			tmplist = su.load2("jdsdlist", "vlist");
			break;
		case 3:
			tmplist = su.load2("ddkmlist", "vlist");
			break;
		case 4:
			tmplist = su.load2("hdgslist", "vlist");
			break;
		case 5:
			tmplist = su.load2("qywhlist", "vlist");
			break;
		case 6:
			tmplist = su.load2("whzxlist", "vlist");
			break;
		// Cases 7 and 8 load the same stored list.
		case 7:
			tmplist = su.load2("dtjslist", "vlist");
			break;
		case 8:
			tmplist = su.load2("dtjslist", "vlist");
			break;
		default:
			break;
		}
		list=listtransfer(tmplist);

		
		// The list must be non-empty and index must lie inside it at this point, since the first
		// URL is read directly.
		url = list.get(index).getVideourl();
		total = list.size();
		adapter = new Adapter_Video(list, R.layout.mediaitemlayout, Activity_Mediaplayer.this);
		listView.setAdapter(adapter);
		
		titletv.setText(title);
		// The seek bar runs from 0 to 100 as a percentage of the duration; onProgressChanged
		// converts it to milliseconds.
		seekBar.setMax(100);
		
		rtnib.setOnClickListener(clickListener);
		playpauseib.setOnClickListener(clickListener);
		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		listView.setOnItemClickListener(itemClickListener);
		
		ctrlLayout.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.GONE);
		
		videoplayer = new Videoplayer(surfaceView, seekBar, url);
		
		//init timer
		timer = new Timer();
		// The first run is immediate and the rest follow every 1000 ms until onDestroy cancels the
		// timer.
		timer.schedule(mTimerTask, 0, 1000);
		
	}
	
	/**
	 * Parses each JSON string into a Video in the same order, so list positions match the stored
	 * order; an empty input gives an empty list.
	 */
	private List<Video> listtransfer(List<String> inlist){
		List<Video> result = new ArrayList<Video>();
		for(int i=0;i<inlist.size();i++){
			Video video = new Video();
			video.fromJson(inlist.get(i));
			result.add(i, video);
		}
		return result;
	}
	
	//set responce listener
	private OnClickListener clickListener = new OnClickListener(){
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.mplayer_rtn:
				// The player is stopped only if it holds a media player, and then the screen
				// closes.
				if(videoplayer.mediaPlayer != null)
					videoplayer.stop();
				finish();
				break;
			case R.id.mplayer_titletv:
				if(videoplayer != null && videoplayer.mediaPlayer != null && videoplayer.mediaPlayer.isPlaying()){
					videoplayer.stop();
				}
				while(videoplayer.mediaPlayer!=null){
					Log.e("mediaPlayer", "mediaplayer not stopedededededed");
				}
				orientationLayout.setVisibility(View.VISIBLE);
				verticalLayout.setVisibility(View.GONE);
				if(Activity_Mediaplayer.this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					Activity_Mediaplayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case R.id.mplayerplaypauseib:
				// The icon shows the opposite of the new state: the play image after pausing and
				// the stop image after starting; the timer sets the same icons within a second
				// anyway.
				if(videoplayer.mediaPlayer != null){
					if(videoplayer.mediaPlayer.isPlaying()){
						playpauseib.setImageResource(R.drawable.mplayerplay);
						videoplayer.pause();
					}else{
						videoplayer.play();
						playpauseib.setImageResource(R.drawable.mplayerstop);
					}
				}
				break;
			default:
				break;
			}
		}
	};	
	
	private OnItemClickListener itemClickListener = new OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			url = list.get(position).getVideourl();
			titletv.setText(list.get(position).getTitle());
			
			// The old player is stopped before the new one takes over the same surface and seek
			// bar.
			videoplayer.stop();
			videoplayer = new Videoplayer(surfaceView, seekBar, url);
		}
		
	};
	
	private OnSeekBarChangeListener seekBarChangeListener = new OnSeekBarChangeListener(){
		
		// Target position in milliseconds computed while dragging; it is applied only when the
		// finger lifts.
		int seekprogress;
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (videoplayer.mediaPlayer != null)
				videoplayer.mediaPlayer.seekTo(seekprogress);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			// The duration is read again at the start of each drag, so the conversion uses the
			// length of the video playing now.
			if(videoplayer.mediaPlayer!=null){
				VideoDuration=videoplayer.mediaPlayer.getDuration();
			}
		}
		
		@Override
		public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
			// VideoDuration is a long, so the product is computed in long and does not overflow
			// int. Example: progress 25 with duration 200000 ms gives 50000 ms.
			seekprogress = (int) (progress*VideoDuration/100);	
		}
		
	};
	
	//设置定时器任务
		TimerTask mTimerTask = new TimerTask(){
			@Override
			public void run() {
				// Message 2 (play icon) is sent when there is no player or it is paused, and
				// message 3 (stop icon) when it is playing.
				if (videoplayer.mediaPlayer==null) 
				{
					handler.sendEmptyMessage(2);
				}
				else{
					if (videoplayer.mediaPlayer.isPlaying()) {
						handler.sendEmptyMessage(3);
					}
					else {
						handler.sendEmptyMessage(2);
					}
				}
			}			
		};
		
	//handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		// The handler is created on the UI thread during construction, so this runs there and can
		// change the view; message 1 does nothing.
		public void handleMessage(Message msg){
			if (msg.what == 1) {
			}
			else if (msg.what == 2) {
				playpauseib.setImageResource(R.drawable.mplayerplay);
			}
			else if (msg.what == 3) {
				playpauseib.setImageResource(R.drawable.mplayerstop);
			}
		}
	};
	
	@Override
	protected void onPause(){
		// Playback pauses whenever the screen leaves the foreground.
		if(videoplayer.mediaPlayer!=null){
			videoplayer.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy(){
		if(videoplayer.mediaPlayer!=null){
			videoplayer.stop();
		}
		// Cancelling the timer stops further polls, so no messages are posted after the activity
		// is gone.
		timer.cancel();
		super.onDestroy();
	}
}
