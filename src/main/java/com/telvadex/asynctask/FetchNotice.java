/*
 * Fetches a list of notice texts with one GET request. StartFetch sends the request, and its reply
 * comes back as message 1 on the internal handler, which parses it into NoticeText entries in the
 * caller's list. After parsing, it posts what to the caller's handler. Unlike the other fetchers
 * here, no images are downloaded, so StopFetch only has the one request to cancel.
 */
package com.telvadex.asynctask;

import android.content.Context;
import android.os.Handler;

import com.telvadex.newobject.NoticeText;
import com.telvadex.tools.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * title:FetchNotice.java
 * 
 * @description: 获取Notice
 */
public class FetchNotice {
	
	private NetAsyncTask aTask;
	
	private TaskContainer tc;
	
	private Context context;
	
	private Handler handlerin;
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				if(msg.obj == null){
					// A null reply body means the request got no response, and a fixed toast is
					// shown.
					tu.tuuu("\u00c7\u00eb\u00bc\u00ec\u00b2\u00e9\u00cd\u00f8\u00c2\u00e7\u00ca\u00c7\u00b7\u00f1\u00bf\u00c9\u00d3\u00c3");
				}else{
					try {
						JSONObject jobj = new JSONObject(msg.obj.toString());
						int status = jobj.getInt("status");
						if(status == 0){
							// Here the notice array sits directly under data. Each id, content and
							// creation time is inserted at index i of the caller's list.
							JSONArray jarr = jobj.getJSONArray("data");
							for(int i=0;i<jarr.length();i++){
								JSONObject tmpobj = jarr.getJSONObject(i);
								NoticeText tmp = new NoticeText();
								tmp.setId(tmpobj.getInt("id"));
								tmp.setContent(tmpobj.getString("content"));
								tmp.setCreated_at(tmpobj.getString("created_at"));
								resultlist.add(i,tmp);
							}
							handlerin.sendEmptyMessage(what);
						}else{
							tu.tuuu(jobj.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	};
	
	private String url;
	
	private List<NoticeText> resultlist;
	
	private int what;
	
	private ToastUtil tu;
	
	/**
	 * @param context 上下文
	 * @param handler 结果handler
	 * @param result 结果list
	 * @param url URL
	 * @param what 工作结束的标记
	 */
	public FetchNotice(Context context,Handler handler,List<NoticeText> result,String url,int what) {
		this.handlerin = handler;
		this.context = context;
		this.url = url;
		this.what = what;
		this.resultlist = result;
	}
	
	public void StartFetch(){
		tu = new ToastUtil(context);
		tc = new TaskContainer(url, "GET", handler, null,1);
		aTask = new NetAsyncTask();
		aTask.execute(tc);
	}
	
	/**
	 * Nothing is cancelled unless StartFetch has run, and any entries already added stay in the
	 * caller's list.
	 */
	public void StopFetch(){
		if(aTask != null){
			aTask.cancel(true);
			System.out.println("FetchNotice-Canceling aTask");
		}
	}

}
