/*
 * Stores name-value lists and single values in app-private storage, either as a plain file or in a
 * SharedPreferences file. savelist_wr writes the pairs as "name:value," text through save_wr, and
 * loadlist reads it back with load and parses it. ssavelist, sloadlist and sloaditem do the same
 * through SharedPreferences, and each call rebinds the shared sharedPreferences and editor fields
 * to the named file.
 */
package com.telvadex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Filetools {

	private Context context;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	public Filetools(Context context) {
		super();
		this.context = context;
	}

	public boolean savelist_wr(String fileName, List<NameValuePair> parserlist) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair item : parserlist) {
			// Precondition: no name or value is null, no name contains ':', and neither part
			// contains ','. Otherwise this throws, or loadlist splits the text into different
			// pairs.
			sb.append(item.getName().toString() + ":"
					+ item.getValue().toString() + ",");
		}
		if (save_wr(fileName, sb.toString().getBytes()))
			return true;
		else
			return false;
	}

	/**
	 * Returns null for an empty file and for one that cannot be read (load gives "0"). The
	 * trailing comma from savelist_wr adds no empty item, because split drops trailing empty
	 * strings; an empty value loads back as "".
	 */
	public List<NameValuePair> loadlist(String fileName) {
		String[] sx;
		String[] str = { "", "" };
		List<NameValuePair> parserlist = new ArrayList<NameValuePair>();
		String result = load(fileName);
		if(result.isEmpty() || result.equals("0")) return null;
		// Example: "a:1,b:," splits into "a:1" and "b:", and "b:" split with limit -1 gives "b"
		// and "".
		sx = result.split(",");
		for (String item : sx) {
			str = item.split(":", -1);
			parserlist.add(new BasicNameValuePair(str[0], str[1]));
		}
		return parserlist;
	}

	/**
	 * 保存文件
	 * 
	 * @param fileName
	 *            根据获取到的json considerchecklist
	 * @param value
	 *            保存的字符串值
	 * @return
	 */
	public boolean save_wr(String fileName, byte[] value) {
		boolean flag = false;
		FileOutputStream fos = null;
		// MODE_PRIVATE replaces any earlier content, so the file holds only this value afterwards.
		try {
			// 得到指定Id的输出流
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// 写入本地
			fos.write(value, 0, value.length);
			// The flag is set before close, so a failure while closing still returns true.
			flag = true;// 存储成功了
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (Exception ex) {
				}
		}
		return flag;
	}

	/**
	 * 保存文件
	 * 
	 * @param fileName
	 *            根据获取到的json considerchecklist
	 * @param model
	 *            就是保存文件的一个模式，这里可选为：Context.MODE_PRIVATE，
	 *            Context.MODE_APPEND,Context.MODE_WORLD_READABLE,
	 *            Context.MODE_WORLD_WRITEABLE
	 * @param value
	 *            保存的字符串值
	 * @return 是否保存成功
	 */
	public boolean save(String fileName, int model, byte[] value) {
		boolean flag = false;
		FileOutputStream fos = null;
		// With Context.MODE_APPEND the bytes go after the existing content; the other modes
		// replace it.
		try {
			// 得到指定Id的输出流
			fos = context.openFileOutput(fileName, model);
			// 写入本地
			fos.write(value, 0, value.length);
			flag = true;// 储存成功了
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (Exception ex) {
				}
		}
		return flag;
	}

	/**
	 * 读取数据流文件
	 * 
	 * @param fileName
	 * @return
	 */
	public String load(String fileName) {
		// "0" comes back when the file is missing or any read fails, so a file holding exactly "0"
		// looks the same as a failure.
		String result = "0";
		// 在读取文件时，将文件中的数据以字节的形式读取
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FileInputStream fis = null;
		try {
			// 打开Id指定的文件的输入流
			fis = context.openFileInput(fileName); 
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// Bytes are decoded with the platform default charset, the same one getBytes uses in
			// savelist_wr.
			result = new String(bos.toByteArray());
			
		} catch (Exception ex) {
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (Exception ex) {
				}
		}
		return result;
	}

	/**
	 * sharedpreference储存列表
	 * 
	 * @param fileName
	 * @param list
	 */
	public void ssavelist(String fileName, List<NameValuePair> list) {

		sharedPreferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		if (list != null) {
			for (NameValuePair item : list) {
				editor.putString(item.getName(), item.getValue());
			}
		} else {
			// A null list clears every key in that file. A non-null list adds or replaces only its
			// own names and leaves other keys alone.
			editor.clear().commit();
		}
		editor.commit();
	}

	/**
	 * sharedpreference读取列表,某项为null取不到则返回null。
	 * 
	 * @param fileName
	 * @param itemStrlist
	 * @return
	 */
	public List<NameValuePair> sloadlist(String fileName,
			List<String> itemStrlist) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		String tmp;
		boolean allgetflag = true;

		sharedPreferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);

		for (String itemstr : itemStrlist) {
			tmp = sharedPreferences.getString(itemstr, "");
			// A stored empty string counts as missing. One miss makes the whole result null;
			// otherwise pairs come back in itemStrlist order.
			if (tmp.equals("")) {
				allgetflag = false;
			} else {
				list.add(new BasicNameValuePair(itemstr, tmp));
			}
		}
		if (!allgetflag) {
			return null;
		} else {
			return list;
		}
	}

	/**
	 * sharedpreference读取某项，如果为null取不到则返回""。
	 * 
	 * @param fileName
	 * @param itemStr
	 * @return
	 */
	public String sloaditem(String fileName, String itemStr) {
		sharedPreferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);

		return sharedPreferences.getString(itemStr, "");
	}
}
