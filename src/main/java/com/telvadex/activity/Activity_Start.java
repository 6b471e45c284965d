/*
 * Splash screen shown full screen. When external storage is mounted, it writes two bundled
 * drawables as image files into a directory there, then starts a LoginTask with the handler. The
 * handler opens the login screen on what 0 or the main screen on what 1, in each case finishing
 * the splash with a fade. If storage is not mounted, only a toast is shown and no screen change
 * follows.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.telvadex.asynctask.FetchimgTask;
import com.telvadex.asynctask.LoginTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.tools.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class Activity_Start extends Activity {
	
	/**
	 * Passed unchanged to LoginTask.
	 */
	private static final int SHOW_TIME_MIN = 1000;
	private FetchimgTask fTask;
	private TaskContainer tc;
	private String dirpath = null ;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any what other than 0 or 1 is ignored, so the splash stays open.
			if (msg.what == 0) {
				Intent intent = new Intent(Activity_Start.this,
						Activity_Login.class);
				startActivity(intent);
				Activity_Start.this.finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}else if (msg.what == 1) {
				Intent intent = new Intent(Activity_Start.this,
						Activity_Main.class);
				startActivity(intent);
				Activity_Start.this.finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startlayout);
		//全屏显示，隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		List<String> keys = new ArrayList<String>() ;
		keys.add("uname") ;
		keys.add("password") ;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dirpath = Environment.getExternalStorageDirectory().toString() + "/CareStaffCatch/" ;
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icondefault) ;
			// Both images are written under dirpath, as "icondefault" and "mplayerimg", before the
			// login task starts.
			BitmapUtils.savebitmap(bm, dirpath, "icondefault") ;
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.rcmpic1) ;
			BitmapUtils.savebitmap(bm, dirpath, "mplayerimg") ;
			// The outcome of this call reaches the screen only through handler messages.
			new LoginTask(handler, Activity_Start.this, SHOW_TIME_MIN, false).login(null, null, true) ;
		}else{
			Toast.makeText(Activity_Start.this, "未检测到SD卡，请插入SD卡后重启本应用", Toast.LENGTH_SHORT).show() ;
		}
	}
}
