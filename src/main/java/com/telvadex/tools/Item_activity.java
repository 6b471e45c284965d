/*
 * Mutable holder for one activity entry, filled field by field through setters. Only some fields
 * have getters: name, the four time strings and the created and updated times can be set here but
 * not read back through this class.
 */
package com.telvadex.tools;

/**
 * 工会活动列表的一项
 */
public class Item_activity {
	private int id;
	private String name;
	/**
	 * These four time values are stored exactly as given; nothing here parses, checks or orders
	 * them.
	 */
	private String astime;
	private String aetime;
	private String stime;
	private String etime;
	/**
	 * status is a plain int that this class accepts without any range check.
	 */
	private int status;
	/**
	 * totalnum and applynum are independent: applynum is never compared with totalnum here, so any
	 * pair of ints is accepted.
	 */
	private int totalnum;
	private int applynum;
	/**
	 * The getter is isIsapplied, which is the JavaBean name for a boolean property called
	 * isapplied.
	 */
	private boolean isapplied;
	private String imgurl;
	private String created_time;
	private String updated_time;
	/**
	 * bmpath, imgres and imgtype are the same three image fields that Item_Jxcb carries.
	 */
	private String bmpath;
	private int imgres;
	private int imgtype;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAstime(String astime) {
		this.astime = astime;
	}

	public void setAetime(String aetime) {
		this.aetime = aetime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public int getApplynum() {
		return applynum;
	}

	public void setApplynum(int applynum) {
		this.applynum = applynum;
	}

	public boolean isIsapplied() {
		return isapplied;
	}

	public void setIsapplied(boolean isapplied) {
		this.isapplied = isapplied;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public void setUpdated_time(String updated_time) {
		this.updated_time = updated_time;
	}

	public String getBmpath() {
		return bmpath;
	}

	public void setBmpath(String bmpath) {
		this.bmpath = bmpath;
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
}
