/*
 * Lists the quizzes and opens the tapped one in SoalActivity, carrying FOTO and EMAIL along.
 * onCreate starts a single ambilData load and keeps it in loader. The load shows a progress
 * dialog, fetches the quiz list on a background thread into three parallel string arrays plus an
 * icon array, then binds them to a CustomListKuis adapter and sets the click handler. onDestroy
 * cancels that load and dismisses its dialog so nothing touches the screen after it closes.
 */
package com.welmetra.opi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list of quizzes, started with FOTO and EMAIL. A tap opens SoalActivity with that quiz.
 */
public class KuisActivity extends AppCompatActivity {
    /**
     * Parallel arrays indexed by list position; the click handler reads idsoal and tema at the
     * tapped position.
     */
    String idsoal[];
    String tema[];
    String tgl[];
    /**
     * Every row gets the same arrow icon; the array exists only because the adapter takes one icon
     * per row.
     */
    Integer imageStatus[];
    ListView list;
    private String urlKuis = "http://app-backend.example/acp/api/kuis.php";
    String url_foto = "";
    String mail = "";
    // the running list load, cancelled with its dialog when this screen is destroyed
    ambilData loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuis);
        setTitle("OPI QUIZ");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url_foto = extras.getString("FOTO");
            mail = extras.getString("EMAIL");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The load is kept in a field so onDestroy can reach both the task and its dialog.
        loader = new ambilData();
        loader.execute();
    }

    @Override
    protected void onDestroy() {
        // A load still running must not touch this screen's dialog or list once it is gone.
        loader.cancel(true);
        // pDialog is never null here, because onCreate always executes the loader and AsyncTask
        // runs onPreExecute on the main thread before execute returns.
        loader.pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class ambilData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        int jml = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(KuisActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String xResult = KinerjaActivity.requestJSON(new HttpGet(urlKuis));
                JSONArray menuitemArray = new JSONObject(xResult).getJSONArray("data");
                idsoal = new String[menuitemArray.length()];
                tema = new String[menuitemArray.length()];
                tgl = new String[menuitemArray.length()];
                imageStatus = new Integer[menuitemArray.length()];
                for (int i = 0; i < menuitemArray.length(); i++) {
                    idsoal[i] = menuitemArray.getJSONObject(i).getString("idsoal").trim();
                    tema[i] = menuitemArray.getJSONObject(i).getString("tema").trim();
                    tgl[i] = menuitemArray.getJSONObject(i).getString("tgl").trim();
                    imageStatus[i] = R.mipmap.arrow;
                }
                // The count is only set after every row parses, so any failure leaves it 0 and no
                // list or click handler is set.
                jml = menuitemArray.length();
            } catch (Exception ex) {
                Log.e("log_tag", "Error in http connection " + ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed on every outcome, including a failed or empty load.
            pDialog.dismiss();
            if (jml != 0) {
                list = (ListView) findViewById(R.id.listKuis);
                list.setAdapter(new CustomListKuis(KuisActivity.this, tema, imageStatus, tgl, idsoal));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(KuisActivity.this, SoalActivity.class);
                        // The tapped position indexes the arrays directly, which relies on the
                        // adapter showing rows in the same order as these arrays.
                        i.putExtra("IDSOAL", idsoal[position]);
                        i.putExtra("TEMA", tema[position]);
                        i.putExtra("FOTO", url_foto);
                        i.putExtra("EMAIL", mail);
                        startActivity(i);
                    }
                });
            }
        }
    }
}
