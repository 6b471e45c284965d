/*
 * Fetches the notice list and rotates its entries through one TextView. dowork starts the fetch
 * with the handler. Each message 1 shows the entry at noticeindex, advances the index with
 * wrap-around and posts the next message after 3000 ms, until stop() sets the flag that makes the
 * handler ignore it.
 */
package com.telvadex.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.telvadex.activity.R;
import com.telvadex.myinterface.NoticeClickListener;
import com.telvadex.newobject.NoticeText;

import java.util.ArrayList;
import java.util.List;

public class AddNotice {
	private Context context;
	private TextView tv;
	private List<NoticeText> noticeList;
	private FetchNotice fetchNotice;
	private String noticeurl;
	private NoticeClickListener listener;
	private int noticeindex;
	private boolean stopped;
	
	// Shows the notices in turn, one every 3 seconds
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1&&!stopped){
			    NoticeText noticeText=noticeList.get(noticeindex);
			    // With three notices the index goes 0, 1, 2, 0. After each display it already
			    // points at the next entry, and that advanced index is what doClick passes on.
			    if(noticeindex==noticeList.size()-1){
			        noticeindex=0;
			    }else{
			        noticeindex++;
			    }
			    tv.setText(noticeText.getContent());
			    // Each message schedules the next one, so the cycle keeps running until stop.
			    handler.sendEmptyMessageDelayed(1, 3000);
		    }
        }
    };
	
	public AddNotice(Context context,TextView tv){
		this.context=context;
		this.tv=tv;
	}
	
	public List<NoticeText> getlist(){
		return noticeList;
	}
	
	public void dowork(){
		noticeindex=0;
		noticeurl=context.getResources().getString(R.string.host_addr)+"/mc/notice";
		noticeList=new ArrayList<NoticeText>();
		fetchNotice=new FetchNotice(context, handler, noticeList, noticeurl, 1);
		fetchNotice.StartFetch();
	}
	/**
	 * 显示公告的界面关闭时调用，轮播不再继续
	 */
	public void stop(){
		// Nothing clears this flag again, not even dowork, so a stopped rotation does not resume.
		stopped=true;
	}
	public void setOnClickListener(NoticeClickListener listener){
        this.listener=listener; 
    }
	
	/**
	 * setOnClickListener must be called first, because listener is used without a check.
	 */
	public void doClick(){
		listener.onClick(noticeList, noticeindex); 
	}

}
