/*
 * Mutable holder for one row with title, subtitle and time strings plus a Bitmap. The constructor
 * takes title, subtitle, then time, which is not the field order, and keeps the given Bitmap
 * reference itself.
 */
package com.telvadex.tools;

import android.graphics.Bitmap;

public class Item_Jtdt {

	private String time;
	private String title;
	private String subtitle;
	private Bitmap bm;

	public Item_Jtdt(String title, String subtitle, String time, Bitmap bm) {
		super();
		this.time = time;
		this.title = title;
		this.subtitle = subtitle;
		this.bm = bm;
	}

	public String gettime() {
		return time;
	}

	public Bitmap getbm() {
		return bm;
	}

	public String gettitle() {
		return title;
	}

	public String getsubtitle() {
		return subtitle;
	}

	public void settime(String para) {
		this.time = para;
	}

	public void setbm(Bitmap para) {
		this.bm = para;
	}

	public void settitle(String para) {
		this.title = para;
	}

	public void setsubtitle(String para) {
		this.subtitle = para;
	}

}
