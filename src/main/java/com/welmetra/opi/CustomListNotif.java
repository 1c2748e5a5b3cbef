/*
 * Builds text-only rows in the listnotification layout, each showing content, id and jenis at the
 * same position. ArrayAdapter takes the row count from content, so id and jenis must have at least
 * as many entries.
 */
package com.welmetra.opi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomListNotif extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] content;
    private final String[] id;
    private final String[] jenis;

    public CustomListNotif(Activity context,String[] content,String[] id, String[] jenis) {
        super(context, R.layout.listnotification, content);

        this.context = context;
        this.content = content;
        this.id = id;
        this.jenis = jenis;

    }


    /**
     * Inflates a new listnotification row on each call and sets its three text views from the
     * arrays at position, so no view state carries over between rows.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.listnotification, null, true);
        TextView txtcontent = (TextView) rowView.findViewById(R.id.txtnotif);
        TextView txtid = (TextView) rowView.findViewById(R.id.txtIdNotif);
        TextView txtjenis = (TextView) rowView.findViewById(R.id.txtJenis);

        txtcontent.setText(content[position]);
        txtid.setText(id[position]);
        txtjenis.setText(jenis[position]);

        return rowView;
    }


}
