/*
 * Carries one request's parameters to the async tasks: target URL, HTTP method, the handler that
 * receives the result, name/value pairs and an integer type. It can also hold arg0/arg1 values, an
 * activity and a progress dialog. Callers build it through one of three constructors, tasks read
 * it back through the getters, and the setters replace single fields afterwards.
 */
package com.telvadex.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

public class TaskContainer {
	private String url = null;
	private String method = null;
	/**
	 * LoginTask uses type 1 for the login request and 2 for the image fetch, matching the msg.what
	 * values it handles. arg0 and arg1 stay 0 unless the second constructor is used.
	 */
	private int type, arg0, arg1;
	private Handler handler = null;
	private List<NameValuePair> list = null;
	private Activity context = null;
	private ProgressDialog progressDialog = null;

	/**
	 * getcontext and getpdialog return null for containers built this way.
	 */
	public TaskContainer(String url, String method, Handler handler,
			List<NameValuePair> list, int type) {
		super();
		this.url = url;
		this.method = method;
		this.handler = handler;
		this.list = list;
		this.type = type;
		context = null;
		progressDialog = null;
		arg0 = 0;
		arg1 = 0;
	}
	public TaskContainer(String url, String method, Handler handler,
			List<NameValuePair> list, int type, int arg0, int arg1) {
		super();
		this.url = url;
		this.method = method;
		this.handler = handler;
		this.list = list;
		this.type = type;
		context = null;
		progressDialog = null;
		this.arg0 = arg0;
		this.arg1 = arg1;
	}
	/**
	 * This form never assigns type, so it stays at the int default of 0 until settype is called.
	 */
	public TaskContainer(String url, String method, Handler handler,
			List<NameValuePair> list, Activity context,
			ProgressDialog progressDialog) {
		super();
		this.url = url;
		this.method = method;
		this.handler = handler;
		this.list = list;
		this.context = context;
		this.progressDialog = progressDialog;
		arg0 = 0;
		arg1 = 0;
	}
	public void settype(int type) {
		this.type = type;
	}
	public void seturl(String url) {
		this.url = url;
	}

	public void setlist(List<NameValuePair> list) {
		this.list = list;
	}

	public void setmethod(String method) {
		this.method = method;
	}

	public void sethandler(Handler handler) {
		this.handler = handler;
	}

	public void setcontext(Activity context) {
		this.context = context;
	}

	public void setpdialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}
	public int gettype(){
		return type;
	}
	public int getarg0(){
		return arg0;
	}
	public int getarg1(){
		return arg1;
	}
	public String geturl() {
		return url;
	}

	public String getmethod() {
		return method;
	}

	public Handler gethandler() {
		return handler;
	}

	public List<NameValuePair> getlist() {
		return list;
	}

	public Activity getcontext() {
		return context;
	}

	public ProgressDialog getpdialog() {
		return progressDialog;
	}
}
