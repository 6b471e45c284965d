/*
 * Mutable holder for one comment entry: name, comment text and time strings, plus three ints
 * (imgID, commnum and commid). The constructor takes imgID before name and stores all six values
 * as given. Each field has its own getter and setter, so an entry can be changed after it is
 * built.
 */
package com.telvadex.tools;

public class Item_Jtdtcomm {

	private String name;
	private int imgID;
	private String comm;
	private int commnum;
	private String time;
	private int commid;
	
	
	/**
	 * @param name
	 * @param imgID
	 * @param comm
	 * @param commnum
	 * @param time
	 * @param commid
	 */
	public Item_Jtdtcomm(int imgID, String name, String comm, int commnum,
			String time, int commid) {
		super();
		this.name = name;
		this.imgID = imgID;
		this.comm = comm;
		this.commnum = commnum;
		this.time = time;
		this.commid = commid;
	}
	
	
	
	public String gettime() {
		return time;
	}

	public void settime(String time) {
		this.time = time;
	}

	public String getname() {
		return name;
	}

	public int getimgID() {
		return imgID;
	}

	public int getcommid() {
		return commid;
	}

	public String getcomm() {
		return comm;
	}

	public int getcommnum() {
		return commnum;
	}

	public void setname(String name) {
		this.name = name;
	}

	public void setimgID(int imgID) {
		this.imgID = imgID;
	}

	public void setcommid(int commid) {
		this.commid = commid;
	}

	public void setcomm(String comm) {
		this.comm = comm;
	}

	public void setcommnum(int commnum) {
		this.commnum = commnum;
	}

	
}
