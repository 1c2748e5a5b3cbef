/*
 * Shows three speedometer gauges filled from one JSON download made off the UI thread. onCreate
 * sets up each gauge with a label converter and starts an ambilData task. Its doInBackground
 * fetches the text through getRequestJSON and requestJSON, then copies fields of the rows whose id
 * is "12", "13" or "14" into the EFOR, SDOF and EAF fields of the activity. onPostExecute reads
 * those shared fields on the UI thread to set each gauge's maximum, tick step, needle, caption and
 * three colored bands; a gauge whose id is absent keeps its zero or empty defaults.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class KinerjaActivity3 extends AppCompatActivity {
    /**
     * Found in onCreate, but given a scale, needle and bands only in onPostExecute, once the
     * download has finished.
     */
    private SpeedometerGauge speedoEAF, speedoEFOR, speedoSDOF;
    private TextView txtselengpaknya;
    private String   urlKinerja = "http://dashboard.example/acp/api/kinerja3.php";

    /**
     * Written by doInBackground on the worker thread and read by onPostExecute afterwards. The max
     * value ends the gauge scale, targetmin and target split it into three bands, capai places the
     * needle and step spaces the major ticks.
     */
    double EFORmax=0, SDOFmax=0, EFORtarget=0, SDOFtarget=0, EFORtargetmin=0,
            SDOFtargetmin=0, EFORcapai=0, SDOFcapai=0, EFORstep=0, SDOFstep=0;
    /**
     * A Polaris of "0" colors the bands red, yellow, green from zero upward, and any other value
     * reverses them. A label is the caption built from the row's grafik, capai, satuan and target.
     */
    String EFORlabel="", SDOFlabel="",  EFORPolaris="0", SDOFPolaris="0";

    /**
     * Same roles as the EFOR and SDOF fields, filled from the row with id "14" for the EAF gauge.
     */
    double EAFmax=0, SOFmax=0, EAFtarget=0, SOFtarget=0, EAFtargetmin=0,
            SOFtargetmin=0, EAFcapai=0, SOFcapai=0, EAFstep=0, SOFstep=0;
    String EAFlabel="", SOFlabel="",  EAFPolaris="0", SOFPolaris="0";

    int textSize = 40;
    // the running load, cancelled with its dialog when this screen is destroyed
    ambilData loader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinerja3);
        setTitle("KEUANGAN DAN PASAR");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        speedoEFOR = (SpeedometerGauge) findViewById(R.id.speedometerEFOR);
        // Add label converter
        speedoEFOR.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                // Each tick label is its value rounded to the nearest whole number, so 12.5 shows
                // as "13" and 12.4 as "12".
                return String.valueOf(Math.round(progress));
            }
        });


        speedoSDOF = (SpeedometerGauge) findViewById(R.id.speedometerSDOF);
        // Add label converter
        speedoSDOF.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf(Math.round(progress));
            }
        });


        speedoEAF = (SpeedometerGauge) findViewById(R.id.speedometerEAF);
        // Add label converter
        speedoEAF.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf(Math.round(progress));
            }
        });


        // A new task object is needed because an AsyncTask instance can be executed only once;
        // keeping it in the field lets onDestroy reach it.
        loader = new ambilData();
        loader.execute();
    }

    @Override
    protected void onDestroy() {
        // A load still running must not touch this screen's dialog or gauges once it is gone.
        loader.cancel(true);
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the dialog would
        // otherwise stay attached to a finished window.
        loader.pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Untuk parsing JSON dari URL. Dipanggil dari getRequestJSON()
     */
    public static String requestJSON(HttpResponse response) {
        // Returned unchanged if reading the body throws, because the exception is swallowed; new
        // JSONObject("Error") then throws in doInBackground, which leads to the failure toast.
        String result = "Error";
        try {
            InputStream in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    in));
            StringBuilder builder = new StringBuilder();
            // readLine strips line endings, so one "\n" is appended per line, and a body without a
            // final newline still gains one.
            for (String line = null; (line = reader.readLine()) != null; ) {
                builder.append(line).append("\n");
            }
            in.close();
            result = builder.toString();
        } catch (Exception e)
        {
        }
        return result;
    }


    /**
     * Mengambil JSON dari URL.String
     */
    public String getRequestJSON(String Url) {
        // Returned as "" when execute throws, so the JSON parse in doInBackground fails and the
        // failure path runs.
        String sret="";
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(Url);
        try {
            HttpResponse response = client.execute(request);
            sret = requestJSON(response);
        } catch (Exception e) {
            final String message = "Server Disconnect " + sret;
            // this runs inside doInBackground, and a Toast must be shown from the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(KinerjaActivity3.this, message, Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Runs whether the request succeeded or threw, releasing the client's connections;
            // each call builds and discards its own client.
            client.getConnectionManager().shutdown();
        }
        return sret;
    }

    /**
     * Sub Class untuk asyntask. Execute asynctask ketika halaman ini dibuka
     */
    class ambilData extends AsyncTask<String, String, String> {

        String nimkirim;
        ProgressDialog pDialog;
        /**
         * Stays "" on success; set to the exception text when download or parsing fails, which
         * onPostExecute checks to decide on the failure toast.
         */
        String result = "";
        /**
         * Number of rows in the "data" array from the last successful parse.
         */
        int jml = 0 ;

        CustomList adapter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(KinerjaActivity3.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Cancelling the dialog only hides it; no cancel listener is set, so the task keeps
            // running and still updates the gauges.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Called on the worker thread, since Android refuses network calls on the UI
                // thread.
                String xResult = getRequestJSON(urlKinerja);

                // Expects an object with a "data" array. A non-JSON body, a missing key or a
                // non-numeric value throws and jumps to the catch, keeping whatever earlier rows
                // already set.
                JSONObject jObj = new JSONObject(xResult);

                JSONArray menuitemArray = jObj.getJSONArray("data");
                jml = menuitemArray.length();
                String ID;
                String grafik;
                // Rows are matched by id; other ids are skipped, and if an id repeats, the later
                // row overwrites the earlier one's values.
                for (int i = 0; i < menuitemArray.length(); i++) {
                    ID=menuitemArray.getJSONObject(i).getString("id").toString().trim();
                    grafik=menuitemArray.getJSONObject(i).getString("grafik").toString().trim();
                    if (ID.equals("12")) {
                        EFORPolaris = menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        // Numbers arrive as strings and go through Double.parseDouble, which
                        // throws on empty or non-numeric text and ends the loop.
                        EFORmax = Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        // For example grafik "A", capai "87.5", satuan "%" and target "90" give
                        // the caption "A : 87.5 %, Target : 90 %".
                        EFORlabel = grafik + " : " + menuitemArray.getJSONObject(i).getString("capai").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EFORlabel += ", Target : " + menuitemArray.getJSONObject(i).getString("target").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EFORtarget = Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        EFORtargetmin = Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        EFORcapai = Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        EFORstep = Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());

                    }
                    else if (ID.equals("13")) {
                        // Same steps as the "12" branch, filling the SDOF fields.
                        SDOFPolaris = menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        SDOFmax = Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        SDOFlabel = grafik + " : " + menuitemArray.getJSONObject(i).getString("capai").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        SDOFlabel += ", Target : " + menuitemArray.getJSONObject(i).getString("target").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        SDOFtarget = Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        SDOFtargetmin = Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        SDOFcapai = Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        SDOFstep = Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    } else if (ID.equals("14")) {
                        // Same steps again, filling the EAF fields.
                        EAFPolaris = menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        EAFmax = Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        EAFlabel = grafik + " : " + menuitemArray.getJSONObject(i).getString("capai").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EAFlabel += ", Target : " + menuitemArray.getJSONObject(i).getString("target").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EAFtarget = Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        EAFtargetmin = Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        EAFcapai = Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        EAFstep = Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }
                }



            } catch (Exception ex) {
                Log.e("log_tag", "Error in http connection " + ex.toString());
                result = ex.toString();
            }
            // Always null; onPostExecute takes the outcome from result and the activity's fields,
            // not from its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread even when parsing failed, so the gauges are drawn with
            // whatever values the fields hold, after a toast that the load failed.
            pDialog.dismiss();
            // A non-empty result means doInBackground caught an exception; the gauges are still
            // set from the fields below.
            if (!result.equals("")) {
                Toast.makeText(KinerjaActivity3.this, "Server Gagal ", Toast.LENGTH_LONG).show();
            }

            //tampilkan bar EFOR
            speedoEFOR.setMaxSpeed(EFORmax);
            // After a failed load the maximum and step can still hold their zero defaults.
            speedoEFOR.setMajorTickStep(EFORstep);
            // Minor tick count and caption size are fixed here; only scale, needle, caption text
            // and bands come from the server.
            speedoEFOR.setMinorTicks(2);
            speedoEFOR.setUnitsTextSize(30);
            // The needle sits at capai, the same achieved value that the caption shows.
            speedoEFOR.setSpeed(EFORcapai);
            speedoEFOR.setUnitsText(EFORlabel);
            // With polaris "0", targetmin 60, target 80 and max 100, 0 to 60 is red, 60 to 80
            // yellow and 80 to 100 green; any other polaris gives green from 0 to 60 and red from
            // 80 to 100.
            if (EFORPolaris.trim().equals("0")) {
                speedoEFOR.addColoredRange(0, EFORtargetmin, Color.RED);
                speedoEFOR.addColoredRange(EFORtargetmin, EFORtarget, Color.YELLOW);
                speedoEFOR.addColoredRange(EFORtarget, EFORmax, Color.GREEN);
            } else {
                speedoEFOR.addColoredRange(0, EFORtargetmin, Color.GREEN);
                speedoEFOR.addColoredRange(EFORtargetmin, EFORtarget, Color.YELLOW);
                speedoEFOR.addColoredRange(EFORtarget, EFORmax, Color.RED);
            }
            //tampilkan bar SDOF
            speedoSDOF.setMaxSpeed(SDOFmax);
            // SDOF takes its values from the row with id "13".
            speedoSDOF.setMajorTickStep(SDOFstep);
            speedoSDOF.setMinorTicks(2);
            speedoSDOF.setUnitsTextSize(30);
            speedoSDOF.setSpeed(SDOFcapai);
            speedoSDOF.setUnitsText(SDOFlabel);
            // Same band rule as EFOR, applied to the SDOF targets.
            if (SDOFPolaris.trim().equals("0")) {
                speedoSDOF.addColoredRange(0, SDOFtargetmin, Color.RED);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.GREEN);
            } else {
                speedoSDOF.addColoredRange(0, SDOFtargetmin, Color.GREEN);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.RED);
            }
            speedoSDOF.setMaxSpeed(SDOFmax);
            speedoSDOF.setMajorTickStep(SDOFstep);
            speedoSDOF.setMinorTicks(2);
            speedoSDOF.setUnitsTextSize(30);
            speedoSDOF.setSpeed(SDOFcapai);
            speedoSDOF.setUnitsText(SDOFlabel);
            if (SDOFPolaris.trim().equals("0")) {
                speedoSDOF.addColoredRange(0, SDOFtargetmin, Color.RED);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.GREEN);
            } else {
                speedoSDOF.addColoredRange(0, SDOFtargetmin, Color.GREEN);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.RED);
            }
            //-----------------------------------------------------------------
            //speedoEAF
            //---------------------------------------------------------------
            speedoEAF.setMaxSpeed(EAFmax);
            speedoEAF.setMajorTickStep(EAFstep);
            speedoEAF.setMinorTicks(2);
            speedoEAF.setUnitsTextSize(30);
            speedoEAF.setSpeed(EAFcapai);
            speedoEAF.setUnitsText(EAFlabel);
            // Same band rule as the other gauges, using the EAF targetmin, target and max.
            if (EAFPolaris.trim().equals("0")) {
                speedoEAF.addColoredRange(0, EAFtargetmin, Color.RED);
                speedoEAF.addColoredRange(EAFtargetmin, EAFtarget, Color.YELLOW);
                speedoEAF.addColoredRange(EAFtarget, EAFmax, Color.GREEN);
            } else {
                speedoEAF.addColoredRange(0, EAFtargetmin, Color.GREEN);
                speedoEAF.addColoredRange(EAFtargetmin, EAFtarget, Color.YELLOW);
                speedoEAF.addColoredRange(EAFtarget, EAFmax, Color.RED);
            }

        }
    }
}
