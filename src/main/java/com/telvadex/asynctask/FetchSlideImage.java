/*
 * Loads slide-show entries from a server, then downloads each entry's picture. StartFetch sends a
 * GET for url through NetAsyncTask, whose reply comes back to the private handler as message type
 * 1. The handler parses the JSON into SlideImage objects in the caller's resultlist, notifies
 * handlerin with the caller's what value, then starts one FetchimgTask per picture, and each task
 * reports back as type 11. StopFetch cancels the request and every picture task started so far,
 * and clears taskflag so no more are started.
 */
package com.telvadex.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvadex.newobject.SlideImage;
import com.telvadex.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//轮播图片加载类
public class FetchSlideImage {

	/**
	 * Required. StartFetch uses it to create the ToastUtil.
	 */
	private Context context;
	/**
	 * Receives an empty message carrying the caller's what value once the text data is in
	 * resultlist.
	 */
	private Handler handlerin;//外部传入的Handler，用于通知数据已加载
	private List<SlideImage> resultlist;
	private String dirpath;
	private int imgres;
	private int what;//外部传入的消息值，便于区分
	private String url;
	private NetAsyncTask netTask;
	private FetchimgTask imgTask;
	private TaskContainer taskContainer;
	private List<FetchimgTask> tasklist;
	private ToastUtil toastUtil;
	private boolean taskflag;

	public FetchSlideImage(){};
	
	public FetchSlideImage(Context context, Handler handlerin,
			List<SlideImage> resultlist, String dirpath, String url, int imgres,int what) {
		this.context = context;
		this.handlerin = handlerin;
		this.resultlist = resultlist;
		this.imgres=imgres;
		this.dirpath = dirpath;
		this.what = what;
		this.url = url;
	}
	
	//处理网络任务和图片加载任务返回的消息
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is built with the no-argument constructor, so it is bound to the looper of
		// the thread that creates this object, and all parsing and list changes run on that
		// thread.
		public void handleMessage(Message msg) {
			// Type 1 is the reply to the GET from StartFetch.
			if (msg.what == 1) {
				//访问网络出现问题
				if (msg.obj == null) {
					// A null obj from the request task means no response body arrived.
					toastUtil.tuuu("请检查网络是否可用");
				} else {
					//返回的服务器信息
					try {
						JSONObject jsonObject = new JSONObject(msg.obj
								.toString());						
						int status = jsonObject.getInt("status");						
						// Only status 0 counts as success; any other value shows the server's msg
						// text.
						if (status == 0) {
							JSONArray dataArray = jsonObject.getJSONArray("data");
			
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject tmpObject = dataArray.getJSONObject(i);
								SlideImage tmpSlideImage = new SlideImage();
								tmpSlideImage.setId(tmpObject.getInt("id"));
								tmpSlideImage.setTitle(tmpObject.getString("title"));
								tmpSlideImage.setImgurl(tmpObject.getString("image"));
								tmpSlideImage.setOuturl(tmpObject.getString("url"));
								tmpSlideImage.setSort(tmpObject.getInt("sort"));
								tmpSlideImage.setStatus(tmpObject.getInt("status"));
								tmpSlideImage.setCreated_at(tmpObject.getString("created_at"));
								tmpSlideImage.setUpdated_at(tmpObject.getString("updated_at"));
								tmpSlideImage.setPosition(tmpObject.getInt("position"));
								tmpSlideImage.setName(tmpObject.getString("name"));
							
								// Type 0 marks the picture as not yet downloaded; the type 11
								// branch sets it to 1.
								tmpSlideImage.setImgtype(0);
								tmpSlideImage.setImgres(imgres);
								// The same dirpath and index i go to the picture task as savepath
								// and picname, so with dirpath "/s/" the third entry gets "/s/2".
								tmpSlideImage.setBmpath(dirpath+String.valueOf(i));
					
								// Inserting at i puts new entries, in server order, ahead of any
								// already in the list; with an empty list, three entries land at
								// 0, 1 and 2.
								resultlist.add(i, tmpSlideImage);//加载数据							
							}	
							handlerin.sendEmptyMessage(what);//加载完毕，已获得文字数据，可以先显示
							//加载图片
							for(int i=0; i<resultlist.size()&&taskflag; i++){
								SlideImage tmpSlideImage = resultlist.get(i);
								String tmpurl = tmpSlideImage.getImgurl();
								// A JSON null read with getString comes back as the text "null",
								// so it and an empty string both mean there is no picture to
								// fetch.
								if(tmpurl.equals("null")||tmpurl.equals("")){
									continue;
								}
								// FetchimgTask reads these four values by position, so the order
								// imgurl, picname, savepath, index must be kept.
								List<NameValuePair> fetchlist = new ArrayList<NameValuePair>();
								fetchlist.add(new BasicNameValuePair("imgurl", tmpurl));
								fetchlist.add(new BasicNameValuePair("picname", String.valueOf(i)));
								fetchlist.add(new BasicNameValuePair("savepath", dirpath));
								fetchlist.add(new BasicNameValuePair("index", String.valueOf(i)));
								// Type 11 makes the picture task reply to this same handler, in
								// the branch below.
								taskContainer = new TaskContainer("", "", handler, fetchlist, 11);
								imgTask = new FetchimgTask();
								imgTask.execute(taskContainer);
								tasklist.add(imgTask);//将线程放入任务列表便于结束时停止
							}
						} else {
							toastUtil.tuuu(jsonObject.getString("msg"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
						toastUtil.tuuu("加载失败");
					}
				}
				//线程返回消息
			}else if(msg.what==11){
				// arg1 is 1 for a saved picture and 3 for a refused or failed download; arg2
				// carries the loop index sent as "index".
				if (msg.arg1 == 1) {//图片加载成功
					//标记特定索引的对象图片已加载
					int index=msg.arg2;
					SlideImage tmpSlideImage = resultlist.get(index);
					tmpSlideImage.setImgtype(1);
					// Removing and re-adding at the same index leaves the list order unchanged.
					resultlist.remove(index);
					resultlist.add(index,tmpSlideImage);
				} else if (msg.arg1 == 2) {
					toastUtil.tuuu("SD卡不可用");
				}else if (msg.arg1 == 3) {
					toastUtil.tuuu("加载失败");
				}else{//其他错误
					toastUtil.tuuu("unknown error");
				}
			}
		}
	};
	
	//启动
	public void StartFetch() {
		toastUtil=new ToastUtil(context);
		// Recreated on each start, so StopFetch cancels only the picture tasks from the latest
		// run.
		tasklist=new ArrayList<FetchimgTask>();//初始化线程列表
		//开启任务
		taskflag=true;
		// Type 1 routes the reply to the first branch of handler; the null list sends no
		// parameters with the GET.
		taskContainer = new TaskContainer(url, "GET", handler, null, 1);
		netTask = new NetAsyncTask();
		netTask.execute(taskContainer);
	}
	
	//停止
	public void StopFetch(){
		//停止所有任务
		if(netTask!=null){
			// Runs only after StartFetch has created the request task; cancel(true) also
			// interrupts a task that is already running.
			netTask.cancel(true);
			System.out.println("FetchSlideImage-Canceling aTask");
			taskflag=false;//防止继续生产线程
			for(int i=0; i<tasklist.size(); i++){
				tasklist.get(i).cancel(true);
				System.out.println("FetchSlideImage-Canceling fTask"+i);
			}
		}
	}
}
