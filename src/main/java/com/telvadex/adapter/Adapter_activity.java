/*
 * Binds Item_activity entries to rows that show a picture, an applied-over-total count and a
 * status badge. getView reuses or inflates the row and picks the picture source by image type. It
 * then maps the numeric status, together with isIsapplied(), to one of several badge drawables.
 */
package com.telvadex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvadex.activity.R;
import com.telvadex.myview.AutofitTextView;
import com.telvadex.tools.Item_activity;

import java.util.List;

public class Adapter_activity extends BaseAdapter{
	private List<Item_activity> items;  
	private int resource;  
	private LayoutInflater inflater;
	private Context context;
	public Adapter_activity(List<Item_activity> items,int resource,Context context){
		this.items=items;
		this.resource=resource;
		this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		this.context=context;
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
        Item_activity item=items.get(position);
        ImageView pic=(ImageView) convertView.findViewById(R.id.picitemiv);
        ImageView statusiv=(ImageView) convertView.findViewById(R.id.statusiv);
        AutofitTextView statustv=(AutofitTextView) convertView.findViewById(R.id.statustv);
        // Type 0 is a resource id and type 1 is a bitmap decoded from the file path. Any other
        // type clears the picture.
        if(item.getImgtype()==0){
        	pic.setImageResource(item.getImgres());
        }else if(item.getImgtype()==1){
        	pic.setImageBitmap(BitmapFactory.decodeFile(item.getBmpath()));
        }else{
        	pic.setImageResource(0);
        }
        // The counts are joined with a slash, so 12 applied out of 30 shows as "12/30".
        statustv.setText(item.getApplynum()+"/"+item.getTotalnum());
        // Statuses 1, 4 and 5 each have a single badge. Statuses 2 and 3 show the same badge once
        // isIsapplied() is true and their own badge otherwise. Values outside 1 to 5 leave the
        // badge as it was.
        switch (item.getStatus()) {
		case 1:
			//即将开始
			statusiv.setImageDrawable(context.getResources().getDrawable(R.drawable.astatus1));
			break;
		case 2:
			//报名中
			if(item.isIsapplied()){
				statusiv.setImageDrawable(context.getResources().getDrawable(R.drawable.astatus3_2));
			}else{
				statusiv.setImageDrawable(context.getResources().getDrawable(R.drawable.astatus2));
			}
			break;
		case 3:
			//无法报名
			if(item.isIsapplied()){
				statusiv.setImageDrawable(context.getResources().getDrawable(R.drawable.astatus3_2));
			}else{
				statusiv.setImageDrawable(context.getResources().getDrawable(R.drawable.astatus3_1));
			}
			break;
		case 4:
			//已结束
			statusiv.setImageDrawable(context.getResources().getDrawable(R.drawable.astatus4));
			break;
		case 5:
			//未审核
			statusiv.setImageDrawable(context.getResources().getDrawable(R.drawable.astatus5));
			break;

		default:
			break;
		}
        return convertView;
	}
}
