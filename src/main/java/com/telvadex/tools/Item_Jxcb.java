/*
 * Holds one row's values for Adapter_Jxcb: a time, an image given either as a file path or a
 * resource id, and content text. All are set once in the constructor and only read afterwards.
 */
package com.telvadex.tools;

/**
 * Adapter_Jxcb的一行：时间、图片（imgtype为1时读bmpath，否则用imgres）、内容
 */
public class Item_Jxcb {
	private String time;
	private int imgtype;
	private String bmpath;
	private int imgres;
	private String content;

	public Item_Jxcb(String time, int imgtype, String bmpath, int imgres, String content) {
		this.time = time;
		this.imgtype = imgtype;
		this.bmpath = bmpath;
		this.imgres = imgres;
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public int getImgtype() {
		return imgtype;
	}

	public String getBmpath() {
		return bmpath;
	}

	public int getImgres() {
		return imgres;
	}

	public String getContent() {
		return content;
	}
}
