/*
 * Renders one listprofile row per entry of nama, copying eight text fields and one bitmap from
 * parallel arrays at the same position. It also derives a coloured description from the stt code.
 * ArrayAdapter takes the count from nama, so each other array needs an entry for every index of
 * it.
 */
package com.welmetra.opi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListProfile extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] nama;
    private final String[] status;
    /**
     * Approval codes held as strings; getView shows the raw code and also maps it to a
     * description.
     */
    private final String[] stt;
    private final String[] unit;
    private final String[] tglposting;
    private final String[] output;
    private final String[] email;
    private final String[] id;
    /**
     * Bitmaps shown in the imgImprov view, one per row.
     */
    private final Bitmap[] imageProfile;

    /**
     * The parameter order differs from the field order: id comes before email and stt comes last.
     * Callers must pass the arrays in this order, or the email and id text views show each other's
     * values.
     */
    public CustomListProfile(Activity context,String[] nama, Bitmap[] imageProfile, String[] status, String[] unit, String[] tglposting, String[] output, String[] id, String[] email, String[] stt) {
        super(context, R.layout.listprofile, nama);
        this.context = context;
        this.nama = nama;
        this.status = status;
        this.stt = stt;
        this.unit = unit;
        this.tglposting = tglposting;
        this.output = output;
        this.email = email;
        this.id = id;
        this.imageProfile = imageProfile;
    }


    /**
     * Inflates a new listprofile row on each call, then looks up and fills each view in turn.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.listprofile, null, true);

        TextView txtnama = (TextView) rowView.findViewById(R.id.txtNama);
        txtnama.setText(nama[position]);

        TextView txtemail = (TextView) rowView.findViewById(R.id.txtEmailxx);
        txtemail.setText(email[position]);

        TextView txtstatus = (TextView) rowView.findViewById(R.id.txtStatus);
        txtstatus.setText(status[position]);

        TextView txtunit = (TextView) rowView.findViewById(R.id.txtUnit);
        txtunit.setText(unit[position]);

        TextView txtTglPosting = (TextView) rowView.findViewById(R.id.txtTglPosting);
        txtTglPosting.setText(tglposting[position]);

        TextView txtOutput = (TextView) rowView.findViewById(R.id.txtoutput);
        txtOutput.setText(output[position]);

        TextView txtID = (TextView) rowView.findViewById(R.id.txtID);
        txtID.setText(id[position]);

        TextView txtstt = (TextView) rowView.findViewById(R.id.txtstt);
        TextView txtDeskrip = (TextView) rowView.findViewById(R.id.txtStatusDeskrip);
        txtstt.setText(stt[position]);


        // "0" gives a blue Waiting Approval, "1" a black Approval and "2" a red Reject. Any other
        // code leaves txtStatusDeskrip with whatever text and colour the layout defines.
        if(stt[position].equals("0")){
            txtDeskrip.setTextColor(Color.BLUE);
            txtDeskrip.setText("Waiting Approval");
        }else if(stt[position].equals("1")){
            txtDeskrip.setTextColor(Color.BLACK);
            txtDeskrip.setText("Approval");
        }else if(stt[position].equals("2")){
            txtDeskrip.setTextColor(Color.RED);
            txtDeskrip.setText("Reject");
        }

        ImageView img = (ImageView) rowView.findViewById(R.id.imgImprov);
        img.setImageBitmap(imageProfile[position]);

        return rowView;
    }
}
