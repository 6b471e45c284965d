/*
 * Loads one category's music entries into a ListView sized to fit its rows. dowork sets up an
 * empty fetched list, a display list wrapped by Adapter_Music, and a FetchMusic request that
 * signals the handler with message 1. The handler then fills the display list with all entries
 * when playnum is -1, or with at most playnum entries otherwise, and recomputes the view height.
 * When needsave is true, it writes every fetched entry as JSON through save2 under filename and
 * key.
 */
package com.telvadex.asynctask;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvadex.activity.R;
import com.telvadex.adapter.Adapter_Music;
import com.telvadex.newobject.Music;
import com.telvadex.tools.SaveUtil;

import java.util.ArrayList;
import java.util.List;

public class AddMusic {
	private Context context;
	private ListView lv;
	private List<Music> list;
	private List<Music> playlist;
	private Adapter_Music adapter;
	private int cateid;
	private int playnum;
	private boolean needsave;
	
	private FetchMusic fetchMusic;
	private String musicurl;
	private String dirpath;
	
	private SaveUtil su;
	private String filename;
	private String key;
	
	/**
	 * Bound to the looper of the thread that constructs AddMusic, which must be the UI thread for
	 * the ListView changes to be allowed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				if(playnum==-1){
					// the adapter holds playlist, so it takes every entry
					playlist.clear();
					playlist.addAll(list);
				}else if(list.size()>0){
					playlist.clear();
					for (int i = 0; i < list.size() && i<playnum; i++) {
						playlist.add(i, list.get(i));
					}
				}
				updatalist(adapter,lv,playlist.size());
				// JSON for every fetched entry is written, including those beyond playnum.
				if(needsave){
					List<String> tmplist=new ArrayList<String>();
					for (int i = 0; i < list.size(); i++) {
						tmplist.add(i, list.get(i).toJson());
					}
					su.save2(filename, key, tmplist);
				}
			}
        }
    };
	
	public AddMusic(Context context,ListView lv,int cateid,int playnum,boolean needsave,String filename,String key){
		this.context=context;
		this.lv=lv;
		this.cateid=cateid;
		this.playnum=playnum;
		this.needsave=needsave;
		this.filename=filename;
		this.key=key;
	}
	
	public List<Music> getlist(){
		return list;
	}
	
	public void dowork(){
		// Set up before the fetch so that the handler has something to save through when needsave
		// is true.
		if(needsave){
			su=new SaveUtil(context);
		}
		list=new ArrayList<Music>();
		playlist=new ArrayList<Music>();
		adapter= new Adapter_Music(playlist, R.layout.mediaitemlayout, context);
		lv.setAdapter(adapter);
		
		// The category id and a limit of 5000 go into the query string after the host address
		// resource.
		musicurl=context.getResources().getString(R.string.host_addr)+"/mc/music?cate_id="+cateid+"&limit=5000";
		dirpath=Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/music/cateid"+cateid+"/";
		fetchMusic=new FetchMusic(context, handler, list, dirpath, musicurl, R.drawable.rcmpic1,1);
		fetchMusic.StartFetch();
	}
	
	// Sizes the ListView to the total height of its rows
	private void updatalist(Adapter_Music adapter,ListView listView,int listsize){
		int hight=0;
		for (int i = 0; i < listsize; i++) {
			View view = adapter.getView(i, null, listView);
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			hight+=view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params= listView.getLayoutParams();
	 	// The extra 6 pixels follow the summed row heights, so rows of 100, 100 and 80 give 286.
	 	params.height=hight+6;
	 	listView.setLayoutParams(params);
	 	listView.requestLayout();
	 	adapter.notifyDataSetChanged();

	} 
}
