/*
 * Runs a screen with a video list, a song list and a small audio player bar. AddVideo and AddMusic
 * fill the two lists, and their getlist results are kept in videoList and musicList; playingindex
 * marks the selected song. Song clicks, the play/pause button and the previous/next buttons load
 * the chosen Music's cover, name and author into the bar and pass its address to MusicPlayer. A
 * Timer polls the player once a second and posts to the Handler so the play/pause icon changes on
 * the main thread; onPause pauses playback and onDestroy stops the player and the timer.
 */
package com.telvadex.activity;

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
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvadex.asynctask.AddMusic;
import com.telvadex.asynctask.AddVideo;
import com.telvadex.myview.CircleImageView;
import com.telvadex.newobject.Music;
import com.telvadex.newobject.Video;
import com.telvadex.tools.MusicPlayer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 道德实地
 */
public class Activity_Jdsd extends Activity {

	//-----------listview列表-------------------------------
	private ListView vlistView;
	private ListView slistView;
	
	//-----------控件----------------------------
	private ImageButton rtnib;
	private CircleImageView playingimg;
	private TextView playingnametv;
	private TextView playingauthortv;
	private SeekBar seekBar;
	private ImageButton startpauseib;
	private ImageButton lastib;
	private ImageButton nextib;
	//控件
	private TextView vmoretv;
	private TextView smoretv;
	private ImageButton vmoreib;
	private ImageButton smoreib;
		
	//----------AsyncTask-------------------------
	private AddVideo addVideo;
	private AddMusic addMusic;
		
	//--------------数据-----------------------
	private List<Video> videoList;
	private List<Music> musicList;
	/**
	 * Index into musicList of the selected song; -1 means none yet, so the play button does
	 * nothing until a song is picked, and next moves from -1 to 0.
	 */
	private int playingindex;
	
	
	//----------音乐播放器---------------------------
	private MusicPlayer musicPlayer;
	
	//--------------定时器---------------------------------
	private Timer timer = new Timer();
	/**
	 * Runs on the Timer's own thread, so it only reads the player state and posts a message; the
	 * icon itself is changed in handler. Nothing is posted while the button is pressed, so the
	 * poll does not swap the icon under the user's finger. A null mediaPlayer is shown like a
	 * paused one.
	 */
	private TimerTask timerTask = new TimerTask(){
		@Override
		public void run() {
			if(musicPlayer.mediaPlayer==null)
			{
				handler.sendEmptyMessage(55);
			}
			else if(musicPlayer.mediaPlayer.isPlaying()&&!startpauseib.isPressed()){
				//如果正在播放则显示暂停按钮
				handler.sendEmptyMessage(44);
			}
			else if(!musicPlayer.mediaPlayer.isPlaying()&&!startpauseib.isPressed()){
				//如果暂停则显示播放按钮
				handler.sendEmptyMessage(55);
			}
		}
		
	};
	
	//-----------------------handler----------------
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// 44 shows the mplayerstop icon, used while playing; 55 shows mplayerplay, used while
			// paused or with no player.
			if(msg.what==44){
				startpauseib.setImageResource(R.drawable.mplayerstop);
			}
			else if(msg.what==55){
				startpauseib.setImageResource(R.drawable.mplayerplay);
			}
		}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jdsdlayout);
		
		//------------初始化控件-----------------
		rtnib = (ImageButton) this.findViewById(R.id.jdsdrtn);
		vlistView = (ListView) this.findViewById(R.id.jdsdv_listview);
		slistView = (ListView) this.findViewById(R.id.jdsds_listview);
		playingimg = (CircleImageView) this.findViewById(R.id.jdsd_playingmediaimg);
		playingnametv = (TextView) this.findViewById(R.id.jdsd_playingname);
		playingauthortv = (TextView) this.findViewById(R.id.jdsd_playingauthor);
		seekBar = (SeekBar) this.findViewById(R.id.jdsd_playingseekBar);
		startpauseib = (ImageButton) this.findViewById(R.id.jdsd_playingstopib);
		lastib = (ImageButton) this.findViewById(R.id.jdsd_playinglastib);
		nextib = (ImageButton) this.findViewById(R.id.jdsd_playingnextib);
		vmoretv = (TextView) this.findViewById(R.id.jdsdv_moretv);
		smoretv = (TextView) this.findViewById(R.id.jdsds_moretv);
		vmoreib = (ImageButton) this.findViewById(R.id.jdsdv_moreib);
		smoreib = (ImageButton) this.findViewById(R.id.jdsds_moreib);
		
		//--------初始化播放图片-----------------------------
		String fpath = Environment.getExternalStorageDirectory().toString();
		// Default cover from a fixed path on external storage; if the file is missing, decodeFile
		// gives null, cutbm passes it through and the view is left with no image.
		Bitmap bm = BitmapFactory.decodeFile(fpath+"/CareStaffCatch/mplayerimg");
		bm = cutbm(bm);
		playingimg.setImageBitmap(bm);
		
		//-----------添加视频------------------------
		addVideo = new AddVideo(this, vlistView, 12, 4, true, "jdsdlist", "vlist");
		// The arguments 12, 4, true and the two key strings go to AddVideo as they are; AddMusic
		// below takes the same shape with slist.
		addVideo.dowork();
		
		//-----------添加音乐---------------------
		addMusic = new AddMusic(this, slistView, 12, 4, true, "jdsdlist", "slist");
		addMusic.dowork();
		
		//-----------获取数据-----------------
		videoList = addVideo.getlist();
		musicList = addMusic.getlist();
		playingindex = -1;
		
		//-----------初始化音乐播放器------------------
		musicPlayer = new MusicPlayer(seekBar);
		
		//------------定时器开启------------------
		timer.schedule(timerTask, 0, 1000);
		
		//-------------设置监听器------------------------
		rtnib.setOnClickListener(clickListener);
		startpauseib.setOnClickListener(clickListener);
		nextib.setOnClickListener(clickListener);
		lastib.setOnClickListener(clickListener);
		vlistView.setOnItemClickListener(itemClickListener);
		slistView.setOnItemClickListener(itemClickListener);
		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		vmoretv.setOnClickListener(clickListener);
		smoretv.setOnClickListener(clickListener);
		vmoreib.setOnClickListener(clickListener);
		smoreib.setOnClickListener(clickListener);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		//暂停播放
		musicPlayer.pause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		//退出销毁对象
		musicPlayer.stop();
		// Cancelling ends the polling task, which would otherwise keep posting to handler after
		// the screen is gone.
		timer.cancel();
	}


	//-------------点击监听器--------------------
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.jdsdrtn:
				Activity_Jdsd.this.finish();
				break;
			case R.id.jdsd_playingstopib:
				//播放、暂停播放事件
				if(musicPlayer.mediaPlayer!=null){
					if(musicPlayer.mediaPlayer.isPlaying()){
						musicPlayer.pause();
						startpauseib.setImageResource(R.drawable.mplayerplay);
					}
					else{
						musicPlayer.play();
						startpauseib.setImageResource(R.drawable.mplayerstop);
					}
				}
				else{
					if(musicList!=null&&playingindex>=0&&playingindex<musicList.size()){
						
						//获取MUSIC，并播放
						Music tmpmusic;
						tmpmusic = musicList.get(playingindex);
						
						//添加图片
						if(tmpmusic.getImgtype()==1){
							Bitmap bm = BitmapFactory.decodeFile(tmpmusic.getBmpath());
							bm = cutbm(bm);
							playingimg.setImageBitmap(bm);
						}
						else{
							String fpath = Environment.getExternalStorageDirectory().toString();
							Bitmap bm = BitmapFactory.decodeFile(fpath+"/CareStaffCatch/mplayerimg");
							bm = cutbm(bm);
							playingimg.setImageBitmap(bm);
						}
						String name = tmpmusic.getName();
						String author = tmpmusic.getAuthor();
						playingnametv.setText(name);
						playingauthortv.setText(author);
						musicPlayer.playneturl(tmpmusic.getMusicurl());
					}
				}
				
				break;
			case R.id.jdsd_playingnextib:
				//下一个事件
				if(playingindex<musicList.size()-1){
					//将上一个停止
					musicPlayer.stop();
					
					//添加播放编号
					playingindex += 1;
					
					//获取MUSIC，并播放
					Music tmpmusic;
					tmpmusic = musicList.get(playingindex);
					
					//添加图片
					if(tmpmusic.getImgtype()==1){
						Bitmap bm = BitmapFactory.decodeFile(tmpmusic.getBmpath());
						bm = cutbm(bm);
						playingimg.setImageBitmap(bm);
					}
					else{
						String fpath = Environment.getExternalStorageDirectory().toString();
						Bitmap bm = BitmapFactory.decodeFile(fpath+"/CareStaffCatch/mplayerimg");
						bm = cutbm(bm);
						playingimg.setImageBitmap(bm);
					}
					String name = tmpmusic.getName();
					String author = tmpmusic.getAuthor();
					playingnametv.setText(name);
					playingauthortv.setText(author);
					musicPlayer.playneturl(tmpmusic.getMusicurl());
				}
				
				break;
			case R.id.jdsd_playinglastib:
				// Previous needs an index above 0, so at the first song or with nothing selected
				// the button does nothing.
				if(playingindex>0){
					//将上一个停止
					musicPlayer.stop();
					
					//添加播放编号
					playingindex -= 1;
					
					//获取MUSIC，并播放
					Music tmpmusic;
					tmpmusic = musicList.get(playingindex);
					
					//添加图片
					if(tmpmusic.getImgtype()==1){
						Bitmap bm = BitmapFactory.decodeFile(tmpmusic.getBmpath());
						bm = cutbm(bm);
						playingimg.setImageBitmap(bm);
					}
					else{
						String fpath = Environment.getExternalStorageDirectory().toString();
						Bitmap bm = BitmapFactory.decodeFile(fpath+"/CareStaffCatch/mplayerimg");
						bm = cutbm(bm);
						playingimg.setImageBitmap(bm);
					}
					String name = tmpmusic.getName();
					String author = tmpmusic.getAuthor();
					playingnametv.setText(name);
					playingauthortv.setText(author);
					musicPlayer.playneturl(tmpmusic.getMusicurl());
				}
				break;
			case R.id.jdsdv_moreib:
			case R.id.jdsdv_moretv:
				{
				// Both more controls open Activity_Moreplaylist with activity=1; type 1 is used
				// for the video list and type 2 for the song list below.
				intent = new Intent(Activity_Jdsd.this, Activity_Moreplaylist.class);
				intent.putExtra("activity", 1);
				intent.putExtra("type", 1);
				startActivity(intent);
				}
				break;
			case R.id.jdsds_moreib:
			case R.id.jdsds_moretv:
				{
				intent = new Intent(Activity_Jdsd.this, Activity_Moreplaylist.class);
				intent.putExtra("activity", 1);
				intent.putExtra("type", 2);
				startActivity(intent);
				}
				break;
			default:
				break;
			}
			
		}
		
	};
	
	
	//----------------listview点击监听器----------------------------
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			Intent intent;
			Music tmpmusic;
			Bitmap bm;
			switch (parent.getId()) {
			case R.id.jdsdv_listview:
				// Videos are not played in the bar: the position and title go to
				// Activity_Mediaplayer with type 1 and activity=1, and position is used directly
				// against videoList.
				intent = new Intent(Activity_Jdsd.this, Activity_Mediaplayer.class);
				intent.putExtra("activity", 1);
				intent.putExtra("type", 1);
				intent.putExtra("index", position);
				intent.putExtra("title", videoList.get(position).getTitle());
				startActivity(intent);
				break;
			case R.id.jdsds_listview:
				//设置ID
				playingindex = position;
				if(musicList!=null&&playingindex>=0&&playingindex<musicList.size()){
					//添加图片
					tmpmusic = musicList.get(playingindex);
					if(tmpmusic.getImgtype()==1){
						bm = BitmapFactory.decodeFile(tmpmusic.getBmpath());
						bm = cutbm(bm);
						playingimg.setImageBitmap(bm);
					}
					else{
						String fpath = Environment.getExternalStorageDirectory().toString();
						bm = BitmapFactory.decodeFile(fpath+"/CareStaffCatch/mplayerimg");
						bm = cutbm(bm);
						playingimg.setImageBitmap(bm);
					}
					
					//添加名称作者
					String name = tmpmusic.getName();
					String author = tmpmusic.getAuthor();
					playingnametv.setText(name);
					playingauthortv.setText(author);
					
					//播放音乐
					musicPlayer.playneturl(tmpmusic.getMusicurl());
				}
				
				break;
			default:
				break;
			}
			
		}
		
	};
	
	
	//-----------------SeekBar活动监听器--------------------------------------------
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener(){
		// Target position in milliseconds, kept from the last progress change until the drag ends.
		int seekprogress;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			//尚未播放时没有播放器
			if(musicPlayer.mediaPlayer!=null){
				// Progress is read as a percentage of the track length: for a 200000 ms song at
				// progress 25 this gives 50000 ms. The seek itself waits for onStopTrackingTouch,
				// so dragging does not seek on every step.
				seekprogress = musicPlayer.mediaPlayer.getDuration()*progress/100;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(musicPlayer.mediaPlayer!=null){
				musicPlayer.mediaPlayer.seekTo(seekprogress);
			}
		}
		
	};
	
	
	
	
	//-----------------图片处理----------------------------------
	private Bitmap cutbm(Bitmap src)
	{
		//图片文件不存在时decodeFile返回null，原样返回
		if(src==null){
			return null;
		}
		//拿到图片的宽和高
		Bitmap dst;  
		int w = src.getWidth();  
		int h = src.getHeight();  
		System.out.println("w,h :"+w+","+h);
		
		// Crops the centre square of the image, with the shorter side as its size: a 400 by 300
		// image gives retX 50 and a 300 by 300 result, and a 300 by 400 image gives retY 50. A
		// square image is returned as the same object, not a copy.
		if(w > h)
		{
			System.out.println("w>h");
			int retX = (w-h)/2; 
		    int retY = 0;
		    int nw = h;
		    int nh = h;
		    dst = Bitmap.createBitmap(src, retX, retY, nw, nh);
		    return dst;
		}
		else if(w<h)
		{
			System.out.println("w<h");
			int retX = 0; 
		    int retY = (h-w)/2;
		    int nw = w;
		    int nh = w;
		    dst = Bitmap.createBitmap(src, retX, retY, nw, nh);
		    return dst;
		}
		else
		{
			System.out.println("w=h");
			dst = src;
			return dst;
		}
	}
}
