/*
 * Lets the user replace their profile picture with a gallery pick or a camera shot, then uploads
 * it. Both sources go through the same steps in onActivityResult: decode, refine with BitmapUtils,
 * save under the app folder, show in the circle view and record the saved path in filepath. The
 * send button passes filepath and the stored token to UploadIcon along with this activity's
 * handler. The handler reacts to message codes 2, 1 and 0: 2 shows the server text and starts a
 * new login, 1 finishes with result 1, and 0 finishes with result 0.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telvadex.asynctask.LoginTask;
import com.telvadex.asynctask.UploadIcon;
import com.telvadex.myview.CircleImageView;
import com.telvadex.tools.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Activity_changeicon extends Activity {
	private CircleImageView iv;	
	private ImageButton rtn;
	private TextView fromlocaltv, fromcameratv, sendtv, cancletv;
	
	/**
	 * Request codes that tell the two image sources apart when their results come back to
	 * onActivityResult.
	 */
	private int REQUEST_CODE_PICK_IMAGE = 1, REQUEST_CODE_CAPTURE_CAMERA = 2; 
	/**
	 * File names are relative to dirpath. The camera writes to the temp name, and the refined
	 * copies are saved as localname or cameraname, so the raw camera file is not the one uploaded.
	 */
	private String dirpath, temp_cameraname = "cameracap_temp", localname = "localcap", cameraname = "cameracap", filepath;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeiconlayout);
		
		// The working folder on external storage is created here, before any picker or camera
		// request can write into it.
		dirpath = Environment.getExternalStorageDirectory().toString() +  "/CareStaffCatch/";
		File dirpathFolder = new File(dirpath);
		if (!dirpathFolder.exists() || !dirpathFolder.isDirectory()) {
			dirpathFolder.mkdirs();
		}
		
		initview();
	}
	
	private void initview() {
		rtn = (ImageButton) findViewById(R.id.changeicon_rtn);
		iv = (CircleImageView) findViewById(R.id.changeiconiv);
		fromlocaltv = (TextView) findViewById(R.id.fromlocaltv);
		fromcameratv = (TextView) findViewById(R.id.fromcameratv);
		sendtv = (TextView) findViewById(R.id.sendtv);
		cancletv = (TextView) findViewById(R.id.cancletv);
		
		SharedPreferences sharedPreferences = getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		// Starts from the icon whose path is stored under iconpath in the personinfo preferences.
		iv.setImageBitmap(BitmapFactory.decodeFile(sharedPreferences.getString("iconpath", null)));
		
		rtn.setOnClickListener(clickListener);
		fromlocaltv.setOnClickListener(clickListener);
		fromcameratv.setOnClickListener(clickListener);
		sendtv.setOnClickListener(clickListener);
		cancletv.setOnClickListener(clickListener);
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent;			
			switch (v.getId()) {
			case R.id.changeicon_rtn:
				finish();
				break;
			case R.id.fromlocaltv:
				intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
				break;
			case R.id.fromcameratv:
				intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera app writes the photo to this file, and the capture branch of
				// onActivityResult reads it back from the same path.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dirpath + temp_cameraname)));
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);				
				startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMERA);
				break;
			case R.id.sendtv:
				SharedPreferences sharedPreferences = getSharedPreferences("personinfo", Context.MODE_PRIVATE);
				String token = sharedPreferences.getString("_token", null);					
				try {
					UploadIcon uploadIcon = new UploadIcon(token, Activity_changeicon.this);
					// Uploads whichever image was processed last, so a camera shot taken after a
					// gallery pick replaces it. The 2 passed with the handler is the same value
					// the handler checks for its re-login branch.
					uploadIcon.upload(filepath, handler, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}				
				break;
			case R.id.cancletv:
				finish();
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri uri = data.getData();
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					if (bitmap == null)// 无法解码的图片不替换头像
						return;
					Bitmap newbitmap = BitmapUtils.refinedBitmap(bitmap);
					// The original is released once the refined copy exists, because only
					// newbitmap is saved and displayed.
					bitmap.recycle();
					BitmapUtils.savebitmap( newbitmap, dirpath, localname);
					iv.setImageBitmap(newbitmap);
					// filepath is set only after the save, so send uploads the refined file.
					filepath = dirpath + localname;
				} catch (FileNotFoundException e) {				
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else if (requestCode == REQUEST_CODE_CAPTURE_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				// The picture is read from the file named in EXTRA_OUTPUT, not from data.
				Bitmap bitmap = BitmapFactory.decodeFile(dirpath + temp_cameraname);
				if (bitmap == null)// 照片文件不存在或无法解码，头像不变
					return;
				Bitmap newbitmap = BitmapUtils.refinedBitmap(bitmap);
				bitmap.recycle();
				BitmapUtils.savebitmap( newbitmap, dirpath, cameraname);
				iv.setImageBitmap(newbitmap);
				filepath = dirpath + cameraname;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 2 shows the server message, then logs in again through LoginTask, which reports
			// back to this same handler. Its 1 or 0 reply is what closes the screen.
			if (msg.what == 2) {
				Toast.makeText(Activity_changeicon.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				LoginTask loginTask = new LoginTask(handler, Activity_changeicon.this, 0, false);
				loginTask.login(null, null, true);
			} else if (msg.what == 1) {
				SharedPreferences sharedPreferences = getSharedPreferences("personinfo", Context.MODE_PRIVATE);
				System.out.println("登录成功，path=" + sharedPreferences.getString("iconpath", null));
				// Result 1 tells the caller the icon changed; the 0 branch below tells it the
				// update failed.
				setResult(1);
				finish();
			} else if (msg.what == 0) {
				Toast.makeText(Activity_changeicon.this, "更新头像失败，可以尝试重新登陆", Toast.LENGTH_SHORT).show();
				setResult(0);
				finish();
			}
		}
	};
}
