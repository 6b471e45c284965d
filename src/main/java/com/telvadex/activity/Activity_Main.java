/*
 * Hosts a two-tab screen in which two checkable image views act as tabs, each swapping either a
 * home fragment or a mine fragment into the page container so that one tab is checked at a time.
 * On creation it starts the step counter service unless the running-services list already contains
 * it, then shows the home tab and initializes the push SDK with the application context. Activity
 * results carrying the mine fragment's request code are passed on to that fragment instance.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.igexin.sdk.PushManager;
import com.telvadex.myview.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

public class Activity_Main extends Activity {
	private CheckableImageView homeCheckableImageView;
	private CheckableImageView mineCheckableImageView;
	
	private Intent serviceintent;
	
	private FragmentManager fgm;
	private FragmentTransaction fgt;
	private Fragment_Main_Home homefg;
	private Fragment_Main_Mine minefg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainlayout);
		// The service is started only when isWorked finds no running instance of it, so recreating
		// the activity does not request another start.
		if(!isWorked()){
			serviceintent = new Intent(Activity_Main.this, Service_StepCounter.class);
			startService(serviceintent);
		}
		
		homeCheckableImageView = (CheckableImageView)findViewById(R.id.radio_home);
		mineCheckableImageView = (CheckableImageView)findViewById(R.id.radio_mine);
		homeCheckableImageView.setOnClickListener(clickListener);
		mineCheckableImageView.setOnClickListener(clickListener);
		
		// Both fragments are created once and reused on every tab switch, so each keeps its own
		// instance state between switches.
		homefg = new Fragment_Main_Home();
		minefg = new Fragment_Main_Mine();
		
		fgm = getFragmentManager();

		homeCheckableImageView.setChecked(true);
		mineCheckableImageView.setChecked(false);
		fgt = fgm.beginTransaction();
		// replace removes whatever fragment currently occupies page_fragment before adding the
		// home fragment.
		fgt.replace(R.id.page_fragment, homefg);
		fgt.commit();
		
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with the mine fragment's request code are forwarded, and they go to the
		// minefg instance created in onCreate; any other result is ignored here.
		if(requestCode==Fragment_Main_Mine.Fragment_Mine_ReqCode){
			minefg.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	//set responce listener
	private OnClickListener clickListener = new OnClickListener(){
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.radio_home:
				homeCheckableImageView.setChecked(true);
				mineCheckableImageView.setChecked(false);
				fgt = fgm.beginTransaction();
				fgt.replace(R.id.page_fragment, homefg);
				fgt.commit();
				break;
			case R.id.radio_mine:
				homeCheckableImageView.setChecked(false);
				mineCheckableImageView.setChecked(true);
				fgt = fgm.beginTransaction();
				fgt.replace(R.id.page_fragment, minefg);
				fgt.commit();
				break;
			// Any other view id falls back to the home tab, the same state as after onCreate.
			default:
				homeCheckableImageView.setChecked(true);
				mineCheckableImageView.setChecked(false);
				fgt = fgm.beginTransaction();
				fgt.replace(R.id.page_fragment, homefg);
				fgt.commit();
				break;
			}
		}
	};
	
	// checks whether the step counter service is already running
	private boolean isWorked(){
		// Asks for up to Integer.MAX_VALUE running services, which puts no practical limit on the
		// list, then compares each entry's class name with the fully qualified name of
		// Service_StepCounter.
		ActivityManager am  = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = (ArrayList<ActivityManager.RunningServiceInfo>)am.getRunningServices(Integer.MAX_VALUE);
		boolean isflag=false;
		for(int i=0;i<myList.size();i++){
			if(myList.get(i).service.getClassName().toString().equals(Service_StepCounter.class.getName())){
				isflag=true;
				// The loop stops at the first match, so duplicate entries make no difference; an
				// empty list returns false.
				break;
			}
		}
		return isflag;
	}
}
