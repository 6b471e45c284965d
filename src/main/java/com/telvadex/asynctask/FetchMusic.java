/*
 * Fetches a list of music entries and then their cover images. StartFetch sends a GET whose reply
 * arrives as message 1; the handler parses it into Music entries in the caller's list, posts what
 * to the caller's handler, and starts one FetchimgTask per usable image URL. Each task replies
 * with message 11, and on success the entry is marked and the caller is notified again. StopFetch
 * cancels the request and all image tasks.
 */
package com.telvadex.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvadex.newobject.Music;
import com.telvadex.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * title:FetchMusic.java
 * 
 * @description: 获取符合条件的所有音乐
 */
public class FetchMusic {
	
	private NetAsyncTask aTask;
	
	private FetchimgTask fTask;
	
	private boolean taskflag;
	
	private List<FetchimgTask> tasklist;
	
	private TaskContainer tc;
	
	private Context context;

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				if(msg.obj == null){
					// A null reply body is taken as no network, and the toast asks the user to
					// check that the network is available.
					tu.tuuu("请检查网络是否可用");
				}else{
					try {
						JSONObject jobj = new JSONObject(msg.obj.toString());
						int status = jobj.getInt("status");
						if(status == 0){
							JSONObject tmpobj = jobj.getJSONObject("data");
							JSONArray jarr = tmpobj.getJSONArray("data");
							
							// The music array is read from data.data, with each JSON field copied
							// into its setter. Entry i starts with imgtype 0 and a bmpath of
							// dirpath plus i, and it is inserted at index i of the caller's list.
							for(int i=0;i<jarr.length();i++){
								JSONObject tmpobj2 = jarr.getJSONObject(i);
								Music tmp = new Music();
								tmp.setMusic_id(tmpobj2.getInt("music_id"));
								tmp.setName(tmpobj2.getString("name"));
								tmp.setAuthor(tmpobj2.getString("author"));
								tmp.setMusicurl(tmpobj2.getString("url"));
								tmp.setCate_id(tmpobj2.getInt("cate_id"));
								tmp.setDesc(tmpobj2.getString("describe"));
								tmp.setSpecial_id(tmpobj2.getInt("special_id"));
								tmp.setImgurl(tmpobj2.getString("image_url"));
								tmp.setCreated_at(tmpobj2.getString("created_at"));
								tmp.setUpdated_at(tmpobj2.getString("updated_at"));
								tmp.setDeleted_at(tmpobj2.getString("deleted_at"));
								tmp.setStick(tmpobj2.getString("stick"));
								tmp.setImgres(imgres);
								tmp.setImgtype(0);
								tmp.setBmpath(dirpath+String.valueOf(i));
								resultlist.add(i,tmp);
							}
							// This first notice comes before any image is downloaded, so the
							// caller can show entries with the default image imgres.
							handlerin.sendEmptyMessage(what);
							// Each download gets the image URL, a file name and an index that all
							// equal the entry's position, so a reply can be matched back to its
							// entry. URLs equal to "null" or empty are skipped.
							for(int i=0;i<resultlist.size() && taskflag;i++){
								Music tmp = resultlist.get(i);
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
				// arg1 gives the download result and arg2 the entry index. Only 1 updates the
				// list, while 2, 3 and other values just show a toast.
				if(msg.arg1 == 1){
					int index = msg.arg2;
					// The same entry is put back at its index with imgtype 1, and the caller is
					// notified to redraw with the saved picture.
					Music tmp = resultlist.get(index);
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
	
	private Handler handlerin;
	
	private String url;
	
	private List<Music> resultlist;
	
	private String dirpath;
	
	private int imgres;
	
	private int what;
	
	private ToastUtil tu;
	
	/**
	 * <pre>获取音乐</pre>
	 * @param context
	 * @param handlerin
	 * @param url
	 * @param resultlist
	 * @param dirpath
	 * @param imgres
	 */
	public FetchMusic(Context context,Handler handlerin,List<Music> resultlist,String dirpath,
			String url,int imgres,int what){
		this.context = context;
		this.handlerin = handlerin;
		this.resultlist = resultlist;
		this.imgres = imgres;
		this.dirpath = dirpath;
		this.what = what;
		this.url = url;
	}
	
	public void StartFetch(){
		tu = new ToastUtil(context);
		tasklist = new ArrayList<FetchimgTask>();
		// StartFetch sets taskflag to true here, so each new fetch may start image downloads again
		// after an earlier StopFetch.
		taskflag = true;
		tc = new TaskContainer(url, "GET", handler, null, 1);
		aTask = new NetAsyncTask();
		aTask.execute(tc);
	}
	
	/**
	 * Clearing taskflag stops further image tasks from being started by the handler loop. Nothing
	 * happens unless StartFetch has run.
	 */
	public void StopFetch(){
		if(aTask != null){
			aTask.cancel(true);
			System.out.println("FetchVideo-Canceling aTask");
			taskflag = false;
			for(int i=0;i<tasklist.size();i++){
				tasklist.get(i).cancel(true);
				System.out.println("FetchVideo-Canceling fTask"+i);
			}
		}
	}
	
}
