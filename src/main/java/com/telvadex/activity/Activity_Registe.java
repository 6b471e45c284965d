/*
 * Registration form that can request a verification code and then submit an activation. The code
 * link sends a GET carrying the trimmed, URL-encoded phone number through GetvalidcodeTask. The
 * register button, but only when password and confirmation match, fills the shared list with six
 * fields and posts them through RegisteTask. Both tasks pass the HTTP reply through decoderesponse
 * and post the result to the handler with what 1 or 2. For 1 the handler logs the pairs, for 2 it
 * shows a success or failure toast, and a null result gives a network toast in either case.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class Activity_Registe extends Activity{

	private EditText nameet, phonenumet, validcodeet , idcodeet, pswet, repswet , worknumet;
	private Button returnbtn ;
	private Button addiconbtn ;										//添加头像功能，暂时没有此功能
	private TextView getvalidcodetv ;						//获取验证码TextView
	private Button registebtn ;										//注册按钮
	private ProgressDialog progressDialog1, progressDialog2 ;				//进度对话框
	private Handler handler ;										//用于服务器返回信息后更新界面
	/**
	 * Activation form fields. The same list object is cleared and refilled on every click where
	 * the passwords match, then handed to RegisteTask.
	 */
	private List<NameValuePair> list ;
	/**
	 * Replaced by the handler with each decoded reply.
	 */
	private List<NameValuePair> response ;							//服务器错误信息从此获取
	private Logger logger ;
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registelayout) ;									//布局初始化
		nameet = (EditText) findViewById(R.id.nametv) ;
		phonenumet = (EditText) findViewById(R.id.phonenumtv) ;
		validcodeet = (EditText) findViewById(R.id.validcodetv) ;
		idcodeet = (EditText) findViewById(R.id.idcodetv) ;
		worknumet = (EditText) findViewById(R.id.worknumtv) ;
		pswet = (EditText) findViewById(R.id.pswtv) ;
		repswet = (EditText) findViewById(R.id.repswtv) ;
		getvalidcodetv = (TextView) findViewById(R.id.getvalidcodetv) ;
		registebtn = (Button) findViewById(R.id.registebtn) ;
		returnbtn = (Button) findViewById(R.id.registe_return_btn) ;
		addiconbtn = (Button) findViewById(R.id.addiconbtn) ;
		progressDialog1 = new ProgressDialog(Activity_Registe.this) ;
		progressDialog2 = new ProgressDialog(Activity_Registe.this) ;
		progressDialog1.setTitle("提示") ;
		progressDialog2.setTitle("提示") ;
		progressDialog1.setMessage("正在获取验证码...") ;
		progressDialog2.setMessage("正在激活...") ;
		// Neither dialog can be dismissed by the user. Each is closed only in its task's
		// onPostExecute, after the handler message with the decoded reply is queued.
		progressDialog1.setCancelable(false) ;
		progressDialog2.setCancelable(false) ;
		list = new ArrayList<NameValuePair>() ;
		response = new ArrayList<NameValuePair>() ;
		logger = Logger.getLogger("commonappdebug") ;
		
		returnbtn.setOnClickListener(new View.OnClickListener() {											//返回按钮点击事件
			@Override
			public void onClick(View v) {																//结束当前Activity
				Activity_Registe.this.finish() ;
			}
		}) ;
		
		
		getvalidcodetv.setOnClickListener(new View.OnClickListener() {              							//获取验证码TextView点击事件
			@Override
			public void onClick(View v) {
				String phone = phonenumet.getText().toString().trim() ;
				// The phone is trimmed, then percent-encoded with Uri.encode so characters such as
				// '+' or spaces cannot break the query. type=1 is fixed.
				String url = new StringBuilder(getResources().getString(R.string.host_addr)).append("/mc/get_verify_code?type=1&phone=").
						append(Uri.encode(phone)).toString() ;

				// A new task is built per click because an AsyncTask instance can be executed only
				// once.
				GetvalidcodeTask getvalidcodeTask = new GetvalidcodeTask() ;
				getvalidcodeTask.execute(url) ;
			}
		}) ;
		
		registebtn.setOnClickListener(new View.OnClickListener() {												//激活按钮点击事件
			@Override
			public void onClick(View v) {
				// Both passwords are compared after trimming, so "abc " and "abc" match, and the
				// trimmed value is what gets sent.
				if(pswet.getText().toString().trim().equals(repswet.getText().toString().trim())){			//对两次输入密码判断
					list.clear() ;
					list.add(new BasicNameValuePair("name", nameet.getText().toString().trim())) ;
					list.add(new BasicNameValuePair("phone", phonenumet.getText().toString().trim())) ;
					list.add(new BasicNameValuePair("verify_code", validcodeet.getText().toString().trim())) ;
					list.add(new BasicNameValuePair("id_number", idcodeet.getText().toString().trim())) ;
					list.add(new BasicNameValuePair("employee_id", worknumet.getText().toString().trim())) ;
					// Pairs are sent in this order: name, phone, verify_code, id_number,
					// employee_id, password.
					list.add(new BasicNameValuePair("password", pswet.getText().toString().trim())) ;
					RegisteTask registeTask = new RegisteTask() ;
					registeTask.execute(list) ;
				}else{
					Toast.makeText(Activity_Registe.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show() ;
					pswet.setText("密码：") ;
					repswet.setText("确认密码：") ;
				}
			}
		}) ;
		handler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only GetvalidcodeTask sends what 1. Any other value, which here is RegisteTask's
				// 2, is handled as the activation reply.
				if(msg.what == 1){																		//验证码回调界面显示
					if(msg.obj == null){
						Toast.makeText(Activity_Registe.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show() ;
					}else{
						// For the code reply the pairs are only written to the logger; no toast is
						// shown on success.
						response = (List<NameValuePair>) msg.obj ;
						for(NameValuePair p : response){
							logger.info("name = "+p.getName().toString()+" value = "+p.getValue()) ;
						}
					}
				}else{																					//注册信息回调显示
					if(msg.obj == null){
						Toast.makeText(Activity_Registe.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show() ;
					}else{
						response = (List<NameValuePair>) msg.obj ;
						// Success is judged only by the first parsed pair, whose raw value must be
						// exactly "0". A quoted "0" or an unreadable reply counts as failure.
						if(!response.isEmpty() && response.get(0).getValue().equals("0")){
							Toast.makeText(Activity_Registe.this, "激活成功", Toast.LENGTH_SHORT).show() ;
						}else{
							Toast.makeText(Activity_Registe.this, "激活失败", Toast.LENGTH_SHORT).show() ;
						}
					}
				}
			}
		} ;
		
	}

/*	将返回结果转换成unicode格式编码	*/
	@SuppressLint("UseValueOf")
	private String decodeUnicode(String dataStr) {  
        int start = 0;  
        int end = 0;  
        final StringBuffer buffer = new StringBuffer();  
        // The loop stops once indexOf returns -1 and that value has been copied into start.
        while (start > -1) {  
            end = dataStr.indexOf("\\u", start + 2);  
            String charStr = "";  
            if (end == -1) {  
                charStr = dataStr.substring(start + 2, dataStr.length());  
            } else {  
                charStr = dataStr.substring(start + 2, end);  
            }  
            char letter = (char) Integer.parseInt(charStr, 16); // 16进制parse整形字符串。  
            buffer.append(new Character(letter).toString());  
            start = end;  
        }  
        return buffer.toString();  
    }  
	
	
	
	private List<NameValuePair> decoderesponse(HttpResponse response){		//解析服务器返回信息
		if(response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			List<NameValuePair> responseList = new ArrayList<NameValuePair>() ;
			HttpEntity httpEntity = response.getEntity() ;
			try {
				InputStream stream = httpEntity.getContent() ;
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream)) ;
				String str ;
				String strs[] = {"","",""} ;
				String sst[] = {"",""} ;
				while((str = bufferedReader.readLine()) != null){
					// Drops the first and last character of the line, which are the surrounding
					// braces in the format above.
					String subStr = str.substring(1, str.length()-1) ;
					logger.info(subStr) ;
					strs = subStr.split(",") ;
					// 每行取前三个 "键":值 对，msg 的值去引号并解码
					for (int i = 0; i < 3; i++) {
						// Each of the first three comma-separated pieces must contain a colon and
						// a quoted name, or an unchecked index exception escapes. A comma or colon
						// inside a value splits it at the wrong place.
						String[] nav = strs[i].split(":") ;
						String name = nav[0].substring(1, nav[0].length()-1) ;
						String value ;
						if (name.equals("msg")) {
							// Only msg has its quotes removed and is then unescaped; every other
							// value is kept raw, quotes included.
							value = nav[1].substring(1, nav[1].length()-1) ;
							value = decodeUnicode(value) ;
						} else {
							value = nav[1] ;
						}
						responseList.add(new BasicNameValuePair(name, value)) ;
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// After an IOException, whatever was parsed before it is returned, which may be an
			// empty list. The activation branch treats an empty list as failure.
			return responseList ;
		}
		return null;
	}
	
	private class GetvalidcodeTask extends AsyncTask<String, Void, List<NameValuePair>>{ //获取validcode AsyncTask
		
		private Message message;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog1.show() ;
			// The message is obtained before the request and sent after decoding in the
			// background. The handler therefore always gets what=1 with either a pair list or null.
			message = Message.obtain() ;
		}
		@Override
		protected List<NameValuePair> doInBackground(String ... params) {
			// A new client per request. On a protocol or I/O error httpResponse stays null, so
			// decoderesponse returns null.
			HttpClient httpClient = new DefaultHttpClient() ;
			HttpGet httpGet = new HttpGet(params[0].toString()) ;
			HttpResponse  httpResponse = null;
			try {
				httpResponse = httpClient.execute(httpGet) ;
			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			// the body is read here, off the UI thread
			return decoderesponse(httpResponse);
		}
		@Override
		protected void onPostExecute(List<NameValuePair> result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread. The message is queued before the dialog is
			// dismissed.
			message.what = 1 ;
			message.obj = result;
			handler.sendMessage(message) ;
			progressDialog1.dismiss() ;
		}
		
	}
	
/*	注册任务AsyncTask	*/
	private class RegisteTask extends AsyncTask<List<NameValuePair>, Void, List<NameValuePair>>{

		private Message message;
		private String url ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The URL is built from resources on the UI thread in onPreExecute and read later by
			// doInBackground.
			url = new StringBuilder(getResources().getString(R.string.host_addr)).append("/mc/activate").toString() ;
			progressDialog2.show() ;
			message = Message.obtain() ;
		}
		@Override
		protected List<NameValuePair> doInBackground(List<NameValuePair>... params) {
			HttpClient httpClient = new DefaultHttpClient() ;
			HttpPost httpPost = new HttpPost(url) ;
			HttpResponse httpResponse = null ;
			try {
				// The form is encoded as UTF-8 so non-ASCII names survive. An
				// UnsupportedEncodingException is an IOException and falls into the catch below.
				httpPost.setEntity(new UrlEncodedFormEntity(params[0], HTTP.UTF_8)) ;
				httpResponse = httpClient.execute(httpPost) ;
			} catch (ClientProtocolException e1) {

				e1.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
			return decoderesponse(httpResponse) ;
		}
		
		@Override
		protected void onPostExecute(List<NameValuePair> result) {
			super.onPostExecute(result);
			// what 2 routes the result to the handler's activation branch.
			message.what = 2 ;
			message.obj = result ;
			handler.sendMessage(message) ;
			progressDialog2.dismiss() ;
		}
		
	}
}
