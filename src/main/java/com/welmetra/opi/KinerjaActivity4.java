/*
 * Fetches six performance indicators from one HTTP JSON endpoint and shows each as a speedometer
 * gauge with red, yellow and green bands. onCreate binds the gauges, gives each a rounding label
 * converter, then starts the ambilData task. Its onPreExecute shows a progress dialog.
 * doInBackground downloads through getRequestJSON and requestJSON and copies each JSON row, chosen
 * by its id, into this activity's per-indicator fields. onPostExecute dismisses the dialog and
 * applies those fields to the gauges, and onDestroy cancels the task so a late result never
 * reaches a destroyed screen.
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

public class KinerjaActivity4 extends AppCompatActivity {
    /**
     * Each gauge is bound once in onCreate and gets its scale, needle value, label and colour
     * bands only in onPostExecute.
     */
    private SpeedometerGauge speedoEFOR;
    private SpeedometerGauge speedoSDOF;
    private SpeedometerGauge speedoEAF;
    private SpeedometerGauge speedoSOF;
    private SpeedometerGauge speedoCF;
    private SpeedometerGauge speedoRatio;

    private TextView txtselengpaknya;
    /**
     * The single endpoint read by doInBackground; it must answer with a JSON object whose "data"
     * array holds the indicator rows.
     */
    private String urlKinerja ="http://kinerja-host.example/acp/api/kinerja4.php";

    /**
     * Values for ids 15 and 16, written by doInBackground: max is the top of the dial, targetmin
     * and target split the colour bands, capai is the needle value and step the major tick
     * spacing. An id missing from the response leaves these at 0, an empty label and polaris "0".
     */
    double EFORmax=0,SDOFmax=0;
    double EFORtarget=0,SDOFtarget=0;
    double EFORtargetmin=0,SDOFtargetmin=0;
    double EFORcapai=0,SDOFcapai=0;
    double EFORstep=0,SDOFstep=0;
    String EFORlabel="",SDOFlabel="";
    String EFORPolaris="0",SDOFPolaris="0";

    /**
     * The same set of values for the rows with ids 17 and 18.
     */
    double EAFmax=0,SOFmax=0;
    double EAFtarget=0,SOFtarget=0;
    double EAFtargetmin=0,SOFtargetmin=0;
    double EAFcapai=0,SOFcapai=0;
    double EAFstep=0,SOFstep=0;
    String EAFlabel="",SOFlabel="";
    String EAFPolaris="0",SOFPolaris="0";

    /**
     * The same set of values for the rows with ids 19 and 20.
     */
    double CFmax=0,Ratiomax=0;
    double CFtarget=0,Ratiotarget=0;
    double CFtargetmin=0,Ratiotargetmin=0;
    double CFcapai=0,Ratiocapai=0;
    double CFstep=0,Ratiostep=0;
    String CFlabel="",Ratiolabel="";
    String CFPolaris="0",RatioPolaris="0";
    int textSize = 40;
    // the running load, cancelled with its dialog when this screen is destroyed
    ambilData loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of the six gauges below is looked up in activity_kinerja4 and given its label
        // converter before the load starts, so labels are in place when onPostExecute first sets
        // values.
        setContentView(R.layout.activity_kinerja4);
        setTitle("KEPEMIMPINAN");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        speedoEFOR = (SpeedometerGauge) findViewById(R.id.speedometerEFOR);
        speedoEFOR.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                // Labels are the value rounded to the nearest whole number, so 37.5 shows as "38"
                // and 12.4 as "12"; every gauge below uses this same rule.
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

        speedoCF = (SpeedometerGauge) findViewById(R.id.speedometerCF);
        speedoCF.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf(Math.round(progress));
            }
        });

        speedoRatio = (SpeedometerGauge) findViewById(R.id.speedometerRatio);
        speedoRatio.setLabelConverter(new SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf(Math.round(progress));
            }
        });

        // The task is kept in a field so onDestroy can reach it; an AsyncTask instance runs only
        // once, so loading again needs a new ambilData.
        loader = new ambilData();
        loader.execute();
    }

    @Override
    protected void onDestroy() {
        // A load still running must not touch this screen's dialog or gauges once it is gone.
        loader.cancel(true);
        // pDialog is set by the time this runs, because execute() in onCreate calls onPreExecute
        // on the UI thread before it returns.
        loader.pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen; the call still goes on to super so
        // other items keep their default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the whole body line by line and adds a newline after every line, so a body with lines
     * "a" and "b" becomes "a\nb\n". If reading throws, the literal "Error" is returned, which
     * later fails JSON parsing in doInBackground.
     */
    public static String requestJSON(HttpResponse response) {
        String result = "Error";
        try {InputStream in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line = null;
            while((line = reader.readLine()) != null){
                str.append(line + "\n");
            }
            in.close();
            result = str.toString();
            return result;}catch(Exception ex){} return result;
    }

    /**
     * Makes a blocking GET on a new DefaultHttpClient, so it must run off the UI thread, as it
     * does from doInBackground. On a failed request it posts a toast and returns an empty string;
     * new JSONObject("") then throws in doInBackground, so the "Server Gagal" toast follows too.
     */
    public String getRequestJSON(String Url){
        String sret="";
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(Url);
        try {HttpResponse response = client.execute(request);
            sret = requestJSON(response);} catch (Exception e){
            sret="";
            final String message = "Server Disconnect " + sret;
            // this runs inside doInBackground, and a Toast must be shown from the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(KinerjaActivity4.this, message, Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Each call builds its own client, and shutting its connection manager down in finally
            // releases its connections on the success path and the failure path alike.
            client.getConnectionManager().shutdown();
        } return sret;
    }

    /**
     * Background task that loads the gauge data by HTTP request
     * */
    class ambilData extends AsyncTask<String, String, String> {
        String nimkirim;
        int jml=0;
        CustomList adapter;
        /**
         * Created in onPreExecute and dismissed by onPostExecute, or by onDestroy when the screen
         * goes away first.
         */
        ProgressDialog pDialog;
        /**
         * Stays empty unless doInBackground catches an exception, in which case it holds that
         * exception's text; onPostExecute uses it as the failure flag, since doInBackground
         * returns null either way.
         */
        String result="";


        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(KinerjaActivity4.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Back dismisses the dialog, but that only hides it; the task keeps running and still
            // configures the gauges when it finishes.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        /**
         * Fetches the JSON data and fills the gauge values by id
         * */
        protected String doInBackground(String... args) {
            ///-----------------------proses grafik--------------------------------
            try{
                // One try covers the whole load, so a network error, malformed JSON, a missing key
                // or a non-numeric value all end in the same catch below.
                String xResult = getRequestJSON(urlKinerja);
                JSONArray menuitemArray = new JSONObject(xResult).getJSONArray("data");
                jml=menuitemArray.length();
                // Rows are matched by trimmed id: 15 fills the EFOR fields, 16 SDOF, 17 EAF, 18
                // SOF, 19 CF and 20 Ratio. Any other id is skipped, and if an id repeats, the
                // later row overwrites the earlier one.
                for(int i=0;i<menuitemArray.length();i++){
                    String ID=menuitemArray.getJSONObject(i).getString("id").toString().trim();
                    String grafik=menuitemArray.getJSONObject(i).getString("grafik").toString().trim();
                    if (ID.equals("15")){
                        EFORPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        // The numeric keys must hold text that Double.parseDouble accepts; a
                        // failure stops the loop, leaving earlier rows applied and this row only
                        // partly written.
                        EFORmax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        // For grafik "EFOR", capai "4.2", target "5" and satuan "%", the label
                        // reads "EFOR : 4.2 %, Target : 5 %". The strings appear as sent, while
                        // the parsed doubles drive the needle and bands.
                        EFORlabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EFORlabel=EFORlabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EFORtarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        EFORtargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        EFORcapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        EFORstep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }else if (ID.equals("16")){
                        // Same mapping as id 15, written to the SDOF fields.
                        SDOFPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        SDOFmax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        SDOFlabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        SDOFlabel=SDOFlabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        SDOFtarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        SDOFtargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        SDOFcapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        SDOFstep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }else if (ID.equals("17")){
                        // Same mapping, written to the EAF fields.
                        EAFPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        EAFmax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        EAFlabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EAFlabel=EAFlabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        EAFtarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        EAFtargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        EAFcapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        EAFstep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }else if (ID.equals("18")){
                        // Same mapping, written to the SOF fields.
                        SOFPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        SOFmax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        SOFlabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        SOFlabel=SOFlabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        SOFtarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        SOFtargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        SOFcapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        SOFstep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }else if (ID.equals("19")){
                        // Same mapping, written to the CF fields.
                        CFPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        CFmax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        CFlabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        CFlabel=CFlabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        CFtarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        CFtargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        CFcapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        CFstep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }else if (ID.equals("20")){
                        // Same mapping, written to the Ratio fields; rows after this one in the
                        // array are still checked against every id above.
                        RatioPolaris=menuitemArray.getJSONObject(i).getString("polaris").toString().trim();
                        Ratiomax=Double.parseDouble(menuitemArray.getJSONObject(i).getString("nilaimax").toString().trim());
                        Ratiolabel=grafik+" : "+menuitemArray.getJSONObject(i).getString("capai").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        Ratiolabel=Ratiolabel+", Target : "+menuitemArray.getJSONObject(i).getString("target").toString().trim()
                                +" "+menuitemArray.getJSONObject(i).getString("satuan").toString().trim();
                        Ratiotarget=Double.parseDouble(menuitemArray.getJSONObject(i).getString("target").toString().trim());
                        Ratiotargetmin=Double.parseDouble(menuitemArray.getJSONObject(i).getString("targetmin").toString().trim());
                        Ratiocapai=Double.parseDouble(menuitemArray.getJSONObject(i).getString("capai").toString().trim());
                        Ratiostep=Double.parseDouble(menuitemArray.getJSONObject(i).getString("step").toString().trim());
                    }
                }
            }catch (Exception ex){
                // The error is logged and its text kept in result for onPostExecute; values parsed
                // before the failure stay in the fields and are still drawn.
                Log.e("log_tag", "Error in http connection "+ex.toString());
                result=ex.toString();
            }return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * and configure the gauges; polaris "0" means higher values are better
         * */
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread after doInBackground has finished, so the fields it wrote are
            // visible here and the gauges may be touched.
            pDialog.dismiss();
            // A caught exception only adds this toast; the gauges below are set up either way,
            // with whatever was loaded or the zero defaults.
            if (!result.equals("")) {
                Toast.makeText(KinerjaActivity4.this, "Server Gagal ", Toast.LENGTH_LONG).show();
            }
            // Minor ticks of 2 and a units text size of 30 are the same for every gauge; only max,
            // step, needle value and label come from the response.
            speedoEFOR.setMaxSpeed(EFORmax);
            speedoEFOR.setMajorTickStep(EFORstep);
            speedoEFOR.setMinorTicks(2);
            speedoEFOR.setUnitsTextSize(30);
            speedoEFOR.setSpeed(EFORcapai);
            speedoEFOR.setUnitsText(EFORlabel);
            // Polaris "0" colours the dial red, then yellow, then green as values rise; any other
            // value reverses it. With targetmin 80, target 90 and max 100, a capai of 85 sits in
            // yellow either way, while 95 lands in green for "0" and red otherwise.
            if (EFORPolaris.trim().equals("0")){
                // The three bands run 0 to targetmin, targetmin to target and target to max, so
                // they join end to end starting from 0.
                speedoEFOR.addColoredRange(0, EFORtargetmin, Color.RED);
                speedoEFOR.addColoredRange(EFORtargetmin, EFORtarget, Color.YELLOW);
                speedoEFOR.addColoredRange(EFORtarget, EFORmax, Color.GREEN);
            }else{
                speedoEFOR.addColoredRange(0, EFORtargetmin, Color.GREEN);
                speedoEFOR.addColoredRange(EFORtargetmin, EFORtarget, Color.YELLOW);
                speedoEFOR.addColoredRange(EFORtarget, EFORmax, Color.RED);
            }

            // The SDOF gauge is set up the same way from the id 16 row.
            speedoSDOF.setMaxSpeed(SDOFmax);
            speedoSDOF.setMajorTickStep(SDOFstep);
            speedoSDOF.setMinorTicks(2);
            speedoSDOF.setUnitsTextSize(30);
            speedoSDOF.setSpeed(SDOFcapai);
            speedoSDOF.setUnitsText(SDOFlabel);
            if (SDOFPolaris.trim().equals("0")){
                speedoSDOF.addColoredRange(0, SDOFtargetmin, Color.RED);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.GREEN);
            }else{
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
            if (SDOFPolaris.trim().equals("0")){
                speedoSDOF.addColoredRange(0, SDOFtargetmin, Color.RED);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.GREEN);
            }else{
                speedoSDOF.addColoredRange(0, SDOFtargetmin, Color.GREEN);
                speedoSDOF.addColoredRange(SDOFtargetmin, SDOFtarget, Color.YELLOW);
                speedoSDOF.addColoredRange(SDOFtarget, SDOFmax, Color.RED);
            }

            // The EAF gauge, from the id 17 row.
            speedoEAF.setMaxSpeed(EAFmax);
            speedoEAF.setMajorTickStep(EAFstep);
            speedoEAF.setMinorTicks(2);
            speedoEAF.setUnitsTextSize(30);
            speedoEAF.setSpeed(EAFcapai);
            speedoEAF.setUnitsText(EAFlabel);
            if (EAFPolaris.trim().equals("0")){
                speedoEAF.addColoredRange(0, EAFtargetmin, Color.RED);
                speedoEAF.addColoredRange(EAFtargetmin, EAFtarget, Color.YELLOW);
                speedoEAF.addColoredRange(EAFtarget, EAFmax, Color.GREEN);
            }else{
                speedoEAF.addColoredRange(0, EAFtargetmin, Color.GREEN);
                speedoEAF.addColoredRange(EAFtargetmin, EAFtarget, Color.YELLOW);
                speedoEAF.addColoredRange(EAFtarget, EAFmax, Color.RED);
            }

            // The SOF gauge, from the id 18 row.
            speedoSOF.setMaxSpeed(SOFmax);
            speedoSOF.setMajorTickStep(SOFstep);
            speedoSOF.setMinorTicks(2);
            speedoSOF.setUnitsTextSize(30);
            speedoSOF.setSpeed(SOFcapai);
            speedoSOF.setUnitsText(SOFlabel);
            if (SOFPolaris.trim().equals("0")){
                speedoSOF.addColoredRange(0, SOFtargetmin, Color.RED);
                speedoSOF.addColoredRange(SOFtargetmin, SOFtarget, Color.YELLOW);
                speedoSOF.addColoredRange(SOFtarget, SOFmax, Color.GREEN);
            }else{
                speedoSOF.addColoredRange(0, SOFtargetmin, Color.GREEN);
                speedoSOF.addColoredRange(SOFtargetmin, SOFtarget, Color.YELLOW);
                speedoSOF.addColoredRange(SOFtarget, SOFmax, Color.RED);
            }

            // The CF gauge, from the id 19 row.
            speedoCF.setMaxSpeed(CFmax);
            speedoCF.setMajorTickStep(CFstep);
            speedoCF.setMinorTicks(2);
            speedoCF.setUnitsTextSize(30);
            speedoCF.setSpeed(CFcapai);
            speedoCF.setUnitsText(CFlabel);
            if (CFPolaris.trim().equals("0")){
                speedoCF.addColoredRange(0, CFtargetmin, Color.RED);
                speedoCF.addColoredRange(CFtargetmin, CFtarget, Color.YELLOW);
                speedoCF.addColoredRange(CFtarget, CFmax, Color.GREEN);
            }else{
                speedoCF.addColoredRange(0, CFtargetmin, Color.GREEN);
                speedoCF.addColoredRange(CFtargetmin, CFtarget, Color.YELLOW);
                speedoCF.addColoredRange(CFtarget, CFmax, Color.RED);
            }

            // The Ratio gauge, from the id 20 row.
            speedoRatio.setMaxSpeed(Ratiomax);
            speedoRatio.setMajorTickStep(Ratiostep);
            speedoRatio.setMinorTicks(2);
            speedoRatio.setUnitsTextSize(30);
            speedoRatio.setSpeed(Ratiocapai);
            speedoRatio.setUnitsText(Ratiolabel);
            // Polaris was already trimmed when parsed; if no id 20 row arrived, the default "0"
            // applies and the higher-is-better colouring is used.
            if (RatioPolaris.trim().equals("0")){
                speedoRatio.addColoredRange(0, Ratiotargetmin, Color.RED);
                speedoRatio.addColoredRange(Ratiotargetmin, Ratiotarget, Color.YELLOW);
                speedoRatio.addColoredRange(Ratiotarget, Ratiomax, Color.GREEN);
            }else{
                speedoRatio.addColoredRange(0, Ratiotargetmin, Color.GREEN);
                speedoRatio.addColoredRange(Ratiotargetmin, Ratiotarget, Color.YELLOW);
                speedoRatio.addColoredRange(Ratiotarget, Ratiomax, Color.RED);
            }
        }

    }
}
