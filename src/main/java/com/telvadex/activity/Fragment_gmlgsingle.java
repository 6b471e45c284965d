/*
 * Lists the tracks of one category fetched from the server and plays them through a MusicPlayer,
 * with play/pause, previous, next and a seek bar. onCreateView starts a network task whose reply
 * reaches handler as message 1. handler parses that reply into maps, mirrors each record into list
 * for the adapter, and starts one image download per track, whose result comes back as message 11.
 * The click listeners all work by indexing maps with playingindex. A timer posts message 44 or 55
 * every second so handler keeps the play button icon in step with the player.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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

/**
 * 古木遗根  用的是listview 没有resume重回数据
 */
public class Fragment_gmlgsingle extends Fragment {
	/**
	 * playingindex is -1 until a track is chosen. total first holds the server's count and then
	 * the count actually parsed.
	 */
	private int playingindex,total;                //记录当前播放的位置 以及条数
	private NetAsyncTask aTask;				//网络请求任务
	private View view;
	private ListView listView;				//列表
	private Adapter_Media adapter;
	private List<Item_Media> list;
	private ProgressDialog progressDialog;
	private TaskContainer tc;
	/**
	 * Holds one string map per track. Its positions match list and the adapter rows. "imgtype"
	 * stays "0" until that track's picture is saved, then becomes "1".
	 */
	private List<Map<String, String>> maps;
	private Activity context;
	private CircleImageView playingimg;		//当前播放的图片
	private ImageButton startpauseib,lastib,nextib;
	private SeekBar seekBar;				//进度条
	private Timer timer=new Timer();		//计时器
	private MusicPlayer musicPlayer;		//播放器
	private TextView playingnametv,playingauthortv;
	private String dirpath,bmpath;          //文件保存在哪个路径
	private FetchimgTask fTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {                     //初始化上下文
		super.onCreate(savedInstanceState);
		context=getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {                    
		view=inflater.inflate(R.layout.gmlgsinglefglayout, null);
		listView=(ListView)view.findViewById(R.id.gmlg_listview);
		playingimg=(CircleImageView)view.findViewById(R.id.gmlg_playingmediaimg);
		playingnametv=(TextView)view.findViewById(R.id.gmlg_playingname);
		playingauthortv=(TextView)view.findViewById(R.id.gmlg_playingauthor);
		seekBar=(SeekBar)view.findViewById(R.id.gmlg_playingseekBar);
		startpauseib=(ImageButton)view.findViewById(R.id.gmlg_playingstopib);
		lastib=(ImageButton)view.findViewById(R.id.gmlg_playinglastib);
		nextib=(ImageButton)view.findViewById(R.id.gmlg_playingnextib);
		// If the file is missing, decodeFile gives null and cutbm passes the null on.
		Bitmap bm=BitmapFactory.decodeFile((Environment.getExternalStorageDirectory().toString())+"/CareStaffCatch"+"/mplayerimg");//获取本地图片 预防无法获得网络图片
		bm=cutbm(bm);																			 //裁剪成正方形
		playingimg.setImageBitmap(bm);
		list=new ArrayList<Item_Media>();	
		maps=new ArrayList<Map<String,String>>();

		adapter=new Adapter_Media(list, R.layout.mediaitemlayout, context);
		listView.setAdapter(adapter);
		progressDialog=new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载...");
		progressDialog.setCancelable(false);	
		dirpath=(Environment.getExternalStorageDirectory().toString())+"/CareStaffCatch/ddjt/gmlg/inalnumpic/";//音频图片保存目录
		// handler goes into the task so its reply can come back as a message; this code, 1,
		// matches the handler branch that parses the list.
		tc=new TaskContainer(getResources().getString(R.string.host_addr)+"/mc/music?cate_id=8&limit=5000", "GET", handler, null, 1);
		aTask=new NetAsyncTask();
		aTask.execute(new TaskContainer[]{tc});
		// The dialog is dismissed in handler when the list is empty, when a track has no image
		// URL, or when an image task reports back.
		progressDialog.show();
		// Starting at -1 means the next button goes to track 0, while previous does nothing until
		// a track is chosen.
		playingindex=-1;
	
		musicPlayer=new MusicPlayer(seekBar);
		// Fires every 1000 ms from now on. It runs on the Timer thread, so it only posts messages
		// and leaves the views to handler. A view made again on this instance (the tab shown
		// again) needs a new timer and task: the old timer may be cancelled, and a TimerTask is
		// scheduled only once.
		timer.cancel();
		timer=new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timerTask.run();
			}
		}, 0,1000);
		startpauseib.setOnClickListener(clickListener);
		nextib.setOnClickListener(clickListener);
		lastib.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);

		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		return view;
	}
	
	/**
	 * Never scheduled itself: its run is called from the fresh wrapper task made in onCreateView.
	 * With no player yet it asks for the play icon. While the button is held down nothing is sent,
	 * so the icon does not change under the finger.
	 */
	private TimerTask timerTask=new TimerTask() {
		public void run() {
			if(musicPlayer.mediaPlayer==null){

				handler.sendEmptyMessage(55);//计时器 实时检测
			}else{
				if(musicPlayer.mediaPlayer.isPlaying() && !startpauseib.isPressed()){
					
					handler.sendEmptyMessage(44);     //播放按钮样式
				}else if(!musicPlayer.mediaPlayer.isPlaying() && !startpauseib.isPressed()){
		
					handler.sendEmptyMessage(55);       //暂停按钮样式
				}
			}	
		}
	};
	/**
	 * position indexes maps directly, because the rows and maps share one order. Setting
	 * playingindex lets next and previous continue from the tapped row.
	 */
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
	
			playingindex=position;
			Bitmap bm;
			// "1" is set only by message 11, after the picture is saved locally; any other value
			// shows the default picture.
			if(maps.get(position).get("imgtype").equals("1")){  //解析图片
				
				bm=BitmapFactory.decodeFile(maps.get(position).get("savepath")+maps.get(position).get("imgname"));
				bm=cutbm(bm);
				playingimg.setImageBitmap(bm);
			}else{
				bm=BitmapFactory.decodeFile((Environment.getExternalStorageDirectory().toString())+"/CareStaffCatch"+"/mplayerimg");
				bm=cutbm(bm);
				playingimg.setImageBitmap(bm);
			}

			String name=maps.get(position).get("name");
			String author=maps.get(position).get("author");
			
			playingnametv.setText(name);
			playingauthortv.setText(author);
			musicPlayer.playneturl(maps.get(position).get("musicurl"));  //播放网络音乐  得到网络音乐url
		
		}
	};
	
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		public void onClick(View v) {
			Bitmap bm;
			switch(v.getId()){
			// With a player present this toggles pause and play. With no player but a chosen track
			// it starts that track again from its URL. With no track chosen it does nothing.
			case R.id.gmlg_playingstopib:
				if(musicPlayer.mediaPlayer!=null){
				
					if(musicPlayer.mediaPlayer.isPlaying()){
						musicPlayer.pause();
						startpauseib.setImageResource(R.drawable.mplayerplay);
					}else{
						musicPlayer.play();
						startpauseib.setImageResource(R.drawable.mplayerstop);
					}
				}else if(playingindex>=0){
				
					if(maps.get(playingindex).get("imgtype").equals("1")){
						bm=BitmapFactory.decodeFile(maps.get(playingindex).get("savepath")+maps.get(playingindex).get("imgname"));
						bm=cutbm(bm);
						playingimg.setImageBitmap(bm);
					}else{
						bm=BitmapFactory.decodeFile((Environment.getExternalStorageDirectory().toString())+"/CareStaffCatch"+"/mplayerimg");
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
			case R.id.gmlg_playingnextib:
			
				// With 3 tracks the last index is 2, and 2 < 2 is false, so next stops there. From
				// -1 it moves to 0.
				if(playingindex<maps.size()-1){

					// Stops the current track before the new URL is played.
					musicPlayer.stop();
					playingindex++;
					Bitmap bm1;
					if(maps.get(playingindex).get("imgtype").equals("1")){
						bm1=BitmapFactory.decodeFile(maps.get(playingindex).get("savepath")+maps.get(playingindex).get("imgname"));
						bm1=cutbm(bm1);
						playingimg.setImageBitmap(bm1);
					}else{
						bm1=BitmapFactory.decodeFile((Environment.getExternalStorageDirectory().toString())+"/CareStaffCatch"+"/mplayerimg");
						bm1=cutbm(bm1);
						playingimg.setImageBitmap(bm1);
					}
					String name=maps.get(playingindex).get("name");
					String author=maps.get(playingindex).get("author");
					playingnametv.setText(name);
					playingauthortv.setText(author);
					musicPlayer.playneturl(maps.get(playingindex).get("musicurl"));
				}
				
				break;
			case R.id.gmlg_playinglastib:
				
				// Previous works only from index 1 upward, so at 0 or -1 it does nothing.
				if(playingindex>0){
				
					musicPlayer.stop();
					playingindex--;
					Bitmap bm2;
					if(maps.get(playingindex).get("imgtype").equals("1")){
						bm2=BitmapFactory.decodeFile(maps.get(playingindex).get("savepath")+maps.get(playingindex).get("imgname"));
						bm2=cutbm(bm2);
						playingimg.setImageBitmap(bm2);
					}else{
						bm2=BitmapFactory.decodeFile((Environment.getExternalStorageDirectory().toString())+"/CareStaffCatch"+"/mplayerimg");
						bm2=cutbm(bm2);
						playingimg.setImageBitmap(bm2);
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

	/**
	 * Built during field setup on the main thread, so handleMessage runs there and may touch
	 * views. It takes 44 and 55 from the timer, 1 for the list reply and 11 for each image.
	 */
	private Handler handler=new Handler(){
		// i and status are fields of the handler, so they are shared by every message it handles.
		int i,status;
		public void handleMessage(Message msg) {	
	
			if(msg.what==44){
				startpauseib.setImageResource(R.drawable.mplayerstop);				
			}else if(msg.what==55){
				startpauseib.setImageResource(R.drawable.mplayerplay);				
			}else if(msg.what==1){
				if(msg.obj!=null){
					try {
						JSONObject jsonObject=new JSONObject(msg.obj.toString());
						status=jsonObject.getInt("status");
						if(status==0){
							JSONObject dataObject=jsonObject.getJSONObject("data");
							total=dataObject.getInt("total");
							JSONArray  dataArray=dataObject.getJSONArray("data");
							JSONObject tmpObject;
							// Loops by the server's total, not by the array length; a shorter array
							// or a record missing a field ends it with a JSONException.
							for(i=0;i<total;i++){
								tmpObject=dataArray.getJSONObject(i);
								Map<String, String> map=new HashMap<String, String>();
								map.put("mediaid", String.valueOf(tmpObject.getInt("music_id")));
								map.put("name", tmpObject.getString("name"));
								map.put("author", tmpObject.getString("author"));
								map.put("musicurl", tmpObject.getString("url"));
								map.put("imgurl", tmpObject.getString("image_url"));
								map.put("time", tmpObject.getString("created_at"));
								// The picture is saved under the track's index as its file name;
								// for example, track 3 becomes dirpath plus "3".
								map.put("imgname", i+"");
								map.put("savepath", dirpath);
								map.put("imgtype", "0");
								// maps starts empty, so inserting at i keeps it in the server's
								// order.
								maps.add(i, map);
							}
						}else{
							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Only the tracks that parsed are listed, even when the server's total says more.
					total=maps.size();
					list.clear();
					if(total==0){  // 判断列表是否为空
						progressDialog.dismiss();
					}
					for(i=0;i<total;i++){
						Map<String, String> maptmp=maps.get(i);
						// Each row starts with a placeholder drawable until its picture arrives.
						list.add(i, new Item_Media(maptmp.get("savepath")+maptmp.get("imgname"),maptmp.get("name"),maptmp.get("time"), R.drawable.rcmpic1,0));
							
						// org.json's getString turns a JSON null into the text "null", so both
						// that text and an empty string skip the download.
						if(!maptmp.get("imgurl").equals("null")){
							if(!maptmp.get("imgurl").equals("")){
								List<NameValuePair> fetchlist=new ArrayList<NameValuePair>();
								fetchlist.add(new BasicNameValuePair("imgurl", maptmp.get("imgurl")));
								fetchlist.add(new BasicNameValuePair("picname", maptmp.get("imgname")));
								fetchlist.add(new BasicNameValuePair("savepath", maptmp.get("savepath")));
								// The index travels with the request so the reply's arg2 can name
								// the row to update.
								fetchlist.add(new BasicNameValuePair("index", String.valueOf(i)));
								tc=new TaskContainer("", "", handler, fetchlist, 11);
								fTask=new FetchimgTask();
								fTask.execute(new TaskContainer[]{tc});
							}else{
								progressDialog.dismiss();
							}
						}else{
							progressDialog.dismiss();
						}
					}
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(context, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
			}else if(msg.what==11){
				// On success, the entry at arg2 is replaced in both maps and list, so the row
				// shows the saved file and later plays use it.
				if(msg.arg1==1){
					int index=msg.arg2;
					Map<String, String> map=maps.get(index);
					bmpath=map.get("savepath")+map.get("imgname");//本地保存的图片路径
					map.put("imgtype", "1");    //1表示图片已保存到本地
					// Removing and re-adding at the same index keeps every other position
					// unchanged.
					maps.remove(index);
					maps.add(index, map);
					list.remove(index);
					list.add(index, new Item_Media(bmpath,map.get("name"), map.get("time"),0,1));
					adapter.notifyDataSetChanged();
				}else if(msg.arg1==2){
					Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
				}else if(msg.arg1==3){
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, "unknown error", Toast.LENGTH_SHORT).show();
				}
				// The first image reply closes the dialog, whether it succeeded or not.
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		};
	};
	@Override
	public void onPause() {
		super.onPause();
		// Pausing keeps the player, so playback can resume from the same point.
		musicPlayer.pause();     //离开当前fragment时暂停播放
	}
	public void onDestroy(){
	
		super.onDestroy();
		// Stops the player and cancels the timer, so no messages reach handler after the fragment
		// is gone.
		musicPlayer.stop();         //释放当前播放
		timer.cancel();         //  关闭计时器
	}
	/**
	 * Treats the bar as a percentage of the track and seeks only when the finger lifts. Moving the
	 * bar only records the target.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener=new SeekBar.OnSeekBarChangeListener() {
		int seekprogress;
		public void onStopTrackingTouch(SeekBar seekBar) {
	
			if(musicPlayer.mediaPlayer!=null){
				musicPlayer.mediaPlayer.seekTo(seekprogress);	
			}
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		
			if(musicPlayer.mediaPlayer!=null){
				// Multiplying before dividing keeps integer precision; for example, 25 * 200000 /
				// 100 = 50000 ms on a 200000 ms track.
				seekprogress=progress*musicPlayer.mediaPlayer.getDuration()/100;	
			}
		}
	};

	/**
	 * Crops the centred square whose side is the shorter edge. For example, 400x300 gives x = 50
	 * and a 300x300 square. A square image is returned as it is, and null gives null.
	 */
	private Bitmap cutbm(Bitmap src) {
		if(src==null){
			return null;
		}
		int w=src.getWidth();
		int h=src.getHeight();
		System.out.println("w,h :"+w+","+h);
		Bitmap dst;
		if(w>h) {

			System.out.println("w>h");
			int x=(w-h)/2;
			int y=0;
			dst=Bitmap.createBitmap(src, x, y, h, h);//将src中的一部分抠图放入dst中  
		}else if(w<h) {

			System.out.println("w<h");
			int x=0;
			int y=(h-w)/2;
			dst=Bitmap.createBitmap(src, x, y, w, w);
		}else {

			System.out.println("w=h");
			dst=src;
		}
		return dst;
	}
}
