/*
 * Holds one article record as plain fields with getters and setters, and converts it to and from a
 * JSON string. toJson writes each field under a key named like the field, and fromJson reads the
 * same eleven keys back, so a string from toJson restores the whole object. Neither method throws:
 * a JSON error is printed and the method returns with what it has.
 */
package com.telvadex.newobject;

import org.json.JSONException;
import org.json.JSONObject;

public class Article {

	private int article_id;
	private int cate_id;
	private int like_num;
	private int imgres;
	private int imgtype;
	private String cate_name;
	private String title;
	private String desc;
	private String imgurl;
	private String create_time;
	private String bmpath;


	/**
	 * Each int starts at -1 and each string at null. fromJson overwrites them in the order it
	 * reads keys, so a field it never reached still shows -1 or null.
	 */
	public Article() {
		article_id = -1;
		cate_id = -1;
		like_num = -1;
		imgres = -1;
		imgtype = -1;
		cate_name = null;
		title = null;
		desc = null;
		imgurl = null;
		create_time = null;
		bmpath = null;
	}

	/**
	 * The two image ints come as imgtype then imgres, the reverse of the field order. Swapping
	 * them at a call site still compiles because both are int.
	 */
	public Article(int article_id, int cate_id, int like_num, int imgtype, int imgres,
				   String cate_name, String title, String desc, String imgurl,
				   String create_time, String bmpath) {
		this.article_id = article_id;
		this.cate_id = cate_id;
		this.like_num = like_num;
		this.imgtype = imgtype;
		this.imgres = imgres;
		this.cate_name = cate_name;
		this.title = title;
		this.desc = desc;
		this.imgurl = imgurl ;
		this.create_time = create_time;
		this.bmpath = bmpath;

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

	public String getBmpath() {
		return bmpath;
	}

	public void setBmpath(String bmpath) {
		this.bmpath = bmpath;
	}

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public int getCate_id() {
		return cate_id;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public int getLike_num() {
		return like_num;
	}

	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	@Override
	public String toString() {
		// Lists all eleven fields on one line; null strings print as the word null.
		return "article [article_id=" + article_id + ", cate_id=" + cate_id
				+ ", like_num=" + like_num + ", imgtype=" + imgtype
				+ ", imgres=" + imgres + ", cate_name=" + cate_name
				+ ", title=" + title + ", desc=" + desc + ", imgurl=" + imgurl
				+ ", create_time=" + create_time + ", bmpath=" + bmpath + "]";
	}

	public String toJson(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("article_id", this.article_id);
			jsonObject.put("cate_id", this.cate_id);
			jsonObject.put("like_num", this.like_num);
			// org.json's put removes the key when the value is null, so unset strings are left out
			// of the output while the five int keys are always written.
			jsonObject.put("cate_name", this.cate_name);
			jsonObject.put("title", this.title);
			jsonObject.put("desc", this.desc);
			jsonObject.put("imgurl", this.imgurl);
			jsonObject.put("create_time", this.create_time);
			jsonObject.put("imgtype", this.imgtype);
			jsonObject.put("imgres", this.imgres);
			jsonObject.put("bmpath", this.bmpath);
		} catch (JSONException e) {
			// A failure is only printed, and the text built so far is still returned.
			e.printStackTrace();
		}
		// Example: new Article().toJson() holds only the five int keys, each -1, since all six
		// strings are null and dropped.
		return jsonObject.toString();
	}
	/**
	 * Fields are set one by one in this order. A string key that toJson dropped for a null reads
	 * back as null. Another missing or wrongly typed key throws at that point, so the fields
	 * before it keep the new values and the ones after it keep their old values. The error is
	 * only printed and the caller is not told.
	 */
	public void fromJson(String jsonString){
		try {
			// If the text is not valid JSON, this throws before any assignment, so the object
			// keeps all of its old values.
			JSONObject jsonObject = new JSONObject(jsonString);

			this.article_id = jsonObject.getInt("article_id");
			this.cate_id = jsonObject.getInt("cate_id");
			this.like_num = jsonObject.getInt("like_num");
			this.cate_name = jsonObject.optString("cate_name", null);
			this.title = jsonObject.optString("title", null);
			this.desc = jsonObject.optString("desc", null);
			this.imgurl = jsonObject.optString("imgurl", null);
			this.create_time = jsonObject.optString("create_time", null);
			this.imgtype = jsonObject.getInt("imgtype");
			this.imgres = jsonObject.getInt("imgres");
			this.bmpath = jsonObject.optString("bmpath", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


}
