/*
 * Builds rows that show a name, a drawable and a link text, taken from nama, imageStatus and link
 * at the same position. The row count is the length of nama as given to ArrayAdapter, so
 * imageStatus and link must be at least that long.
 */
package com.welmetra.opi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListPortal extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] nama;
    private final String[] link;
    private final Integer[] imageStatus;

    public CustomListPortal(Activity context,String[] nama, Integer[] imageStatus, String[] link) {
        super(context, R.layout.list, nama);

        this.context = context;
        this.nama = nama;
        this.link = link;
        this.imageStatus = imageStatus;

    }


    /**
     * Inflates a listportal row and uses its txtContent, imglist and txtext views for the name,
     * image and link.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.listportal, null, true);
        TextView txtnama = (TextView) rowView.findViewById(R.id.txtContent);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imglist);
        TextView txtlink = (TextView) rowView.findViewById(R.id.txtext);

        txtnama.setText(nama[position]);
        imageView.setImageResource(imageStatus[position]);
        txtlink.setText(link[position]);

        return rowView;
    }


}
