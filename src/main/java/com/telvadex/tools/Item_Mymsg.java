/*
 * Mutable message record of time, title and content strings, with an optional string id.
 */
package com.telvadex.tools;

public class Item_Mymsg {
	private String time;
	private String msgtitle;
	private String msgcontent;
	private String id;
	
	/**
	 * The three-argument form leaves id null, so getId returns null for messages built this way
	 * until setId is called.
	 */
	public Item_Mymsg(String time, String msgtitle, String msgcontent) {
		super();
		this.time = time;
		this.msgtitle = msgtitle;
		this.msgcontent = msgcontent;
		this.id = null;
	}

	public Item_Mymsg(String time, String msgtitle, String msgcontent,String id) {
		super();
		this.time = time;
		this.msgtitle = msgtitle;
		this.msgcontent = msgcontent;
		this.id = id;
	}
	
	public String gettime(){
		return time;
	}
	
	public String getmsgtitle(){
		return msgtitle;
	}
	
	public String getmsgcontent(){
		return msgcontent;
	}
	
	public void settime(String para){
		this.time = para;
	}
	
	public void setmsgtitle(String para){
		this.msgtitle = para;
	}
	public void setmsgcontent(String para){
		this.msgcontent = para;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	
}
