/*
 * Switches one container between two fragments, single and album, using two tab images, and starts
 * on album with its tab checked. Both fragments are created once in onCreate and reused, so each
 * switch puts the same instance back into the container. Every switch opens a new
 * FragmentTransaction because a transaction can be committed only once.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.telvadex.myview.CheckableImageView;

public class Activity_Gmlg extends Activity {
	private CheckableImageView singleCheckableImageView;
	private CheckableImageView albumCheckableImageView;
	private ImageButton rtn;
	private Fragment_gmlgsingle singlefg;
	private Fragment_gmlgalbum albumfg;
	private FragmentManager fgm;
	private FragmentTransaction fgt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmlglayout);
		singleCheckableImageView = (CheckableImageView) findViewById(R.id.gmlg_tabssingle);
		albumCheckableImageView = (CheckableImageView) findViewById(R.id.gmlg_tabsalbum);
		rtn = (ImageButton) findViewById(R.id.gmlgrtn);

		singlefg = new Fragment_gmlgsingle();
		albumfg = new Fragment_gmlgalbum();
		fgm = getFragmentManager();

		singleCheckableImageView.setChecked(false);
		albumCheckableImageView.setChecked(true);
		fgt = fgm.beginTransaction();
		// replace removes whatever gmlg_fragment holds first, so a repeated click on the same tab
		// swaps in the same instance again.
		fgt.replace(R.id.gmlg_fragment,albumfg);
		fgt.commit();

		singleCheckableImageView.setOnClickListener(clickListener);
		albumCheckableImageView.setOnClickListener(clickListener);
		rtn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gmlg_tabssingle:
				// The tab images are updated before the swap so the checked one matches the
				// fragment being shown.
				singleCheckableImageView.setChecked(true);
				albumCheckableImageView.setChecked(false);
				fgt = fgm.beginTransaction();
				fgt.replace(R.id.gmlg_fragment,singlefg);
				fgt.commit();
				break;
			case R.id.gmlg_tabsalbum:
				singleCheckableImageView.setChecked(false);
				albumCheckableImageView.setChecked(true);
				fgt = fgm.beginTransaction();
				fgt.replace(R.id.gmlg_fragment,albumfg);
				fgt.commit();
				break;
			case R.id.gmlgrtn:
				Activity_Gmlg.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
