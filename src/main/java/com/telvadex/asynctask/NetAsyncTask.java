/*
 * Runs one HTTP request off the UI thread, using a TaskContainer's method, URL and optional form
 * list, and gives the UTF-8 body to the container's handler. doInBackground keeps the container in
 * tc for onPostExecute, which closes any progress dialog that is showing. It then posts a Message
 * whose what, arg1 and arg2 come from gettype, getarg0 and getarg1. A status other than 200, an
 * IOException or an IllegalArgumentException gives a null result.
 */
package com.telvadex.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

//网络请求线程：GET、POST、PUT，返回的文本交给TaskContainer中的handler
public class NetAsyncTask extends AsyncTask<TaskContainer, Void, String> {
	private static final int REQUEST_TIMEOUT = 5000;// 设置连接超时5秒
	private static final int SO_TIMEOUT = 10000;// 设置读取超时10秒
	private TaskContainer tc;

	@Override
	protected String doInBackground(TaskContainer... params) {
		tc = params[0];
		try {
			HttpUriRequest request;
			// Only the exact strings "POST" and "PUT" send a body. Any other method, including
			// null, is sent as GET and the list is ignored.
			if ("POST".equals(tc.getmethod()) || "PUT".equals(tc.getmethod())) {
				HttpEntityEnclosingRequestBase body = "POST".equals(tc.getmethod()) ? new HttpPost(tc.geturl()) : new HttpPut(tc.geturl());
				if (tc.getlist() != null) {
					// Form fields are URL-encoded as UTF-8; a null list sends the request with no
					// entity.
					body.setEntity(new UrlEncodedFormEntity(tc.getlist(), HTTP.UTF_8));
				}
				request = body;
			} else {
				request = new HttpGet(tc.geturl());
			}
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
			// A new client with a 5 s connect timeout and a 10 s read timeout is built for each
			// request, so tasks share no connections.
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpClient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// A malformed URL makes the request constructor throw IllegalArgumentException, which
			// is handled here the same way as network errors.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// tc is set only in doInBackground, so the task must run through execute for it to be
		// non-null here.
		ProgressDialog progressDialog = tc.getpdialog();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Handler handler = tc.gethandler();
		if (handler != null) {
			// 失败时obj为null
			Message msg = Message.obtain(handler, tc.gettype(), tc.getarg0(), tc.getarg1(), result);
			handler.sendMessage(msg);
		}
	}
}
