/*
 * Shows comments in list rows with a name, an icon, the comment text and a like count, and gives
 * each row a heart button that sends a like request for that comment. The login token is read once
 * from the personinfo preferences in the constructor and reused for every request. Each click
 * builds a new TaskContainer with the handler passed in and runs it on a new NetAsyncTask, keeping
 * the latest pair in shared fields.
 */
package com.telvadex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvadex.activity.R;
import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.tools.Item_Jtdtcomm;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Adapter_Jtdtcomm extends BaseAdapter{

	private List<Item_Jtdtcomm> items ;//数据集
	private int resource ;//项布局结构
	private LayoutInflater inflater ;//项布局转换器
	private Context context ;
	private SharedPreferences sharedPreferences ;
	private String token ;
	private Handler handler;
	private TaskContainer tc ;
	private NetAsyncTask aTask ;
	public Adapter_Jtdtcomm(List<Item_Jtdtcomm> items , int resource ,Context context,Handler handler){
		this.items = items ;
		this.resource = resource ;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		this.context = context ;
		this.sharedPreferences = context.getSharedPreferences("personinfo", Context.MODE_PRIVATE) ;
		// An empty string is used when no token is stored; a token stored after this adapter is
		// built is not seen by it.
		this.token = sharedPreferences.getString("_token", "");
		this.handler = handler ;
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
		// Final so the click listener below sends the id of the comment this row was bound to.
		final Item_Jtdtcomm item = items.get(position);
		ImageView itemicon = (ImageView) convertView.findViewById(R.id.jtdtcommitemiv);
		TextView itemname = (TextView) convertView.findViewById(R.id.jtdtcommitemnametv);
		TextView itemcomm = (TextView) convertView.findViewById(R.id.jtdtcommitemcommtv);
		TextView itemcommnum = (TextView) convertView.findViewById(R.id.jtdtcommitemcommnumtv);
		ImageButton itemgoodimg = (ImageButton) convertView.findViewById(R.id.jtdtcommitemcommib);
		itemname.setText(item.getname());
		itemicon.setImageResource(item.getimgID());
		itemcomm.setText(item.getcomm());
		itemcommnum.setText(String.valueOf(item.getcommnum()));
		// A filled heart is shown when the count is above zero, an empty one for zero or less.
		if(item.getcommnum()>0){
			itemgoodimg.setImageResource(R.drawable.heart1);
		}else{
			itemgoodimg.setImageResource(R.drawable.heart0);
		}
		// A new listener is set on every bind, replacing the one a recycled row carried, so a
		// click targets the row's current comment.
		itemgoodimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<NameValuePair> postList = new ArrayList<NameValuePair>();
				postList.add(new BasicNameValuePair("_token", token));
				String id = String.valueOf(item.getcommid()) ;
				// The address is the host_addr string resource followed by a path holding the
				// comment id, sent as PUT with the token in the body pairs.
				tc = new TaskContainer(context.getResources().getString(R.string.host_addr)+"/mc/lecture_comment/"+id+"/like", "PUT", handler, postList, 302); ;  //上传postList
				aTask = new NetAsyncTask();
				aTask.execute(tc);
			}
		});
		return convertView;
	}

}
