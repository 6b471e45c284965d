/*
 * Global message counter and JSON message stack held in static fields.
 */
package com.telvadex.activity;

import org.json.JSONArray;

public class constantclass {

	public static int msgnum = 0;//消息栈计数     
	public static JSONArray msgstack;//消息栈

}
