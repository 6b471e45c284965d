/*
 * Holds one video record and converts it to and from a flat JSON object keyed by field names,
 * including the local cover fields imgres, imgtype and bmpath. toJson writes all sixteen fields.
 * fromJson reads them back into this same object in the same order, so the first missing or
 * mistyped key throws JSONException, which is printed. Fields read before that point are updated
 * and the remaining ones keep their previous values.
 */
package com.telvadex.newobject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条视频：服务器给的字段，加上封面的占位图imgres、是否已存本地imgtype(1为已存)和本地路径bmpath
 */
public class Video {

	private int video_id;
	private String name;
	private String videourl;
	private String author;
	private int cate_id;
	private String created_at;
	private String updated_at;
	private String deleted_at;
	private String desc;
	private String title;
	private String imgurl;
	private int length;
	private String stick;
	private int imgres;
	private int imgtype;
	private String bmpath;

	/**
	 * video_id, name, author, cate_id, the date fields, length and stick have setters but no
	 * getters, so their values leave this object only through toJson.
	 */
	public void setVideo_id(int video_id) {
		this.video_id = video_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public void setDeleted_at(String deleted_at) {
		this.deleted_at = deleted_at;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setStick(String stick) {
		this.stick = stick;
	}

	public int getImgres() {
		return imgres;
	}

	public void setImgres(int imgres) {
		this.imgres = imgres;
	}

	public int getImgtype() {
		return imgtype;
	}

	public void setImgtype(int imgtype) {
		this.imgtype = imgtype;
	}

	public String getBmpath() {
		return bmpath;
	}

	public void setBmpath(String bmpath) {
		this.bmpath = bmpath;
	}

	// 字段名作键，与Article相同
	public String toJson(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("video_id", this.video_id);
			jsonObject.put("name", this.name);
			jsonObject.put("videourl", this.videourl);
			jsonObject.put("author", this.author);
			jsonObject.put("cate_id", this.cate_id);
			jsonObject.put("created_at", this.created_at);
			jsonObject.put("updated_at", this.updated_at);
			jsonObject.put("deleted_at", this.deleted_at);
			jsonObject.put("desc", this.desc);
			jsonObject.put("title", this.title);
			jsonObject.put("imgurl", this.imgurl);
			jsonObject.put("length", this.length);
			jsonObject.put("stick", this.stick);
			jsonObject.put("imgres", this.imgres);
			jsonObject.put("imgtype", this.imgtype);
			// A null value makes put remove the key. For example, with deleted_at null the string
			// has no "deleted_at", so fromJson stops there, and desc, title, imgurl, length,
			// stick, imgres, imgtype and bmpath keep whatever they held before.
			jsonObject.put("bmpath", this.bmpath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Fills this instance instead of creating a new one, so a reused Video can mix new values with
	 * old ones after a failed read.
	 */
	public void fromJson(String jsonString){
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			this.video_id = jsonObject.getInt("video_id");
			this.name = jsonObject.getString("name");
			this.videourl = jsonObject.getString("videourl");
			this.author = jsonObject.getString("author");
			this.cate_id = jsonObject.getInt("cate_id");
			this.created_at = jsonObject.getString("created_at");
			this.updated_at = jsonObject.getString("updated_at");
			this.deleted_at = jsonObject.getString("deleted_at");
			this.desc = jsonObject.getString("desc");
			this.title = jsonObject.getString("title");
			this.imgurl = jsonObject.getString("imgurl");
			// getInt truncates a fractional number, so 12.9 in the JSON becomes 12.
			this.length = jsonObject.getInt("length");
			this.stick = jsonObject.getString("stick");
			this.imgres = jsonObject.getInt("imgres");
			this.imgtype = jsonObject.getInt("imgtype");
			this.bmpath = jsonObject.getString("bmpath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
