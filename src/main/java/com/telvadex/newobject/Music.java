/*
 * Holds one music record and converts it to and from a flat JSON object keyed by field names,
 * including the local cover fields imgres, imgtype and bmpath. toJson writes every field. fromJson
 * reads every key back into this same object and needs all of them: getInt and getString throw on
 * a missing key, the exception is printed, fields read before the failure keep their new values
 * and the rest keep their old ones.
 */
package com.telvadex.newobject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一首音乐：服务器给的字段，加上封面的占位图imgres、是否已存本地imgtype(1为已存)和本地路径bmpath
 */
public class Music {

	private int music_id;
	private String name;
	private String author;
	private String musicurl;
	private int cate_id;
	private String desc;
	private int special_id;
	private String imgurl;
	private String created_at;
	private String updated_at;
	private String deleted_at;
	private String stick;
	private int imgres;
	private int imgtype;
	private String bmpath;

	/**
	 * music_id, cate_id, desc, special_id, stick and the three date fields have setters but no
	 * getters, so their values leave this object only through toJson.
	 */
	public void setMusic_id(int music_id) {
		this.music_id = music_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getMusicurl() {
		return musicurl;
	}

	public void setMusicurl(String musicurl) {
		this.musicurl = musicurl;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setSpecial_id(int special_id) {
		this.special_id = special_id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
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
			jsonObject.put("music_id", this.music_id);
			jsonObject.put("name", this.name);
			jsonObject.put("author", this.author);
			jsonObject.put("musicurl", this.musicurl);
			jsonObject.put("cate_id", this.cate_id);
			jsonObject.put("desc", this.desc);
			jsonObject.put("special_id", this.special_id);
			jsonObject.put("imgurl", this.imgurl);
			jsonObject.put("created_at", this.created_at);
			jsonObject.put("updated_at", this.updated_at);
			jsonObject.put("deleted_at", this.deleted_at);
			jsonObject.put("stick", this.stick);
			jsonObject.put("imgres", this.imgres);
			jsonObject.put("imgtype", this.imgtype);
			// JSONObject.put with a null value removes the key instead of storing it. If bmpath is
			// null, the string has no "bmpath", and fromJson on it restores every earlier field
			// but stops before bmpath.
			jsonObject.put("bmpath", this.bmpath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public void fromJson(String jsonString){
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// Keys are read in the order toJson writes them; the first missing or mistyped key
			// ends the read at that point.
			this.music_id = jsonObject.getInt("music_id");
			this.name = jsonObject.getString("name");
			this.author = jsonObject.getString("author");
			this.musicurl = jsonObject.getString("musicurl");
			this.cate_id = jsonObject.getInt("cate_id");
			this.desc = jsonObject.getString("desc");
			this.special_id = jsonObject.getInt("special_id");
			this.imgurl = jsonObject.getString("imgurl");
			this.created_at = jsonObject.getString("created_at");
			this.updated_at = jsonObject.getString("updated_at");
			this.deleted_at = jsonObject.getString("deleted_at");
			this.stick = jsonObject.getString("stick");
			this.imgres = jsonObject.getInt("imgres");
			this.imgtype = jsonObject.getInt("imgtype");
			this.bmpath = jsonObject.getString("bmpath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
