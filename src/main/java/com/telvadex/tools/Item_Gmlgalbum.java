/*
 * Mutable holder for one list item: an int image id, a name, an author, a bitmap path and an int
 * image type. All five are set by the constructor, and each can be replaced through its own
 * lower-case setter. No value is checked, so nulls are stored as given.
 */
package com.telvadex.tools;

public class Item_Gmlgalbum {


	private int imgID;
	private String name;
	private String author;
	private String bmpath;

	private int imgtype;


	public Item_Gmlgalbum(int imgID, String name, String author, String bmpath, int imgtype) {
		super();
		this.imgID = imgID;
		this.name = name;
		this.author = author;
		this.bmpath = bmpath;
		this.imgtype = imgtype;
	}

	public void setimgid(int para){
		this.imgID = para;
	}

	public int  getimgid(){
		return imgID;
	}

	public void setimgtype(int para){
		this.imgtype = para;
	}

	public int  getimgtype(){
		return imgtype;
	}
	
	public void setbmpath(String para){
		this.bmpath = para;
	}

	public String  getbmpath(){
		return bmpath;
	}

	public String getname(){
		return name;
	}
	public void setname(String para){
		this.name = para;
	}

	public String getauthor(){
		return author;
	}
	public void setauthor(String para){
		this.author = para;
	}
}
