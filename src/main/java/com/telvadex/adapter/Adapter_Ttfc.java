/*
 * Binds a list of Article entries to rows inflated from a caller-given layout. getView reuses the
 * recycled row when one is passed, looks up its image and three text views, and fills them from
 * the Article at that position. getCount, getItem and getItemId read the same list, and the
 * position serves as the item id.
 */
package com.telvadex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvadex.activity.R;
import com.telvadex.newobject.Article;

import java.util.List;

public class Adapter_Ttfc extends BaseAdapter{
	private List<Article> items;  
	private int resource;  
	private LayoutInflater inflater;
	
	/**
	 * Keeps a reference to the caller's list, so entries the caller adds later show up once
	 * notifyDataSetChanged is called.
	 */
	public Adapter_Ttfc(List<Article> items,int resource,Context context){
		this.resource=resource;
		this.items=items;
		this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  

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
        if(convertView==null){  
            convertView=inflater.inflate(resource, null);  
        }
        Article item=items.get(position);
        ImageView itemimg=(ImageView) convertView.findViewById(R.id.ttfcitemimg);
        TextView itemtitle=(TextView) convertView.findViewById(R.id.ttfcitemtitle);
        TextView itemsubtitle=(TextView) convertView.findViewById(R.id.ttfcitemsubtitle);
        TextView itemtime=(TextView) convertView.findViewById(R.id.ttfcitemtime);
        // Image type 1 decodes a bitmap from the stored file path; every other type falls back to
        // a drawable resource id.
        if(item.getImgtype()==1){
        	Bitmap bm = BitmapFactory.decodeFile(item.getBmpath());
            itemimg.setImageBitmap(bm);
        }else{
        	itemimg.setImageResource(item.getImgres());
        }
        itemtitle.setText(item.getTitle());
        itemsubtitle.setText(item.getDesc());
        itemtime.setText(item.getCreate_time());
        return convertView;
	}

}
