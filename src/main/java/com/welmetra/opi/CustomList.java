/*
 * Turns five parallel arrays into list rows: getView reads the same position in each array and
 * writes the values into the matching children of an inflated list layout. The row count comes
 * from content, which is handed to ArrayAdapter. The other arrays must therefore be at least as
 * long as content, or getView throws ArrayIndexOutOfBoundsException.
 */
package com.welmetra.opi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomList extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] content;
    private final String[] id;
    private final String[] ext;
    private final String[] view1;
    /**
     * Drawable resource ids, one per row, passed to setImageResource.
     */
    private final Integer[] imageStatus;

    public CustomList(Activity context,String[] content, Integer[] imageStatus,String[] id, String[] ext, String[] view) {
        super(context, R.layout.list, content);

        this.context = context;
        this.content = content;
        this.id = id;
        this.ext = ext;
        this.view1 = view;
        this.imageStatus = imageStatus;

    }


    /**
     * Builds a new row for position on every call and fills all five of its views from the arrays.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list, null, true);
        TextView txtcontent = (TextView) rowView.findViewById(R.id.txtContent);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imglist);
        TextView txtid = (TextView) rowView.findViewById(R.id.txtID);
        TextView txtext = (TextView) rowView.findViewById(R.id.txtext);
        TextView txtview = (TextView) rowView.findViewById(R.id.txtView);

        txtcontent.setText(content[position]);
        imageView.setImageResource(imageStatus[position]);
        txtid.setText(id[position]);
        txtext.setText(ext[position]);
        txtview.setText(view1[position]);

        return rowView;
    }


}
