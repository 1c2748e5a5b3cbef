/*
 * Renders rows in the list layout from parallel arrays, all read at the same position: text from
 * content, id and ext, and a bitmap from imageStatus. The row count is the length of content as
 * passed to ArrayAdapter. So id, ext and imageStatus must cover every index below that length.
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

public class CustomListKomentar extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] content;
    private final String[] id;
    private final String[] ext;
    private final String[] view1;
    /**
     * Bitmaps indexed like content, one per row.
     */
    private final Bitmap[] imageStatus;

    public CustomListKomentar(Activity context,String[] content, Bitmap[] imageStatus,String[] id, String[] ext, String[] view) {
        super(context, R.layout.list, content);

        this.context = context;
        this.content = content;
        this.id = id;
        this.ext = ext;
        this.view1 = view;
        this.imageStatus = imageStatus;

    }


    /**
     * Inflates a new list row on each call and fills four of its views from the arrays at
     * position.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list, null, true);
        TextView txtcontent = (TextView) rowView.findViewById(R.id.txtContent);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imglist);
        TextView txtid = (TextView) rowView.findViewById(R.id.txtID);
        TextView txtext = (TextView) rowView.findViewById(R.id.txtext);

        txtcontent.setText(content[position]);
        imageView.setImageBitmap(imageStatus[position]);
        txtid.setText(id[position]);
        txtext.setText(ext[position]);

        return rowView;
    }


}
