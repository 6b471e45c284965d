/*
 * Holds one recommended item: an image id, a title, body text, an image path and an image type
 * code, all set through the constructor or setters with no validation.
 */
package com.telvadex.tools;

/**
 * 该类为推荐资讯 的类
 *
 */
public class Item_Rcm {
	private int rcmimgID;
	private String rcmtitle;
	private String rcmcontent;
	private String bmpath;
	private int imgtype;
	
	
	
	/**
	 * Leaves the ints at 0 and the strings null until the setters fill them.
	 */
	public Item_Rcm() {
		
	}

	/**
	 * 
	 * @param rcmimgID 推荐资讯ID
	 * @param rcmtitle 推荐资讯标题
	 * @param rcmcontent 推荐资讯内容
	 * @param bmpath 图片路径
	 * @param imgtype 图片类型
	 */
	public Item_Rcm(int rcmimgID, String rcmtitle, String rcmcontent,String bmpath,int imgtype) {
		this.rcmimgID = rcmimgID;
		this.rcmtitle = rcmtitle;
		this.rcmcontent = rcmcontent;
		this.bmpath=bmpath;
		this.imgtype=imgtype;
	}

	public int getRcmimgID() {
		return rcmimgID;
	}

	public void setRcmimgID(int imgID) {
		this.rcmimgID = imgID;
	}

	public String getRcmtitle() {
		return rcmtitle;
	}

	public void setRcmtitle(String title) {
		this.rcmtitle = title;
	}

	public String getRcmcontent() {
		return rcmcontent;
	}

	public void setRcmcontent(String content) {
		this.rcmcontent=content;
	}

	public String getBmpath() {
		return bmpath;
	}

	public void setBmpath(String bmpath) {
		this.bmpath = bmpath;
	}

	public int getImgtype() {
		return imgtype;
	}

	/**
	 * The type code is stored as given; nothing in this class ties it to how bmpath is read.
	 */
	public void setImgtype(int imgtype) {
		this.imgtype = imgtype;
	}
	
	
}
