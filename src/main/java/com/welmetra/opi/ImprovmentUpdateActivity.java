/*
 * Collects a new improvement and its expected output, and posts them for the user named by EMAIL.
 * A click on the save button runs validasiInput and, when both fields hold text, starts
 * SimpanTask. SimpanTask posts the form through postForm on a background thread and passes the
 * answer to afterPost. postForm and afterPost are static so the comment and approval screens reuse
 * them: postForm turns alternating name and value arguments into a UTF-8 form POST, and afterPost
 * turns the server's answer into a toast and, on success, a return to the improvement list.
 */
package com.welmetra.opi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * The form for a new improvement, started from ImprovmentActivity's menu with FOTO and EMAIL. It
 * is posted as EMAIL and waits for a leader's approval.
 */
public class ImprovmentUpdateActivity extends AppCompatActivity {
    EditText txtImprov, txtOutput;
    /**
     * pesanValidasi is only written when validasiInput fails, so it holds the message for the most
     * recent failed check.
     */
    String url_foto = "", mail = "", pesanValidasi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improvment_update);
        setTitle("Tambah Improvement");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url_foto = extras.getString("FOTO");
            mail = extras.getString("EMAIL");
        }
        txtImprov = (EditText) findViewById(R.id.txtImprov);
        txtOutput = (EditText) findViewById(R.id.txtOutput);
        Button btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validasiInput()) {
                    // The same trimmed values that passed validation are sent, so leading and
                    // trailing spaces never reach the server.
                    new SimpanTask(txtImprov.getText().toString().trim(), txtOutput.getText().toString().trim()).execute((Void) null);
                } else {
                    Toast.makeText(getApplicationContext(), pesanValidasi, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The improvement field is checked before the output field, so with both empty the message
     * asks for the improvement.
     */
    public boolean validasiInput() {
        if (txtImprov.getText().toString().trim().isEmpty()) {
            pesanValidasi = "Improvement Belum Diisi";
            return false;
        }
        if (txtOutput.getText().toString().trim().isEmpty()) {
            pesanValidasi = "Output Belum Diisi";
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * POSTs the form of names and values (name, value, name, value, …) to url and returns the
     * answer's trimmed text, or "" when the request fails.
     */
    public static String postForm(String url, String... namesAndValues) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Arguments are read in pairs; an odd trailing name has no value and is dropped, so ("a",
        // "1", "b") sends only a=1.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            nameValuePairs.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        try {
            HttpPost httppost = new HttpPost(url);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // The answer is trimmed so that a reply of "1" followed by a newline still matches "1"
            // in the callers.
            return KinerjaActivity.requestJSON(httppost).trim();
        } catch (Exception ex) {
            Log.e("log_tag", "Error in http connection " + ex.toString());
            // The empty answer on failure falls through to the "Server Gagal " toast in afterPost
            // and in the comment screen.
            return "";
        }
    }

    /**
     * Toasts the answer of a form POST: "1" toasts done and opens the improvement list again for
     * mail, in place of this screen; "2" toasts failed.
     */
    static void afterPost(Activity screen, String result, String done, String failed, String foto, String mail) {
        // Answers other than "1" leave the current screen open with its input, so the user can try
        // again.
        if (result.equals("1")) {
            Toast.makeText(screen.getApplicationContext(), done, Toast.LENGTH_SHORT).show();
            Intent i = new Intent(screen, ImprovmentActivity.class);
            i.putExtra("FOTO", foto);
            i.putExtra("EMAIL", mail);
            // The list is started before this screen finishes, so going back from the list does
            // not return to the submitted form.
            screen.startActivity(i);
            screen.finish();
        } else if (result.equals("2")) {
            Toast.makeText(screen.getApplicationContext(), failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(screen.getApplicationContext(), "Server Gagal ", Toast.LENGTH_SHORT).show();
        }
    }

    public class SimpanTask extends AsyncTask<Void, Void, String> {
        ProgressDialog pDialog;
        private final String mStatus;
        private final String mOutput;

        SimpanTask(String status, String output) {
            // The improvement text is kept here and sent under the form name "status", with the
            // output under "output".
            mStatus = status;
            mOutput = output;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ImprovmentUpdateActivity.this);
            pDialog.setMessage("Simpan Improvement...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return postForm("http://backend.example/acp/api/improvsimpan.php",
                    "email", mail, "status", mStatus, "output", mOutput);
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before afterPost, since afterPost may finish this activity.
            pDialog.dismiss();
            afterPost(ImprovmentUpdateActivity.this, result, "Sukses Simpan Improvement", "Gagal Simpan Improvement !", url_foto, mail);
        }
    }
}
