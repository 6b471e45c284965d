/*
 * Two constants; a sender and a receiver must use the identical string.
 */
package com.telvadex.tools;

/**
 * 用于Intent传递广播的Action
 */
public class IntentAction {

	public final static String ACTION_REQSTEPCNT = "action.reqstepcnt";
	
	public final static String ACTION_ANSSTEPCNT = "action.ansstepcnt";
	
}
