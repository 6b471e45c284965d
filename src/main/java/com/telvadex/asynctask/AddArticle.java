/*
 * Loads the articles of one category into a ListView and makes that view tall enough for its rows.
 * dowork creates an empty fetch list and a display list, attaches an adapter over the display
 * list, and starts a fetch that reports back through the handler. On message 1 the handler copies
 * either all entries or the first playnum entries into the display list and resizes the view. When
 * needsave is set, it also stores the whole list as JSON strings under the given file name and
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
import com.telvadex.adapter.Adapter_Article;
import com.telvadex.newobject.Article;
import com.telvadex.tools.SaveUtil;

import java.util.ArrayList;
import java.util.List;

public class AddArticle {
	private Context context;
	private ListView lv;
	private List<Article> list;
	private List<Article> playlist;
	private Adapter_Article adapter;
	private int cateid;
	private int playnum;
	private boolean needsave;
	
	private FetchArticles fetchArticles;
	private String articleurl;
	private String dirpath;
	
	private SaveUtil su;
	private String filename;
	private String key;
	
	/**
	 * Created without a Looper argument, so it runs on the thread that builds this object. The
	 * view and adapter updates below need that thread to be the UI thread.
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
				// The save covers the full fetched list, not only the entries on display.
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
	
	public AddArticle(Context context,ListView lv,int cateid,int playnum,boolean needsave,String filename,String key){
		this.context=context;
		this.lv=lv;
		this.cateid=cateid;
		this.playnum=playnum;
		this.needsave=needsave;
		this.filename=filename;
		this.key=key;
	}
	
	public List<Article> getlist(){
		return list;
	}
	
	public void dowork(){
		// Created before the fetch starts because the handler saves through it whenever needsave
		// is set.
		if(needsave){
			su=new SaveUtil(context);
		}
		
		list=new ArrayList<Article>();
		playlist=new ArrayList<Article>();
		adapter= new Adapter_Article(playlist, R.layout.mediaitemlayout, context);
		lv.setAdapter(adapter);
		
		articleurl=context.getResources().getString(R.string.host_addr)+"/mc/article?cate_id="+cateid+"&limit=5000";
		dirpath=Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/article/cateid"+cateid+"/";
		fetchArticles=new FetchArticles(context, handler, list, dirpath, articleurl, R.drawable.rcmpic1,true,1);
		fetchArticles.StartFetch();
	}
	
	// Sizes the ListView to the total height of its rows
	private void updatalist(Adapter_Article adapter,ListView listView,int listsize){
		int hight=0;
		for (int i = 0; i < listsize; i++) {
			View view = adapter.getView(i, null, listView);
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			hight+=view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params= listView.getLayoutParams();
	 	// Six pixels are added to the summed row heights, so three 120-pixel rows give a height of
	 	// 366.
	 	params.height=hight+6;
	 	listView.setLayoutParams(params);
	 	listView.requestLayout();
	 	adapter.notifyDataSetChanged();

	} 
}
