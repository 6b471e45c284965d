/*
 * Mutable pair of an int image id and a name. Both fields are package-private, so code in the same
 * package can also read them directly.
 */
package com.telvadex.tools;

public class Item_Gmlgsingle {
	int imgID;
	String name;

	public Item_Gmlgsingle(int imgID, String name) {
		super();
		this.imgID = imgID;
		this.name = name;
	}
	
	public void setimgid(int para){
		this.imgID = para;
	}
	
	public int  getimgid(){
		return imgID;
	}
	
	public String getname(){
		return name;
	}
	public void setname(String para){
		this.name = para;
	}

}
