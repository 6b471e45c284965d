/*
 * Loads one category's recommended articles into a ListView through Adapter_Rcm. dowork attaches
 * the adapter to an empty list and reads the stored token from the personinfo preferences. It
 * appends that token to the request URL and starts a fetch that reports back through the handler,
 * which only tells the adapter its data changed.
 */
package com.telvadex.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.telvadex.activity.R;
import com.telvadex.adapter.Adapter_Rcm;
import com.telvadex.newobject.Article;

import java.util.ArrayList;
import java.util.List;

public class AddRcm {
	private Context context;
	private ListView lv;
	private List<Article> rcmList;
	private Adapter_Rcm adapter;
	private int cateid;
	private String rcmurl;
	private FetchArticles fetchArticles;
	private String dirpath;
	private SharedPreferences sharedPreferences;
    private String token;
	/**
	 * No row limit or height recalculation happens here; the adapter shows the list exactly as the
	 * fetch leaves it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				adapter.notifyDataSetChanged();
		    }
        }
    };
	
	public AddRcm(Context context,ListView lv,int cateid){
		this.context=context;
		this.lv=lv;
		this.cateid=cateid;
	}
	
	public List<Article> getlist(){
		return rcmList;
	}
	
	public void dowork(){
		rcmList=new ArrayList<Article>();
		adapter= new Adapter_Rcm(rcmList, R.layout.rcmitemlayout, context);
		lv.setAdapter(adapter);
		sharedPreferences= context.getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		token= sharedPreferences.getString("_token", "");
		rcmurl=context.getResources().getString(R.string.host_addr)+"/mc/article?cate_id="+cateid+"&limit=5000&_token="+token;
		// Cached files for this category go under a directory on external storage whose name
		// includes cateid.
		dirpath=Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/rcm/cateid"+cateid+"/";
		fetchArticles=new FetchArticles(context, handler, rcmList, dirpath, rcmurl, R.drawable.rcmpic1,true,1);
		fetchArticles.StartFetch();
	}
}
