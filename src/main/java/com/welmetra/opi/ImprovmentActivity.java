/*
 * Shows a list of improvement entries fetched as JSON from a backend, each row with a downloaded
 * profile thumbnail, and decides what a tap on a row opens. onCreate starts ambilData, which fills
 * the activity's parallel arrays on a background thread and then binds them to a CustomListProfile
 * adapter on the UI thread. A tap copies the row's displayed texts into idImprov, statusx, outputx
 * and emailpunya. cekPimpinan reads those shared fields when its POST returns, so they must
 * describe the row that started the check. The action bar item opens the update screen with the
 * same FOTO and EMAIL extras this screen received.
 */
package com.welmetra.opi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImprovmentActivity extends AppCompatActivity {
    /**
     * Parallel per-entry arrays: ambilData allocates each one with length jml, and index i in
     * every array belongs to the i-th object of the response's "data" array.
     */
    String nama[];
    String email[];
    String unit[];
    String output[];
    String tglposting[];
    String id[];
    String status[];
    String stt[];
    Bitmap imageProfile[];
    ListView list;
    /**
     * GET endpoint whose body must be a JSON object holding a "data" array; any other body makes
     * the load fail.
     */
    private String urlDownload = "http://backend.example/acp/api/improv.php";
    /**
     * Thumbnail base URL; a row's image is this plus the row's email plus ".jpg".
     */
    private String urlGambar = "http://backend.example/acp/gbr/thumbs/";
    /**
     * Selection state written by the list tap handler and read later by cekPimpinan.onPostExecute
     * when it builds the verification intent.
     */
    String idImprov ="";
    String statusx="";
    String outputx="";
    String emailpunya="";
    final CharSequence[] items = {"Comments Improvement", "View Profile"};
    /**
     * Set from the FOTO and EMAIL extras; mail is the signed-in user's email, compared with each
     * row's owner email.
     */
    String url_foto = "";
    String mail  = "";
    // the running list load, cancelled with its dialog when this screen is destroyed
    ambilData loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improvment);
        setTitle("Improvement");
        Bundle extras = getIntent().getExtras();

        // Without extras both fields stay "", so no row email matches mail.
        if (extras  != null) {
            url_foto = extras.getString("FOTO");
            mail  = extras.getString("EMAIL");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Kept in a field so onDestroy can stop it.
        loader = new ambilData();
        loader.execute();


    }

    @Override
    protected void onDestroy() {
        // A load still running must not touch this screen's dialog or list once it is gone.
        loader.cancel(true);
        // execute() runs onPreExecute synchronously on the main thread, so pDialog already exists
        // by the time onDestroy runs.
        loader.pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.improv, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the screen but does not return, so control still reaches the
        // switch and the superclass call.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        switch (item.getItemId()) {
            // Passes this screen's FOTO and EMAIL extras on unchanged.
            case R.id.action_improv:

                Intent i = new Intent(getApplicationContext(),
                        ImprovmentUpdateActivity.class);
                i.putExtra("FOTO", url_foto);
                i.putExtra("EMAIL", mail);

                startActivity(i);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the whole body line by line, adding "\n" after every line, so the text always ends
     * with a newline. If any read throws, the partial text is dropped and "Error" is returned.
     */
    public static String requestJSON(HttpResponse response) {
        String result = "Error";

        try
        {
            InputStream in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            StringBuilder str = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null)
            {
                str.append(line + "\n");
            }

            in.close();

            result = str.toString();
        }
        catch (Exception ex){}
        return result;
    }
    /**
     * Returns "" when the request itself throws, because sret has not been assigned yet. In
     * ambilData, new JSONObject("") then throws, which leads to jml 0 and the "Server Gagal" toast
     * after this toast.
     */
    public String getRequestJSON(String Url) {
        String sret = "";
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(Url);

        try {
            HttpResponse response = client.execute(request);
            sret = requestJSON(response);
        } catch(Exception ex) {
            final String message = "Server Disconnect " + sret;
            // this runs inside doInBackground, and a Toast must be shown from the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ImprovmentActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Runs on success and failure alike; by this point requestJSON has already read the
            // body.
            client.getConnectionManager().shutdown();
        }
        return sret;
    }
    /**
     * If the thumbnail request throws an IOException, such as a missing file answered with an
     * error status, the fallback logo is loaded instead. If the fallback also fails, the
     * IOException reaches the caller. decodeStream returns null when the bytes are not an image.
     */
    public static Bitmap getBitmapFromURL(String src) throws IOException {

        Bitmap myBitmap;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            connection.disconnect();
        } catch (IOException e) {

            URL url = new URL("http://fallback.example/blki/admin/img/logo.png");
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            connection.disconnect();
        }
        return myBitmap;
    }
    /**
     * Posts the signed-in user's email and the row owner's email. A reply of "1" opens the
     * verification screen, "4" shows a no-permission toast, and anything else, including no reply,
     * shows "Server Gagal".
     */
    public class cekPimpinan extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pDialog;
        String result;
        String hasil;
        Boolean status = false;

        Boolean reset = false;
        private final String mEmail;
        private final String mEmailPunya;

        cekPimpinan(String email,String emailPunya) {
            mEmail = email;
            mEmailPunya = emailPunya;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ImprovmentActivity.this);
            pDialog.setMessage("Checking..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            // back stops the check, so no verification screen opens afterwards
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Waits two seconds before the request. cancel(true) during the wait interrupts
                // the sleep and ends the task early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return false;
            }


            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("email", mEmail));
            nameValuePairs.add(new BasicNameValuePair("emailpunya", mEmailPunya));
            // Network and encoding failures are only logged, so result stays null and
            // onPostExecute shows the failure toast.
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(
                        "http://backend.example/acp/api/cekpimpinan.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();

                try {
                    InputStream in = entity.getContent();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in));
                    StringBuilder str = new StringBuilder();
                    String line = null;

                    while ((line = reader.readLine()) != null) {
                        str.append(line + "\n");
                    }
                    in.close();
                    result = str.toString();

                } catch (Exception ex) {
                    hasil = ex.toString();
                }

            } catch (Exception e) {
                Log.e("log_tag",
                        "Error in http connection " + e.toString());
            }

            // The value is ignored; the outcome depends only on result.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            pDialog.dismiss();
            // trim removes the newline added after each line, so a body of "1" read as "1\n" still
            // matches.
            if (result != null && result.trim().equals("1")) {
                // Apart from the two emails sent, the extras come from the activity fields set by
                // the latest tap, not from this task's constructor.
                Intent i = new Intent(getApplicationContext(), ImprovmentVerifikasiActivity.class);
                i.putExtra("FOTO", url_foto);
                i.putExtra("EMAIL", mail);
                i.putExtra("IDIMPROV", idImprov );
                i.putExtra("STATUS", statusx );
                i.putExtra("OUTPUT", outputx );
                i.putExtra("EMAILPUNYA", emailpunya );
                startActivity(i);
            }else if (result != null && result.trim().equals("4")) {
                Toast.makeText(getApplicationContext(), "Anda Tidak Punya Hak untuk Aprroval !!", Toast.LENGTH_LONG).show();
            }else
            {
                Toast.makeText(getApplicationContext(), "Server Gagal ", Toast.LENGTH_LONG).show();
            }

        }

        /**
         * A cancelled task gets this call instead of onPostExecute, so only the dialog is closed
         * and no screen opens.
         */
        @Override
        protected void onCancelled() {
            pDialog.dismiss();

        }
    }
    /**
     * Loads every entry and its thumbnail in doInBackground, then builds the list in
     * onPostExecute. A non-empty result marks a failure, and jml holds the row count.
     */
    class ambilData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String result = "";
        int jml = 0;
        String nimkirim;
        CustomList adapter;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog( ImprovmentActivity.this );
            pDialog.setMessage( "Loading..." );
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Any failure from here on, whether an empty body, malformed JSON, a missing key
                // or a failed fallback image, jumps to the catch below.
                String xResult = getRequestJSON(urlDownload);
                JSONObject jsonRootObject = new JSONObject(xResult);
                JSONArray menuitemArray = jsonRootObject.getJSONArray("data");
                // Every array is reallocated here, so a later load replaces the previous arrays
                // rather than adding to them.
                jml = menuitemArray.length();
                nama = new String[jml];
                unit = new String[jml];
                tglposting = new String[jml];
                output = new String[jml];
                status = new String[jml];
                email = new String[jml];
                id = new String[jml];
                stt = new String[jml];
                imageProfile=new Bitmap[jml];
                for (int i = 0; i < menuitemArray.length(); i++) {
                    id[i] = menuitemArray.getJSONObject(i).getString("id_improv").toString().trim();
                    nama[i] = menuitemArray.getJSONObject(i).getString("nama").toString().trim();
                    email[i] = menuitemArray.getJSONObject(i).getString("email").toString().trim();
                    // Maps the server's unit code to a display label; a code not listed gives an
                    // empty label.
                    if (menuitemArray.getJSONObject(i).getString("unit").toString().equals("Sektor")) {
                        unit[i] =  "Sektor Bakaru";
                    } else if (menuitemArray.getJSONObject(i).getString("unit").toString().equals("Bakaru")) {
                        unit[i]= "Puslis Bakaru";
                    } else if (menuitemArray.getJSONObject(i).getString("unit").toString().equals("Bilibili")) {
                        unit[i] = "Puslis Bilibili";
                    } else if (menuitemArray.getJSONObject(i).getString("unit").toString().equals("Mamuju")) {
                        unit[i] = "Puslis Mamuju";
                    } else {
                        unit[i] = "";
                    }
                    status[i] = menuitemArray.getJSONObject(i).getString("status").toString().trim();
                    stt[i] = menuitemArray.getJSONObject(i).getString("stt").toString().trim();
                    // The ": " prefix on output and the date is display text and is carried into
                    // the extras sent to the next screens.
                    output[i] = ": " + menuitemArray.getJSONObject(i).getString("output").toString().trim();
                    String tglx = menuitemArray.getJSONObject(i).getString("tglposting").toString().trim();
                    // Thumbnails are downloaded one after another on this thread, so loading takes
                    // longer as rows are added, and the list appears only after the last image.
                    imageProfile[i] = getBitmapFromURL(urlGambar + email[i] + ".jpg");
                    // Reformats a digit date in year-month-day form into day, full month name and
                    // year, using the device's default locale for the month name.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat formatt = new SimpleDateFormat("dd MMMM yyyy");
                    try {
                        Date date = formatter.parse(tglx);
                        tglposting[i] = ": " + formatt.format(date).toString();

                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }

                }
            } catch (Exception ex) {
                Log.e("log_tag", "Error in http connection " + ex.toString());
                result = ex.toString();
                // rows read before the failure are incomplete, so no list is shown
                jml = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // Any caught exception gives this toast; jml was reset to 0, so no list follows.
            if (!result.equals("")) {
                Toast.makeText(ImprovmentActivity.this, "Server Gagal ", Toast.LENGTH_LONG).show();
            }
            // jml is 0 both after a failure and when "data" is empty; in either case the ListView
            // gets no adapter.
            if (jml != 0) {
                CustomListProfile adapter = new CustomListProfile(ImprovmentActivity.this, nama, imageProfile,status,unit, tglposting,output, id,email, stt);
                list=(ListView)findViewById(R.id.listImprovment);
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {

                        // The tap reads its values from the tapped row's own TextViews instead of
                        // indexing the arrays, so the row layout must contain all these ids.
                        TextView txtID = (TextView) view.findViewById(R.id.txtID);
                        TextView txtStt = (TextView) view.findViewById(R.id.txtstt);
                        TextView txtemail = (TextView) view.findViewById(R.id.txtEmailxx);
                        TextView txtstatus = (TextView) view.findViewById(R.id.txtStatus);
                        TextView txtoutput = (TextView) view.findViewById(R.id.txtoutput);
                        TextView txtnama = (TextView) view.findViewById(R.id.txtNama);
                        TextView txttglposting = (TextView) view.findViewById(R.id.txtTglPosting);
                        TextView txtunit = (TextView) view.findViewById(R.id.txtUnit);
                        statusx = txtstatus.getText().toString();
                        outputx = txtoutput.getText().toString();
                        idImprov = txtID.getText().toString();
                        emailpunya = txtemail.getText().toString();
                        // An stt of "0" means not yet approved: the owner is told so, and anyone
                        // else goes through the leader check. "1" opens the comments, and any
                        // other value does nothing.
                        if(txtStt.getText().toString().equals("0")) {
                            if (txtemail.getText().toString().equals(mail)) {
                                Toast toastExit = Toast.makeText(getApplicationContext(), "Improvement anda belum di Approv oleh pimpinan ", Toast.LENGTH_SHORT);
                                toastExit.show();
                            } else {
                                // Sends the signed-in user first and the row owner second,
                                // matching mEmail and mEmailPunya.
                                new ImprovmentActivity.cekPimpinan(mail,txtemail.getText().toString()).execute((Void) null);
                            }
                        }
                        else if(txtStt.getText().toString().equals("1")){
                            // EMAIL carries the signed-in user and MAIL the row's owner; the
                            // receiving screen depends on these two keys not being swapped.
                            Intent i = new Intent(getApplicationContext(), ImprovmentCommentActivity.class);
                            i.putExtra("NAMA", txtnama.getText().toString().trim());
                            i.putExtra("IDIMPROV", idImprov );
                            i.putExtra("IMPROV", statusx);
                            i.putExtra("OUTPUT",outputx);
                            i.putExtra("TGLPOSTING",txttglposting.getText().toString().trim());
                            i.putExtra("UNIT", txtunit.getText().toString().trim());
                            i.putExtra("EMAIL", mail );
                            i.putExtra("MAIL", emailpunya );
                            startActivity(i);
                        }
                    }
                });
            }
        }
    }
}
