/*
 * Shows Music objects in list rows. The name goes in the title view, the author in the length
 * view, and the image comes from a file or a drawable. It looks up the same view ids as
 * Adapter_Media and Adapter_Article.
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
import com.telvadex.newobject.Music;

import java.util.List;

public class Adapter_Music extends BaseAdapter {
    private List<Music> items ;
    private int resource ;
    private LayoutInflater inflater ;

    public Adapter_Music(List<Music> items , int resource , Context context){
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
        // Row position serves as the id, so it changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(resource, null);
        }
        Music itemMediaitem = items.get(position);
        ImageView mediaimg = (ImageView) convertView
                .findViewById(R.id.mediaimg);
        TextView mediatitle = (TextView) convertView
                .findViewById(R.id.mediatitle);
        TextView medialength = (TextView) convertView
                .findViewById(R.id.medialength);
        // Type 1 decodes the file at the stored path each time the row is bound; any other value
        // shows the resource id.
        if (itemMediaitem.getImgtype() == 1) {
            Bitmap bm = BitmapFactory.decodeFile(itemMediaitem.getBmpath());
            mediaimg.setImageBitmap(bm);
        } else {
            mediaimg.setImageResource(itemMediaitem.getImgres());
        }
        mediatitle.setText(itemMediaitem.getName());
        // The author text is put in the medialength view because this adapter reuses the media
        // row's view ids.
        medialength.setText(itemMediaitem.getAuthor());
        return convertView;
    }
}
