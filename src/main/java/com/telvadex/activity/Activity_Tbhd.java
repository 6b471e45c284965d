/*
 * Hosts three fragments in one container, switched by three checkable buttons at the top. All
 * three fragments are created once in onCreate and reused on every switch. Each tab click checks
 * its own button, unchecks the other two and replaces the container content in a new transaction.
 * The first fragment is put in with add at start-up; later switches use replace. The return button
 * finishes the activity.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telvadex.myview.CheckableImageView;

public class Activity_Tbhd extends Activity {

	private ImageButton returnbtn ;					//返回按钮
	private CheckableImageView jbbtn, phbtn, lsbtn ;	//上方三个按钮
	private FragmentManager fgm ;
	/**
	 * Reassigned on every switch, since a FragmentTransaction can be committed only once.
	 */
	private FragmentTransaction fgt ;
	private Fragment_Tbhd_Jb jbfg ;
	private Fragment_Tbhd_Ph phfg ;
	private Fragment_Tbhd_Ls lsfg ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.stepcounterlayout) ;
		
		jbbtn = (CheckableImageView) findViewById(R.id.jb_btn) ;			//加步按钮
		phbtn = (CheckableImageView) findViewById(R.id.ph_btn) ;			//排行按钮
		lsbtn = (CheckableImageView) findViewById(R.id.ls_btn) ;			//历史按钮
		
		jbfg = new Fragment_Tbhd_Jb() ;					//加步fragment
		phfg = new Fragment_Tbhd_Ph() ;					//排行fragment
		lsfg = new Fragment_Tbhd_Ls() ;					//历史fragment
		
		returnbtn = (ImageButton) findViewById(R.id.return_btn) ;
		
		jbbtn.setOnClickListener(clickListener) ;
		phbtn.setOnClickListener(clickListener) ;
		lsbtn.setOnClickListener(clickListener) ;
		returnbtn.setOnClickListener(clickListener) ;
		
		// The starting check states match the fragment added below.
		jbbtn.setChecked(true) ;
		phbtn.setChecked(false) ;
		lsbtn.setChecked(false) ;
		fgm = getFragmentManager() ;
		fgt = fgm.beginTransaction() ;
		fgt.add(R.id.step_fragment, jbfg) ;
		fgt.commit() ;
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.jb_btn:
					jbbtn.setChecked(true) ;
					phbtn.setChecked(false) ;
					lsbtn.setChecked(false) ;
					// replace removes the fragment currently in the container before adding the
					// chosen one. Because the instances are reused, the same object is shown again
					// on each visit.
					fgt = fgm.beginTransaction() ;
					fgt.replace(R.id.step_fragment, jbfg) ;
					fgt.commit() ;
				break;
				case R.id.ph_btn:
					jbbtn.setChecked(false) ;
					phbtn.setChecked(true) ;
					lsbtn.setChecked(false) ;
					fgt = fgm.beginTransaction() ;
					fgt.replace(R.id.step_fragment, phfg) ;
					fgt.commit() ;
				break;
				case R.id.ls_btn:
					jbbtn.setChecked(false) ;
					phbtn.setChecked(false) ;
					lsbtn.setChecked(true) ;
					fgt = fgm.beginTransaction() ;
					fgt.replace(R.id.step_fragment, lsfg) ;
					fgt.commit() ;
				break;
				case R.id.return_btn:
					Activity_Tbhd.this.finish() ;
				break;
				// Any other view id falls back to the first tab and shows a toast.
				default:
					jbbtn.setChecked(true) ;
					phbtn.setChecked(false) ;
					lsbtn.setChecked(false) ;
					fgt = fgm.beginTransaction() ;
					fgt.replace(R.id.step_fragment, jbfg) ;
					fgt.commit() ;
					Toast.makeText(Activity_Tbhd.this, "use default", Toast.LENGTH_SHORT).show() ;
				break;
			}
		}
	} ;
}
