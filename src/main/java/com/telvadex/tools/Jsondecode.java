/*
 * Parses JSON replies: saveresponse reads the status and, for reply types 5, 9, 10 and 11 with
 * status 0, writes parts of data into SharedPreferences files, while getlist turns type 2 and 3
 * replies into a list of name/value pairs. saveresponse needs the Context constructor, since every
 * caching branch calls context.getSharedPreferences. The sharedPreferences and editor fields are
 * reused scratch slots, overwritten on each write.
 */
package com.telvadex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jsondecode {
	private Filetools ft;
	private Context context;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * With no Context, a saveresponse call that reaches a caching branch with status 0 throws
	 * NullPointerException, which the JSONException catch does not handle; getlist works either
	 * way.
	 */
	public Jsondecode(){
		
	}
	public Jsondecode(Context context){
		this.context = context;
	}
	
	/**
	 * Returns the reply's status and caches data only when it is 0. It returns -1 if jString can't
	 * be parsed, lacks status or lacks the data it should cache.
	 */
	public int saveresponse(int type,String jString){
		JSONObject jsonObject;
		JSONArray jsonArray;
		int status = 0;
		try {
			jsonObject = new JSONObject(jString);
			status = jsonObject.getInt("status");
			// Any other type just returns the status without caching.
			switch(type){
			case 5:
				if(status == 0){
					JSONObject data = jsonObject.getJSONObject("data");
					sharedPreferences = context.getSharedPreferences("step_count", Context.MODE_PRIVATE);
					editor = sharedPreferences.edit();
					editor.putString("step_count", data.getString("step_count"));
					editor.putString("today_step", data.getString("today_step"));
					editor.putString("step_max", data.getString("step_max"));
					editor.commit();
				}
				break;
			case 9:
				if(status == 0){
					JSONObject data = jsonObject.getJSONObject("data");
					JSONObject self = data.getJSONObject("self");
					sharedPreferences = context.getSharedPreferences("yesrank", Context.MODE_PRIVATE);
					editor = sharedPreferences.edit();
					// The user's own row goes to yesrank; each company row goes to a file yesph1,
					// yesph2 and so on, numbered from 1, and yesph holds the count.
					editor.putInt("rank", self.getInt("company_ranking"));
					editor.putLong("stepnum", self.getLong("step_number"));
					editor.putInt("praisenum", self.getInt("praise_number"));
					editor.putString("name", self.getString("member_name"));
					editor.commit();
					// If company is missing, the yesrank write has already committed while status
					// becomes -1.
					jsonArray = data.getJSONArray("company");
					for(int i = 0;i < jsonArray.length();i++){
						JSONObject js = jsonArray.getJSONObject(i);
						String name = js.getString("member_name");
						long stepnum = js.getLong("step_number");
						int praisenum = js.getInt("praise_number");
						int stepid = js.getInt("step_id");
						sharedPreferences = context.getSharedPreferences("yesph"+(i+1)+"", Context.MODE_PRIVATE);
						editor = sharedPreferences.edit();
						editor.putString("name", name);
						editor.putLong("stepnum", stepnum);
						editor.putInt("praisenum", praisenum);
						editor.putInt("step_id", stepid);
						editor.commit();
					}
					// total is written after the loop, so a parse error partway leaves the earlier
					// yesphN files updated and the old total in place; files past the new count
					// from an earlier, longer list are not removed.
					sharedPreferences = context.getSharedPreferences("yesph", Context.MODE_PRIVATE);
					editor = sharedPreferences.edit();
					editor.putInt("total", jsonArray.length());
					editor.commit();

				}
				break;
			case 10:
				if(status == 0){
					JSONObject data = jsonObject.getJSONObject("data");
					JSONArray companyarray = data.getJSONArray("company");
					for(int i = 0;i < companyarray.length();i++){
						JSONObject company = companyarray.getJSONObject(i);
						long totalnum = company.getLong("total_number");
						String name = company.getString("member_name");

						// Same scheme as case 9: totalrank1, totalrank2 and so on, with the count
						// in totalrank.
						sharedPreferences = context.getSharedPreferences("totalrank"+(i+1)+"", Context.MODE_PRIVATE);
						editor = sharedPreferences.edit();
						editor.putLong("totalnum", totalnum);
						editor.putString("name", name);
						editor.commit();
					}
					sharedPreferences = context.getSharedPreferences("totalrank", Context.MODE_PRIVATE);
					sharedPreferences.edit().putInt("total", companyarray.length()).commit();
				}
				break;
			case 11:
				if(status == 0){
					JSONObject data = jsonObject.getJSONObject("data");
					// total is saved before the loop runs, as the entries this page holds.
					int total = Math.min(data.getInt("total"), data.getJSONArray("data").length());
					sharedPreferences = context.getSharedPreferences("jtdttotal", Context.MODE_PRIVATE);
					sharedPreferences.edit().putInt("total", total).commit();
					// Example: total 25 and a page of 10 entries give total 10, so jtdt0 to jtdt9
					// are written and jtdttotal holds 10.
					JSONArray dataarray = data.getJSONArray("data");
					// Files are jtdt0, jtdt1, and so on, 0-based, unlike yesph and totalrank.
					for(int i = 0;i < total;i++){
						JSONObject d = dataarray.getJSONObject(i);
						int id = d.getInt("id");
						String title = d.getString("title");
						String describe = d.getString("describe");
						// Keeps the first 10 characters of created_at; a shorter value is kept whole.
						String time = d.getString("created_at");
						time = time.substring(0, Math.min(10, time.length()));
						String imgurl = d.getString("img");
						sharedPreferences = context.getSharedPreferences("jtdt"+i+"", Context.MODE_PRIVATE);
						editor = sharedPreferences.edit();
						editor.putInt("id", id);
						editor.putString("imgurl", imgurl);
						editor.putString("title", title);
						editor.putString("describe", describe);
						editor.putString("time", time);
						editor.commit();
					}
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// status is -1 on any JSON error, even when status itself was read first and some
			// files were already committed.
			status = -1;
		}
		return status;
	}
	
	/**
	 * Returns pairs for reply type 2 (status, msg) or 3 (status, msg, and on status 0 the total
	 * plus content, imgurl and created_at per item, suffixed 0, 1 and so on). Any other type
	 * returns null; on a JSON error the list holds whatever pairs were added before it.
	 */
	public List<NameValuePair> getlist(int type,String jstring) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		JSONObject jsonObject;
		JSONArray jsonArray;
		try {
			jsonObject= new JSONObject(jstring);
			switch(type){
			case 2:
				list.add(new BasicNameValuePair("status",String.valueOf(jsonObject.getInt("status"))));
				list.add(new BasicNameValuePair("msg",jsonObject.getString("msg")));
				break;
			case 3:
				list.add(new BasicNameValuePair("status", String.valueOf(jsonObject.getInt("status"))));
				list.add(new BasicNameValuePair("msg", jsonObject.getString("msg")));
				if(list.get(0).getValue().equals("0")){
					JSONObject data = jsonObject.getJSONObject("data");
					// total is taken as text from the reply, not counted from the array, so it can
					// differ from the number of items listed.
					list.add(new BasicNameValuePair("total", data.getString("total")));
					jsonArray = data.getJSONArray("data");
					for(int i = 0;i < jsonArray.length();i++){
						JSONObject item = jsonArray.getJSONObject(i);
						list.add(new BasicNameValuePair("content"+i, item.getString("content")));
						list.add(new BasicNameValuePair("imgurl"+i, item.getString("img")));
						list.add(new BasicNameValuePair("created_at"+i, item.getString("created_at")));
					}
					
				}
				break;
			default:
				list=null;
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
}
