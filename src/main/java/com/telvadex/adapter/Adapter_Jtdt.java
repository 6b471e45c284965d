/*
 * Fills list rows with a time, a title, a subtitle and a bitmap taken straight from each item,
 * inflating the row layout only when no recycled view is offered.
 */
package com.telvadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvadex.activity.R;
import com.telvadex.tools.Item_Jtdt;

import java.util.List;

public class Adapter_Jtdt extends BaseAdapter{
	private List<Item_Jtdt> items ;
	private int resource ;
	private LayoutInflater inflater ;
	private Context context ;
	public Adapter_Jtdt(List<Item_Jtdt> items , int resource ,Context context){
		this.items = items ;
		this.resource = resource ;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		this.context = context ;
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
		// Position doubles as the id, so ids follow the row order rather than the item.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = inflater.inflate(resource,null) ;
		}
		Item_Jtdt item = items.get(position) ;
		ImageView itemimg = (ImageView)convertView.findViewById(R.id.jtdtitemimg);
		TextView itemtime = (TextView)convertView.findViewById(R.id.jtdtitemtime);
		TextView itemtitle = (TextView)convertView.findViewById(R.id.jtdtitemtitle);
		TextView itemsubtitle = (TextView)convertView.findViewById(R.id.jtdtitemsubtitle);
		itemtime.setText(item.gettime());
		// The bitmap is already held by the item, so no decoding happens here; a null bitmap
		// clears the image view.
		itemimg.setImageBitmap(item.getbm());
		itemtitle.setText(item.gettitle());
		itemsubtitle.setText(item.getsubtitle());
		return convertView;
	}

}
