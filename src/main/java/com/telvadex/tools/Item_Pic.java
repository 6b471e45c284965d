/*
 * Holds one picture's id, source type code and path; the constructor takes the path before the
 * type, and nothing here checks the type code against the path.
 */
package com.telvadex.tools;

public class Item_Pic {
	private int imgid;//照片id
	private int imgtype;//照片类型，0为网络图片，1为本地图片
	private String bmpath;//照片路径,如果是本地图片则为drawable文件夹下路径，如果是网络照片则为网络地址


	public Item_Pic(int imgid, String bmpath , int imgtype) {
		this.bmpath=bmpath;
		this.imgid=imgid;
		this.imgtype=imgtype;
	}
	public void setimgid(int imgid) {
		this.imgid=imgid;
	}
	public void setimgtype(int imgtype) {
		this.imgtype=imgtype;
	}
	public void setbmpath(String bmpath) {
		this.bmpath=bmpath;
	}
	
	
	public int getimgid() {
		return this.imgid;
	}
	public int getimgtype() {
		return this.imgtype;
	}
	public String getbmpath() {
		return this.bmpath;
	}

}
