/*
 * Loads one overall score from a backend JSON endpoint and shows it on a speedometer gauge.
 * onCreate sets up the gauge's tick labels and starts ambilData. In the background, that task
 * fetches the data through getRequestJSON and requestJSON and copies the values into the
 * activity's TOTAL fields. onPostExecute then reads those fields on the UI thread to set the
 * gauge's scale, needle, label and three coloured bands. The TOTAL fields are the only state
 * passed between the two threads, and onDestroy cancels a load that is still running.
 */
package com.welmetra.opi;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.welmetra.opi.gauge.SpeedometerGauge;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class KinerjaBobotActivity extends AppCompatActivity {

    private String urlKinerja ="http://app-backend.example/acp/api/kinerja.php";
    /**
     * Any field assigned before a parsing exception keeps its new value, and the rest keep these
     * zero defaults. A failed request therefore draws a gauge with max 0 and step 0.
     */
    double TOTALmax=0.0, TOTALtarget=0.0, TOTALcapai=0.0, TOTALstep=0.0;
    double TOTALtargetmin;
    String TOTALlabel ="0";
    /**
     * The value "0" gives the red-low, green-high colouring in onPostExecute, and any other text
     * reverses it.
     */
    String TOTALPolaris = "0";
    int textSize =40;
    // the running load, cancelled with its dialog when this screen is destroyed
    ambilData loader;

    private TextView txtselengpaknya;
    private SpeedometerGauge speedoTOTAL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinerjabobot);
        setTitle("TOTAL NILAI KESELURUHAN");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        speedoTOTAL = (SpeedometerGauge) findViewById(R.id.speedometerTotal);
        // Add label converter
        speedoTOTAL.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                // Math.round rounds half up, so a tick at 12.5 is labelled "13" and one at 12.4 is
                // labelled "12".
                return String.valueOf(Math.round(progress));
            }
        });

        // The task is kept in a field so that onDestroy can reach it and its dialog.
        loader = new ambilData();
        loader.execute();

    }//end oncreate

    @Override
    protected void onDestroy() {
        // A load still running must not touch this screen's dialog or gauges once it is gone.
        loader.cancel(true);
        // execute() runs onPreExecute on the UI thread before it returns, so pDialog already
        // exists by the time onDestroy can run.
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


    /**
     * Reads the whole body line by line and adds "\n" after every line, including the last. Any
     * exception while reading is swallowed and yields the literal "Error", which the JSONObject
     * constructor then rejects in the caller.
     */
    public static String requestJSON(HttpResponse response) {

        String result = "Error";
        try {
            HttpEntity httpEntity = response.getEntity();
            InputStream in = httpEntity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            for (String line = null; (line = reader.readLine()) != null;) {
                builder.append(line).append("\n");
            }
            in.close();
            result = builder.toString();
        } catch (Exception ex) {
        }
        return result;
    }


    /**
     * Performs a blocking GET and returns the body, or "" when execute throws. On that path sret
     * is still empty, so the toast shows only the prefix text.
     */
    public String getRequestJSON(String Url) {
        String sret = "";
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(Url);
        try {
            HttpResponse response = client.execute(request);
            sret = requestJSON(response);
        } catch (Exception ex) {
            final String message = "Server Disconnect " + sret;
            // this runs inside doInBackground, and a Toast must be shown from the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(KinerjaBobotActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Runs on success and failure alike, and requestJSON has already consumed the body by
            // then. Each call therefore builds and discards its own client.
            client.getConnectionManager().shutdown();
        }
        return sret;
    }

    /**
     * Background loader whose outcome reaches onPostExecute through result and the TOTAL fields
     * rather than through its return value.
     */
    class ambilData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        CustomList adapter;
        String nimkirim;
        /**
         * Stays empty unless doInBackground catches an exception, and then holds that exception's
         * text.
         */
        String result ="";
        int jml =0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(KinerjaBobotActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }//onpre

        @Override
        protected String doInBackground(String... args) {

            try {

                // An empty string from a failed connection makes the JSONObject constructor throw,
                // so control goes straight to the catch below.
                String xResult = getRequestJSON(urlKinerja);

                JSONObject jsonResponse = new JSONObject(xResult);
                JSONArray menuitemArray = jsonResponse.getJSONArray("data");
                jml =menuitemArray.length();

                // Every entry overwrites the same fields, so only the last entry counts. For
                // example, entries with capai 40 and then 75 show 75, and an empty array leaves
                // all defaults in place.
                for (int i = 0; i < menuitemArray.length(); i++) {
                    String id = menuitemArray.getJSONObject(i).getString("id").toString().trim();
                    String grafik =menuitemArray.getJSONObject(i).getString("grafik").toString().trim();
                    TOTALPolaris = menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                    TOTALmax = Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                    // The label keeps the raw text, so "72.50" is shown as "Total Nilai = 72.50"
                    // while the needle uses the parsed value 72.5.
                    TOTALlabel = "Total Nilai = "+menuitemArray.getJSONObject(i).getString("capai").toString().trim();
                    TOTALtarget = Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                    TOTALtargetmin = Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                    TOTALcapai = Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                    TOTALstep = Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                }


            } catch (Exception ex) {
                Log.e("log_tag", "Error in http connection " + ex.toString());
                result = ex.toString();
            }
            return null;
        }//end do

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // A non-empty result means the load failed, but the gauge is still drawn below from
            // whatever the fields hold.
            if (!result.equals("")) {
                Toast.makeText(KinerjaBobotActivity.this, "Server Gagal ", Toast.LENGTH_LONG).show();
            }

            speedoTOTAL.setMaxSpeed(TOTALmax);
            speedoTOTAL.setMajorTickStep(TOTALstep);
            // Two minor ticks are drawn between each pair of major ticks placed at every
            // TOTALstep.
            speedoTOTAL.setMinorTicks(2);
            speedoTOTAL.setUnitsTextSize(30);

            speedoTOTAL.setSpeed(TOTALcapai);
            speedoTOTAL.setUnitsText(TOTALlabel);

            // With targetmin 60, target 80 and max 100, the bands are 0–60 red, 60–80 yellow and
            // 80–100 green. The else branch swaps red and green so that low values read as good.
            if (TOTALPolaris.trim().equals("0")) {
                speedoTOTAL.addColoredRange(0, TOTALtargetmin, Color.RED);
                speedoTOTAL.addColoredRange(TOTALtargetmin, TOTALtarget, Color.YELLOW);
                speedoTOTAL.addColoredRange(TOTALtarget, TOTALmax, Color.GREEN);

            } else {
                speedoTOTAL.addColoredRange(0, TOTALtargetmin, Color.GREEN);
                speedoTOTAL.addColoredRange(TOTALtargetmin, TOTALtarget, Color.YELLOW);
                speedoTOTAL.addColoredRange(TOTALtarget, TOTALmax, Color.RED);
            }


        } // end post

    }

} //end class
