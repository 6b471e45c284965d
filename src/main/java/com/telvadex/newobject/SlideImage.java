/*
 * Holds one slide image record as thirteen plain fields with getters and setters, and converts it
 * to and from a JSON string. toJson puts each field under a key named like the field, and fromJson
 * reads the same thirteen keys back, so a string from toJson restores the whole object. JSON
 * errors in either direction are printed, not thrown.
 */
package com.telvadex.newobject;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideImage {
	private int id;
	private int sort;
	private int status;
	private int position;
	private int imgtype;
	private int imgres;
	private String title;
	private String imgurl;
	private String outurl;
	private String created_at;
	private String updated_at;
	private String name;
	private String bmpath;

	/**
	 * Leaves every int at 0 and every string at null, unlike Article's -1 defaults. fromJson can
	 * then fill the object in place.
	 */
	public SlideImage() {
	}

	/**
	 * The first five parameters are ints and the next eight are strings. Neighbours share a type,
	 * so a swapped argument compiles without complaint.
	 */
	public SlideImage(int id, int sort, int status, int position, int imgtype,
					  int imgres, String title, String imgurl, String outurl,
					  String created_at, String updated_at, String name,
					  String bmpath) {
		super();
		this.id = id;
		this.sort = sort;
		this.status = status;
		this.position = position;
		this.imgtype = imgtype;
		this.imgres = imgres;
		this.title = title;
		this.imgurl = imgurl;
		this.outurl = outurl;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.name = name;
		this.bmpath = bmpath;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBmpath() {
		return bmpath;
	}

	public void setBmpath(String bmpath) {
		this.bmpath = bmpath;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getOuturl() {
		return outurl;
	}

	public void setOuturl(String outurl) {
		this.outurl = outurl;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", this.id);
			// A null string removes its key instead of writing it, so any of the seven string keys
			// may be absent, while the six int keys are always present.
			jsonObject.put("title", this.title);
			jsonObject.put("imgurl", this.imgurl);
			jsonObject.put("outurl", this.outurl);
			jsonObject.put("sort", this.sort);
			jsonObject.put("status", this.status);
			jsonObject.put("created_at", this.created_at);
			jsonObject.put("updated_at", this.updated_at);
			jsonObject.put("position", this.position);
			jsonObject.put("name", this.name);
			jsonObject.put("imgtype", this.imgtype);
			jsonObject.put("imgres", this.imgres);
			jsonObject.put("bmpath", this.bmpath);
		} catch (JSONException e) {
			// A failure is only printed, and whatever was put before it is still returned below.
			e.printStackTrace();
		}
		// Example: new SlideImage().toJson() gives only the six int keys, each 0. fromJson on that
		// text sets the six ints to 0 and all seven strings back to null.
		return jsonObject.toString();

	}

	/**
	 * Fields are set in this order; a string key that toJson dropped for a null reads back as
	 * null. Another missing or wrongly typed key stops parsing, leaving the later fields
	 * unchanged, and the error is only printed.
	 */
	public void fromJson(String jsonString){
		try {
			// Text that is not valid JSON throws here before any field is touched, so every field
			// keeps its old value.
			JSONObject jsonObject = new JSONObject(jsonString);

			this.id = jsonObject.getInt("id");
			this.title = jsonObject.optString("title", null);
			this.imgurl = jsonObject.optString("imgurl", null);
			this.outurl = jsonObject.optString("outurl", null);
			this.sort = jsonObject.getInt("sort");
			this.status = jsonObject.getInt("status");
			this.created_at = jsonObject.optString("created_at", null);
			this.updated_at = jsonObject.optString("updated_at", null);
			this.position = jsonObject.getInt("position");
			this.name = jsonObject.optString("name", null);
			this.imgtype = jsonObject.getInt("imgtype");
			this.imgres = jsonObject.getInt("imgres");
			this.bmpath = jsonObject.optString("bmpath", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
