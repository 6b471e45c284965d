/*
 * Holds one list entry with an image (type code, resource id, path, URL), title, subtitle, time
 * string and id, and turns it into a JSON string and back with org.json. toJson writes all eight
 * fields under keys named like the fields, and fromJson reads the same keys back into this object.
 * Both catch JSONException and only print it, so the caller gets no error.
 */
package com.telvadex.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Item_ttfc {
	private int imgtype;//选择，1代表网络照片，0代表本地照片
	private String itemurl;//网络照片URL
	
	/**
	 * Every field keeps its default here until setters or fromJson fill it.
	 */
	public Item_ttfc(){}
	
	/**
	 * 
	 * @param imgtype 图像来源，0为本地，1为网络
	 * @param imgres  图像id，本地的为该图像在drawable中的id，网络的为该图像在网络上的id
	 * @param itemtitle  选项标题
	 * @param itemsubtitle  选项副标题
	 * @param itemtime 本地的为该条选项产生的时间，网络的为该条选项在网络上的id，设为String型
	 * @param bmpath 图片路径
	 */
	public Item_ttfc(int imgtype,int imgres,String itemtitle,String itemsubtitle,String itemtime,String bmpath) {
		// itemid and itemurl are not set here; they stay 0 and null until their setters or
		// fromJson run.
		this.imgtype=imgtype;
		this.imgres=imgres;
		this.itemtitle=itemtitle;
		this.itemsubtitle=itemsubtitle;
		this.itemtime=itemtime;
		this.bmpath=bmpath;
	}
	
	public int getImgtype() {
		return imgtype;
	}
	public void setImgtype(int imgtype) {
		this.imgtype = imgtype;
	}
	public int getImgres() {
		return imgres;
	}
	public void setImgres(int imgres) {
		this.imgres = imgres;
	}
	public String getItemtitle() {
		return itemtitle;
	}
	public void setItemtitle(String itemtitle) {
		this.itemtitle = itemtitle;
	}
	public String getItemsubtitle() {
		return itemsubtitle;
	}
	public void setItemsubtitle(String itemsubtitle) {
		this.itemsubtitle = itemsubtitle;
	}
	public String getItemtime() {
		return itemtime;
	}
	public void setItemtime(String itemtime) {
		this.itemtime = itemtime;
	}
	public String getBmpath() {
		return bmpath;
	}
	public void setBmpath(String bmpath) {
		this.bmpath = bmpath;
	}

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public String getItemurl() {
		return itemurl;
	}

	public void setItemurl(String itemurl) {
		this.itemurl = itemurl;
	}
	private int imgres;//图片id
	private String itemtitle;//选项标题
	private String itemsubtitle;//选项副标题
	private String itemtime;//本地的为该条选项产生的时间，网络的为该条选项在网络上的id
	private String bmpath;//本地照片的路径（drawable下的路径）,网络照片的话为网络地址
	private int itemid;//选项id
	
	
	/**
	 * Leaves out itemid and itemurl, which toJson does include.
	 */
	@Override
	public String toString(){
		return "Item_ttfc [imgtype=" + imgtype + ", imgres=" + imgres
				+ ", itemtitle=" + itemtitle + ", itemsubtitle=" + itemsubtitle
				+ ", itemtime=" + itemtime + ", bmpath=" + bmpath +"]";
	}
	
	public String toJson(){
		JSONObject jsonObject = new JSONObject();
		try {
			// In org.json, putting a null value removes that key, so any string field still null
			// is absent from the output.
			jsonObject.put("imgtype", imgtype);
			jsonObject.put("imgres", imgres);
			jsonObject.put("itemid", itemid);
			jsonObject.put("itemtitle", itemtitle);
			jsonObject.put("itemsubtitle", itemsubtitle);
			jsonObject.put("itemtime", itemtime);
			jsonObject.put("bmpath", bmpath);
			jsonObject.put("itemurl", itemurl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject.toString();
		
	}
	
	public void fromJson(String jsonString){
		JSONObject jsonObject;
		try {
			// Fields are assigned one at a time, so if a key is missing or has the wrong type, the
			// fields before it take the new values and the rest keep their old ones.
			jsonObject = new JSONObject(jsonString);
			this.imgtype = jsonObject.getInt("imgtype");
			this.imgres = jsonObject.getInt("imgres");
			this.itemid = jsonObject.getInt("itemid");
			this.itemtitle = jsonObject.getString("itemtitle");
			this.itemsubtitle = jsonObject.getString("itemsubtitle");
			this.itemtime = jsonObject.getString("itemtime");
			this.bmpath = jsonObject.getString("bmpath");
			this.itemurl = jsonObject.getString("itemurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
