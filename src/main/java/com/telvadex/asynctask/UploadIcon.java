/*
 * Uploads a picture file and then sets it as the user's portrait, using two POSTs on a background
 * thread. The constructor keeps the token and builds both endpoint URLs from the host_addr
 * resource. upload() starts a new thread running uploadrun for each call. That runnable posts the
 * file, takes the returned image URL and posts it with the token. It always ends by sending
 * exactly one message to the caller's handler, carrying the caller's what code and a text obj.
 */
package com.telvadex.asynctask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvadex.activity.R;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

public class UploadIcon {
	private String token,url1,url2; 
	
	public UploadIcon(String token,Context context)throws Exception{
		this.token = token;
		url1 = context.getResources().getString(R.string.host_addr) + "/mc/upload_image";
		url2 = context.getResources().getString(R.string.host_addr) + "/mc/change_portrait";
	}
	/**
	 * Returns at once, and the result arrives later on the handler's thread. Each call has its own
	 * thread and runnable; only the token and URLs are shared.
	 */
	public void upload(String filepath,Handler handler,int what){
		Thread uThread = new Thread(new uploadrun(filepath,handler,what));
		uThread.start();
	}
	private class uploadrun implements Runnable{
		private String path;
		private Handler handler;
		private int what;
		private uploadrun(String path,Handler handler,int what){
			this.path = path;
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void run() {
			try {
				PostConn postconn = new PostConn(url1);// one per upload thread
				// The file is sent under the field name image_name. A missing file or network
				// error ends in the catch block.
				postconn.addFileParameter("image_name", new File(path));
				byte[] b = postconn.send();
				// new String(b) decodes with the platform default charset.
				String jsString = new String(b);
				JSONObject jsonObject = new JSONObject(jsString);
				int status = jsonObject.getInt("status");
				// Only status 0 continues to the second request. Otherwise the server's msg is
				// forwarded and nothing else is sent.
				if(status == 0){
					postconn = new PostConn(url2);
					postconn.addTextParameter("_token",token);
					// The second request needs the token and the decoded img_url taken from the
					// first reply's data object.
					String realurl = URLDecoder.decode(jsonObject.getJSONObject("data").getString("img_url"));
					postconn.addTextParameter("picture", realurl);
					byte[] b1 = postconn.send();
					String jsString2 = new String(b1);
					JSONObject jsonObject2 = new JSONObject(jsString2);
					int status2 = jsonObject2.getInt("status");
					// Both outcomes reach the caller with the same what, so callers can tell them
					// apart only by the text in obj.
					if(status2 == 0){
						Message message = Message.obtain();
						message.what = what;
						message.obj = jsonObject2.getString("msg");
						handler.sendMessage(message);
					}else {
						Message message = Message.obtain();
						message.what = what;
						message.obj = jsonObject2.getString("msg");
						handler.sendMessage(message);
					}
					
				}else {
					Message message = Message.obtain();
					message.what = what;
					message.obj = jsonObject.getString("msg");
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message message = Message.obtain();
				message.what = what;
				message.obj = "\u00cd\u00f8\u00c2\u00e7\u00b4\u00ed\u00ce\u00f3";
				handler.sendMessage(message);
			}
		}
		
	}
	
}
