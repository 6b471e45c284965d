/*
 * Holds one expert's profile: avatar id, avatar type code, review state code, name, field,
 * introduction and avatar path, with a setter and getter for each.
 */
package com.telvadex.tools;

public class Item_Zj {
	private int zjtximgid;//头像id
	private int zjtximgtype;//头像类型，0为网络头像，1为本地头像
	private int zjsh;//0代表未审核，1未通过，2通过
	private String zjname;//专家姓名
	private String zjly;//专家领域
	private String zjjj;//专家简介
	private String zjtxbmpath;//专家头像路径,如果是本地图像则为drawable文件夹下路径
	
	
	/**
	 * Takes seven values in field order, the three ints first and the four strings after, so only
	 * the position of same-typed arguments keeps them apart.
	 */
	public Item_Zj(int zjtximgid,int zjtximgtype, int zjsh,  String zjname, String zjly,String zjjj,String zjtxbmpath) {
		this.zjtximgid=zjtximgid;
		this.zjtximgtype=zjtximgtype;
		this.zjsh=zjsh;
		this.zjname=zjname;
		this.zjly=zjly;
		this.zjjj=zjjj;
		this.zjtxbmpath=zjtxbmpath;
	}
	
	/**
	 * setimgid and setimgtype write the zjtx fields despite their shorter names.
	 */
	public void setimgid(int imgID) {
		this.zjtximgid=imgID;
	}
	public void setimgtype(int imgtype) {
		this.zjtximgtype=imgtype;
	}
	public void setzjsh(int zjsh) {
		this.zjsh=zjsh;
	}
	public void setzjname(String name) {
		this.zjname=name;
	}
	public void setzjly(String zjly) {
		this.zjly=zjly;
	}
	public void setzjjj(String zjjj) {
		this.zjjj=zjjj;
	}
	public void setzjtxbmpath(String zjtxbmpath) {
		this.zjtxbmpath=zjtxbmpath;
	}
	
	public int getimgid() {
		return this.zjtximgid;
	}
	public int getimgtype() {
		return this.zjtximgtype;
	}
	public int getzjsh() {
		return this.zjsh;
	}
	public String getzjname() {
		return this.zjname;
	}
	public String getzjly() {
		return this.zjly;
	}
	public String getzjjj() {
		return this.zjjj;
	}
	public String getzjtxbmpath() {
		return this.zjtxbmpath;
	}

}
