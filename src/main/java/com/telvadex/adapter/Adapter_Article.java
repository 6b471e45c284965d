/*
 * Feeds a list of Article objects into a list view, one row per article, showing an image, a title
 * and a description. Each row is inflated from the given layout only when no recycled view is
 * offered, and every field is rewritten on each bind. The list is stored as passed, not copied.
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

public class Adapter_Article extends BaseAdapter {
    private List<Article> items ;
    private int resource ;
    private LayoutInflater inflater ;

    public Adapter_Article(List<Article> items , int resource , Context context){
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
        // The id is the row position, so it does not stay with an article when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view still holds the last article's content until the image and both texts
        // below are overwritten.
        if (null == convertView) {
            convertView = inflater.inflate(resource, null);
        }
        Article itemMediaitem = items.get(position);
        ImageView mediaimg = (ImageView) convertView
                .findViewById(R.id.mediaimg);
        TextView mediatitle = (TextView) convertView
                .findViewById(R.id.mediatitle);
        TextView medialength = (TextView) convertView
                .findViewById(R.id.medialength);
        // Image type 1 decodes the picture from the file path on every bind; any other value shows
        // the drawable resource id instead.
        if (itemMediaitem.getImgtype() == 1) {
            Bitmap bm = BitmapFactory.decodeFile(itemMediaitem.getBmpath());
            mediaimg.setImageBitmap(bm);
        } else {
            mediaimg.setImageResource(itemMediaitem.getImgres());
        }
        mediatitle.setText(itemMediaitem.getTitle());
        medialength.setText(itemMediaitem.getDesc());

        return convertView;
    }
}
