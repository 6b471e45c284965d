/*
 * Binds items to rows holding a time, a content text and an image shown in a RadioIV view, taking
 * the image from a file or a drawable resource per item.
 */
package com.telvadex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvadex.activity.R;
import com.telvadex.myview.RadioIV;
import com.telvadex.tools.Item_Jxcb;

import java.util.List;

public class Adapter_Jxcb extends BaseAdapter{
	private List<Item_Jxcb> items ;
	private int resource ;
	private LayoutInflater inflater ;
	private Context context ;
	public Adapter_Jxcb(List<Item_Jxcb> items , int resource ,Context context){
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
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; all three fields are overwritten below, so nothing from
		// its last item remains.
		if(null == convertView){
			convertView = inflater.inflate(resource , null);
		}
		Item_Jxcb item = items.get(position) ;
		TextView itemtime = (TextView) convertView.findViewById(R.id.jxcbitemtime);
		RadioIV itemimg = (RadioIV) convertView.findViewById(R.id.jxcbitemimg);
		TextView itemtext = (TextView)convertView.findViewById(R.id.jxcbitemtext);
		itemtime.setText(item.getTime());
		// Image type 1 decodes the file at the stored path on every bind; any other type uses the
		// resource id, so every row gets its image replaced.
		if(item.getImgtype()==1){
			itemimg.setImageBitmap(BitmapFactory.decodeFile(item.getBmpath())) ;
		}else{
			itemimg.setImageResource(item.getImgres());
		}
		itemtext.setText(item.getContent());
		return convertView;
	}

}
