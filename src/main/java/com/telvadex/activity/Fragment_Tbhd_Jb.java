/*
 * Shows today's step count from the static Service_StepCounter.acccnt. It sets the count once when
 * the view is created and again on every "com.carestaff.service.stepupdate" broadcast. The
 * receiver is registered in onCreateView and unregistered in onDestroyView, so it lives exactly as
 * long as the view.
 */
package com.telvadex.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 今日步数，计步服务每次更新步数时刷新
 */
public class Fragment_Tbhd_Jb extends Fragment {
	private TextView stepnumtv;

	private BroadcastReceiver stepreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intent contents are ignored; the count is read from the service's static field.
			stepnumtv.setText(String.valueOf(Service_StepCounter.acccnt));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jrfglayout, container, false);
		stepnumtv = (TextView) view.findViewById(R.id.jrfgstepnumtv);
		stepnumtv.setText(String.valueOf(Service_StepCounter.acccnt));
		getActivity().registerReceiver(stepreceiver, new IntentFilter("com.carestaff.service.stepupdate"));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(stepreceiver);
	}
}
