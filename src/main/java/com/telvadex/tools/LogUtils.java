/*
 * Keeps log lines in memory, loaded from and saved to SaveUtil under log/log; adding lines writes
 * nothing until savelogs is called.
 */
package com.telvadex.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogUtils {
	private List<String> logs;
	
	private SaveUtil su;
	public LogUtils(Context context){
		su = new SaveUtil(context);
		logs = su.load2("log", "log");
		if(logs == null){
			logs = new ArrayList<String>();
		}
	}

	public List<String> getLogs() {
		return logs;
	}

	public void setLogs(List<String> logs) {
		this.logs = logs;
	}
	
	public void addlogs(String log){
		logs.add(log);
	}
	
	/**
	 * Builds the time, where and what, then each extra value followed by a comma, ending with CR
	 * LF; e.g. where main, what open and values a and b give the time then ",main,open:a,b," and a
	 * line break.
	 */
	public void addlogs(String where,String what,String... nvs){
		StringBuilder sb = new StringBuilder();
		// HH is the 24-hour clock.
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		String when = sDateFormat.format(new Date());
		sb.append(when+","+where+","+what+":");
		for(String s:nvs){
			sb.append(s+",");
		}
		sb.append("\r"+"\n");
		logs.add(sb.toString());
	}
	
	/**
	 * Clearing also saves, so the stored log is emptied at once.
	 */
	public void clearlogs(){
		logs.clear();
		savelogs();
	}
	
	public void savelogs(){
		su.save2("log", "log", logs);
	}
	
	public List<String> getlogs(){
		return logs;
	}
}
