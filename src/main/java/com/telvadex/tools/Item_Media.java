package com.telvadex.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only imgtype, imgid, mediaid, mediatitle, medialength, bmpath and imgurl are carried through
 * JSON; mediaauthor and mediaurl are held in memory only.
 */
public class Item_Media {

	private String bmpath;
	private String mediatitle;
	private String medialength;
	private int imgid;
	private int imgtype;
	private String imgurl;
	private int mediaid;
	private String mediaauthor;
	private String mediaurl;
	
	
	
	


	/**
	 * Leaves every field at null or 0 for fromJson to fill.
	 */
	public Item_Media() {}


	/**
	 * The short form leaves imgurl, mediaauthor and mediaurl null and mediaid at 0.
	 */
	public Item_Media(String bmpath, String mediatitle, String medialength,
			int imgid, int imgtype) {
		super();
		this.bmpath = bmpath;
		this.mediatitle = mediatitle;
		this.medialength = medialength;
		this.imgid = imgid;
		this.imgtype = imgtype;
	}

	/**
	 * @param bmpath
	 * @param mediatitle
	 * @param medialength
	 * @param imgid
	 * @param imgtype
	 * @param imgurl
	 * @param mediaid
	 * @param mediaauthor
	 * @param mediaurl
	 */
	public Item_Media(String bmpath, String mediatitle, String medialength,
			int imgid, int imgtype, String imgurl, int mediaid,
			String mediaauthor, String mediaurl) {
		super();
		this.bmpath = bmpath;
		this.mediatitle = mediatitle;
		this.medialength = medialength;
		this.imgtype = imgtype;
		this.imgid = imgid;
		this.imgurl = imgurl;
		this.mediaid = mediaid;
		this.mediaauthor = mediaauthor;
		this.mediaurl = mediaurl;
	}
	
	
	

	/**
	 * @return the mediaurl
	 */
	public String getMediaurl() {
		return mediaurl;
	}


	/**
	 * @param mediaurl the mediaurl to set
	 */
	public void setMediaurl(String mediaurl) {
		this.mediaurl = mediaurl;
	}


	/**
	 * @return the mediaauthor
	 */
	public String getMediaauthor() {
		return mediaauthor;
	}


	/**
	 * @param mediaauthor the mediaauthor to set
	 */
	public void setMediaauthor(String mediaauthor) {
		this.mediaauthor = mediaauthor;
	}


	public void setimgtype(int imgtype) {
		this.imgtype = imgtype;
	}

	public int getimgtype() {
		return imgtype;
	}

	public void setmediaid(int mediaid) {
		this.mediaid = mediaid;
	}

	public int getmediaid() {
		return mediaid;
	}

	public void setimgid(int imgid) {
		this.imgid = imgid;
	}

	public int getimgid() {
		return imgid;
	}

	public void setbmpath(String bmpath) {
		this.bmpath = bmpath;
	}

	public String getbmpath() {
		return bmpath;
	}

	/**
	 * Writes mediatitle; the class has no field named title.
	 */
	public void settitle(String title) {
		this.mediatitle = title;
	}

	public String getmediatitle() {
		return mediatitle;
	}

	public void setmedialength(String length) {
		this.medialength = length;
	}

	public String getmedialength() {
		return medialength;
	}

	public void setimgurl(String str) {
		this.imgurl = str;
	}

	public String getimgurl() {
		return imgurl;
	}

	@Override
	public String toString() {
		return "Item_Media [imgtype=" + imgtype + ", imgid=" + imgid
				+ ", mediaid=" + mediaid + ", mediatitle=" + mediatitle
				+ ", medialength=" + medialength + ", bmpath=" + bmpath
				+ ", imgurl=" + imgurl + "]";
	}

	/**
	 * mediaauthor and mediaurl are not written, so they do not survive a toJson then fromJson
	 * round trip. A null string also drops its key.
	 */
	public String toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("imgtype", this.imgtype);
			jsonObject.put("imgid", this.imgid);
			jsonObject.put("mediaid", this.mediaid);
			jsonObject.put("mediatitle", this.mediatitle);
			jsonObject.put("medialength", this.medialength);
			jsonObject.put("bmpath", this.bmpath);
			jsonObject.put("imgurl", this.imgurl);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Sets fields in this order; a string key that toJson dropped for a null reads back as null.
	 * Another missing or wrongly typed key stops it, the fields after it and mediaauthor and
	 * mediaurl keep their current values, and the error is only printed.
	 */
	public void fromJson(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			this.bmpath = jsonObject.optString("bmpath", null);
			this.mediatitle = jsonObject.optString("mediatitle", null);
			this.medialength = jsonObject.optString("medialength", null);
			this.imgtype = jsonObject.getInt("imgtype");
			this.imgid = jsonObject.getInt("imgid");
			this.imgurl = jsonObject.optString("imgurl", null);
			this.mediaid = jsonObject.getInt("mediaid");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	
	
}
