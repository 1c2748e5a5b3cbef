/*
 * Shows one row per entry of content using the listinfo layout, filling three text views and an
 * image from parallel arrays at the same position. ArrayAdapter takes its count from content, so
 * tgl, id and imageStatus need an entry for every index of content.
 */
package com.welmetra.opi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListInfo extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] content;
    private final String[] tgl;
    private final String[] id;
    /**
     * Already decoded bitmaps, one per row, shown through setImageBitmap rather than by resource
     * id.
     */
    private final Bitmap[] imageStatus;

    public CustomListInfo(Activity context,String[] content, Bitmap[] imageStatus, String[] tgl, String[] id) {
        super(context, R.layout.listinfo, content);
        this.context = context;
        this.content = content;
        this.tgl = tgl;
        this.id = id;
        this.imageStatus = imageStatus;
    }


    /**
     * Inflates a fresh listinfo row and copies the entry at position from each array into it.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.listinfo, null, true);
        TextView txtcontent = (TextView) rowView.findViewById(R.id.txtContent);
        TextView txttglinfo = (TextView) rowView.findViewById(R.id.txtTglInfo);
        TextView txtidInfo = (TextView) rowView.findViewById(R.id.txtIdInfo);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imglist);

        txtcontent.setText(content[position]);
        txttglinfo.setText(tgl[position]);
        txtidInfo.setText(id[position]);
        imageView.setImageBitmap(imageStatus[position]);

        return rowView;
    }


}
