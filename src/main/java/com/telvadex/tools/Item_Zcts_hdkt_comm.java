/*
 * Holds one comment entry for display: the commenter's avatar (by type code, resource id, URL or
 * path), name, comment text, a comment count, a comment id and the ywdz count. Fields are only
 * stored and returned; nothing here picks which avatar field applies.
 */
package com.telvadex.tools;

public class Item_Zcts_hdkt_comm {
	private int imgtype;//头像类型，0为本地头像，1为网络头像
	private String imgurl;//如果为网络头像则为imageview参数
	private int imgres;//头像资源id
	private int ywdz;//在职的则为点赞数量，否则为0
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public int getYwdz() {
		return ywdz;
	}
	public void setYwdz(int ywdz) {
		this.ywdz = ywdz;
	}
	private String bmpath;//头像路径
	private String name;//姓名
	private String comm;//评论内容
	private int commnum;//评论数量
	private int commid;//评论id

	/**
	 * Leaves every int at 0 and every string null.
	 */
	public Item_Zcts_hdkt_comm(){
		
	}
	
	/**
	 * imgurl is not an argument here, so it stays null until setImgurl is called.
	 */
	public Item_Zcts_hdkt_comm(int imgtype,int imgres,String bmpath,String name,String comm,int commnum,int commid,int ywdz) {
		this.imgtype=imgtype;
		this.imgres=imgres;
		this.bmpath=bmpath;
		this.name=name;
		this.comm=comm;
		this.commnum=commnum;
		this.commid=commid;
		this.ywdz=ywdz;
	}
	public int getimgtype() {
		return imgtype;
	}
	public void setimgtype(int imgtype) {
		this.imgtype=imgtype;
	}
	public int getimgres() {
		return imgres;
	}
	public void setimgres(int imgres) {
		this.imgres=imgres;
	}
	public String getbmpath() {
		return bmpath;
	}
	public void setbmpath(String bmpath) {
		this.bmpath=bmpath;
	}
	public String getname() {
		return name;
	}
	public void setname(String name) {
		this.name=name;
	}
	public String getcomm() {
		return comm;
	}
	public void setcomm(String comm) {
		this.comm=comm;
	}
	public int getcommnum() {
		return commnum;
	}
	public void setcommnum(int commnum) {
		this.commnum=commnum;
	}
	public int getcommid() {
		return commid;
	}
	public void setcommid(int commid) {
		this.commid=commid;
	}
	
}
