/*
 * Lists one section's saved videos, audio tracks or articles and, for audio, runs a small player
 * under the list. onCreate reads the "activity" and "type" extras, and initview turns the matching
 * stored JSON strings into model objects, binds the adapter and shows the player bar only for
 * audio. A list tap opens a video player or web page, or loads the tapped track into the shared
 * MusicPlayer and unlocks the control buttons. Previous and next then move playingindex through
 * musiclist. A one-second timer posts codes to a Handler that keeps the play/pause icon in step
 * with the player, and the seek bar's value is scaled to the track's duration.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvadex.adapter.Adapter_Article;
import com.telvadex.adapter.Adapter_Music;
import com.telvadex.adapter.Adapter_Video;
import com.telvadex.myview.CircleImageView;
import com.telvadex.newobject.Article;
import com.telvadex.newobject.Music;
import com.telvadex.newobject.Video;
import com.telvadex.tools.MusicPlayer;
import com.telvadex.tools.SaveUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Moreplaylist extends Activity {

	private Intent intentin;
	/**
	 * Section number from the "activity" extra, default 1. It picks the stored list key, the title
	 * and, for articles, which web page activity opens.
	 */
	private int activityid;
	/**
	 * Content kind from the "type" extra, default 1: 1 is video, 2 audio, 3 article. It decides
	 * the adapter, whether the player bar shows and what a row tap does.
	 */
	private int type;
	/**
	 * Set in initview from the section; sections 5 and 7 also pass it on as the article page's
	 * title.
	 */
	private String title;
	private String subtitle;
	
	private RelativeLayout moreplaylisttitlelayout;
	private TextView titletv,subtitletv;
	private ImageButton rtn;
	private ListView listView;
	private CircleImageView playingimg;
	private TextView playingnametv,playingauthortv,shadow;
	private ImageButton startpauseib,lastib,nextib;
	private SeekBar seekBar;
	private LinearLayout mplayerlayout;
	
	private SaveUtil su;
	private MusicPlayer musicPlayer;
	/**
	 * Row of the loaded track in musiclist. It is -1 until a row is tapped, and the three player
	 * buttons stay unclickable until then.
	 */
	private int playingindex;
	/**
	 * Only the list that matches type is filled; the other two stay null.
	 */
	private List<Video> videolist;
	private List<Music> musiclist;
	private List<Article> articlelist;
	
	/**
	 * Scheduled only for audio lists and cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	// Polls the player once a second and keeps the play/pause icon in sync
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// No player yet counts as paused. The isPressed checks skip the update while the user
			// holds the button, so the timer doesn't overwrite the icon that the click handler
			// sets.
			if (musicPlayer.mediaPlayer==null) {
				// run executes on the Timer's thread, so the icon change goes through handler
				// rather than touching the view here.
				handler.sendEmptyMessage(55);
			}else if (musicPlayer.mediaPlayer.isPlaying()&&
					!startpauseib.isPressed()) {
				handler.sendEmptyMessage(44);
			}else if (!musicPlayer.mediaPlayer.isPlaying()&&
					!startpauseib.isPressed()){
				handler.sendEmptyMessage(55);
			}
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.moreplaylistrtn:
				Activity_Moreplaylist.this.finish();
				break;
			case R.id.moreplaylist_playingstopib:
				// With a player, the button toggles playback. While playing it shows the stop
				// image, and while paused the play image.
				if (musicPlayer.mediaPlayer!=
					null) {
						if (musicPlayer.mediaPlayer.isPlaying()) {
							musicPlayer.pause();
							startpauseib.setImageResource(R.drawable.mplayerplay);
						}else {
							musicPlayer.play();
							startpauseib.setImageResource(R.drawable.mplayerstop);
						}
				}else {
					// No player yet: reload the track at playingindex and start it from its URL.
					// The button is clickable only after a row tap, so the index is valid here.
					Music music = musiclist.get(playingindex);
					// Image type 1 takes the track's own cover from getBmpath; any other value
					// uses the shared default cover file, cropped square in both cases.
					if (music.getImgtype()==1) 
					{
						Bitmap bm = BitmapFactory.decodeFile(music.getBmpath());
						bm = cutbm(bm);
						playingimg.setImageBitmap(bm);
					}else
					{
						Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/mplayerimg");
						bm = cutbm(bm);
						playingimg.setImageBitmap(bm);
					}
					String name =music.getName(); 
					String author = music.getAuthor();
					playingnametv.setText(name);
					playingauthortv.setText(author);
					musicPlayer.playneturl(music.getMusicurl());
				}
				break;

		case R.id.moreplaylist_playinglastib:
			// At the first track the button does nothing. Otherwise it stops the current track,
			// steps back one, then shows and plays that track the same way a row tap does.
			if (playingindex>0)
			{
				musicPlayer.stop(); 
				playingindex--;
				Music music = musiclist.get(playingindex);
				if (music.getImgtype()==1) {
					Bitmap bm = BitmapFactory.decodeFile(music.getBmpath());
					bm = cutbm(bm);
					playingimg.setImageBitmap(bm);
				}else {
					Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/mplayerimg");
					bm = cutbm(bm);
					playingimg.setImageBitmap(bm);
				}
				String name =music.getName(); 
				String author = music.getAuthor();
				playingnametv.setText(name);
				playingauthortv.setText(author);
				musicPlayer.playneturl(music.getMusicurl());
			}
			break;
		case R.id.moreplaylist_playingnextib:  
			// The guard keeps playingindex inside musiclist. With 5 tracks, index 4 is the last,
			// so next does nothing there.
			if (playingindex<musiclist.size()-1) {
				musicPlayer.stop(); 
				playingindex++;
				Music music = musiclist.get(playingindex);
				if (music.getImgtype()==1) {
					Bitmap bm = BitmapFactory.decodeFile(music.getBmpath());
					bm = cutbm(bm);
					playingimg.setImageBitmap(bm);
				}else {
					Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/mplayerimg");
					bm = cutbm(bm);
					playingimg.setImageBitmap(bm);
				}
				String name =music.getName(); 
				String author = music.getAuthor();
				playingnametv.setText(name);
				playingauthortv.setText(author);
				musicPlayer.playneturl(music.getMusicurl());
			}
			break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position is the tapped row and indexes the same list the adapter was built from.
			if (type==1) {
				// Video rows open the media player with the section, type 1, the row index and the
				// video's title.
				Intent intent = new Intent(Activity_Moreplaylist.this,Activity_Mediaplayer.class);
				intent.putExtra("activity", activityid);
				intent.putExtra("type", 1);
				intent.putExtra("index", position);
				intent.putExtra("title", videolist.get(position).getTitle());
				startActivity(intent);
			}
			else if (type==2) {
				// Sets the index first, so later button presses work from this track. It then
				// shows the cover, name and author and starts the track's URL.
				playingindex=position;
				Music music = musiclist.get(position);
				if (music.getImgtype()==1) {
					Bitmap bm = BitmapFactory.decodeFile(music.getBmpath());
					bm = cutbm(bm);
					playingimg.setImageBitmap(bm);
				}else {
					Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/mplayerimg");
					bm = cutbm(bm);
					playingimg.setImageBitmap(bm);
				}
				String name =music.getName(); 
				String author = music.getAuthor();
				playingnametv.setText(name);
				playingauthortv.setText(author);
				musicPlayer.playneturl(music.getMusicurl());
				// Only here do the buttons become clickable, so their handlers run only once
				// playingindex points at a loaded track.
				startpauseib.setClickable(true);
				nextib.setClickable(true);
				lastib.setClickable(true);
			}
			else if (type==3) {
				// Each article URL is host_addr + "/mc/article/" + the article id. Only sections
				// 3 to 7 react; a tap in any other section does nothing.
				if (activityid==4) {
					// Section 4 passes activity 2 and a fixed title, but no color extra, unlike
					// sections 3 and 6.
					Intent intent = new Intent(Activity_Moreplaylist.this,Activity_webview.class);
					intent.putExtra("activity", 2);
					intent.putExtra("title", "杭电精神");
					String url = Activity_Moreplaylist.this.getResources().getString(R.string.host_addr)+"/mc/article/"+articlelist.get(position).getArticle_id();
					intent.putExtra("url",url );
					startActivity(intent);
				}else if (activityid==3) {
					Intent intent = new Intent(Activity_Moreplaylist.this,Activity_webview.class);
					Article article=articlelist.get(position);
					String url = Activity_Moreplaylist.this.getResources().getString(R.string.host_addr)+"/mc/article/"+article.getArticle_id();
					intent.putExtra("url",url);
					intent.putExtra("title", "道德楷模");
					intent.putExtra("color", "white");
					startActivity(intent);
				}else if (activityid==6) {
					Intent intent = new Intent(Activity_Moreplaylist.this,Activity_webview.class);
					Article article=articlelist.get(position);
					String url = Activity_Moreplaylist.this.getResources().getString(R.string.host_addr)+"/mc/article/"+article.getArticle_id();
					intent.putExtra("url",url);
					intent.putExtra("title", "文化自信");
					intent.putExtra("color", "white");
					startActivity(intent);
				}else if (activityid==7 || activityid==5) {
					Article article=articlelist.get(position);
					// Sections 5 and 7 use a different web view. It passes resource ids for the title
					// bar styling and a local directory for its cached pictures.
					Intent intent = new Intent(Activity_Moreplaylist.this,Activity_CommWebView.class);
					String dirpath = Environment.getExternalStorageDirectory().toString()+(activityid==5 ? "/CareStaffCatch/qywh/commpic" : "/CareStaffCatch/dtjs/commpic");
					String url = Activity_Moreplaylist.this.getResources().getString(R.string.host_addr)+"/mc/article/"+article.getArticle_id();
					intent.putExtra("url",url);
					intent.putExtra("title", title);
					intent.putExtra("subtitle", article.getDesc());
					intent.putExtra("titlebg_color",R.color.white);
					intent.putExtra("title_color", R.color.black);
					intent.putExtra("rtn_src", R.drawable.rtn_blue);
					intent.putExtra("id", article.getArticle_id());
					intent.putExtra("dirpath",dirpath);
					startActivity(intent);
				}
			}
		}
	};
	
	/**
	 * Created on the main thread, so handleMessage runs there. It turns the timer's codes into
	 * icon changes: 44 shows the stop image, 55 the play image, and other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==44) {
				startpauseib.setImageResource(R.drawable.mplayerstop);
			}else if (msg.what==55)
			{
				startpauseib.setImageResource(R.drawable.mplayerplay);
			}
		};
	};
	
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener(){
		// Target position computed during the drag. It keeps its last value between drags until
		// the next progress change.
		int seekprogress;
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek happens only when the finger lifts, using the last value computed while
			// dragging. Before a track is tapped there is no player.
			if (musicPlayer.mediaPlayer!=null) {
				musicPlayer.mediaPlayer.seekTo(seekprogress);
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (musicPlayer.mediaPlayer!=null) {
				// Progress is treated as a percentage of the duration. A duration of 200000 at
				// progress 25 gives 200000*25/100 = 50000. Multiplying before dividing keeps the
				// fraction that integer division would lose.
				seekprogress = musicPlayer.mediaPlayer.getDuration()*progress/100;
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreplaylist);
		intentin = getIntent();
		// Missing extras default to section 1 and video.
		activityid = intentin.getIntExtra("activity", 1);
		type = intentin.getIntExtra("type", 1);
		// SaveUtil must exist before initview, which loads the lists through it.
		su = new SaveUtil(this);
		// initview finds the views, so it has to run before the listeners below are attached to
		// them.
		initview();
		rtn.setOnClickListener(clickListener);
		startpauseib.setOnClickListener(clickListener);
		nextib.setOnClickListener(clickListener);
		lastib.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
	}
	
	private void initview() {
		moreplaylisttitlelayout=(RelativeLayout)findViewById(R.id.moreplaylisttitlelayout);
		titletv=(TextView)findViewById(R.id.moreplaylisttitlename);
		subtitletv = (TextView)findViewById(R.id.moreplaylistlayouttitlename);
		rtn=(ImageButton)findViewById(R.id.moreplaylistrtn);
		
		listView=(ListView)findViewById(R.id.moreplaylistview);
		playingimg = (CircleImageView)findViewById(R.id.moreplaylist_playingmediaimg);
		playingnametv = (TextView) findViewById(R.id.moreplaylist_playingname);
		playingauthortv = (TextView) findViewById(R.id.moreplaylist_playingauthor);
		seekBar = (SeekBar) findViewById(R.id.moreplaylist_playingseekBar);
		startpauseib=(ImageButton) findViewById(R.id.moreplaylist_playingstopib);
		lastib=(ImageButton)findViewById(R.id.moreplaylist_playinglastib);
		nextib=(ImageButton)findViewById(R.id.moreplaylist_playingnextib);
		mplayerlayout=(LinearLayout)findViewById(R.id.moreplaylist_mplayerlayout);
		shadow = (TextView) findViewById(R.id.moreplaylist_mplayershadow);
		
		
		// Locked until a row tap loads a track, since playingindex is still -1.
		startpauseib.setClickable(false);
		nextib.setClickable(false);
		lastib.setClickable(false);
		playingindex=-1;
		// The player is built even for video and article lists. onPause and onDestroy call it only
		// after a null check.
		musicPlayer = new MusicPlayer(seekBar);
		
		// Until a track is chosen, the player shows the default cover, cropped square.
		Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/mplayerimg");
		bm = cutbm(bm);
		playingimg.setImageBitmap(bm);
		
		// Each section reads its lists from SaveUtil under its own key. "vlist", "slist" and
		// "plist" hold the video, audio and article JSON strings.
		switch (activityid) {
		case 1:
			title="经典诵读";
			if (type==1) {
				subtitle="视频";
				List<String> tmplist = su.load2("jdsdlist", "vlist");
				videolist=videolisttransfer(tmplist);
				Adapter_Video adapter_Video = new Adapter_Video(videolist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Video);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}else if (type==2) {
				subtitle="音频";
				List<String> tmplist = su.load2("jdsdlist", "slist");
				musiclist = musiclisttransfer(tmplist);
				Adapter_Music adapter_Music = new Adapter_Music(musiclist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Music);
				mplayerlayout.setVisibility(View.VISIBLE);
				shadow.setVisibility(View.VISIBLE);
				// Only audio lists start the icon timer: first run at once, then every 1000 ms.
				timer.schedule(timerTask, 0, 1000);
			}
			break;
		case 3:
			title="道德楷模";
			if (type==1) {
				subtitle="视频";
				List<String> tmplist = su.load2("ddkmlist", "vlist");
				videolist=videolisttransfer(tmplist);
				Adapter_Video adapter_Video = new Adapter_Video(videolist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Video);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}else if (type==2) {
				subtitle="音频";
				List<String> tmplist = su.load2("ddkmlist", "slist");
				musiclist = musiclisttransfer(tmplist);
				Adapter_Music adapter_Music = new Adapter_Music(musiclist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Music);
				mplayerlayout.setVisibility(View.VISIBLE);
				shadow.setVisibility(View.VISIBLE);
				timer.schedule(timerTask, 0, 1000);
			}else if (type==3) {
				subtitle="图文";
				List<String> tmplist = su.load2("ddkmlist", "plist");
				articlelist=articlelisttransfer(tmplist);
				Adapter_Article adapter_Article = new Adapter_Article(articlelist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Article);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}
			break;
		case 4:
			title="杭电精神";
			if (type==1) {
				subtitle="视频";
				List<String> tmplist = su.load2("hdgslist", "vlist");
				videolist=videolisttransfer(tmplist);
				Adapter_Video adapter_Video = new Adapter_Video(videolist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Video);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}else if (type==2) {
				subtitle="音频";
				List<String> tmplist = su.load2("hdgslist", "slist");
				musiclist = musiclisttransfer(tmplist);
				Adapter_Music adapter_Music = new Adapter_Music(musiclist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Music);
				mplayerlayout.setVisibility(View.VISIBLE);
				shadow.setVisibility(View.VISIBLE);
				timer.schedule(timerTask, 0, 1000);
			}else if (type==3) {
				subtitle="图文";
				List<String> tmplist = su.load2("hdgslist", "plist");
				articlelist=articlelisttransfer(tmplist);
				Adapter_Article adapter_Article = new Adapter_Article(articlelist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Article);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}
			break;
		// Section 5 handles only types 1 and 3. With any other type no adapter is set, and the
		// player bar keeps its layout visibility.
		case 5:
			title="企业文化";
			if (type==1) {
				subtitle="视频";
				List<String> tmplist = su.load2("qywhlist", "vlist");
				videolist=videolisttransfer(tmplist);
				Adapter_Video adapter_Video = new Adapter_Video(videolist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Video);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}else if (type==3) {
				subtitle="图文";
				List<String> tmplist = su.load2("qywhlist", "plist");
				articlelist=articlelisttransfer(tmplist);
				Adapter_Article adapter_Article = new Adapter_Article(articlelist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Article);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}
			break;
		case 6:
			title="文化自信";
			if (type==1) {
				subtitle="视频";
				List<String> tmplist = su.load2("whzxlist", "vlist");
				videolist=videolisttransfer(tmplist);
				Adapter_Video adapter_Video = new Adapter_Video(videolist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Video);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}else if (type==2) {
				subtitle="音频";
				List<String> tmplist = su.load2("whzxlist", "slist");
				musiclist = musiclisttransfer(tmplist);
				Adapter_Music adapter_Music = new Adapter_Music(musiclist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Music);
				mplayerlayout.setVisibility(View.VISIBLE);
				shadow.setVisibility(View.VISIBLE);
				timer.schedule(timerTask, 0, 1000);
			}else if (type==3) {
				subtitle="图文";
				List<String> tmplist = su.load2("whzxlist", "plist");
				articlelist=articlelisttransfer(tmplist);
				Adapter_Article adapter_Article = new Adapter_Article(articlelist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Article);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}
			break;
		// Like section 5, section 7 has only video and article branches.
		case 7:
			title="党团建设";
			if (type==1) {
				subtitle="视频";
				List<String> tmplist = su.load2("dtjslist", "vlist");
				videolist=videolisttransfer(tmplist);
				Adapter_Video adapter_Video = new Adapter_Video(videolist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Video);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}else if (type==3) {
				subtitle="图文";
				List<String> tmplist = su.load2("dtjslist", "plist");
				
				articlelist=articlelisttransfer(tmplist);
				Adapter_Article adapter_Article = new Adapter_Article(articlelist, R.layout.mediaitemlayout, this);
				listView.setAdapter(adapter_Article);
				mplayerlayout.setVisibility(View.GONE);
				shadow.setVisibility(View.GONE);
			}
			
			break;
		// Unknown sections leave title and subtitle null, so both title views show empty text and
		// no list is bound.
		default:
			title = null;
			subtitle = null;
			break;
		}
		
		// Extras may override the title bar with resource ids. The defaults are an orange bar,
		// white title text and a white back arrow.
		int titlebg_color = intentin.getIntExtra("titlebg_color", R.color.orange);
		int title_color = intentin.getIntExtra("title_color", R.color.white);
		int rtn_src = intentin.getIntExtra("rtn_src", R.drawable.rtn_white);
		
		moreplaylisttitlelayout.setBackgroundColor((getResources().getColor(titlebg_color)));
		titletv.setText(title);
		subtitletv.setText(subtitle);
		titletv.setTextColor(getResources().getColor(title_color));
		rtn.setImageDrawable(getResources().getDrawable(rtn_src));
		
	}
	
	/**
	 * Each stored JSON string becomes one Video, in the same order. An empty input, or none when
	 * the section has not saved its list yet, gives an empty list.
	 */
	private List<Video> videolisttransfer(List<String> inlist) {
		List<Video> result = new ArrayList<Video>();
		for (int i = 0; inlist != null && i < inlist.size(); i++) {
			Video video = new Video();
			video.fromJson(inlist.get(i));
			// add at index i on a list of size i appends, so the output order matches the stored
			// order.
			result.add(i, video);
		}
		return result;
	}
	
	/**
	 * Same as videolisttransfer, but builds Music objects from the stored audio strings. A null
	 * input gives an empty list.
	 */
	private List<Music> musiclisttransfer(List<String> inlist) {
		List<Music> result = new ArrayList<Music>();
		for (int i = 0; inlist != null && i < inlist.size(); i++) {
			Music music = new Music();
			music.fromJson(inlist.get(i));
			result.add(i, music);
		}
		return result;
	}
	
	/**
	 * Same pattern for article strings; the Article ids later build the page URLs in the item
	 * click handler.
	 */
	private List<Article> articlelisttransfer(List<String> inlist) {
		List<Article> result = new ArrayList<Article>();
		for (int i = 0; inlist != null && i < inlist.size(); i++) {
			Article article = new Article();
			article.fromJson(inlist.get(i));
			result.add(i, article);
		}
		return result;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (musicPlayer!=null) {
			musicPlayer.pause();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the player and cancelling the timer keeps the task from posting icon updates
		// once the page is gone.
		if (musicPlayer!=null) {
			musicPlayer.stop();
		}
		if (timer!=null) {
			timer.cancel();
		}
	}
	
	// Crops the bitmap to a centered square
	private Bitmap cutbm(Bitmap src) {
		// A missing cover file decodes to null, which is passed through. The result keeps the
		// shorter side as its edge length.
		if (src==null) {
			return null;
		}
		Bitmap dst;
		int w = src.getWidth();
		int h =src.getHeight();
		System.out.println("w,h :" +w+","+h);
		// Wider than tall: keep the middle. For 400x300, x = (400-300)/2 = 50, so the 300x300
		// square starts at (50,0).
		if (w>h) {
			System.out.println("w>h");
			int x = (w-h)/2;
			int y = 0;
			dst = Bitmap.createBitmap(src, x, y, h, h);
		}else if (w<h) {
			System.out.println("w<h");
			int x=0;
			int y=(h-w)/2;
			dst = Bitmap.createBitmap(src, x, y, w, w);
		}else {
			System.out.println("w=h");
			dst= src;
		}
		return dst;
	}
}
