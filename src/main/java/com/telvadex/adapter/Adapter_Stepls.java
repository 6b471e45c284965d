/*
 * Fills history rows from step items: every row shows a time, and the item type decides whether a
 * step bar and a step count are shown and how large the time text is.
 */
package com.telvadex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvadex.activity.R;
import com.telvadex.tools.Item_Stepls;

import java.util.List;

//历史数据--listview
public class Adapter_Stepls extends BaseAdapter {
	private List<Item_Stepls> items ;//数据集
	private int resource ;//项布局结构
	private LayoutInflater inflater ;//项布局转换器
	private Context context ;
	public Adapter_Stepls(List<Item_Stepls> items , int resource ,Context context){
		this.items = items ;
		this.resource = resource ;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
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
			convertView = inflater.inflate(resource, null);
		}
		Item_Stepls item = items.get(position);
		View view = convertView.findViewById(R.id.lsitemstepbar);
		TextView itemtime = (TextView) convertView.findViewById(R.id.lsitemtimetv);
		TextView itemstep = (TextView) convertView.findViewById(R.id.lsitemsteptv);
		// Time and step text are set before the switch, so they are filled even for a type other
		// than 0 or 1.
		itemtime.setText(item.gettime().toString());
		itemstep.setText(String.valueOf(item.getstep()));
		// Types other than 0 and 1 match no case, so visibility and text size stay as a recycled
		// view last had them.
		int type = item.getType();
		switch(type){
		case 1://运动中
			view.setVisibility(View.VISIBLE);
			itemstep.setVisibility(View.VISIBLE);
			// Active rows use 18sp time text; for example a type 1 item shows the bar, its step
			// count and an 18sp time.
			itemtime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			itemtime.setText(item.gettime().toString());
			itemstep.setText(String.valueOf(item.getstep()));
			break ;
		case 0://非运动状态   记录的是非运动状态时间
			// INVISIBLE keeps the space of the bar and the count in the layout, so rows of both
			// types line up; the time is drawn larger at 20sp.
			view.setVisibility(View.INVISIBLE);
			itemstep.setVisibility(View.INVISIBLE);
			itemtime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			itemtime.setText(item.gettime());
			break ;
		}
		return convertView;
	}

}
