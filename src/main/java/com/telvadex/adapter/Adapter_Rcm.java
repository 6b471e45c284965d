/*
 * Binds Article objects to rows with an image, a title and a description, looking up its own rcm
 * view ids rather than the ids Adapter_Article uses.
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
import com.telvadex.newobject.Article;

import java.util.List;

public class Adapter_Rcm extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int resource;

    private List<Article> items;

    public Adapter_Rcm(List<Article> items, int resource, Context context) {
        this.context = context;
        this.resource = resource;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Only a missing convertView triggers inflation; a recycled view has all three fields
        // overwritten below.
        if (null == convertView) {
            convertView = inflater.inflate(resource, null);
        }
        Article article = items.get(position);
        ImageView rcmimg = (ImageView) convertView
                .findViewById(R.id.rcmimg);
        TextView rcmtitle = (TextView) convertView
                .findViewById(R.id.rcmtitle);
        TextView rcmcontent = (TextView) convertView
                .findViewById(R.id.rcmcontent);
        // Type 1 decodes the bitmap from the article's file path on each bind; any other type uses
        // the drawable resource id. A file that cannot be decoded yields null, which leaves the
        // view empty.
        if (article.getImgtype() == 1) {
            rcmimg.setImageBitmap(BitmapFactory.decodeFile(article.getBmpath()));
        } else {
			rcmimg.setImageResource(article.getImgres());
        }
        rcmtitle.setText(article.getTitle());
        rcmcontent.setText(article.getDesc());
        return convertView;
    }

}
