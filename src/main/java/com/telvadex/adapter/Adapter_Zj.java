/*
 * Binds Item_Zj entries to rows of a caller-given layout. Each bind sets three text fields and an
 * avatar from the item and hides a second image view. Rows are reused when the list view supplies
 * one, and the position serves as the item id.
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
import com.telvadex.tools.Item_Zj;

import java.util.List;

public class Adapter_Zj extends BaseAdapter{
	private List<Item_Zj> items;  
	private int resource;  
	private LayoutInflater inflater;
	private Context context;
	public Adapter_Zj(List<Item_Zj> items,int resource,Context context){
		this.context=context;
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
        Item_Zj item=items.get(position);
        ImageView zjtxiv=(ImageView) convertView.findViewById(R.id.zjtxiv);
        TextView zjnametv=(TextView) convertView.findViewById(R.id.zjnametv);
        TextView zjlytv=(TextView) convertView.findViewById(R.id.zjlytv);
        TextView zjjjtv=(TextView) convertView.findViewById(R.id.zjjjtv);
        ImageView zjshib=(ImageView) convertView.findViewById(R.id.zjshib);
        zjnametv.setText(item.getzjname());
        zjlytv.setText(item.getzjly());
        zjjjtv.setText(item.getzjjj());
        // Hidden on every bind whatever the item holds, so no row of this adapter shows this view.
        zjshib.setVisibility(View.GONE);
        // Type 0 loads a drawable id, type 1 decodes the bitmap at the stored path, and any other
        // type clears the image. Because every case sets something, a recycled row never keeps the
        // previous avatar.
        if(item.getimgtype()==0){
        	zjtxiv.setImageResource(item.getimgid());
        }else if(item.getimgtype()==1){
        	zjtxiv.setImageBitmap(BitmapFactory.decodeFile(item.getzjtxbmpath()));
        }else{
        	zjtxiv.setImageResource(0);
        }
        return convertView;
	}
}
