/*
 * Adapts Video objects to rows with mediaimg, mediatitle and medialength views. getView reuses
 * recycled rows and takes the cover from a local file when imgtype is 1, or from the imgres
 * drawable otherwise. It then writes the title and desc into the two text views.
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
import com.telvadex.newobject.Video;

import java.util.List;

/**
 * List adapter for Video rows of mediaitemlayout, kept by reference like Adapter_Article.
 */
public class Adapter_Video extends BaseAdapter {
    /**
     * Held by reference, not copied; call notifyDataSetChanged after changing the list.
     */
    private List<Video> items ;
    private int resource ;
    private LayoutInflater inflater ;

    public Adapter_Video(List<Video> items , int resource , Context context){
        this.resource = resource ;
        this.items = items ;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
    }

    @Override
    public int getCount() {
        return items.size() ;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(resource, null);
        }
        Video itemMediaitem = items.get(position);
        ImageView mediaimg = (ImageView) convertView
                .findViewById(R.id.mediaimg);
        TextView mediatitle = (TextView) convertView
                .findViewById(R.id.mediatitle);
        TextView medialength = (TextView) convertView
                .findViewById(R.id.medialength);
        // imgtype 1: 封面已存本地；否则用占位图
        if (itemMediaitem.getImgtype() == 1) {
            // The file is decoded each time the row is bound, with no cache. A path that cannot be
            // decoded yields a null bitmap, which clears the image.
            Bitmap bm = BitmapFactory.decodeFile(itemMediaitem.getBmpath());
            mediaimg.setImageBitmap(bm);
        } else {
            mediaimg.setImageResource(itemMediaitem.getImgres());
        }
        mediatitle.setText(itemMediaitem.getTitle());
        // medialength is filled from desc, not from Video's length field, which has no getter.
        medialength.setText(itemMediaitem.getDesc());

        return convertView;
    }
}
