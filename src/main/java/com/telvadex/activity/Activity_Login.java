/*
 * Shows the login form: the password field is masked, and the login button saves the trimmed name
 * and password into the login preferences before starting a LoginTask with them. LoginTask reports
 * back through handler, where what=1 opens Activity_Main and what=0 leaves the screen as it is;
 * the register label opens Activity_Registe.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvadex.asynctask.LoginTask;

/**
 * 登录注册界面
 */
public class Activity_Login extends Activity {
	
	
	//-------------控件--------------------------------------
	private EditText usernametv;
	private EditText pswtv;
	private TextView forgetpswtv;
	private TextView registetv;
	private Button loginbtn;
	
	//--------------------Handler--------------------------------------
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Only 1 leads to the main screen; 0 is received and dropped, so the user stays on
			// this screen.
			if(msg.what==0){
				
			}
			else if(msg.what==1){
				Intent intent = new Intent(Activity_Login.this, Activity_Main.class);
				startActivity(intent);
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginlayout);
		
		//--------------初始化控件-------------------------------
		usernametv = (EditText) this.findViewById(R.id.usernametv);
		pswtv = (EditText) this.findViewById(R.id.passwordtv);
		forgetpswtv = (TextView) this.findViewById(R.id.forgetpswtv);
		registetv = (TextView) this.findViewById(R.id.registetv);
		loginbtn = (Button) this.findViewById(R.id.loginbtn);
		
		//-------------设置监听器-----------
		pswtv.setTransformationMethod(PasswordTransformationMethod.getInstance());
		loginbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//记录本地SharedPreference
				SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
				String uname = usernametv.getText().toString().trim();
				String password = pswtv.getText().toString().trim();
				// Each value is stored under its own key, with a separate edit and a synchronous
				// commit, before the task runs.
				sharedPreferences.edit().putString("uname", uname).commit();
				sharedPreferences.edit().putString("password", password).commit();
				// The handler is passed so results the task sends to it are handled on the main
				// thread; the meaning of 0, true and the false given to login is set in LoginTask.
				LoginTask loginTask = new LoginTask(handler, Activity_Login.this, 0, true);
				loginTask.login(uname, password, false);
			}
		});
		
		registetv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_Login.this, Activity_Registe.class);
				startActivity(intent);
			}
		});
	}

	

}
