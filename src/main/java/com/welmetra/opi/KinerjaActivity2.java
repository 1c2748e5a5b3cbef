/*
 * Shows four speedometer gauges filled from a JSON list fetched over HTTP. onCreate sets up each
 * gauge's label converter and then starts an ambilData task. Its doInBackground calls
 * getRequestJSON, which uses requestJSON to read the body, and copies each matching item of the
 * "data" array into this activity's per-gauge fields. onPostExecute then reads those shared fields
 * on the UI thread to set each gauge's scale, needle, caption and coloured bands. AsyncTask runs
 * doInBackground to its end before onPostExecute, so the fields are written before they are read;
 * onDestroy cancels the task, and a cancelled task skips onPostExecute.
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

public class KinerjaActivity2 extends AppCompatActivity {

    /**
     * Endpoint read once per screen creation, from doInBackground; its reply must be a JSON object
     * with a "data" array.
     */
    private String urlKinerja = "http://dashboard.example/acp/api/kinerja2.php";
    private TextView txtselengpaknya;
    private SpeedometerGauge speedoEFOR;
    private SpeedometerGauge speedoSDOF;
    private SpeedometerGauge speedoEAF;
    private SpeedometerGauge speedoSOF;
    /**
     * Per-gauge values written by doInBackground and read by onPostExecute; if no item with the
     * matching id arrives, the gauge is drawn from these zero defaults.
     */
    double EFORmax = 0, SDOFmax = 0;
    double EFORtarget = 0, SDOFtarget = 0;
    double EFORtargetmin = 0, SDOFtargetmin = 0;
    double EFORcapai = 0, SDOFcapai = 0;
    double EFORstep = 0, SDOFstep = 0;
    String EFORlabel = "", SDOFlabel = "";
    /**
     * Kept as strings and compared with "0" after trimming, so any other text, including an empty
     * one, selects the reversed colouring.
     */
    String EFORPolaris = "0", SDOFPolaris = "0";

    double EAFmax = 0, SOFmax = 0;
    double EAFtarget = 0, SOFtarget = 0;
    double EAFtargetmin = 0, SOFtargetmin = 0;
    double EAFcapai = 0, SOFcapai = 0;
    double EAFstep = 0, SOFstep = 0;
    String EAFlabel = "", SOFlabel = "";
    String EAFPolaris = "0", SOFPolaris = "0";
    int textSize = 40;
    // the running load, cancelled with its dialog when this screen is destroyed
    ambilData loader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinerja2);
        setTitle("PRESPEKTIF SDM");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        speedoEFOR = (SpeedometerGauge) findViewById(R.id.speedometerEFOR);
        // Tick labels are rounded to whole numbers, so a tick at 37.6 shows as "38" and one at
        // 12.5 as "13"; the same converter is repeated for the other three gauges.
        speedoEFOR.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf(Math.round(progress));
            }
        });


        speedoSDOF = (SpeedometerGauge) findViewById(R.id.speedometerSDOF);
        speedoSDOF.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf(Math.round(progress));
            }
        });

        speedoEAF = (SpeedometerGauge) findViewById(R.id.speedometerEAF);
        speedoEAF.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf(Math.round(progress));
            }
        });

        speedoSOF = (SpeedometerGauge) findViewById(R.id.speedometerSOF);
        speedoSOF.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf(Math.round(progress));
            }
        });


        // The task is kept in a field so onDestroy can reach it and its dialog.
        loader = new ambilData();
        loader.execute();
    }

    @Override
    protected void onDestroy() {
        // A load still running must not touch this screen's dialog or gauges once it is gone.
        loader.cancel(true);
        loader.pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the item still goes on to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the response body line by line and appends a newline after each line, so a body of two
     * lines "a" and "b" becomes "a\nb\n"; any read failure returns the text "Error" instead.
     */
    public static String requestJSON(HttpResponse response) {
        String result = "Error";
        try {

            InputStream in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                str.append(line + "\n");
            }
            in.close();
            result = str.toString();
        } catch (Exception e) {
            // "Error" is not valid JSON, so a failed read makes the JSONObject parse in
            // doInBackground throw and the load counts as failed.
            result = "Error";
        }
        return result;

    }


    /**
     * Blocking GET that must run off the UI thread; it returns "" when execute throws, which the
     * JSON parse then rejects in turn.
     */
    public String getRequestJSON(String Url) {
        String sret = "";
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(Url);
        try {
            HttpResponse response = client.execute(request);
            sret = requestJSON(response);
        } catch (Exception e) {
            // When execute throws, sret has not been assigned yet, so the message ends with the
            // empty string it still holds.
            final String message = "Server Disconnect " + sret;
            // this runs inside doInBackground, and a Toast must be shown from the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(KinerjaActivity2.this, message, Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Runs on success and failure alike, so each call builds and releases its own client.
            client.getConnectionManager().shutdown();
        }
        return sret;
    }


    /**
     * Inner task so it can write the activity's gauge fields and post to its views; it is meant to
     * run once per execute.
     */
    class ambilData extends AsyncTask<String, String, String> {
        /**
         * Stays "" on success; any exception in doInBackground stores its text here, and
         * onPostExecute treats a non-empty value as failure.
         */
        String result = "";
        String nimkirim;

        int jml=0;
        CustomList adapter;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(KinerjaActivity2.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Back dismisses only the dialog; the task keeps running and onPostExecute still
            // updates the gauges.
            pDialog.setCancelable(true);
            pDialog.show();

        }


        @Override
        protected String doInBackground(String... args) {
            try {
                String xResult = getRequestJSON(urlKinerja);
                // Any failure from here on (bad JSON, missing key, unparsable number) jumps to the
                // catch, so items before the failing one keep the values already copied.
                JSONObject json = new JSONObject(xResult);
                JSONArray menuitemArray = json.getJSONArray("data");

                jml = menuitemArray.length();

                // Items are matched on their trimmed "id": "7", "8", "9" and "10" each feed one
                // gauge, others are ignored, and a repeated id overwrites the earlier one.
                for (int i = 0; i < menuitemArray.length(); i++) {
                    String ID = menuitemArray.getJSONObject(i).getString("id").toString().trim();
                    String grafik = menuitemArray.getJSONObject(i).getString("grafik").toString().trim();
                    if ((ID.equals("7"))){
                        EFORPolaris = menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        EFORmax = Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        // Caption built as grafik, capai and satuan, then the target; for grafik
                        // "X", capai "85", target "90" and satuan "%" it reads "X : 85 %, Target :
                        // 90 %".
                        EFORlabel=grafik+" : " + menuitemArray.getJSONObject(i).getString("capai").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EFORlabel=EFORlabel+", Target : " +  menuitemArray.getJSONObject(i).getString("target").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EFORtarget = Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        EFORtargetmin = Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        EFORcapai  = Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        EFORstep  = Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }
                    else if ((ID.equals("8"))){
                        SDOFPolaris = menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        SDOFmax = Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        SDOFlabel = grafik+" : " + menuitemArray.getJSONObject(i).getString("capai").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        SDOFlabel = SDOFlabel +", Target : " + menuitemArray.getJSONObject(i).getString("target").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        SDOFtarget = Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        SDOFtargetmin = Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        SDOFcapai  = Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        SDOFstep  = Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }
                    else  if ((ID.equals("9"))){
                        EAFPolaris = menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        EAFmax = Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        // Here grafik and capai are joined by two spaces instead of " : ", giving
                        // "X  85 %, Target : 90 %" for the same inputs.
                        EAFlabel = grafik+"  "+ menuitemArray.getJSONObject(i).getString("capai").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EAFlabel = EAFlabel+", Target : " +  menuitemArray.getJSONObject(i).getString("target").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EAFtarget = Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        EAFtargetmin = Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        EAFcapai = Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        EAFstep = Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }
                    else if ((ID.equals("10"))){
                        SOFPolaris = menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        SOFmax = Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        SOFlabel = grafik+" : "+ menuitemArray.getJSONObject(i).getString("capai").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        SOFlabel = SOFlabel+", Target : " +  menuitemArray.getJSONObject(i).getString("target").toString().trim() + " " + menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        SOFtarget = Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        SOFtargetmin = Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        SOFcapai = Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        SOFstep = Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }
                }
            } catch (Exception ex) {
                Log.e("log_tag", "Error in http connection " + ex.toString());
                result = ex.toString();
            }
            // The return value is unused; onPostExecute reads the outcome from result and the
            // activity fields instead.
            return null;
        }


        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before any check so it closes on success and failure alike.
            pDialog.dismiss();
            if (!result.equals("")) {
                Toast.makeText(KinerjaActivity2.this, "Server Gagal ", Toast.LENGTH_LONG).show();
            }

            // The gauges are set up even after a failure, using whatever values were copied before
            // it, or the zero defaults.
            speedoEFOR.setMaxSpeed(EFORmax);
            speedoEFOR.setMajorTickStep(EFORstep);
            speedoEFOR.setMinorTicks(2);
            speedoEFOR.setUnitsTextSize(30);
            speedoEFOR.setSpeed(EFORcapai);
            // Bands split the dial at targetmin and target: with targetmin 80, target 90 and max
            // 100 under Polaris "0", 0–80 is red, 80–90 yellow and 90–100 green; any other Polaris
            // paints 0–80 green and 90–100 red.
            speedoEFOR.setUnitsText(EFORlabel);


                // Polaris "0": low values are red, high values green; otherwise reversed
                if (EFORPolaris.trim().equals("0") ){
                    speedoEFOR.addColoredRange(0, EFORtargetmin, Color.RED);
                    speedoEFOR.addColoredRange(EFORtargetmin, EFORtarget, Color.YELLOW);
                    speedoEFOR.addColoredRange(EFORtarget, EFORmax, Color.GREEN);
                }
                else  {
                    speedoEFOR.addColoredRange(0, EFORtargetmin, Color.GREEN);
                    speedoEFOR.addColoredRange(EFORtargetmin, EFORtarget, Color.YELLOW);
                    speedoEFOR.addColoredRange(EFORtarget, EFORmax, Color.RED);
        }

                speedoSDOF.setMaxSpeed(SDOFmax);
                speedoSDOF.setMajorTickStep(SDOFstep);
                speedoSDOF.setMinorTicks(2);
                speedoSDOF.setUnitsTextSize(30);
                speedoSDOF.setSpeed(SDOFcapai);
                speedoSDOF.setUnitsText(SDOFlabel);

            if (SDOFPolaris.trim().equals("0") ){
                speedoSDOF.addColoredRange(0, SDOFtargetmin, Color.RED);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.GREEN);
            }
            else  {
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

            if (SDOFPolaris.trim().equals("0") ){
                speedoSDOF.addColoredRange(0, SDOFtargetmin, Color.RED);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.GREEN);
            }
            else  {
                speedoSDOF.addColoredRange(0, SDOFtargetmin, Color.GREEN);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.RED);
            }

            // Same setup as the gauge above, applied to the values from the item with id "9".
            speedoEAF.setMaxSpeed(EAFmax);
            speedoEAF.setMajorTickStep(EAFstep);
            speedoEAF.setMinorTicks(2);
            speedoEAF.setUnitsTextSize(30);
            speedoEAF.setSpeed(EAFcapai);
            speedoEAF.setUnitsText(EAFlabel);

            if (EAFPolaris.trim().equals("0") ){
                speedoEAF.addColoredRange(0, EAFtargetmin, Color.RED);
                speedoEAF.addColoredRange(EAFtargetmin, EAFtarget, Color.YELLOW);
                speedoEAF.addColoredRange(EAFtarget, EAFmax, Color.GREEN);
            }
            else  {
                speedoEAF.addColoredRange(0, EAFtargetmin, Color.GREEN);
                speedoEAF.addColoredRange(EAFtargetmin, EAFtarget, Color.YELLOW);
                speedoEAF.addColoredRange(EAFtarget, EAFmax, Color.RED);
            }

            // Same setup again for the values from the item with id "10".
            speedoSOF.setMaxSpeed(SOFmax);
            speedoSOF.setMajorTickStep(SOFstep);
            speedoSOF.setMinorTicks(2);
            speedoSOF.setUnitsTextSize(30);
            speedoSOF.setSpeed(SOFcapai);
            speedoSOF.setUnitsText(SOFlabel);

            if (SOFPolaris.trim().equals("0") ){
                speedoSOF.addColoredRange(0, SOFtargetmin, Color.RED);
                speedoSOF.addColoredRange(SOFtargetmin, SOFtarget, Color.YELLOW);
                speedoSOF.addColoredRange(SOFtarget, SOFmax, Color.GREEN);
            }
            else  {
                speedoSOF.addColoredRange(0, SOFtargetmin, Color.GREEN);
                speedoSOF.addColoredRange(SOFtargetmin, SOFtarget, Color.YELLOW);
                speedoSOF.addColoredRange(SOFtarget, SOFmax, Color.RED);
            }

        }
    }
}
