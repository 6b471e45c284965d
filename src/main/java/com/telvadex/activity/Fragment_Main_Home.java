/*
 * Builds the home tab: a rotating slide image, a rotating notice line, a recommended-article list
 * and six section buttons, each paired with a caption. onCreateView builds the AddSlideImage,
 * AddNotice and AddRcm helpers on those views, registers callbacks and starts each with dowork.
 * onDestroyView stops the slide show and the notice. Taps on the slide or notice go to the
 * helper's doClick, which calls slideImageClick or noticeClick with its list and an index; those
 * callbacks step the index back by one to reach the item on screen. Article taps open
 * Activity_webview.
 */
package com.telvadex.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvadex.asynctask.AddNotice;
import com.telvadex.asynctask.AddRcm;
import com.telvadex.asynctask.AddSlideImage;
import com.telvadex.myinterface.NoticeClickListener;
import com.telvadex.myinterface.SlideImageClickListener;
import com.telvadex.newobject.Article;
import com.telvadex.newobject.NoticeText;
import com.telvadex.newobject.SlideImage;

import java.util.List;

/**
 * 首页：轮播图、公告、推荐列表和六个栏目按钮
 */
public class Fragment_Main_Home extends Fragment {
	private View view;
	private ImageView slideiv;
	private TextView noticetv;
	private ListView listView;
	private ImageButton[] homeimgs = new ImageButton[6];
	private TextView[] hometxs = new TextView[6];

	private AddSlideImage addSlideImage;
	private AddNotice addNotice;
	private AddRcm addRcm;

	//-----------------轮播图点击：打开当前显示的图片（doClick传入的是下一张的索引）-----------------------
	private SlideImageClickListener slideImageClick = new SlideImageClickListener() {
		@Override
		public void onClick(List<SlideImage> slideimgList, int pos) {
			// Adding size before the modulo keeps the index non-negative. With 3 slides and pos 0,
			// (0 + 3 - 1) % 3 = 2, the last slide; pos 2 gives 1. An empty list makes the modulo
			// throw ArithmeticException.
			SlideImage si = slideimgList.get((pos + slideimgList.size() - 1) % slideimgList.size());
			Intent intent = new Intent(getActivity(), Activity_webview.class);
			intent.putExtra("title", si.getTitle());
			intent.putExtra("url", si.getOuturl());
			startActivity(intent);
		}
	};

	//-----------------公告点击：显示当前显示的公告（doClick传入的是下一条的索引）-----------------------
	private NoticeClickListener noticeClick = new NoticeClickListener() {
		@Override
		public void onClick(List<NoticeText> noticeList, int pos) {
			// Same step-back as the slide callback: with 4 notices and pos 1, (1 + 4 - 1) % 4 = 0,
			// the first notice. The confirm button has no listener, so it only closes the dialog.
			NoticeText notice = noticeList.get((pos + noticeList.size() - 1) % noticeList.size());
			new AlertDialog.Builder(getActivity()).setTitle("公告")
					.setMessage(notice.getContent()).setPositiveButton("确定", null).show();
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each section's image and caption share one case, so either one opens the same
			// activity. Slide and notice taps are passed to their helper's doClick instead of
			// being handled here.
			switch (v.getId()) {
			case R.id.homeslideiv:
				addSlideImage.doClick();
				break;
			case R.id.homelbtv:
				addNotice.doClick();
				break;
			case R.id.homeimg1:
			case R.id.hometx1:
				startActivity(new Intent(getActivity(), Activity_Gxjd.class));
				break;
			case R.id.homeimg2:
			case R.id.hometx2:
				startActivity(new Intent(getActivity(), Activity_Dtjs.class));
				break;
			case R.id.homeimg3:
			case R.id.hometx3:
				startActivity(new Intent(getActivity(), Activity_Qywh.class));
				break;
			case R.id.homeimg4:
			case R.id.hometx4:
				startActivity(new Intent(getActivity(), Activity_Ygga.class));
				break;
			case R.id.homeimg5:
			case R.id.hometx5:
				startActivity(new Intent(getActivity(), Activity_Ghhd.class));
				break;
			case R.id.homeimg6:
			case R.id.hometx6:
				startActivity(new Intent(getActivity(), Activity_Tbhd.class));
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes the list held by addRcm, so the list's order must match the rows
			// shown.
			Article article = addRcm.getlist().get(position);
			Intent intent = new Intent(getActivity(), Activity_webview.class);
			intent.putExtra("title", article.getTitle());
			// Builds host + "/mc/article/" + id; for article id 42 the URL ends in /mc/article/42.
			intent.putExtra("url", getResources().getString(R.string.host_addr) + "/mc/article/" + article.getArticle_id());
			startActivity(intent);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.homefglayout, container, false);
		slideiv = (ImageView) view.findViewById(R.id.homeslideiv);
		noticetv = (TextView) view.findViewById(R.id.homelbtv);
		listView = (ListView) view.findViewById(R.id.homercmlistview);
		int[] imgids = { R.id.homeimg1, R.id.homeimg2, R.id.homeimg3, R.id.homeimg4, R.id.homeimg5, R.id.homeimg6 };
		int[] txids = { R.id.hometx1, R.id.hometx2, R.id.hometx3, R.id.hometx4, R.id.hometx5, R.id.hometx6 };
		// The two id arrays are index-aligned, so button i and caption i get the same listener and
		// reach the same case in clickListener.
		for (int i = 0; i < 6; i++) {
			homeimgs[i] = (ImageButton) view.findViewById(imgids[i]);
			hometxs[i] = (TextView) view.findViewById(txids[i]);
			homeimgs[i].setOnClickListener(clickListener);
			hometxs[i].setOnClickListener(clickListener);
		}

		//-----------设置轮播图-------------
		addSlideImage = new AddSlideImage(getActivity(), slideiv, 1);
		addSlideImage.setOnClickListener(slideImageClick);
		addSlideImage.dowork();
		//-----------设置公告-------------
		addNotice = new AddNotice(getActivity(), noticetv);
		addNotice.setOnClickListener(noticeClick);
		addNotice.dowork();
		//-----------添加推荐----------------------
		addRcm = new AddRcm(getActivity(), listView, 1);
		addRcm.dowork();

		// These views forward taps to addSlideImage and addNotice through clickListener, and both
		// helpers are assigned above.
		slideiv.setOnClickListener(clickListener);
		noticetv.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the tab's view is gone, so its slide show and notice ticker stop; a new view starts new ones
		addSlideImage.stop();
		addNotice.stop();
	}
}
