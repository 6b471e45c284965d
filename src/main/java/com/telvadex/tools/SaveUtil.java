/*
 * Stores a List<String> as a single JSON array string under a key in a private SharedPreferences
 * file, and reads it back. save2 and load2 must use the same filename and key.
 */
package com.telvadex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 把字符串列表整体保存到SharedPreferences文件的某个key下
 */
public class SaveUtil {
	private Context context;

	public SaveUtil(Context context) {
		this.context = context;
	}

	// 覆盖原有的列表
	public void save2(String filename, String key, List<String> list) {
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		// commit writes synchronously before returning, and a list ["a","b"] is stored as the
		// string ["a","b"].
		sp.edit().putString(key, new JSONArray(list).toString()).commit();
	}

	// 未保存过返回null
	public List<String> load2(String filename, String key) {
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		String saved = sp.getString(key, null);
		if (saved == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		try {
			JSONArray jarr = new JSONArray(saved);
			for (int i = 0; i < jarr.length(); i++) {
				list.add(jarr.getString(i));
			}
		} catch (JSONException e) {
			// A stored string that is not a JSON array still returns a list (empty, not null).
			e.printStackTrace();
		}
		return list;
	}
}
