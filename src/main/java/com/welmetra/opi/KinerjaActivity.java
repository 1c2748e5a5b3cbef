/*
 * Shows six speedometer gauges for performance indicators loaded as JSON from a fixed HTTP
 * endpoint. onCreate finds the gauges, gives each one whole-number tick labels, and starts an
 * ambilData task. The task's doInBackground fetches the body through getRequestJSON. For each
 * element of the "data" array whose id is "1" to "6", it stores that indicator's maximum, targets,
 * achieved value, tick step, polarity flag and label in the activity's fields. onPostExecute then
 * reads those fields on the UI thread to set each gauge's scale, needle, label and three colored
 * bands, and onDestroy cancels the task and closes its dialog.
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class KinerjaActivity extends AppCompatActivity {
    //widget
    private SpeedometerGauge speedoEFOR;
    private SpeedometerGauge speedoSDOF;
    private SpeedometerGauge speedoEAF;
    private SpeedometerGauge speedoSOF;
    private SpeedometerGauge speedoCF;
    private SpeedometerGauge speedoRatio;
    private TextView txtselengpaknya;
    //data
    private String urlKinerja="http://kpi-portal.example/acp/api/kinerja1.php";
    /**
     * Values for the gauge fed by the element with id "2" (EFOR) and the one with id "4" (SDOF),
     * with their tick steps on the next line. Each keeps its initial 0 when no such element
     * arrives or parsing stops first. max is the top of the dial, targetmin and target split the
     * three colored bands, and capai is where the needle points.
     */
    double EFORmax=0,SDOFmax=0,EFORtarget=0,SDOFtarget=0,EFORtargetmin=0,SDOFtargetmin=0,EFORcapai=0,SDOFcapai=0;
    double EFORstep=0,SDOFstep=0;
    /**
     * Labels are built in doInBackground as "grafik : capai satuan, Target : target satuan". A
     * polaris of "0", which is also the initial value, puts red at the low end of the dial; any
     * other value puts green there.
     */
    String EFORlabel="",SDOFlabel="",EFORPolaris="0",SDOFPolaris="0";
    /**
     * The same set of values for id "1" (EAF) and id "3" (SOF).
     */
    double EAFmax=0,SOFmax=0,EAFtarget=0,SOFtarget=0,EAFtargetmin=0,SOFtargetmin=0,EAFcapai=0,SOFcapai=0;
    double EAFstep=0,SOFstep=0;
    String EAFlabel="",SOFlabel="",EAFPolaris="0",SOFPolaris="0";
    /**
     * The same set of values for id "5" (CF) and id "6" (Ratio).
     */
    double CFmax=0,Ratiomax=0,CFtarget=0,Ratiotarget=0,CFtargetmin=0,Ratiotargetmin=0,CFcapai=0,Ratiocapai=0;
    double CFstep=0,Ratiostep=0;
    String CFlabel="",Ratiolabel="",CFPolaris="0",RatioPolaris="0";
    int textSize=40;
    // the running load, cancelled with its dialog when this screen is destroyed
    ambilData loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinerja);
        setTitle("EFEKTIFITAS PRODUK DAN PROSES");
        // getSupportActionBar() must return an action bar from the theme, since it is used without
        // a null check; the Up button it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // All six view ids must exist in activity_kinerja, because each lookup is cast and used at
        // once with no null check.
        speedoEFOR =  (SpeedometerGauge ) findViewById(R.id.speedometerEFOR);
        // Tick labels show the progress value rounded to a whole number; maxProgress is not used.
        // The other five gauges get identical converters.
        speedoEFOR.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {

                // Math.round returns a long, so 12.5 gives "13" and 7.4 gives "7", with no decimal
                // point.
                return String.valueOf(Math.round(progress));
            }
        });
        speedoSDOF = (SpeedometerGauge)findViewById(R.id.speedometerSDOF);
        speedoSDOF.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {

                return String.valueOf(Math.round(progress));
            }
        });
        speedoEAF =  (SpeedometerGauge ) findViewById(R.id.speedometerEAF);
        speedoEAF.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {

                return String.valueOf(Math.round(progress));
            }
        });
        speedoSOF = (SpeedometerGauge)findViewById(R.id.speedometerSOF);
        speedoSOF.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {

                return String.valueOf(Math.round(progress));
            }
        });
        speedoCF = (SpeedometerGauge)findViewById(R.id.speedometerCF);
        speedoCF.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {

                return String.valueOf(Math.round(progress));
            }
        });
        speedoRatio = (SpeedometerGauge)findViewById(R.id.speedometerRatio);
        speedoRatio.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {

                return String.valueOf(Math.round(progress));
            }
        });
        // Started only after every gauge field is assigned, because onPostExecute reads all six.
        // execute() runs onPreExecute on this thread before returning, so pDialog already exists
        // when onDestroy can run.
        loader = new ambilData();
        loader.execute();
    }

    @Override
    protected void onDestroy() {
        // A load still running must not touch this screen's dialog or gauges once it is gone.
        loader.cancel(true);
        // AsyncTask does not call onPostExecute after a successful cancel, so the dialog would
        // otherwise stay open; pDialog is set because onPreExecute ran inside execute() in
        // onCreate.
        loader.pDialog.dismiss();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // finish() closes the screen, and the item is still passed on to the superclass, whose
            // result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reads the whole response entity line by line and returns it with "\n" after every line. For
     * example, a body "a\r\nb" becomes "a\nb\n". Any exception while reading returns the string
     * "Error" instead, which is not valid JSON, so a caller that parses it fails there.
     */
    public static String requestJSON(HttpResponse response)
    {
        String result = "Error";
        try {

            InputStream in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line = null;
            while((line = reader.readLine()) != null)
            {
                str.append(line + "\n");
            }
            in.close();
            result = str.toString();
        }catch(Exception ex){
            result = "Error";
        }
        return result;
    }
    /**
     * Sends request on a new client and returns its body as requestJSON(HttpResponse) reads it.
     * The client is shut down afterwards, also when the request fails.
     */
    public static String requestJSON(HttpUriRequest request) throws IOException {
        HttpClient client = new DefaultHttpClient();
        try {
            // An IOException from execute reaches the caller only after the finally block has shut
            // the client down; failures while reading the body have already become "Error".
            return requestJSON(client.execute(request));
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
    /**
     * Fetches Url with a GET and returns the body as requestJSON(HttpResponse) reads it. On any
     * exception it posts a toast and returns sret unchanged, so the caller gets an empty string
     * instead of an exception.
     */
    public String getRequestJSON(String Url) {
        // buat objeck httpclient
        String sret="";
        // A new client is built for every call, and shut down after the request.
        HttpClient client = new DefaultHttpClient();
        // membuat requets
        HttpGet request = new HttpGet(Url);
        try {
            //mengirim request dan menyimpan hasilnya
            HttpResponse response = client.execute(request);
            sret = requestJSON(response);
        } catch (Exception e) {
            // may be called from a background thread, so the toast is posted to the UI thread
            final String message = "Server Disconnect " + sret;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(KinerjaActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            client.getConnectionManager().shutdown();
        }
        return sret;
    }
    /**
     * Background load. onPreExecute and onPostExecute run on the UI thread and doInBackground on a
     * worker thread. Results pass through the activity's fields, not the return value. AsyncTask
     * runs onPostExecute only after doInBackground has returned, so the fields are complete, or
     * filled up to the point of failure, when the gauges read them.
     */
    class ambilData extends AsyncTask<String, String, String> {
        /**
         * Stays empty after a successful load and holds the exception text after a failure;
         * onPostExecute checks it to decide whether to show the error toast.
         */
        String result="";
        int jml=0;

        CustomList adapter;
        String nimkirim;
        /**
         * Shown for the whole load. It is dismissed in onPostExecute, or in onDestroy if the
         * screen goes away first.
         */
        ProgressDialog pDialog;

        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(KinerjaActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Cancelable, so the back key can close the dialog; that does not cancel the task,
            // which still fills the gauges when it finishes.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Fetches the indicator data and stores the values of each gauge by id
         * */
        @Override
        protected String doInBackground(String... args) {
            try {
                // getRequestJSON returns an empty string after a request failure, and requestJSON
                // returns "Error" after a read failure. Neither is a JSON object, so the
                // constructor throws and the catch below records the error.
                String xResult= getRequestJSON(urlKinerja);
                JSONObject jsonRootObject = new JSONObject(xResult);

                    // getJSONArray throws if "data" is missing or is not an array. An empty array
                    // runs no iterations and leaves every gauge value at its initial value.
                    JSONArray menuitemArray = jsonRootObject.getJSONArray("data");
                    jml=menuitemArray.length();
                    for(int i=0;i<menuitemArray.length();i++){
                        // id and grafik are read for every element, and an element whose id is not
                        // "1" to "6" matches no branch and is skipped. A repeated id overwrites
                        // the earlier element's values, so the last one wins.
                        String ID=menuitemArray.getJSONObject(i).getString("id").toString().trim();
                        String grafik=menuitemArray.getJSONObject(i).getString("grafik").toString().trim();
                        if(ID.equals("2")){
                            // Fields are assigned one at a time. A missing key (getString throws)
                            // or a non-numeric value (parseDouble throws) leaves this indicator
                            // partly updated, ends the loop, and leaves later elements unread.
                            EFORPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                            EFORmax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                            // Worked label: grafik "A", capai "85.2", satuan "%" and target "90"
                            // give "A : 85.2 %, Target : 90 %". The label uses the raw trimmed
                            // strings, not the parsed doubles, so "85.20" stays "85.20".
                            EFORlabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            EFORlabel=EFORlabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            EFORtarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                            EFORtargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                            EFORcapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                            EFORstep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());

                        }else if(ID.equals("4")){
                            SDOFPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                            SDOFmax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                            SDOFlabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            SDOFlabel=SDOFlabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            SDOFtarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                            SDOFtargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                            SDOFcapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                            SDOFstep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());

                        }

                        else if(ID.equals("1")){
                            EAFPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                            EAFmax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                            EAFlabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            EAFlabel=EAFlabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            EAFtarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                            EAFtargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                            EAFcapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                            EAFstep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());

                        }else if(ID.equals("3")){
                            SOFPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                            SOFmax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                            SOFlabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            SOFlabel=SOFlabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            SOFtarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                            SOFtargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                            SOFcapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                            SOFstep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());

                        }
                        else if(ID.equals("5")){
                            CFPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                            CFmax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                            CFlabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            CFlabel=CFlabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            CFtarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                            CFtargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                            CFcapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                            CFstep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());

                        }else if(ID.equals("6")){
                            RatioPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                            Ratiomax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                            Ratiolabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            Ratiolabel=Ratiolabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()+" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                            Ratiotarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                            Ratiotargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                            Ratiocapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                            Ratiostep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());

                        }
                    }



            } catch (Exception ex) {

                // Covers fetch, JSON and number-parsing failures alike; values stored before the
                // failure are kept and drawn.
                Log.e("log_tag", "Error in http connection "+ex.toString());
                // onPostExecute toasts the failure when this is set. The task always returns
                // null, and onPostExecute ignores its argument.
                result=ex.toString();
            }

            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // The dialog closes before any gauge is configured. The steps below run even after a
            // failed load and draw whatever the fields hold, initial zeros included.
            pDialog.dismiss();
            if (!result.equals("")) {
                Toast.makeText(KinerjaActivity.this, "Server Gagal ", Toast.LENGTH_LONG).show();
            }
            // set max speed
            speedoEFOR.setMaxSpeed(EFORmax);
            // The tick step comes from the response's step field. The remaining calls are the same
            // for all six gauges: two minor ticks, units text size 30, the needle at capai and the
            // built label as the units text.
            speedoEFOR.setMajorTickStep(EFORstep);
            speedoEFOR.setMinorTicks(2);
            speedoEFOR.setUnitsTextSize(30);
            speedoEFOR.setSpeed(EFORcapai);
            speedoEFOR.setUnitsText(EFORlabel);
            // add colored range

            if(EFORPolaris.trim().equals("0")){
                // With polaris "0", the dial is red below targetmin, yellow up to target and green
                // up to max. For example, targetmin 80, target 90 and max 100 give red 0–80,
                // yellow 80–90 and green 90–100.
                speedoEFOR.addColoredRange(0,EFORtargetmin, Color.RED);
                speedoEFOR.addColoredRange(EFORtargetmin,EFORtarget, Color.YELLOW);
                speedoEFOR.addColoredRange(EFORtarget, EFORmax, Color.GREEN);
            }else {
                // Any other polaris swaps the two ends, giving green from 0 to targetmin and red
                // from target to max, so low values show green.
                speedoEFOR.addColoredRange(0,EFORtargetmin, Color.GREEN);
                speedoEFOR.addColoredRange(EFORtargetmin,EFORtarget, Color.YELLOW);
                speedoEFOR.addColoredRange(EFORtarget, EFORmax, Color.RED);
            }


            // The SDOF gauge is set up the same way from the id "4" values.
            speedoSDOF.setMaxSpeed(SDOFmax);
            speedoSDOF.setMajorTickStep(SDOFstep);
            speedoSDOF.setMinorTicks(2);
            speedoSDOF.setUnitsTextSize(30);
            speedoSDOF.setSpeed(SDOFcapai);
            speedoSDOF.setUnitsText(SDOFlabel);
            // add colored range



            if(SDOFPolaris.trim().equals("0")){
                speedoSDOF.addColoredRange(0,SDOFtargetmin, Color.RED);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.GREEN);
            }else{
                speedoSDOF.addColoredRange(0,SDOFtargetmin, Color.GREEN);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.RED);
            }

            // The EAF gauge is set up from the id "1" values.
            speedoEAF.setMaxSpeed(EAFmax);
            speedoEAF.setMajorTickStep(EAFstep);
            speedoEAF.setMinorTicks(2);
            speedoEAF.setUnitsTextSize(30);
            speedoEAF.setSpeed(EAFcapai);
            speedoEAF.setUnitsText(EAFlabel);
            // add colored range
            if(EAFPolaris.trim().equals("0")){
                speedoEAF.addColoredRange(0,EAFtargetmin, Color.RED);
                speedoEAF.addColoredRange(EAFtargetmin,EAFtarget, Color.YELLOW);
                speedoEAF.addColoredRange(EAFtarget, EAFmax, Color.GREEN);
            }else {
                speedoEAF.addColoredRange(0,EAFtargetmin, Color.GREEN);
                speedoEAF.addColoredRange(EAFtargetmin,EAFtarget, Color.YELLOW);
                speedoEAF.addColoredRange(EAFtarget, EAFmax, Color.RED);
            }


            // The SOF gauge is set up from the id "3" values.
            speedoSOF.setMaxSpeed(SOFmax);
            speedoSOF.setMajorTickStep(SOFstep);
            speedoSOF.setMinorTicks(2);
            speedoSOF.setUnitsTextSize(30);
            speedoSOF.setSpeed(SOFcapai);
            speedoSOF.setUnitsText(SOFlabel);
            // add colored range


            if(SOFPolaris.trim().equals("0")){
                speedoSOF.addColoredRange(0,SOFtargetmin, Color.RED);
                speedoSOF.addColoredRange(SOFtargetmin, SOFtarget, Color.YELLOW);
                speedoSOF.addColoredRange(SOFtarget, SOFmax, Color.GREEN);
            }else{
                speedoSOF.addColoredRange(0,SOFtargetmin, Color.GREEN);
                speedoSOF.addColoredRange(SOFtargetmin, SOFtarget, Color.YELLOW);
                speedoSOF.addColoredRange(SOFtarget, SOFmax, Color.RED);
            }
            // The CF gauge is set up from the id "5" values.
            speedoCF.setMaxSpeed(CFmax);
            speedoCF.setMajorTickStep(CFstep);
            speedoCF.setMinorTicks(2);
            speedoCF.setUnitsTextSize(30);
            speedoCF.setSpeed(CFcapai);
            speedoCF.setUnitsText(CFlabel);
            // add colored range

            if(CFPolaris.trim().equals("0")){
                speedoCF.addColoredRange(0,CFtargetmin, Color.RED);
                speedoCF.addColoredRange(CFtargetmin,CFtarget, Color.YELLOW);
                speedoCF.addColoredRange(CFtarget, CFmax, Color.GREEN);
            }else {
                speedoCF.addColoredRange(0,CFtargetmin, Color.GREEN);
                speedoCF.addColoredRange(CFtargetmin,CFtarget, Color.YELLOW);
                speedoCF.addColoredRange(CFtarget, CFmax, Color.RED);
            }

            // The Ratio gauge is the last of the six and uses the id "6" values. Each gauge adds
            // its three ranges to whatever it already holds, and onCreate starts a single task per
            // screen.
            speedoRatio.setMaxSpeed(Ratiomax);
            speedoRatio.setMajorTickStep(Ratiostep);
            speedoRatio.setMinorTicks(2);
            speedoRatio.setUnitsTextSize(30);
            speedoRatio.setSpeed(Ratiocapai);
            speedoRatio.setUnitsText(Ratiolabel);
            // add colored range


            if(RatioPolaris.trim().equals("0")){
                speedoRatio.addColoredRange(0,Ratiotargetmin, Color.RED);
                speedoRatio.addColoredRange(Ratiotargetmin, Ratiotarget, Color.YELLOW);
                speedoRatio.addColoredRange(Ratiotarget, Ratiomax, Color.GREEN);
            }else{
                speedoRatio.addColoredRange(0,Ratiotargetmin, Color.GREEN);
                speedoRatio.addColoredRange(Ratiotargetmin, Ratiotarget, Color.YELLOW);
                speedoRatio.addColoredRange(Ratiotarget, Ratiomax, Color.RED);
            }

        }
    }
}
