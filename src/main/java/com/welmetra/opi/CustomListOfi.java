/*
 * Builds listofi rows from six parallel arrays read at the same position: name, title and id text,
 * two bitmaps, and a status code that getView turns into a coloured label. ArrayAdapter counts
 * rows from nama. So status, both bitmap arrays, idOfi and judul need an entry for each of its
 * indexes.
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

public class CustomListOfi extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] nama;
    private final String[] status;
    private final Bitmap[] imgProfile;
    private final Bitmap[] imgFoto;
    private final String[] idOfi;
    private final String[] judul;

    public CustomListOfi(Activity context,String[] nama, Bitmap[] imageProfile,String[] status, Bitmap[] imageFoto, String[] idOfi, String[] judul) {
        super(context, R.layout.list, nama);

        this.context = context;
        this.nama = nama;
        this.status = status;
        this.imgProfile = imageProfile;
        this.imgFoto = imageFoto;
        this.idOfi = idOfi;
        this.judul = judul;

    }


    /**
     * Inflates a new listofi row on each call and fills its two images and four text views from
     * the arrays at position.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.listofi, null, true);
        TextView txtnama = (TextView) rowView.findViewById(R.id.txtNama);
        ImageView imageProfile = (ImageView) rowView.findViewById(R.id.imgProfile);
        ImageView imageFoto = (ImageView) rowView.findViewById(R.id.imgOfi);
        TextView txtStatus = (TextView) rowView.findViewById(R.id.txtStatus);
        TextView txtIdOfi = (TextView) rowView.findViewById(R.id.txtIdOfi);
        TextView txtJudul = (TextView) rowView.findViewById(R.id.txtJudul);

        txtnama.setText(nama[position]);
        imageProfile.setImageBitmap(imgProfile[position]);
        imageFoto.setImageBitmap(imgFoto[position]);

        // Status "0" shows the red label, and every other string, such as "1" or "", shows the
        // blue one. Because equals is called on the array element, a null status throws
        // NullPointerException.
        if(status[position].equals("0")){
            txtStatus.setText("Status : Belum ditindaklanjuti");
            txtStatus.setTextColor(Color.RED);
        }else{
            txtStatus.setText("Status : Sudah ditindaklanjuti");
            txtStatus.setTextColor(Color.BLUE);
        }

        txtIdOfi.setText(idOfi[position]);
        txtJudul.setText(judul[position]);

        return rowView;
    }


}
