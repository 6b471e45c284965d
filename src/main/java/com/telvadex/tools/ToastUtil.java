/*
 * Keeps the Context given at construction and uses it to show short Android Toast messages.
 */
package com.telvadex.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private Context context;

	public ToastUtil(Context context) {
		this.context = context;
	}

	/** 显示Toast消息
	 * @param message
	 */
	public void tuuu(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
