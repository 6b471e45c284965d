/*
 * Holds one step-count record: a type code, a time string and a step count kept as a long.
 */
package com.telvadex.tools;

public class Item_Stepls {
	private String time;
	private long step;
	private int type;
	public Item_Stepls(int type,String time,long step){
		this.time=time;
		this.step=step;
		this.type=type;
	}
	public int getType(){
		return type;
	}
	public void setType(int type){
		this.type=type;
	}
	public String gettime(){
		return time;
	}
	public long getstep(){
		return step;
	}
	public void settime(String time){
		this.time=time;
	}
	public void setstep(long step){
		this.step=step;
	}
	/**
	 * Gives a debug string of all three fields; a null time prints as the word null.
	 */
	@Override
	public String toString() {
		return "Item_Stepls [type=" + type + ", time=" + time + ", step="
				+ step + "]";
	}
	
}
