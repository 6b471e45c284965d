/*
 * Loads the videos of one category into a ListView and can persist them. dowork creates the full
 * list and a shorter playlist bound to the adapter, then starts FetchVideo, which fills list and
 * posts message 1. The handler copies at most playnum entries into playlist, resizes the ListView
 * to fit them, and, when needsave is set, stores every entry as JSON through SaveUtil. getlist
 * returns null until dowork has run.
 */
package com.telvadex.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvadex.activity.R;
import com.telvadex.adapter.Adapter_Video;
import com.telvadex.newobject.Video;
import com.telvadex.tools.Filetools;
import com.telvadex.tools.SaveUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * title:AddVideo.java
 */
public class AddVideo {
	
	private String videourl;
	
	private String dirpath;
	
	private Context context;
	
	private ListView lv;
	
	private int playnum;
	
	private List<Video> list;
	
	private List<Video> playlist;
	
	private Adapter_Video adapter;
	
	private FetchVideo fetchVideo;
	
	private int cateid;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A playnum of -1 means no cap, and playlist, which the adapter holds, takes every
			// entry. Otherwise the
			// first playnum entries are copied, so playnum 3 with five videos shows three. An
			// empty list leaves playlist as it was.
			if(msg.what == 1){
				int i;
				if(playnum == -1){
					playlist.clear();
					playlist.addAll(list);
				}else if(list.size() > 0){
					playlist.clear();
					for(i=0;i<list.size() && i<playnum;i++){
						playlist.add(i, list.get(i));
					}
				}
				// Resizing happens on every message, even when playlist was left unchanged.
				updatalist(adapter, lv,playlist.size());
				// Every fetched video is saved, not only the ones shown, so a cap of 3 with five
				// videos still stores five entries under key in filename.
				if(needsave){
					List<String> tmplist = new ArrayList<String>();
					for(i=0;i<list.size();i++){
						tmplist.add(i, list.get(i).toJson());
					}
					su.save2(filename, key, tmplist);
				}
			}
		}
	};
	
	private boolean needsave;
	
	private String filename;
	
	private String key;
	
	private SaveUtil su;
	
	/**
	 * @param context 上下文
	 * @param lv 显示用的listview
	 * @param cateid 在服务器中该数据的id
	 * @param playnum 最多显示几条
	 * @param needsave 是否需要保存
	 * @param filename 保存数据的文件
	 * @param key 保存list的键
	 */
	public AddVideo(Context context,ListView lv,int cateid,int playnum,boolean needsave,String filename,String key){
		this.context = context;
		this.lv = lv;
		this.cateid = cateid;
		this.playnum = playnum;
		this.needsave = needsave;
		this.filename = filename;
		this.key = key;
	}
	
	/**
	 * <pre>获取视频List</pre>
	 * @return
	 */
	public List<Video> getlist(){
		return list;
	}
	
	/**
	 * <pre>AddVideo开始工作</pre>
	 */
	public void dowork(){
		// SaveUtil is created only when saving is wanted, and the handler uses su only under the
		// same flag.
		if(needsave){
			su = new SaveUtil(context);
		}
		list = new ArrayList<Video>();
		playlist = new ArrayList<Video>();
		adapter = new Adapter_Video(playlist,R.layout.mediaitemlayout,context);
		lv.setAdapter(adapter);
		String token = new Filetools(context).sloaditem("personinfo", "_token");
		// The token saved under personinfo is sent as a query parameter, and limit=5000 asks for
		// the whole category at once.
		videourl = context.getResources().getString(R.string.host_addr) + "/mc/video?cate_id="+cateid+"&limit=5000"+"&_token="+token;
		dirpath = Environment.getExternalStorageDirectory().toString() + "/CareStaffCatch/video/cateid"+cateid+"/";
		fetchVideo = new FetchVideo(context, handler, list, dirpath, videourl, R.drawable.rcmpic1, 1);
		fetchVideo.StartFetch();
	}
	
	/**
	 * Each row is built by the adapter and measured with no size limit, and the heights are summed
	 * so the ListView is tall enough to show every row without scrolling. Three rows of 80 pixels
	 * give 240, and with the extra 6 the height is set to 246.
	 */
	private void updatalist(Adapter_Video adapter,ListView lv,int listsize){
		int totalhigh = 0;
		View listitem;
		for(int i=0;i<listsize;i++){
			listitem = adapter.getView(i, null, lv);
			listitem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalhigh += listitem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalhigh + 6;
		lv.setLayoutParams(params);
		lv.requestLayout();
		adapter.notifyDataSetChanged();
	}
	
}
