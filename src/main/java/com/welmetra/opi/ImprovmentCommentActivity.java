/*
 * Shows one approved improvement and its comment thread, and lets the user post new comments to
 * it. onCreate copies the improvement's text from the intent extras into the header views and
 * keeps IDIMPROV and EMAIL in fields, then starts ambilData to fill the list. ambilData fetches
 * the comments on a background thread into four parallel array fields and, back on the main
 * thread, hands them to a CustomListKomentar adapter. A tap on the send button runs
 * KomentarSimpanTask, which posts the comment through ImprovmentUpdateActivity.postForm and, on
 * answer "1", clears the field and starts ambilData again so the new comment appears.
 */
package com.welmetra.opi;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An approved improvement with its comments. Started by ImprovmentActivity with NAMA, IDIMPROV,
 * IMPROV, OUTPUT, TGLPOSTING, UNIT, EMAIL (the user, who posts new comments) and MAIL (the
 * poster).
 */
public class ImprovmentCommentActivity extends AppCompatActivity {
    /**
     * Parallel arrays with one entry per comment, so that index i of each describes the same row;
     * every load of ambilData replaces all four.
     */
    String komentar[];
    String idKomentar[];
    String tglkomentar[];
    Bitmap imageProfile[];
    ListView list;
    EditText txtKomentar;
    private String urlGambar = "http://backend.example/acp/gbr/thumbs/";
    /**
     * These stay "" when the activity is started without extras, and are then sent as empty values
     * in both the list request and the comment form.
     */
    String idImprov = "", mail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improvment_comment);
        setTitle("Comments Improvement");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idImprov = extras.getString("IDIMPROV");
            mail = extras.getString("EMAIL");
            ((TextView) findViewById(R.id.txtNama)).setText(extras.getString("NAMA"));
            ((TextView) findViewById(R.id.txtUnit)).setText(extras.getString("UNIT"));
            ((TextView) findViewById(R.id.txtTglPosting)).setText(extras.getString("TGLPOSTING"));
            ((TextView) findViewById(R.id.txtImprov)).setText(extras.getString("IMPROV"));
            ((TextView) findViewById(R.id.txtOutput)).setText(extras.getString("OUTPUT"));
        }
        list = (ListView) findViewById(R.id.listKomentar);
        txtKomentar = (EditText) findViewById(R.id.txtKomentar);
        ((Button) findViewById(R.id.btnKirim)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isi = txtKomentar.getText().toString().trim();
                // The text is trimmed first, so a comment made only of spaces counts as empty and
                // nothing is sent.
                if (isi.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Komentar Belum Diisi", Toast.LENGTH_SHORT).show();
                } else {
                    new KomentarSimpanTask(isi).execute((Void) null);
                }
            }
        });
        // The first load runs at creation; KomentarSimpanTask runs it again after each comment the
        // server accepts.
        new ambilData().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class ambilData extends AsyncTask<String, String, String> {
        /**
         * Row count of the last load, read by onPostExecute; it stays 0 when the request or
         * parsing fails.
         */
        int jml = 0;

        @Override
        protected String doInBackground(String... args) {
            try {
                String xResult = KinerjaActivity.requestJSON(
                        new HttpGet("http://backend.example/acp/api/komentar.php?id=" + idImprov));
                JSONArray menuitemArray = new JSONObject(xResult).getJSONArray("data");
                jml = menuitemArray.length();
                komentar = new String[jml];
                idKomentar = new String[jml];
                tglkomentar = new String[jml];
                imageProfile = new Bitmap[jml];
                for (int i = 0; i < jml; i++) {
                    JSONObject row = menuitemArray.getJSONObject(i);
                    idKomentar[i] = row.getString("id_komentar").trim();
                    komentar[i] = row.getString("nama").trim() + " : " + row.getString("komentar").trim();
                    tglkomentar[i] = row.getString("tglkomentar").trim();
                    // Each row downloads its own thumbnail in sequence on this background thread,
                    // so a thread of n comments makes n + 1 requests before anything is shown.
                    imageProfile[i] = ImprovmentActivity.getBitmapFromURL(urlGambar + row.getString("email").trim() + ".jpg");
                }
            } catch (Exception ex) {
                Log.e("log_tag", "Error in http connection " + ex.toString());
                // A failure partway through can leave the arrays partly filled, so the count is
                // forced back to 0 and onPostExecute then sets no adapter.
                jml = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // An empty or failed load leaves the list's previous adapter in place rather than
            // clearing it.
            if (jml != 0) {
                list.setAdapter(new CustomListKomentar(ImprovmentCommentActivity.this, komentar, imageProfile, idKomentar, tglkomentar, null));
            }
        }
    }

    public class KomentarSimpanTask extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        private final String mKomentar;

        KomentarSimpanTask(String isi) {
            mKomentar = isi;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ImprovmentCommentActivity.this);
            pDialog.setMessage("Kirim Komentar...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return ImprovmentUpdateActivity.postForm("http://backend.example/acp/api/komentarsimpan.php",
                    "id_improv", idImprov, "email", mail, "komentar", mKomentar);
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // postForm answers "" rather than null when the request fails, so these comparisons
            // need no null check, and "" ends in the last branch.
            if (result.equals("1")) {
                Toast.makeText(getApplicationContext(), "Sukses Kirim Komentar", Toast.LENGTH_SHORT).show();
                // The field is cleared and the list reloaded only on "1"; on any other answer the
                // typed text stays so it can be sent again.
                txtKomentar.setText("");
                new ambilData().execute();
            } else if (result.equals("2")) {
                Toast.makeText(getApplicationContext(), "Gagal Kirim Komentar !", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Server Gagal ", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
