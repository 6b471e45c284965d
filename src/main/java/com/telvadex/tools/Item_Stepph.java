/*
 * Holds one ranking row: rank, icon id, step count, number of likes, name and a step record id,
 * set by the constructor and changed through setters.
 */
package com.telvadex.tools;

public class Item_Stepph {
	private int rank;
	private int iconid;
	private long stepnum;
	private int goodnum;
	private String name;
	private int stepid;

	/**
	 * stepnum is a long while goodnum is an int, so only stepnum can hold a step total beyond the
	 * int range.
	 */
	public Item_Stepph(int rank,int iconid,long stepnum,int goodnum,String name,int stepid) {
		this.rank=rank;
		this.iconid=iconid;
		this.stepnum=stepnum;
		this.goodnum=goodnum;
		this.name=name;
		this.stepid=stepid;
		
	}
	
	public int getStepid() {
		return stepid;
	}

	public void setStepid(int stepid) {
		this.stepid = stepid;
	}

	public int getrank() {
		return this.rank;
	}
	
	public int geticonid() {
		return this.iconid;
	}
	
	public long getstepnum() {
		return stepnum;
	}

	public int getgoodnum() {
		return goodnum;
	}

	public String getname() {
		return name;
	}

	public void setrank(int rank) {
		this.rank=rank;
	}
	public void seticonid(int iconid) {
		this.iconid=iconid;
	}
	public void setstepnum(long stepnum) {
		this.stepnum=stepnum;
	}
	public void setgoodnum(int goodnum) {
		this.goodnum=goodnum;
	}
	public void setname(String name) {
		this.name=name;
	}
}
