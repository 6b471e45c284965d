/*
 * Shows an album's tracks fetched from the server and plays them through MusicPlayer. onCreate
 * starts a GET for the album's music list, whose JSON reply reaches the handler. The handler fills
 * `maps` (per-track strings) and `list` (adapter rows) side by side and starts one image download
 * per track that has a cover URL; each download reply swaps that row's cover in. The click,
 * item-click and seek listeners all address `maps` through `playingindex`. A one-second timer
 * posts messages that keep the play/pause icon in step with the player.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvadex.adapter.Adapter_Media;
import com.telvadex.asynctask.FetchimgTask;
import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.myview.CircleImageView;
import com.telvadex.tools.Item_Media;
import com.telvadex.tools.MusicPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_albumlist extends Activity {
	private Intent intentin;//启动当前activity的intent
	private ImageButton lastib,nextib,startpauseib,rtn;
	private TextView subtitletv;
	private TextView titletv;
	private TextView playingauthortv;
	private TextView playingnametv;
	private CircleImageView playingimg;
	private ListView listView;
	private Adapter_Media adapter;
	private TaskContainer tc;
	private FetchimgTask fTask;
	private NetAsyncTask aTask;
	private SeekBar seekBar;
	/**
	 * Rows for the adapter; index i here must describe the same track as index i in maps, since
	 * clicks and download replies use one position for both.
	 */
	private List<Item_Media> list;
	/**
	 * Per-track string data keyed by name, author, musicurl, imgurl, time, imgname, savepath and
	 * imgtype; imgtype "1" means the cover was downloaded, "0" means the default image is used.
	 */
	private List<Map<String,String>> maps;
    private String dirpath,bmpath;
	private ProgressDialog progressDialog;
	private MusicPlayer musicPlayer;
	private String subtitle;
	private int specialid;
	private int total;//此专辑中音频文件数量
	/**
	 * Index into maps of the current track; -1 until one is chosen, which the play and next
	 * buttons rely on.
	 */
	private int playingindex;
	private Timer timer = new Timer();
	/**
	 * Runs on the timer thread, so it only posts 44 (show pause icon) or 55 (show play icon) and
	 * the handler changes the view on the main thread; while the button is pressed nothing is
	 * posted, so the icon is not swapped mid-tap.
	 */
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			if (musicPlayer.mediaPlayer == null) {
				handler.sendEmptyMessage(55);
			}else if (musicPlayer.mediaPlayer.isPlaying()&&!startpauseib.isPressed()) {
				handler.sendEmptyMessage(44);
			}else if (!musicPlayer.mediaPlayer.isPlaying()&&!startpauseib.isPressed()) {
				handler.sendEmptyMessage(55);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreplaylist);
		intentin=getIntent();
		subtitle=intentin.getStringExtra("subtitle");
		specialid=intentin.getIntExtra("id", 1);
		list=new ArrayList<Item_Media>();
		maps=new ArrayList<Map<String,String>>();
		initview();
		progressDialog=new ProgressDialog(Activity_albumlist.this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载...");
		progressDialog.setCancelable(false);
		// Cover images go under this directory in its "/s/" subfolder, each file named by its
		// track index.
		dirpath=Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/ddjt/gmlg/inalnumpic/";
		// The reply is handled in the handler's what==1 branch; the 1 here pairs with that case,
		// as 11 pairs with the image fetches.
		tc=new TaskContainer(getResources().getString(R.string.host_addr)+"/mc/special/"+specialid+"/music?limit=5000", "GET", handler, null, 1);
		aTask=new NetAsyncTask();
		aTask.execute(tc);
		// Not cancelable, so it stays until a handler branch dismisses it.
		progressDialog.show();
		playingindex=-1;
		// musicPlayer must exist before the timer starts on the next line, because the timer task
		// reads musicPlayer.mediaPlayer on its first run at delay 0.
		musicPlayer= new MusicPlayer(seekBar);
		timer.schedule(timerTask, 0, 1000);
		// The adapter holds the same list object, so the handler's edits to list appear after
		// notifyDataSetChanged in updatalist.
		adapter=new Adapter_Media(list, R.layout.mediaitemlayout, Activity_albumlist.this);
		listView.setAdapter(adapter);
		rtn.setOnClickListener(clickListener);
		startpauseib.setOnClickListener(clickListener);
		nextib.setOnClickListener(clickListener);
		lastib.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
	}
	
	/**
	 * Must run after setContentView and after subtitle is read in onCreate, since it looks up
	 * views and shows subtitle.
	 */
	private void initview(){
		titletv=(TextView) findViewById(R.id.moreplaylisttitlename);
		subtitletv=(TextView) findViewById(R.id.moreplaylistlayouttitlename);
		rtn=(ImageButton) findViewById(R.id.moreplaylistrtn);
		listView=(ListView) findViewById(R.id.moreplaylistview);
		playingimg=(CircleImageView) findViewById(R.id.moreplaylist_playingmediaimg);
		playingnametv=(TextView) findViewById(R.id.moreplaylist_playingname);
		playingauthortv=(TextView) findViewById(R.id.moreplaylist_playingauthor);
		seekBar=(SeekBar) findViewById(R.id.moreplaylist_playingseekBar);
		startpauseib=(ImageButton) findViewById(R.id.moreplaylist_playingstopib);
		lastib=(ImageButton) findViewById(R.id.moreplaylist_playinglastib);
		nextib=(ImageButton) findViewById(R.id.moreplaylist_playingnextib);
		titletv.setText("革命老歌");
		subtitletv.setText(subtitle);
		// Default cover; if the file is missing cutbm returns null and the image view is left
		// empty.
		Bitmap bm=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/mplayerimg");
		bm=cutbm(bm);
		playingimg.setImageBitmap(bm);;
	}
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.moreplaylistrtn:
				finish();
				break;
			case R.id.moreplaylist_playingstopib:
				// A player exists once a track has been started, so the button only toggles pause
				// and play.
				if (musicPlayer.mediaPlayer!=null) {
					if (musicPlayer.mediaPlayer.isPlaying()) {
						musicPlayer.pause();
						startpauseib.setImageResource(R.drawable.mplayerplay);
					}else {
						musicPlayer.play();
						startpauseib.setImageResource(R.drawable.mplayerstop);
					}
				}else if (playingindex>=0) {// -1: no track chosen yet
					Bitmap bm;
					// Same cover choice as in the other branches: the downloaded file when imgtype
					// is "1", otherwise the default image.
					if (maps.get(playingindex).get("imgtype").equals("1")) {
						bm=BitmapFactory.decodeFile(maps.get(playingindex).get("savepath")+maps.get(playingindex).get("imgname"));
						bm=cutbm(bm);
						playingimg.setImageBitmap(bm);
					}else {
						bm=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/mplayerimg");
						bm=cutbm(bm);
						playingimg.setImageBitmap(bm);
					}
					String name=maps.get(playingindex).get("name");
					String author=maps.get(playingindex).get("author");
					playingnametv.setText(name);
					playingauthortv.setText(author);
					musicPlayer.playneturl(maps.get(playingindex).get("musicurl"));
				}
				break;
			case R.id.moreplaylist_playinglastib:
				// No previous track from index 0 or from -1, so the press is ignored there.
				if (playingindex>0) {
					// Stops the current track before the index moves and the new URL is played.
					musicPlayer.stop();
					playingindex=playingindex-1;
					Bitmap bm;
					if (maps.get(playingindex).get("imgtype").equals("1")) {
						bm=BitmapFactory.decodeFile(maps.get(playingindex).get("savepath")+maps.get(playingindex).get("imgname"));
						bm=cutbm(bm);
						playingimg.setImageBitmap(bm);
					}else {
						bm=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/mplayerimg");
						bm=cutbm(bm);
						playingimg.setImageBitmap(bm);
					}
					String name=maps.get(playingindex).get("name");
					String author=maps.get(playingindex).get("author");
					playingnametv.setText(name);
					playingauthortv.setText(author);
					musicPlayer.playneturl(maps.get(playingindex).get("musicurl"));
				}
				break;
			case R.id.moreplaylist_playingnextib:
				// From -1 this starts the first track; with an empty maps, -1 < -1 is false and
				// nothing happens.
				if (playingindex<maps.size()-1) {
					musicPlayer.stop();
					playingindex=playingindex+1;
					Bitmap bm;
					if (maps.get(playingindex).get("imgtype").equals("1")) {
						bm=BitmapFactory.decodeFile(maps.get(playingindex).get("savepath")+maps.get(playingindex).get("imgname"));
						bm=cutbm(bm);
						playingimg.setImageBitmap(bm);
					}else {
						bm=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/mplayerimg");
						bm=cutbm(bm);
						playingimg.setImageBitmap(bm);
					}
					String name=maps.get(playingindex).get("name");
					String author=maps.get(playingindex).get("author");
					playingnametv.setText(name);
					playingauthortv.setText(author);
					musicPlayer.playneturl(maps.get(playingindex).get("musicurl"));
				}
				break;
			default:
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list position is used directly as the maps index, which holds only while list
			// and maps stay aligned.
			playingindex=position;
			String name=maps.get(position).get("name");
			String author=maps.get(position).get("author");
			Bitmap bm;
			if (maps.get(position).get("imgtype").equals("1")) {
				bm=BitmapFactory.decodeFile(maps.get(position).get("savepath")+maps.get(position).get("imgname"));
				bm=cutbm(bm);
				playingimg.setImageBitmap(bm);
			}else {
				bm=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/mplayerimg");
				bm=cutbm(bm);
				playingimg.setImageBitmap(bm);
			}
			playingnametv.setText(name);
			playingauthortv.setText(author);
			musicPlayer.playneturl(maps.get(position).get("musicurl"));
		}
	};
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (musicPlayer.mediaPlayer!=null) {//尚未播放时没有播放器
				// Seeking happens once, on release, to the last target worked out in
				// onProgressChanged.
				musicPlayer.mediaPlayer.seekTo(seekprogress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// Last seek target in milliseconds, kept between onProgressChanged and
		// onStopTrackingTouch.
		private int seekprogress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (musicPlayer.mediaPlayer!=null) {
				// Treats progress as a percent: duration 200000 ms at progress 25 gives 50000 ms.
				// This also runs on progress updates not made by the user, since fromUser is not
				// checked. The int product stays in range for durations up to about 21474836 ms.
				seekprogress = (musicPlayer.mediaPlayer.getDuration() * progress) / 100;
			}
		}

	};
	/**
	 * Created on the main thread, so every branch below may touch views; status and i are fields
	 * shared across messages.
	 */
	private Handler handler = new Handler() {
		int status,i;
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==44) {
				startpauseib.setImageResource(R.drawable.mplayerstop);
			}else if (msg.what==55) {
				startpauseib.setImageResource(R.drawable.mplayerplay);
			}else if (msg.what==1) {
				if (msg.obj!=null) {
					try {
						JSONObject jsonObject=new JSONObject(msg.obj.toString());
						status=jsonObject.getInt("status");
						if(status==0){
							JSONObject dataObject=jsonObject.getJSONObject("data");
							total=dataObject.getInt("total");
							JSONArray dataArray=dataObject.getJSONArray("data");
							// The loop count comes from the server's total, not from the array
							// length; a shorter array ends it with a JSONException.
							for (i = 0; i < total; i++) {
								JSONObject tmpObject=dataArray.getJSONObject(i);
								Map<String, String> map=new HashMap<String,String>();
								map.put("mediaid",String.valueOf(tmpObject.getInt("music_id")));
								map.put("name",tmpObject.getString("name"));
								map.put("author",tmpObject.getString("author"));
								map.put("musicurl",tmpObject.getString("url"));
								map.put("imgurl",tmpObject.getString("image_url"));
								map.put("time",tmpObject.getString("created_at"));
								// The cover file name is the track's index, so the download for
								// row i saves to savepath plus "i".
								map.put("imgname", i+"");
								map.put("savepath", dirpath+"/s/");
								// Starts at "0" (default cover); only a successful download in the
								// what==11 branch sets it to "1".
								map.put("imgtype","0");
								maps.add(i, map);
							}
						}
						// 异常或无结果
						else {
							Toast.makeText(Activity_albumlist.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A parse failure stops the loop; tracks already added stay in maps and
						// are still listed below.
						e.printStackTrace();
					}
					// Only the tracks that parsed are listed, even when the server's total says more.
					total=maps.size();
					// list is rebuilt from maps on each list reply.
					list.clear();
					// With no tracks no download will start, so the dialog is closed here.
					if (total==0) {
						progressDialog.dismiss();
					}
					for (i = 0; i < total; i++) {
					Map<String,String> maptmp=maps.get(i);
					// Each row starts with the placeholder drawable until its cover download
					// succeeds.
					list.add(i, new Item_Media(maptmp.get("savepath")+maptmp.get("imgname"),maptmp.get("name"),maptmp.get("time"),R.drawable.rcmpic1,0));
					// org.json returns the text "null" for a JSON null, so both that and an empty
					// string mean no cover URL.
					if (!maptmp.get("imgurl").equals("null")&&!maptmp.get("imgurl").equals("")) {
						List<NameValuePair> fetchlist = new ArrayList<NameValuePair>();
						fetchlist.add(new BasicNameValuePair("imgurl", maptmp.get("imgurl")));
						fetchlist.add(new BasicNameValuePair("picname", maptmp.get("imgname")));
						fetchlist.add(new BasicNameValuePair("savepath", maptmp.get("savepath")));
						// The index travels with the request and comes back as msg.arg2, telling
						// the reply which row to update.
						fetchlist.add(new BasicNameValuePair("index", i+""));
						tc = new TaskContainer("", "", handler, fetchlist, 11);
						fTask = new FetchimgTask();
						fTask.execute(tc);
					}else {
						// A track without a cover closes the dialog, possibly before other
						// downloads finish.
						progressDialog.dismiss();
					}
					}
					updatalist(adapter, listView, list.size());
				} else {
					Toast.makeText(Activity_albumlist.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			}else if (msg.what==11) {
				// arg1 1 means the cover was saved; 2 and 3 give the toasts below, and any other
				// value the generic one.
				if (msg.arg1 == 1) {
					int index=msg.arg2;
					Map<String,String> map=maps.get(index);
					bmpath=map.get("savepath")+map.get("imgname");
					// The entry is put back at the same index so maps stays aligned with list and
					// with playingindex.
					map.remove("imgtype");
					map.put("imgtype","1");
					maps.remove(index);
					maps.add(index, map);
					list.remove(index);
					// The row is rebuilt to point at the saved file, with the placeholder drawable
					// replaced by 0.
					list.add(index, new Item_Media(bmpath,map.get("name"),map.get("time"),0,1));
					updatalist(adapter, listView, list.size());
				} else if (msg.arg1 == 2) {
					Toast.makeText(Activity_albumlist.this, "SD卡不可用", Toast.LENGTH_SHORT).show();
				} else if (msg.arg1 == 3) {
					Toast.makeText(Activity_albumlist.this, "加载失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Activity_albumlist.this, "unknown error",
							Toast.LENGTH_SHORT).show();
				}
				// The dialog closes on the first download reply of any outcome; later replies find
				// it already hidden.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} 
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
    	// Playback pauses whenever the activity leaves the foreground.
    	musicPlayer.pause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	// Cancelling the timer stops its thread from posting to the handler after the activity is
    	// gone.
    	musicPlayer.stop();
    	timer.cancel();
	}
	//把图片切成正方形
	private Bitmap cutbm(Bitmap src){
		if (src==null) {//图片文件不存在
			return null;
		}
		int w=src.getWidth();
		int h=src.getHeight();
		System.out.println("w,h :"+w+","+h);
		Bitmap dst;
		// Keeps a centred square: 400x300 gives x = 50 and a 300x300 crop; the branch below treats
		// 300x500 as y = 100 and a 300x300 crop.
		if (w>h) {
			System.out.println("w>h");
			int x=(w-h)/2;
			int y=0;
			dst=Bitmap.createBitmap(src,x,y, h, h);
		}else if(w<h){
			System.out.println("w<h");
			int x=0;
			int y=(h-w)/2;
			dst=Bitmap.createBitmap(src,x,y, w, w);
		}else {
			System.out.println("w=h");
			// A square image is returned as the same object, not a copy.
			dst=src;
		}
		return dst;
	}
	//根据listview的每个item的size动态设置listview的size
    private void updatalist(Adapter_Media adapter,ListView listView,int listsize){
		// Adds up the measured height of every row and sets the list to that sum plus 6, so all
		// rows fit at full height without the list scrolling on its own.
		int height=0;
		for (int i = 0; i < listsize; i++) {
			// A null convertView makes a fresh row for each position, so the cost grows with the
			// track count.
			View view=adapter.getView(i, null, listView);
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height=height+view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + 6;
		listView.setLayoutParams(params);
		listView.requestLayout();
		// Runs after the resize so the rows are rebound to the current list contents.
		adapter.notifyDataSetChanged();
    	}
}
