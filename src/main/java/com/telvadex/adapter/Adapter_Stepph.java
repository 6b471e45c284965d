/*
 * Builds ranking rows from step items, each with a rank, a name, an icon, a step count and a like
 * count. The id of the list that asks for the row decides the rest. In the history list the heart
 * and its count are hidden. In other lists the heart shows the like state, and a click sends a GET
 * like request for that step. The request carries the login token read once in the constructor,
 * and each click replaces the shared TaskContainer and NetAsyncTask fields.
 */
package com.telvadex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvadex.activity.R;
import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.myview.CircleImageView;
import com.telvadex.tools.BitmapUtils;
import com.telvadex.tools.Item_Stepph;

import java.util.List;

//排行榜--listview
public class Adapter_Stepph extends BaseAdapter {
	private List<Item_Stepph> items ;//数据集
	private int resource ;//项布局结构
	private LayoutInflater inflater ;//项布局转换器
	private Handler handler;
	private SharedPreferences sharedPreferences;
	private String token ;
	private Context context ;
	private TaskContainer tc ;
	private NetAsyncTask aTask ;
	/**
	 * Holds the list code of the last click and is shared by all rows; it is handed to the task
	 * with the request.
	 */
	private int arg;
	public Adapter_Stepph(List<Item_Stepph> items , int resource ,Context context,Handler handler){
		this.items = items ;
		this.resource = resource ;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		this.handler = handler ;
		this.sharedPreferences = context.getSharedPreferences("personinfo", Context.MODE_PRIVATE) ;
		this.token = sharedPreferences.getString("_token", "");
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = inflater.inflate(resource, null);
		}
		final Item_Stepph item = items.get(position);
		// The parent's id tells which list this adapter serves, so one adapter class works for
		// several lists.
		final int parentid = parent.getId();
		TextView itemrank = (TextView) convertView.findViewById(R.id.phitemranktv);
		CircleImageView itemicon = (CircleImageView) convertView.findViewById(R.id.phitemiconiv);
		TextView itemname = (TextView) convertView.findViewById(R.id.phitemnametv);
		ImageView itemchap = (ImageView) convertView.findViewById(R.id.phitemchapiv);
		TextView itemstepnum = (TextView) convertView.findViewById(R.id.phitemstepnumtv);
		ImageView itemgood = (ImageView) convertView.findViewById(R.id.phitemgoodiv);
		TextView itemgoodnum = (TextView) convertView.findViewById(R.id.phitemgoodnumtv);
		itemrank.setText(String.valueOf(item.getrank()));
		itemname.setText(item.getname().toString());
		itemstepnum.setText(String.valueOf(item.getstepnum()));
		itemgoodnum.setText(String.valueOf(item.getgoodnum()));
		// The icon is decoded from a drawable resource on every bind and passed through
		// BitmapUtils.cutbm before display.
		itemicon.setImageBitmap(BitmapUtils.cutbm(BitmapFactory.decodeResource(context.getResources(), item.geticonid())));
        // Resource id 0 sets no drawable, so a recycled row does not keep the picture it showed
        // for another item.
        itemchap.setImageResource(0);
		if(parentid!=R.id.phhistoryfglist){
		if(item.getgoodnum()>0){
			itemgood.setImageResource(R.drawable.heart1);
		}else{
			itemgood.setImageResource(R.drawable.heart0);
		}
		itemgood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rank is sent minus one, so rank 3 goes out as 2.
				int index = item.getrank() ;
				switch(parentid){
				case R.id.phhistoryfglist:
					arg = 3;
					break;
				case R.id.phyesterdayfglist:
					arg = 1;
					break;
				// Yesterday's list sends 1 and the phlv list sends 2.
				case R.id.phlv:
					arg = 2;
					break;
				}
				int stepid = item.getStepid();
				// Token and step id go in the query string; the handler, the index and arg travel
				// in the container to the task.
				tc = new TaskContainer(context.getResources().getString(R.string.host_addr)+"/mc/step_praise?_token="+token+"&step_id="+stepid, "GET", handler, null, 230,index-1,arg );
				aTask = new NetAsyncTask();
				aTask.execute(tc);
			}
		});
		}else{
			itemgood.setVisibility(View.GONE);
			itemgoodnum.setVisibility(View.GONE);
		}
		return convertView;
	}



}
