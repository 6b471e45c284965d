/*
 * Runs a slideshow in one ImageView: dowork builds the slide URL for the given position and a
 * per-position cache folder, then hands an empty slideList and the handler to FetchSlideImage,
 * which fills the list and posts message 1. Each message 1 shows one ready slide and queues the
 * next three seconds later. stop ends that loop, and doClick passes the list and current index to
 * the listener.
 */
package com.telvadex.asynctask;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.telvadex.activity.R;
import com.telvadex.myinterface.SlideImageClickListener;
import com.telvadex.newobject.SlideImage;

import java.util.ArrayList;
import java.util.List;

/**
 * title:AddSlideImage.java
 * 
 * @description: 焦点图
 */
public class AddSlideImage {
	
	private Context context;
	
	private ImageView iv;
	
	private int position;
	
	private List<SlideImage> slideList;
	
	private int slideindex;
	
	private boolean stopped;
	
	private SlideImageClickListener listener;
	
	private String slideurl;
	
	private String dirpath;
	
	private FetchSlideImage fetchSlideImage;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The slide is read before slideindex moves on, and the index wraps from the last
			// entry to 0; with three slides, index 2 goes back to 0. Only a slide with imgtype 1
			// and status 0 is drawn from its bmpath file, and any other slide is skipped at once.
			if(msg.what == 1 && !stopped){
				SlideImage si = slideList.get(slideindex);
				if(slideindex == slideList.size()-1){
					slideindex = 0;
				}else{
					slideindex++;
				}
				if(si.getImgtype() == 1 && si.getStatus() == 0){
					iv.setImageBitmap(BitmapFactory.decodeFile(si.getBmpath()));
					handler.sendEmptyMessageDelayed(1, 3000);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		}
	};
	
	public AddSlideImage(Context context,ImageView iv,int position){
		this.context = context;
		this.iv = iv;
		this.position = position;
	}
	
	/**
	 * <pre>获取轮播图list</pre>
	 * @return
	 */
	public List<SlideImage> getlist(){
		return slideList;
	}
	
	/**
	 * <pre>轮播图开始工作</pre>
	 */
	public void dowork(){
		slideindex = 0;
		slideurl = context.getResources().getString(R.string.host_addr) + "/mc/slide?position="+position+"&limit=5000";
		dirpath = Environment.getExternalStorageDirectory().toString() + "/CareStaffCatch/slideimage/position"+position+"/";
		slideList = new ArrayList<SlideImage>();
		fetchSlideImage = new FetchSlideImage(context, handler,slideList,dirpath, slideurl, R.drawable.rcmpic1, 1);
		fetchSlideImage.StartFetch();
	}

	/**
	 * <pre>显示轮播图的界面关闭时调用，轮播不再继续</pre>
	 */
	public void stop(){
		// Once set, message 1 is ignored, so no further delayed message is queued and the
		// slideshow halts.
		stopped = true;
	}

	/**
	 * <pre>添加点击事件监听器</pre>
	 * @param sil
	 */
	public void setOnClickListener(SlideImageClickListener sil){
		this.listener = sil;
	}
	
	/**
	 * <pre>响应点击事件</pre>
	 */
	public void doClick(){
		// By this point the handler has already advanced slideindex past the slide on screen. A
		// listener must have been set first.
		listener.onClick(slideList,slideindex);
	}
	
}
