/*
 * Adapts a list of Item_Mymsg to rows of the given layout, filling the time, title and content
 * views. The list is held by reference, so the caller's changes show after notifyDataSetChanged.
 */
package com.telvadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvadex.activity.R;
import com.telvadex.tools.Item_Mymsg;

import java.util.List;

/**
 * 我的消息列表：时间、标题、内容
 */
public class Adapter_Mymsg extends BaseAdapter {
	private List<Item_Mymsg> items;
	private int resource;
	private LayoutInflater inflater;

	public Adapter_Mymsg(List<Item_Mymsg> items, int resource, Context context) {
		this.items = items;
		this.resource = resource;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when items shift and does not stay tied to a
		// message.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and all three fields are overwritten below, so no
		// text from another message remains.
		if (null == convertView) {
			convertView = inflater.inflate(resource, null);
		}
		Item_Mymsg item = items.get(position);
		((TextView) convertView.findViewById(R.id.mymsgitemtime)).setText(item.gettime());
		((TextView) convertView.findViewById(R.id.mymsgitemcontenttitle)).setText(item.getmsgtitle());
		((TextView) convertView.findViewById(R.id.mymsgitemcontentmessage)).setText(item.getmsgcontent());
		return convertView;
	}
}
