/*
 * Lets a leader decide on one waiting improvement whose text and output come from the intent
 * extras. The approve and reject buttons each start a VerifikasiTask that differs only in the stt
 * value it sends. The task posts the leader's email, the improvement id and stt through
 * ImprovmentUpdateActivity.postForm on a background thread. Its answer goes to
 * ImprovmentUpdateActivity.afterPost, which on "1" reopens the improvement list for the same user
 * and closes this screen.
 */
package com.welmetra.opi;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Lets a leader approve (stt 1) or reject (stt 2) a waiting improvement. Started by
 * ImprovmentActivity with FOTO, EMAIL, IDIMPROV, STATUS, OUTPUT and EMAILPUNYA once
 * cekpimpinan.php said that EMAIL leads the poster's unit.
 */
public class ImprovmentVerifikasiActivity extends AppCompatActivity {
    /**
     * These default to "" when no extras arrive; FOTO and EMAIL are only passed on to the
     * improvement list after a successful decision.
     */
    String url_foto = "", mail = "", idImprov = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improvment_verifikasi);
        setTitle("Approval Improvement");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url_foto = extras.getString("FOTO");
            mail = extras.getString("EMAIL");
            idImprov = extras.getString("IDIMPROV");
            ((TextView) findViewById(R.id.txtStatus)).setText(extras.getString("STATUS"));
            ((TextView) findViewById(R.id.txtOutput)).setText(extras.getString("OUTPUT"));
        }
        ((Button) findViewById(R.id.btnApprove)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approve and reject share the task, so any change to the request affects both
                // buttons.
                new VerifikasiTask("1").execute((Void) null);
            }
        });
        ((Button) findViewById(R.id.btnReject)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VerifikasiTask("2").execute((Void) null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class VerifikasiTask extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        private final String mStt;

        VerifikasiTask(String stt) {
            mStt = stt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ImprovmentVerifikasiActivity.this);
            pDialog.setMessage("Verifikasi...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The email sent is the leader's own EMAIL extra, not EMAILPUNYA, which this screen
            // reads nowhere.
            return ImprovmentUpdateActivity.postForm("http://backend.example/acp/api/improvverifikasi.php",
                    "email", mail, "id_improv", idImprov, "stt", mStt);
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // The answers "1" and "2" here are the server's success and failure codes, not the stt
            // value that was sent.
            ImprovmentUpdateActivity.afterPost(ImprovmentVerifikasiActivity.this, result,
                    "Sukses Verifikasi Improvement", "Gagal Verifikasi Improvement !", url_foto, mail);
        }
    }
}
