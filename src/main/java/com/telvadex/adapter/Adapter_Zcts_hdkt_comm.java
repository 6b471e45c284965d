/*
 * Fills comment rows from Item_Zcts_hdkt_comm entries: an avatar, a name, the comment text and a
 * count shown in a praise area. getView reuses or inflates the row, then sets each view it touches
 * on every call, so a reused row shows nothing from its previous item. The look of the praise area
 * depends on whether the count is above zero, and whether the area appears at all depends on
 * getYwdz(). The constructor keeps the context for color lookups and the click toast.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvadex.activity.R;
import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.tools.BitmapUtils;
import com.telvadex.tools.Item_Zcts_hdkt_comm;

import java.util.List;

public class Adapter_Zcts_hdkt_comm extends BaseAdapter{
	private List<Item_Zcts_hdkt_comm> items;  
	private int resource;  
	private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    private TaskContainer tc;
    private NetAsyncTask aTask;
    private SharedPreferences sharedPreferences;
    private String token;

	
	public Adapter_Zcts_hdkt_comm(List<Item_Zcts_hdkt_comm> items,int resource,Context context){
		this.items=items;
		this.resource=resource;
		this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        this.context=context;
        this.sharedPreferences = context.getSharedPreferences("personinfo", Context.MODE_PRIVATE);
    	this.token = sharedPreferences.getString("_token", "");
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
	public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){  
            convertView=inflater.inflate(resource, null);  
        }
        // The listener created below captures this value at bind time, so a click reports the
        // position the row was last bound to.
        final int index =position;
        Item_Zcts_hdkt_comm item=items.get(index);
        ImageView itemtx=(ImageView) convertView.findViewById(R.id.commtxiv);
        TextView itemname=(TextView) convertView.findViewById(R.id.comm_nametv);
        TextView itemcomm=(TextView) convertView.findViewById(R.id.comm_contenttv);
        TextView itempraisenum=(TextView) convertView.findViewById(R.id.comm_praisetv);
        ImageView itempraiseiv=(ImageView) convertView.findViewById(R.id.comm_praiseiv);
        LinearLayout itempraiseLayout=(LinearLayout) convertView.findViewById(R.id.comm_praiselayout);
        // Only items whose getYwdz() returns 1 show the praise area; for any other value the whole
        // area is set to GONE.
        if (item.getYwdz()==1) {
        	itempraiseLayout.setVisibility(View.VISIBLE);// a reused row may have hidden it
        	// A positive count selects the filled heart, the praise color and the matching
        	// background; zero or a negative count selects the empty-heart set.
        	if(item.getcommnum()>0){//已赞
        		itempraiseiv.setImageResource(R.drawable.heart1);
        		itempraisenum.setTextColor(context.getResources().getColor(R.color.praise));
        		itempraiseLayout.setBackgroundResource(R.drawable.view_edge_cornor_praise);
        	}else{//未赞
        		itempraiseiv.setImageResource(R.drawable.heart0);
        		itempraisenum.setTextColor(context.getResources().getColor(R.color.nopraise));
        		itempraiseLayout.setBackgroundResource(R.drawable.view_edge_cornor_nopraise);
        	}
			// A new listener is set on every bind and replaces the one a recycled row held, so the
			// toast names this row's index.
			itempraiseiv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//点赞
					Toast.makeText(context, "praise no."+index, Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			itempraiseLayout.setVisibility(View.GONE);
		}
        // Type 0 loads a drawable resource, type 1 decodes the file at getbmpath() and passes it
        // through BitmapUtils.getCircleBitmap, and any other type clears the image with resource
        // 0.
        if(item.getimgtype()==0){
        	itemtx.setImageResource(item.getimgres());
        }else if(item.getimgtype()==1){
        	itemtx.setImageBitmap(BitmapUtils.getCircleBitmap(BitmapFactory.decodeFile(item.getbmpath())));
        }else{
        	itemtx.setImageResource(0);
        }
        itemname.setText(item.getname());
        itemcomm.setText(item.getcomm());
        // The count goes through String.valueOf because setText given a bare int would treat it as
        // a string resource id.
        itempraisenum.setText(String.valueOf(item.getcommnum()));//赞
        return convertView;
	}
	
}
