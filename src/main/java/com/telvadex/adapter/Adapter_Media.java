/*
 * Turns Item_Media entries into rows with an image, a title and a length text, reusing recycled
 * row views and rewriting every field on each bind. The image comes from a file decoded with
 * BitmapFactory when the item's type is 1 and from a drawable resource otherwise.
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
import com.telvadex.tools.Item_Media;

import java.util.List;

public class Adapter_Media extends BaseAdapter {
    private Context context ;
    private int resource ;
    private List<Item_Media> items ;
    private LayoutInflater inflater ;

    public Adapter_Media(List<Item_Media> items , int resource , Context context){
        this.context = context ;
        this.resource = resource ;
        this.items = items ;
        // The inflater is fetched once here and used for every row that needs a fresh view.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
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
        Item_Media itemMediaitem = items.get(position);
        ImageView mediaimg = (ImageView) convertView
                .findViewById(R.id.mediaimg);
        TextView mediatitle = (TextView) convertView
                .findViewById(R.id.mediatitle);
        TextView medialength = (TextView) convertView
                .findViewById(R.id.medialength);
        // Only type 1 reads from disk; for example type 0 and type 2 both fall through to
        // setImageResource with the item's id.
        if (itemMediaitem.getimgtype() == 1) {
            Bitmap bm = BitmapFactory.decodeFile(itemMediaitem.getbmpath());
            mediaimg.setImageBitmap(bm);
        } else {
            mediaimg.setImageResource(itemMediaitem.getimgid());
        }
        mediatitle.setText(itemMediaitem.getmediatitle());
        // The length view shows whatever string the item supplies; no formatting is applied here.
        medialength.setText(itemMediaitem.getmedialength());

        return convertView;
    }
}
