/*
 * Collects file parts and UTF-8 text parts into one multipart entity and POSTs it to the URL given
 * at construction. Parts can be added in any order before send, which returns the raw response
 * bytes on status 200 and throws IOException otherwise.
 */
package com.telvadex.asynctask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

//multipart/form-data的POST请求：文件和文本参数，返回服务器的回复
public class PostConn {
	private static final int REQUEST_TIMEOUT = 5000;// 设置连接超时5秒
	private static final int SO_TIMEOUT = 10000;// 设置读取超时10秒
	private String url;
	/**
	 * The entity lasts as long as the object, so parts accumulate; a later send posts every part
	 * added so far.
	 */
	private MultipartEntity entity = new MultipartEntity();

	public PostConn(String url) {
		this.url = url;
	}

	public void addFileParameter(String name, File file) {
		entity.addPart(name, new FileBody(file));
	}

	public void addTextParameter(String name, String value) throws IOException {
		// The throws clause covers StringBody's encoding exception; the value is encoded as UTF-8
		// in its part.
		entity.addPart(name, new StringBody(value, Charset.forName("UTF-8")));
	}

	// 失败时抛出异常
	public byte[] send() throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpResponse httpResponse = httpClient.execute(post);
		// For example, status 404 throws IOException("HTTP 404"). Network failures also arrive as
		// IOException from execute.
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			throw new IOException("HTTP " + httpResponse.getStatusLine().getStatusCode());
		}
		return EntityUtils.toByteArray(httpResponse.getEntity());
	}
}
