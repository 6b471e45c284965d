/*
 * Loads a video list from a server, then downloads each video's cover picture. StartFetch sends a
 * GET for url through NetAsyncTask, and its type 1 reply is parsed into Video objects in the
 * caller's resultlist. handlerin is notified once the text data is in place and again after every
 * saved cover. Each cover comes from its own FetchimgTask, which reports back as type 11, and
 * StopFetch cancels the request and all covers started so far.
 */
package com.telvadex.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvadex.newobject.Video;
import com.telvadex.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//视频数据加载类
public class FetchVideo {

	/**
	 * Required; StartFetch passes it to ToastUtil.
	 */
	private Context context;
	private Handler handlerin;// 外部传入的Handler，用于通知数据已加载
	private List<Video> resultlist;
	private String dirpath;
	private int imgres;
	private int what;// 外部传入的消息值，便于区分
	private String url;
	private NetAsyncTask netTask;
	private FetchimgTask imgTask;
	private TaskContainer taskContainer;
	private List<FetchimgTask> tasklist;
	private ToastUtil toastUtil;
	private boolean taskflag;

	public FetchVideo(Context context, Handler handlerin,
			List<Video> resultlist, String dirpath, String url, int imgres,
			int what) {
		this.context = context;
		this.handlerin = handlerin;
		this.resultlist = resultlist;
		this.imgres = imgres;
		this.dirpath = dirpath;
		this.what = what;
		this.url = url;
	}

	// 处理网络任务和图片加载任务返回的消息
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler comes from the no-argument constructor, so it runs on the looper of the
		// thread that built this object, and resultlist is only changed there.
		public void handleMessage(Message msg) {
			// Type 1 is the reply to the GET from StartFetch.
			if (msg.what == 1) {
				// 访问网络出现问题
				if (msg.obj == null) {
					// A null obj from the request task means no response body arrived.
					toastUtil.tuuu("请检查网络是否可用");
				} else {
					// 返回的服务器信息
					try {
						JSONObject tmp;					
						JSONObject jsonObject = new JSONObject(msg.obj
								.toString());
						int status = jsonObject.getInt("status");
						if (status == 0) {
							// The entry array sits one level deeper, under data inside data; a
							// missing key throws JSONException and ends in the failure toast.
							JSONArray dataArray = jsonObject.getJSONObject(
									"data").getJSONArray("data");
							for (int i = 0; i < dataArray.length(); i++) {
								tmp = dataArray.getJSONObject(i);
								Video tmpVideo = new Video();
								//加载数据
								tmpVideo.setVideo_id(tmp.getInt("video_id"));
								tmpVideo.setName(tmp.getString("name"));
								tmpVideo.setVideourl(tmp.getString("url"));
								tmpVideo.setAuthor(tmp.getString("author"));
								tmpVideo.setCate_id(tmp.getInt("cate_id"));
								tmpVideo.setCreated_at(tmp.getString("created_at"));
								tmpVideo.setUpdated_at(tmp.getString("updated_at"));
								tmpVideo.setDeleted_at(tmp.getString("deleted_at"));
								tmpVideo.setDesc(tmp.getString("describe"));
								tmpVideo.setTitle(tmp.getString("title"));
								tmpVideo.setImgurl(tmp.getString("cover_image"));
								tmpVideo.setLength(tmp.getInt("length"));
								tmpVideo.setStick(tmp.getString("stick"));
								
								tmpVideo.setImgres(imgres);
								// Type 0 means the cover is not yet saved; the type 11 branch sets
								// it to 1.
								tmpVideo.setImgtype(0);
								// The same dirpath and index go to the picture task as savepath
								// and picname, so with dirpath "/v/" the first video gets "/v/0".
								tmpVideo.setBmpath(dirpath + String.valueOf(i));
								
								// Inserting at i places new videos, in server order, ahead of any
								// already in the list.
								resultlist.add(i, tmpVideo);// 加载数据
							}
							handlerin.sendEmptyMessage(what);//加载完毕，已获得文字数据，可以先显示
							//开始加载图片
							for(int i=0; i<resultlist.size()&&taskflag; i++){
								// Reached only while taskflag is true; the loop walks every entry
								// in resultlist, including any that were there before this reply.
								Video tmpVideo = resultlist.get(i);
								String tmpurl = tmpVideo.getImgurl();
								// getString turns a JSON null into the text "null", so it and an
								// empty string both mean there is no cover to fetch.
								if(tmpurl.equals("null")||tmpurl.equals("")){
									continue;
								}
								// FetchimgTask reads these four values by position, so this order
								// must be kept.
								List<NameValuePair> fetchlist = new ArrayList<NameValuePair>();
								fetchlist.add(new BasicNameValuePair("imgurl", tmpurl));
								fetchlist.add(new BasicNameValuePair("picname", String.valueOf(i)));
								fetchlist.add(new BasicNameValuePair("savepath", dirpath));
								fetchlist.add(new BasicNameValuePair("index", String.valueOf(i)));
								// Type 11 sends the picture task's reply to the branch below.
								taskContainer = new TaskContainer("", "", handler, fetchlist, 11);
								imgTask = new FetchimgTask();
								imgTask.execute(taskContainer);
								tasklist.add(imgTask);
							}
						} else {
							toastUtil.tuuu(jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						toastUtil.tuuu("加载失败");
					}
				}
				// 线程返回消息
			} else if (msg.what == 11) {
				if (msg.arg1 == 1) {// 图片加载成功
					// 在adapter设置特定索引的显示对象，重新加载列表
					int index = msg.arg2;
					// Removing and re-adding at the same index keeps the list order.
					Video tmpVideo = resultlist.get(index);
					tmpVideo.setImgtype(1);
					resultlist.remove(index);
					resultlist.add(index, tmpVideo);
					// Unlike the slide loader, handlerin hears what again after every saved cover,
					// so five covers give up to six messages in all.
					handlerin.sendEmptyMessage(what);//每加载到一张图就刷新一次
				} else if (msg.arg1 == 2) {
					toastUtil.tuuu("SD卡不可用");
				} else if (msg.arg1 == 3) {
					toastUtil.tuuu("加载失败");
				} else {// 其他错误
					toastUtil.tuuu("unknown error");
				}
			}
		}
	};

	// 启动
	public void StartFetch() {
		toastUtil = new ToastUtil(context);
		// A fresh list on each start means StopFetch cancels only this run's covers.
		tasklist = new ArrayList<FetchimgTask>();
		taskflag = true;
		// Type 1 routes the reply to the first branch of handler.
		taskContainer = new TaskContainer(url, "GET", handler, null, 1);
		netTask = new NetAsyncTask();
		netTask.execute(taskContainer);
	}

	// 停止
	public void StopFetch() {
		// 停止所有任务
		if (netTask != null) {
			// Acts only after StartFetch has run; cancel(true) also interrupts a running task.
			netTask.cancel(true);
			System.out.println("FetchVideo-Canceling aTask");
			taskflag=false;//防止在停止之后继续建立新的线程
			for (int i = 0; i < tasklist.size(); i++) {
				tasklist.get(i).cancel(true);
				System.out.println("FetchVideo-Canceling fTask" + i);
			}
		}
	}
}
