/*
 * Fills listskor rows from parallel arrays, all read at the same position. content, idx and skor
 * go into text views, and imageStatus supplies a drawable resource id. ArrayAdapter counts rows
 * from content, so the other arrays need at least as many entries.
 */
package com.welmetra.opi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListSkor extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] content;
    private final String[] idx;
    private final String[] skor;
    /**
     * Drawable resource ids, one per row, unboxed when passed to setImageResource.
     */
    private final Integer[] imageStatus;

    public CustomListSkor(Activity context,String[] content, Integer[] imageStatus, String[] idx, String[] skor) {
        super(context, R.layout.listskor, content);
        this.context = context;
        this.content = content;
        this.idx = idx;
        this.skor = skor;
        this.imageStatus = imageStatus;
    }


    /**
     * Inflates a new listskor row on each call and writes four views from the arrays at position.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.listskor, null, true);
        TextView txtcontent = (TextView) rowView.findViewById(R.id.txtContent);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imglist);
        TextView txtid = (TextView) rowView.findViewById(R.id.txtID);
        TextView txtskor = (TextView) rowView.findViewById(R.id.txtSkor);

        txtcontent.setText(content[position]);
        imageView.setImageResource(imageStatus[position]);
        txtid.setText(idx[position]);
        txtskor.setText(skor[position]);

        return rowView;
    }
}
