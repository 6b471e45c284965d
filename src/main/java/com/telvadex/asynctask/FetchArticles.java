/*
 * Fetches a list of articles and then their cover images. StartFetch sends a GET whose reply
 * arrives as message 1 on the handler, which parses the JSON into Article entries in the caller's
 * list and posts what to the caller's handler. It then starts one FetchimgTask per entry with a
 * usable image URL, each saving to dirpath under the entry's index and replying with message 11.
 * When a download succeeds, the entry is marked and the caller is notified again. StopFetch
 * cancels the request and every image task.
 */
package com.telvadex.asynctask;

import android.content.Context;
import android.os.Handler;

import com.telvadex.newobject.Article;
import com.telvadex.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * title:FetchArticles.java
 * 
 * @description: 获取Articles列表，获取图片路径，并下载其中的图片
 */
public class FetchArticles {
	
	private NetAsyncTask aTask;
	
	private FetchimgTask fTask;
	
	private List<FetchimgTask> tasklist;
	
	private TaskContainer tc;
	
	private Context context;
	
	private Handler handlerin;
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				// A null reply body is treated as a network failure, and the toast asks the user
				// to check that the network is available.
				if(msg.obj == null){
					tu.tuuu("请检查网络是否可用");
				}else{
					try {
						JSONObject jobj = new JSONObject(msg.obj.toString());
						int status = jobj.getInt("status");
						if(status == 0){
							JSONObject tmpobj = jobj.getJSONObject("data");
							JSONArray jarr = tmpobj.getJSONArray("data");
							
							// The article array sits under data.data. Each entry starts with
							// imgtype 0 and a bmpath of dirpath plus its index, so entry 2 points
							// to dirpath + "2".
							for(int i=0;i<jarr.length();i++){
								JSONObject tmpobj2 = jarr.getJSONObject(i);
								Article tmp = new Article();
								tmp.setArticle_id(tmpobj2.getInt("article_id"));
								tmp.setCate_name(tmpobj2.getString("cate_name"));
								tmp.setCate_id(tmpobj2.getInt("cate_id"));
								tmp.setTitle(tmpobj2.getString("title"));
								tmp.setDesc(tmpobj2.getString("desc"));
								tmp.setImgurl(tmpobj2.getString("cover_image"));
								tmp.setLike_num(tmpobj2.getInt("like_num"));
								tmp.setCreate_time(tmpobj2.getString("created_at"));
								tmp.setImgres(imgres);
								tmp.setImgtype(0);
								tmp.setBmpath(dirpath+String.valueOf(i));
								resultlist.add(i,tmp);
							}
							// The caller is told once here, before any image exists, so it can
							// show text and default images first.
							handlerin.sendEmptyMessage(what);
							// The loop stops early once taskflag is false. Since taskflag is taken
							// from the constructor and StartFetch does not set it, a false value
							// there means no image downloads. Image URLs equal to "null" or empty
							// are skipped.
							for(int i=0;i<resultlist.size() && taskflag;i++){
								Article tmp = resultlist.get(i);
								String imgurl = tmp.getImgurl();
								if(!imgurl.equals("null") && !imgurl.equals("")){
									List<NameValuePair> fetchlist = new ArrayList<NameValuePair>();
									fetchlist.add(new BasicNameValuePair("imgurl",imgurl));
									fetchlist.add(new BasicNameValuePair("picname",String.valueOf(i)));
									fetchlist.add(new BasicNameValuePair("savepath",dirpath));
									fetchlist.add(new BasicNameValuePair("index",String.valueOf(i)));
									tc = new TaskContainer("", "", handler, fetchlist, 11);
									fTask = new FetchimgTask();
									fTask.execute(tc);
									tasklist.add(fTask);
								}
							}
						}else{
							tu.tuuu(jobj.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						tu.tuuu("加载失败");
					}
				}
			}else if(msg.what == 11){
				if(msg.arg1 == 1){
					int index = msg.arg2;
					Article tmp = resultlist.get(index);
					// The entry is set to imgtype 1 and put back at the same index, and the caller
					// is notified so it can redraw that row with the saved picture.
					tmp.setImgtype(1);
					resultlist.remove(index);
					resultlist.add(index, tmp);
					handlerin.sendEmptyMessage(what);
				}else if(msg.arg1 == 2){
					tu.tuuu("SD卡不可用");
				}else if(msg.arg1 == 3){
					tu.tuuu("加载失败");
				}else{
					tu.tuuu("unknown error");
				}
			}
		};
	};
	
	private String url;
	
	private List<Article> resultlist;
	
	private String dirpath;
	
	private int imgres;
	
	private int what;
	
	private ToastUtil tu;
	
	private boolean taskflag;
	
	/**
	 * @param context 上下文
	 * @param handler 结果handler
	 * @param result 结果list
	 * @param dirpath 图片文件夹路径
	 * @param url 数据URL
	 * @param imgres 默认图片
	 * @param taskflag 任务是否被停止（false：task被停止）
	 * @param what 工作结束的标记
	 */
	public FetchArticles(Context context,Handler handler,List<Article> result,String dirpath, String url,int imgres,boolean taskflag,int what) {
		this.handlerin = handler;
		this.context = context;
		this.imgres = imgres;
		this.url = url;
		this.what = what;
		this.resultlist = result;
		this.dirpath = dirpath;
		this.taskflag = taskflag;
	}
	
	public void StartFetch(){
		tu = new ToastUtil(context);
		tasklist = new ArrayList<FetchimgTask>();
		tc = new TaskContainer(url, "GET", handler, null,1);
		aTask = new NetAsyncTask();
		aTask.execute(tc);
	}
	
	/**
	 * Clearing taskflag stops the loop at the top of the handler from starting more image
	 * downloads. Nothing is cancelled unless StartFetch has run.
	 */
	public void StopFetch(){
		if(aTask != null){
			aTask.cancel(true);
			System.out.println("FetchArticle-Canceling aTask");
			taskflag = false;
			for(int i=0;i<tasklist.size();i++){
				tasklist.get(i).cancel(true);
				System.out.println("FetchArticle-Canceling fTask"+i);
			}
		}
	}
	
}
