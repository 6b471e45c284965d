/*
 * Downloads one picture over HTTP on a background thread, saves it through BitmapUtils and reports
 * to the handler in the TaskContainer. The container's list supplies the URL, file name, save
 * folder and index by position, and its type becomes the reply's what. A 200 reply yields arg1 1
 * with the index in arg2 or obj; an I/O failure yields arg1 3.
 */
package com.telvadex.asynctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telvadex.tools.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

//图片加载线程
public class FetchimgTask extends AsyncTask<TaskContainer, Void, Boolean> {
	/**
	 * Both timeouts are in milliseconds and bound how long one task can wait.
	 */
	private static final int REQUEST_TIMEOUT = 2000;// 设置连接超时2秒
	private static final int SO_TIMEOUT = 5000;// 设置读取超时5秒	
	private List<NameValuePair> paramList;
	private Handler handler;
	private Message msg;
	private String imgurl;
	private String picname;
	private String savepath;
	private String index;
	private Bitmap bitmap;
	private byte[] imageBytes;	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(TaskContainer... params) {
		// Positions 0 to 3 must match the order imgurl, picname, savepath, index in which the
		// fetch classes add them.
		paramList = params[0].getlist();
		handler = params[0].gethandler();
		savepath = paramList.get(2).getValue();
		picname = paramList.get(1).getValue();
		imgurl = paramList.get(0).getValue();
		index = paramList.get(3).getValue();
		try {
			HttpGet httpGet = new HttpGet(imgurl);
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			// Blocks this background thread until the reply arrives or a timeout ends it with an
			// IOException.
			HttpResponse httpResponse = httpClient.execute(httpGet);
			
			InputStream inputStream = null;
			inputStream = httpResponse.getEntity().getContent();

			// Only a 200 response is read. Any other status, or a failed download, returns arg1 3.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] bytes = new byte[1024];
				int len = 0;// 已读字节数
				// Copies the body in 1024-byte chunks until read returns -1 at the end of the
				// stream.
				while ((len = inputStream.read(bytes)) != -1) {
					bos.write(bytes, 0, len);
				}
				bos.close();
				inputStream.close();

				imageBytes = bos.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length);
				BitmapUtils.savebitmap(bitmap, savepath, picname);

				msg = Message.obtain();
				msg.what = params[0].gettype();
				msg.arg1 = 1;
				//部分进行循环要传回索引值的id使用的是字符串识别码，其他是使用int类型的索引
				if(index.substring(0, 1).equals("a")||index.substring(0, 1).equals("b")||index.substring(0, 1).equals("c")){
					msg.obj=index;
				}else{
					msg.arg2=Integer.valueOf(index);//传入的int类型索引值
					msg.obj=" ";
				}
				// sendMessage hands the reply to the handler's thread, where the caller's list is
				// updated.
				handler.sendMessage(msg);
			} else {
				msg = Message.obtain();
				msg.what = params[0].gettype();
				msg.arg1 = 3;
				msg.obj = " ";
				handler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			// This case only prints the trace and sends no message to the handler.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// a failed download is reported like a refused one, so callers such as LoginTask go on
			msg = Message.obtain();
			msg.what = params[0].gettype();
			msg.arg1 = 3;
			msg.obj = " ";
			handler.sendMessage(msg);
		}
		// The Boolean result is always null; every outcome reaches callers through the handler
		// instead.
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
}
