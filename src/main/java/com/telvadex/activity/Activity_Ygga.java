/*
 * Shows a four-tab list of articles, each tab backed by its own server category (cate_id 16, 22,
 * 23 and 24). onCreate starts all four list requests at once through netload, and the replies are
 * handled by handler. For each reply, handler fills the matching mapsN list, sets flagN and
 * redraws if that tab is showing, then starts one image request per article that has a cover.
 * tabselected and updatelistdata copy the chosen mapsN into the single list that the adapter
 * displays, so list rows and mapsN entries share indexes. itemClickListener relies on those shared
 * indexes to open an article page in Activity_webview. selectedtabid is the shared state that
 * decides which tab's replies trigger a redraw.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvadex.adapter.Adapter_Media;
import com.telvadex.asynctask.FetchimgTask;
import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.tools.Item_Media;
import com.telvadex.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Ygga extends Activity {
	private Intent inintent;
	private ImageButton rtnib;
	private TextView tabtv1,tabtv2,tabtv3,tabtv4;
	/**
	 * Tab currently shown, 1 to 4. itemClickListener reads it to pick a mapsN, and handler reads
	 * it to decide whether a reply should redraw the screen.
	 */
	private int selectedtabid;
	private ListView listView;
	/**
	 * Rows the adapter displays, rebuilt by updatelistdata from one mapsN in the same order.
	 */
	private List<Item_Media> list;
	private Adapter_Media adapter;
	/**
	 * One list of article maps per tab, with keys article_id, title, desc, time, imgurl, picname,
	 * savepath, created_at and imgtype; only handler adds to them.
	 */
	private List<Map<String,String>> maps1,maps2,maps3,maps4;
	/**
	 * Reused for every request built here; only the most recent container stays referenced.
	 */
	private TaskContainer tc;
	private ToastUtil tu;
	/**
	 * flagN turns true once mapsN has been filled from a status-0 reply; while it is false,
	 * updatelistdata shows that tab as empty.
	 */
	private boolean flag1,flag2,flag3,flag4;
	/**
	 * Root folder for cover images; each tab's covers go under its own subfolder, 1/ to 4/.
	 */
	private String dirpath;
	private NetAsyncTask aTask;
	private FetchimgTask fTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ygga_jkbdlayout);
		inintent=getIntent();
		// Falls back to tab 1 when the caller sets no tabid extra.
		selectedtabid=inintent.getIntExtra("tabid", 1);
		
		rtnib=(ImageButton)findViewById(R.id.ygga_jkbd_rtn);
		tabtv1=(TextView)findViewById(R.id.ygga_jkbd_zuixintv);
		tabtv2=(TextView)findViewById(R.id.ygga_jkbd_xinlitv);
		tabtv3=(TextView)findViewById(R.id.ygga_jkbd_jibingtv);
		tabtv4=(TextView)findViewById(R.id.ygga_jkbd_quweitv);
		listView=(ListView)findViewById(R.id.ygga_jkbd_list);
		
		rtnib.setOnClickListener(clickListener);
		tabtv1.setOnClickListener(clickListener);
		tabtv2.setOnClickListener(clickListener);
		tabtv3.setOnClickListener(clickListener);
		tabtv4.setOnClickListener(clickListener);
		
		listView.setOnItemClickListener(itemClickListener);
		
		list=new ArrayList<Item_Media>();
		maps1=new ArrayList<Map<String,String>>();
		maps2=new ArrayList<Map<String,String>>();
		maps3=new ArrayList<Map<String,String>>();
		maps4=new ArrayList<Map<String,String>>();
		// The adapter is bound to list itself, so later clears and adds followed by
		// notifyDataSetChanged are what refresh the screen.
		adapter=new Adapter_Media(list, R.layout.mediaitemlayout, this);
		listView.setAdapter(adapter);
		
		tu=new ToastUtil(this);
		dirpath=Environment.getExternalStorageDirectory().toString()+"/CareStaffCatch/jkga/jkbdpic/";
		
		// The requests run asynchronously, so the tabselected call right after usually finds every
		// flag false and shows an empty list; each tab is redrawn when its own reply arrives.
		netload();
		tabselected(selectedtabid);
	}
	
	/**
	 * Starts four independent list requests, one per category, all answering to the same handler.
	 */
	private void netload() {
		//从网上拉取各分类的文章数据
		flag1=false;
		// The last argument, 1 to 4, matches the msg.what value that handler checks to store this
		// category's reply in maps1 to maps4.
		tc=new TaskContainer(getResources().getString(R.string.host_addr)+"/mc/article?cate_id=16","GET",handler,null,1);
		aTask=new NetAsyncTask();
		aTask.execute(tc);

		flag2=false;
		tc=new TaskContainer(getResources().getString(R.string.host_addr)+"/mc/article?cate_id=22","GET",handler,null,2);
		aTask=new NetAsyncTask();
		aTask.execute(tc);

		flag3=false;
		tc=new TaskContainer(getResources().getString(R.string.host_addr)+"/mc/article?cate_id=23","GET",handler,null,3);
		aTask=new NetAsyncTask();
		aTask.execute(tc);

		flag4=false;
		tc=new TaskContainer(getResources().getString(R.string.host_addr)+"/mc/article?cate_id=24","GET",handler,null,4);
		aTask=new NetAsyncTask();
		aTask.execute(tc);
	}

	/**
	 * Gives the chosen tab the thick-edge drawable and the other three the plain one, then reloads
	 * the list. An id outside 1 to 4 changes neither the tabs nor the list.
	 */
	private void tabselected(int tabid){
		//表签选中状态
		switch (tabid) {
		case 1:
			//最新条目状态更新
			tabtv1.setBackground(getResources().getDrawable(R.drawable.view_edge_thick_b_b));
			tabtv2.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			tabtv3.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			tabtv4.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			updatelistdata(1);
			break;
		case 2:
			//心理条目状态更新
			tabtv1.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			tabtv2.setBackground(getResources().getDrawable(R.drawable.view_edge_thick_b_b));
			tabtv3.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			tabtv4.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			updatelistdata(2);
			break;
		case 3:
			//疾病条目状态更新
			tabtv1.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			tabtv2.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			tabtv3.setBackground(getResources().getDrawable(R.drawable.view_edge_thick_b_b));
			tabtv4.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			updatelistdata(3);
			break;
		case 4:
			//趣味条目状态更新
			tabtv1.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			tabtv2.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			tabtv3.setBackground(getResources().getDrawable(R.drawable.view_edge_b));
			tabtv4.setBackground(getResources().getDrawable(R.drawable.view_edge_thick_b_b));
			updatelistdata(4);
			break;
		default:
			break;
		}
	}
	
	private void updatelistdata(int dataid){
		//更新listview中数据
		List<Map<String,String>> maps=new ArrayList<Map<String,String>>();
		switch (dataid) {
		case 1:
			if(flag1){
				maps=maps1;
			}else{
				maps=null;
			}
			break;
		case 2:
			if(flag2){
				maps=maps2;
			}else{
				maps=null;
			}
			break;
		case 3:
			if(flag3){
				maps=maps3;
			}else{
				maps=null;
			}
			break;
		case 4:
			if(flag4){
				maps=maps4;
			}else{
				maps=null;
			}
			break;
		default:
			break;
		}
		// Clearing first means a tab whose data has not arrived shows no rows instead of the
		// previous tab's rows.
		list.clear();
		if(maps!=null){
			Map<String,String> tmpmap=new HashMap<String,String>();
			for (int i = 0; i <maps.size(); i++) {
				tmpmap=maps.get(i);
				// The image path is savepath plus picname. For example, the third entry of tab 2
				// gives dirpath+"2/2". rcmpic1 is passed alongside it. imgtype is parsed from "0"
				// or "1", the only values handler writes.
				list.add(i, new Item_Media(tmpmap.get("savepath")+tmpmap.get("picname"),
						tmpmap.get("title"), tmpmap.get("desc"), R.drawable.rcmpic1, Integer.valueOf(tmpmap.get("imgtype"))));
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The return button closes the activity, and each tab text switches to its tab.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ygga_jkbd_rtn:
				Activity_Ygga.this.finish();
				break;
			case R.id.ygga_jkbd_zuixintv:
				// tabselected never reads selectedtabid, so setting the field after the call gives
				// the same result as setting it before.
				tabselected(1);
				selectedtabid=1;
				break;
			case R.id.ygga_jkbd_xinlitv:
				tabselected(2);
				selectedtabid=2;
				break;
			case R.id.ygga_jkbd_jibingtv:
				tabselected(3);
				selectedtabid=3;
				break;
			case R.id.ygga_jkbd_quweitv:
				tabselected(4);
				selectedtabid=4;
				break;
			default:
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String url=null;
			// position indexes mapsN directly. This holds because updatelistdata builds list from
			// the same mapsN in the same order. For example, row 0 of tab 3 with article_id 57
			// opens host_addr+"/mc/article/57".
			switch (selectedtabid) {
			case 1:
				url=getResources().getString(R.string.host_addr)+"/mc/article/"+maps1.get(position).get("article_id");
				break;
			case 2:
				url=getResources().getString(R.string.host_addr)+"/mc/article/"+maps2.get(position).get("article_id");
				break;
			case 3:
				url=getResources().getString(R.string.host_addr)+"/mc/article/"+maps3.get(position).get("article_id");
				break;
			case 4:
				url=getResources().getString(R.string.host_addr)+"/mc/article/"+maps4.get(position).get("article_id");
				break;
			// For any other selectedtabid, url stays null and is still put in the intent.
			default:
				break;
			}
			Intent intent=new Intent(Activity_Ygga.this,Activity_webview.class);
			intent.putExtra("url", url);
			// A fixed page title and the colour "white" are sent to Activity_webview along with
			// the url.
			intent.putExtra("title", "员工关爱");
			intent.putExtra("color", "white");
			startActivity(intent);
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){		//Task返回的网络拉取信息
				// A null body shows a fixed message and nothing else; flag1 stays false, so tab 1
				// keeps showing empty.
				if(msg.obj==null){
					tu.tuuu("\u00c7\u00eb\u00bc\u00ec\u00b2\u00e9\u00cd\u00f8\u00c2\u00e7\u00ca\u00c7\u00b7\u00f1\u00bf\u00c9\u00d3\u00c3");
				}else{
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						// Only status 0 is treated as success. Any other status shows the server's
						// msg text, and maps1 is left untouched.
						if(status==0){
							JSONObject data=jsonObject.getJSONObject("data");
							JSONArray jsonArray = data.getJSONArray("data");
							// Entries are inserted at their array index. With maps1 empty, as
							// after onCreate, this amounts to appending them in server order.
							for (int i = 0; i < jsonArray .length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Map<String,String> tmpmap=new HashMap<String,String>();
								tmpmap.put("article_id", String.valueOf(object.getInt("article_id")));
								tmpmap.put("title", object.getString("title"));
								tmpmap.put("desc", object.getString("desc"));
								// The date is the first 10 characters of created_at; a shorter
								// value, or "null" for a JSON null, is kept whole.
								String created_at = object.getString("created_at");
								tmpmap.put("time", created_at.substring(0, Math.min(10, created_at.length())));
								tmpmap.put("imgurl", object.getString("cover_image"));
								// picname is the entry's index, so cover files for a tab are named
								// 0, 1, 2 and so on under its subfolder.
								tmpmap.put("picname", String.valueOf(i));
								tmpmap.put("savepath", dirpath+"1/");
								tmpmap.put("created_at", object.getString("created_at"));
								// imgtype starts at 0 and is set to 1 by the what 11 branch once
								// that row's image request reports success.
								tmpmap.put("imgtype", "0");
								maps1.add(i, tmpmap);
							}
							// The flag is set before the redraw so that updatelistdata sees the
							// new rows; the list appears before any cover has been fetched.
							flag1=true;
							if(selectedtabid==1){
								tabselected(1);
							}
							Map<String,String> tmpmap=new HashMap<String,String>();
							for (int i = 0; i < maps1.size(); i++) {
								tmpmap=maps1.get(i);
								// Covers given as an empty string, or as JSON null (which
								// getString turns into "null"), start no request, so those rows
								// keep imgtype 0.
								if(tmpmap.get("imgurl").equals("null")||tmpmap.get("imgurl").equals("")){
									continue;
								}else{
									List<NameValuePair> fetchlist=new ArrayList<NameValuePair>();
									fetchlist.add(new BasicNameValuePair("imgurl", tmpmap.get("imgurl")));
									fetchlist.add(new BasicNameValuePair("picname", tmpmap.get("picname")));
									fetchlist.add(new BasicNameValuePair("savepath", tmpmap.get("savepath")));
									// The row index travels with the request; the what 11 branch
									// reads it back from msg.arg2.
									fetchlist.add(new BasicNameValuePair("index", String.valueOf(i)));
									// Code 11 sends this image reply to the tab 1 image branch
									// below, keeping it apart from the list replies under codes 1
									// to 4.
									tc=new TaskContainer("", "", handler, fetchlist, 11);
									fTask=new FetchimgTask();
									fTask.execute(tc);
								}
							}
						}else{
							String errmsg=jsonObject.getString("msg");
							tu.tuuu(errmsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else if(msg.what==11){		//Task返回的图片拉取信息
				// arg1 1 is success for row arg2. The values 2 and 3, and any other value, each
				// show their own fixed message and leave the row unchanged.
				if(msg.arg1==1){
					Map<String,String> tmpmap=new HashMap<String,String>();
					int index=msg.arg2;
					// tmpmap is the same object still held in maps1, so the remove and add at the
					// same index put it back in place. The only net change is imgtype becoming 1.
					tmpmap=maps1.get(index);
					tmpmap.remove("imgtype");
					tmpmap.put("imgtype", "1");
					maps1.remove(index);
					maps1.add(index, tmpmap);
					// The redraw happens only while tab 1 is showing; otherwise the new imgtype is
					// picked up the next time the tab is selected.
					flag1=true;
					if(selectedtabid==1){
						tabselected(1);
					}
				}else if(msg.arg1==2){
					tu.tuuu("SD\u00bf\u00a8\u00b2\u00bb\u00bf\u00c9\u00d3\u00c3");
				}else if(msg.arg1==3){
					tu.tuuu("\u00bc\u00d3\u00d4\u00d8\u00ca\u00a7\u00b0\u00dc");
				}else{
					tu.tuuu("\u00ce\u00b4\u00d6\u00aa\u00b4\u00ed\u00ce\u00f3");
				}
			}else if(msg.what==2){		//Task返回
				if(msg.obj==null){
					tu.tuuu("\u00c7\u00eb\u00bc\u00ec\u00b2\u00e9\u00cd\u00f8\u00c2\u00e7\u00ca\u00c7\u00b7\u00f1\u00bf\u00c9\u00d3\u00c3");
				}else{
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						if(status==0){
							JSONObject data=jsonObject.getJSONObject("data");
							JSONArray jsonArray = data.getJSONArray("data");
							for (int i = 0; i < jsonArray .length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Map<String,String> tmpmap=new HashMap<String,String>();
								tmpmap.put("article_id", String.valueOf(object.getInt("article_id")));
								tmpmap.put("title", object.getString("title"));
								tmpmap.put("desc", object.getString("desc"));
								String created_at = object.getString("created_at");
								tmpmap.put("time", created_at.substring(0, Math.min(10, created_at.length())));
								tmpmap.put("imgurl", object.getString("cover_image"));
								tmpmap.put("picname", String.valueOf(i));
								// Subfolder 2/ keeps tab 2's covers apart from those of the other
								// tabs, whose picname values also start at 0.
								tmpmap.put("savepath", dirpath+"2/");
								tmpmap.put("created_at", object.getString("created_at"));
								tmpmap.put("imgtype", "0");
								maps2.add(i, tmpmap);
							}
							flag2=true;
							if(selectedtabid==2){
								tabselected(2);
							}
							Map<String,String> tmpmap=new HashMap<String,String>();
							for (int i = 0; i < maps2.size(); i++) {
								tmpmap=maps2.get(i);
								if(tmpmap.get("imgurl").equals("null")||tmpmap.get("imgurl").equals("")){
									continue;
								}else{
									List<NameValuePair> fetchlist=new ArrayList<NameValuePair>();
									fetchlist.add(new BasicNameValuePair("imgurl", tmpmap.get("imgurl")));
									fetchlist.add(new BasicNameValuePair("picname", tmpmap.get("picname")));
									fetchlist.add(new BasicNameValuePair("savepath", tmpmap.get("savepath")));
									fetchlist.add(new BasicNameValuePair("index", String.valueOf(i)));
									// Code 22 routes this image reply to the maps2 branch.
									tc=new TaskContainer("", "", handler, fetchlist, 22);
									fTask=new FetchimgTask();
									fTask.execute(tc);
								}
							}
						}else{
							String errmsg=jsonObject.getString("msg");
							tu.tuuu(errmsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else if(msg.what==22){		//Task返回的图片拉取信息
				if(msg.arg1==1){
					Map<String,String> tmpmap=new HashMap<String,String>();
					int index=msg.arg2;
					tmpmap=maps2.get(index);
					tmpmap.remove("imgtype");
					tmpmap.put("imgtype", "1");
					maps2.remove(index);
					maps2.add(index, tmpmap);
					flag2=true;
					if(selectedtabid==2){
						tabselected(2);
					}
				}else if(msg.arg1==2){
					tu.tuuu("SD\u00bf\u00a8\u00b2\u00bb\u00bf\u00c9\u00d3\u00c3");
				}else if(msg.arg1==3){
					tu.tuuu("\u00bc\u00d3\u00d4\u00d8\u00ca\u00a7\u00b0\u00dc");
				}else{
					tu.tuuu("\u00ce\u00b4\u00d6\u00aa\u00b4\u00ed\u00ce\u00f3");
				}
			}else if(msg.what==3){		//Task返回
				if(msg.obj==null){
					tu.tuuu("\u00c7\u00eb\u00bc\u00ec\u00b2\u00e9\u00cd\u00f8\u00c2\u00e7\u00ca\u00c7\u00b7\u00f1\u00bf\u00c9\u00d3\u00c3");
				}else{
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						if(status==0){
							JSONObject data=jsonObject.getJSONObject("data");
							JSONArray jsonArray = data.getJSONArray("data");
							for (int i = 0; i < jsonArray .length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Map<String,String> tmpmap=new HashMap<String,String>();
								tmpmap.put("article_id", String.valueOf(object.getInt("article_id")));
								tmpmap.put("title", object.getString("title"));
								tmpmap.put("desc", object.getString("desc"));
								String created_at = object.getString("created_at");
								tmpmap.put("time", created_at.substring(0, Math.min(10, created_at.length())));
								tmpmap.put("imgurl", object.getString("cover_image"));
								tmpmap.put("picname", String.valueOf(i));
								// Tab 3's covers go under subfolder 3/.
								tmpmap.put("savepath", dirpath+"3/");
								tmpmap.put("created_at", object.getString("created_at"));
								tmpmap.put("imgtype", "0");
								maps3.add(i, tmpmap);
							}
							flag3=true;
							if(selectedtabid==3){
								tabselected(3);
							}
							Map<String,String> tmpmap=new HashMap<String,String>();
							for (int i = 0; i < maps3.size(); i++) {
								tmpmap=maps3.get(i);
								if(tmpmap.get("imgurl").equals("null")||tmpmap.get("imgurl").equals("")){
									continue;
								}else{
									List<NameValuePair> fetchlist=new ArrayList<NameValuePair>();
									fetchlist.add(new BasicNameValuePair("imgurl", tmpmap.get("imgurl")));
									fetchlist.add(new BasicNameValuePair("picname", tmpmap.get("picname")));
									fetchlist.add(new BasicNameValuePair("savepath", tmpmap.get("savepath")));
									fetchlist.add(new BasicNameValuePair("index", String.valueOf(i)));
									// Code 33 routes this image reply to the maps3 branch.
									tc=new TaskContainer("", "", handler, fetchlist, 33);
									fTask=new FetchimgTask();
									fTask.execute(tc);
								}
							}
						}else{
							String errmsg=jsonObject.getString("msg");
							tu.tuuu(errmsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else if(msg.what==33){		//Task返回的图片拉取信息
				if(msg.arg1==1){
					Map<String,String> tmpmap=new HashMap<String,String>();
					int index=msg.arg2;
					tmpmap=maps3.get(index);
					tmpmap.remove("imgtype");
					tmpmap.put("imgtype", "1");
					maps3.remove(index);
					maps3.add(index, tmpmap);
					flag3=true;
					if(selectedtabid==3){
						tabselected(3);
					}
				}else if(msg.arg1==2){
					tu.tuuu("SD\u00bf\u00a8\u00b2\u00bb\u00bf\u00c9\u00d3\u00c3");
				}else if(msg.arg1==3){
					tu.tuuu("\u00bc\u00d3\u00d4\u00d8\u00ca\u00a7\u00b0\u00dc");
				}else{
					tu.tuuu("\u00ce\u00b4\u00d6\u00aa\u00b4\u00ed\u00ce\u00f3");
				}
			}else if(msg.what==4){		//Task返回
				if(msg.obj==null){
					tu.tuuu("\u00c7\u00eb\u00bc\u00ec\u00b2\u00e9\u00cd\u00f8\u00c2\u00e7\u00ca\u00c7\u00b7\u00f1\u00bf\u00c9\u00d3\u00c3");
				}else{
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						int status = jsonObject.getInt("status");
						if(status==0){
							JSONObject data=jsonObject.getJSONObject("data");
							JSONArray jsonArray = data.getJSONArray("data");
							for (int i = 0; i < jsonArray .length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Map<String,String> tmpmap=new HashMap<String,String>();
								tmpmap.put("article_id", String.valueOf(object.getInt("article_id")));
								tmpmap.put("title", object.getString("title"));
								tmpmap.put("desc", object.getString("desc"));
								String created_at = object.getString("created_at");
								tmpmap.put("time", created_at.substring(0, Math.min(10, created_at.length())));
								tmpmap.put("imgurl", object.getString("cover_image"));
								tmpmap.put("picname", String.valueOf(i));
								// Tab 4's covers go under subfolder 4/.
								tmpmap.put("savepath", dirpath+"4/");
								tmpmap.put("created_at", object.getString("created_at"));
								tmpmap.put("imgtype", "0");
								maps4.add(i, tmpmap);
							}
							flag4=true;
							if(selectedtabid==4){
								tabselected(4);
							}
							Map<String,String> tmpmap=new HashMap<String,String>();
							for (int i = 0; i < maps4.size(); i++) {
								tmpmap=maps4.get(i);
								if(tmpmap.get("imgurl").equals("null")||tmpmap.get("imgurl").equals("")){
									continue;
								}else{
									List<NameValuePair> fetchlist=new ArrayList<NameValuePair>();
									fetchlist.add(new BasicNameValuePair("imgurl", tmpmap.get("imgurl")));
									fetchlist.add(new BasicNameValuePair("picname", tmpmap.get("picname")));
									fetchlist.add(new BasicNameValuePair("savepath", tmpmap.get("savepath")));
									fetchlist.add(new BasicNameValuePair("index", String.valueOf(i)));
									// Code 44 routes this image reply to the maps4 branch.
									tc=new TaskContainer("", "", handler, fetchlist, 44);
									fTask=new FetchimgTask();
									fTask.execute(tc);
								}
							}
						}else{
							String errmsg=jsonObject.getString("msg");
							tu.tuuu(errmsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else if(msg.what==44){		//Task返回的图片拉取信息
				if(msg.arg1==1){
					Map<String,String> tmpmap=new HashMap<String,String>();
					int index=msg.arg2;
					// arg2 must be a valid index into maps4, which holds as long as maps4 is not
					// changed between the request and its reply.
					tmpmap=maps4.get(index);
					tmpmap.remove("imgtype");
					tmpmap.put("imgtype", "1");
					maps4.remove(index);
					maps4.add(index, tmpmap);
					flag4=true;
					if(selectedtabid==4){
						tabselected(4);
					}
				}else if(msg.arg1==2){
					tu.tuuu("SD\u00bf\u00a8\u00b2\u00bb\u00bf\u00c9\u00d3\u00c3");
				}else if(msg.arg1==3){
					tu.tuuu("\u00bc\u00d3\u00d4\u00d8\u00ca\u00a7\u00b0\u00dc");
				}else{
					tu.tuuu("\u00ce\u00b4\u00d6\u00aa\u00b4\u00ed\u00ce\u00f3");
				}
			}
		}
	};

}
