/*
 * Binds album items to list rows, showing a name, an author and an image that comes from either a
 * drawable resource or an image file.
 */
package com.telvadex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvadex.activity.R;
import com.telvadex.tools.Item_Gmlgalbum;

import java.util.List;

public class Adapter_Gmlgalbum extends BaseAdapter{
	private List<Item_Gmlgalbum> items;
	private int resource;
	private LayoutInflater inflater;
	private Context context;
	public Adapter_Gmlgalbum(List<Item_Gmlgalbum> items , int resource ,Context context){
		this.items = items ;
		this.resource = resource;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context ;
	}
	@Override
	public int getCount() {
		return items.size() ;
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
		if(null == convertView){
			// Passing null as parent means the layout's root parameters are not taken from the
			// list.
			convertView = inflater.inflate(resource, null);
		}
		Item_Gmlgalbum item = items.get(position);
		ImageView itemimg = (ImageView) convertView.findViewById(R.id.gmlg_albumitemiv);
		TextView itemname = (TextView) convertView.findViewById(R.id.gmlg_albumitemnametv);
		TextView itemauthor = (TextView) convertView.findViewById(R.id.gmlg_albumitemauthortv);
		itemname.setText(item.getname());
		// Type 0 uses the resource id and type 1 decodes the file at the stored path. Any other
		// type sets no image, so a recycled row keeps the picture of the item it showed before.
		if(item.getimgtype() == 0){
			itemimg.setImageResource(item.getimgid());
		}else if(item.getimgtype() == 1){
			itemimg.setImageBitmap(BitmapFactory.decodeFile(item.getbmpath())) ;
		}
		itemauthor.setText(item.getauthor());
		return convertView;
	}

}
