/*
 * Shows a hub screen with a recommendation list, a rotating banner image and four entries, each an
 * image button paired with a label, that open separate screens. onCreate looks up the views,
 * starts AddRcm to fill the list and AddSlideImage to drive the banner, then attaches three shared
 * listeners. The item listener reads back AddRcm's list to build an article address, and the
 * banner listener receives the SlideImage list and index from AddSlideImage. onDestroy stops the
 * banner, so addSlideImage must be assigned before any click or teardown reaches it.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvadex.asynctask.AddRcm;
import com.telvadex.asynctask.AddSlideImage;
import com.telvadex.myinterface.SlideImageClickListener;
import com.telvadex.myview.AutofitTextView;
import com.telvadex.newobject.SlideImage;

import java.util.List;

/**
 * 各项基地
 */
public class Activity_Gxjd extends Activity {

	//---------------------listview列表-----------------------------
	private ListView listView;
	
	
	//--------------------控件安排-------------------------
	private ImageView slideiv;
	private ImageButton rtnib;
	/**
	 * Declared as ImageView but filled in onCreate through ImageButton casts, which works because
	 * ImageButton extends ImageView; only setOnClickListener is used on them.
	 */
	private ImageView ddjtimg1;
	private ImageView ddjtimg2;
	private ImageView ddjtimg3;
	private ImageView ddjtimg4;
	private AutofitTextView ddjttv1;
	private AutofitTextView ddjttv2;
	private AutofitTextView ddjttv3;
	private AutofitTextView ddjttv4;
	
	//----------------------AsyncTask---------------------------
	private AddRcm addRcm;
	private AddSlideImage addSlideImage;
	
	//-----------------轮播图点击-----------------------
	private SlideImageClickListener slideImageClick = new SlideImageClickListener() {
		
		@Override
		public void onClick(List<SlideImage> slideimgList, int index) {
			// Opens the banner's outer link in the web view screen with a fixed title; index is
			// used directly against the list AddSlideImage passes, so the two must agree.
			Intent intent = new Intent(Activity_Gxjd.this, Activity_webview.class);
			intent.putExtra("title", "道德讲堂推荐");
			intent.putExtra("url", slideimgList.get(index).getOuturl());
			startActivity(intent);
			
		}
	};
	
	
	//----------------------点击监听器----------------------
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Each entry's image button and its text label share a case, so tapping either one
			// opens the same screen.
			switch (v.getId()) {
			case R.id.ddjtib1:
			case R.id.ddjttv1:
				{
				Intent intent = new Intent(Activity_Gxjd.this, Activity_Jdsd.class);
				startActivity(intent);
				}
				break;
			case R.id.ddjtib2:
			case R.id.ddjttv2:
				{
				Intent intent = new Intent(Activity_Gxjd.this, Activity_Gmlg.class);
				startActivity(intent);
				}
				break;
			case R.id.ddjtib3:
			case R.id.ddjttv3:
				{
				Intent intent = new Intent(Activity_Gxjd.this, Activity_Ddkm.class);
				startActivity(intent);
				}
				break;
			case R.id.ddjtib4:
			case R.id.ddjttv4:
				{
				Intent intent = new Intent(Activity_Gxjd.this, Activity_Whzx.class);
				startActivity(intent);
				}
				break;
			case R.id.ddjtrtn:
				Activity_Gxjd.this.finish();
				break;
			case R.id.ddjtslideiv:
				// The banner tap is handed to addSlideImage, which was given slideImageClick in
				// onCreate.
				addSlideImage.doClick();
				break;
			}
		}
		
	};
	
	
	//------------------listview点击监听器---------------------------
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (parent.getId()) {
			case R.id.ddjtrcmlistview:
				{
					Intent listintent = new Intent(Activity_Gxjd.this, Activity_webview.class);
					listintent.putExtra("activity", 1);
					listintent.putExtra("title", "道德讲堂推荐");
					// The address is host_addr, then /mc/article/, then the article id of the item
					// at position in addRcm's list; for an item with id 42 this ends in
					// /mc/article/42. position must index that list the same way the list view
					// shows it.
					listintent.putExtra("url", getResources().getString(R.string.host_addr)+"/mc/article/"+
							addRcm.getlist().get(position).getArticle_id());
					startActivity(listintent);
				}
				break;
			default:
				break;
			}
			
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddjtlayout);
		
		//------------初始化控件-------------------
		ddjtimg1 = (ImageButton) this.findViewById(R.id.ddjtib1);
		ddjtimg2 = (ImageButton) this.findViewById(R.id.ddjtib2);
		ddjtimg3 = (ImageButton) this.findViewById(R.id.ddjtib3);
		ddjtimg4 = (ImageButton) this.findViewById(R.id.ddjtib4);
		ddjttv1 = (AutofitTextView) this.findViewById(R.id.ddjttv1);
		ddjttv2 = (AutofitTextView) this.findViewById(R.id.ddjttv2);
		ddjttv3 = (AutofitTextView) this.findViewById(R.id.ddjttv3);
		ddjttv4 = (AutofitTextView) this.findViewById(R.id.ddjttv4);
		rtnib = (ImageButton) this.findViewById(R.id.ddjtrtn);
		listView = (ListView) this.findViewById(R.id.ddjtrcmlistview);
		slideiv = (ImageView) this.findViewById(R.id.ddjtslideiv);
		
		//-----------添加推荐----------------------
		addRcm = new AddRcm(Activity_Gxjd.this, listView, 6);
		// dowork starts filling listView; later item clicks read addRcm.getlist(), so addRcm has
		// to stay assigned.
		addRcm.dowork();
		
		//-----------设置轮播图-------------
		addSlideImage = new AddSlideImage(Activity_Gxjd.this, slideiv, 2);
		// The listener is set before dowork starts the banner, so it is in place from the start.
		addSlideImage.setOnClickListener(slideImageClick);
		addSlideImage.dowork();
		
		
		//-----------设置点击监听器------------------------
		ddjtimg1.setOnClickListener(clickListener);
		ddjtimg2.setOnClickListener(clickListener);
		ddjtimg3.setOnClickListener(clickListener);
		ddjtimg4.setOnClickListener(clickListener);
		ddjttv1.setOnClickListener(clickListener);
		ddjttv2.setOnClickListener(clickListener);
		ddjttv3.setOnClickListener(clickListener);
		ddjttv4.setOnClickListener(clickListener);
		rtnib.setOnClickListener(clickListener);
		// The banner view uses the general click listener, which forwards to
		// addSlideImage.doClick.
		slideiv.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//退出时轮播图停止
		addSlideImage.stop();
	}
}
