/*
 * Shows the "mine" tab. It reads the avatar from a saved file path and the user's name and
 * unread-message badge from the "personinfo" preferences, and adds buttons for messages, password
 * change and logout. onCreateView loads the name and avatar once, and onResume recomputes the
 * badge every time the tab comes back. Logout asks for confirmation in a custom dialog, then
 * clears the saved login fields and token before it starts the login screen.
 */
package com.telvadex.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvadex.myview.CircleImageView;

/**
 * 我的：头像、姓名、未读消息数、我的消息、修改密码、退出登录
 */
public class Fragment_Main_Mine extends Fragment {
	/**
	 * Request code for the avatar screen. It is started through the host activity, so the result
	 * goes to the activity's onActivityResult.
	 */
	public static final int Fragment_Mine_ReqCode = 100;

	private View view;
	private CircleImageView headimgiv;
	private TextView nametv, msgnumtv;
	private View minebtn1, minebtn2, minebtn3;
	private SharedPreferences sharedPreferences;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headimgiv:
				getActivity().startActivityForResult(new Intent(getActivity(), Activity_changeicon.class), Fragment_Mine_ReqCode);
				break;
			case R.id.minebtn1:
				startActivity(new Intent(getActivity(), Activity_Mymsg.class));
				break;
			case R.id.minebtn2:
				startActivity(new Intent(getActivity(), Activity_Changepsw.class));
				break;
			case R.id.minebtn3:
				logout();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.minefglayout, container, false);
		headimgiv = (CircleImageView) view.findViewById(R.id.headimgiv);
		nametv = (TextView) view.findViewById(R.id.nametv);
		msgnumtv = (TextView) view.findViewById(R.id.msgnumtv);
		minebtn1 = view.findViewById(R.id.minebtn1);
		minebtn2 = view.findViewById(R.id.minebtn2);
		minebtn3 = view.findViewById(R.id.minebtn3);
		sharedPreferences = getActivity().getSharedPreferences("personinfo", Context.MODE_PRIVATE);
		nametv.setText(sharedPreferences.getString("name", ""));
		loadicon();
		headimgiv.setOnClickListener(clickListener);
		minebtn1.setOnClickListener(clickListener);
		minebtn2.setOnClickListener(clickListener);
		minebtn3.setOnClickListener(clickListener);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 未读消息数 = 收到的消息数 - 已读的消息数
		int unread = sharedPreferences.getInt("msgnum", 0) - sharedPreferences.getInt("msgreadnum", 0);
		msgnumtv.setText(String.valueOf(unread));
		msgnumtv.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1：头像已更换
		if (resultCode == 1) {
			// requestCode is not checked, so any result with code 1 reloads the avatar.
			loadicon();
		}
	}

	private void loadicon() {
		// iconpath is read again on every call, so a changed path takes effect on the next reload.
		headimgiv.setImageBitmap(BitmapFactory.decodeFile(sharedPreferences.getString("iconpath", null)));
	}

	private void logout() {
		View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.logoutlayout, null);
		((TextView) dialogview.findViewById(R.id.dialogmsg)).setText("确定要退出登录吗？");
		// Declared final so that the button listeners below can dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(dialogview).create();
		((Button) dialogview.findViewById(R.id.posbtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both writes use commit, which is synchronous, so the stored uname, password and
				// _token are gone before the login screen starts. Finishing the host then keeps
				// back from returning here.
				getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
						.remove("uname").remove("password").commit();
				sharedPreferences.edit().remove("_token").commit();
				startActivity(new Intent(getActivity(), Activity_Login.class));
				getActivity().finish();
			}
		});
		((Button) dialogview.findViewById(R.id.negbtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
