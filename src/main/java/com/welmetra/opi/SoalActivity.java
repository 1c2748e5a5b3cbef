/*
 * Runs a multiple-choice quiz. onCreate reads the quiz id, photo URL, email and theme from the
 * intent and starts ambilData, which fetches the questions into the parallel arrays soal, A to D,
 * kunci and bobot. onPostExecute shows question no and wires the answer button. Each tap checks
 * for a choice through validasiInput, adds the question's weight to point when the chosen letter
 * matches the key, and advances no. When the button reads Finish, SkorCatatTask posts the score
 * and, on a reply of "1", opens KuisActivity. The fields no, jml, point and the arrays are shared
 * by the tasks and the click handler.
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
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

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

public class SoalActivity extends AppCompatActivity {
    /**
     * Number of questions loaded. It is set in doInBackground and forced back to 0 when loading
     * fails.
     */
    int jml =0;
    String tema ="",idsoal;
    /**
     * no indexes the current question and point sums the weights of correct answers. selected1
     * holds the checked radio id, or -1 when nothing is chosen.
     */
    int no =0, point =0, selected1=-1;
    RadioButton radioJawabA,radioJawabB,radioJawabC,radioJawabD ,radioJawaban;
    RadioGroup radioJawab;
    /**
     * Written by validasiInput, which reports through this flag and pesanValidasi instead of a
     * return value.
     */
    Boolean boleh ;
    String pesanValidasi, url_foto="",mail="";
    /**
     * Parallel arrays indexed by question number, all sized jml and filled in the same loop.
     */
    public  String [] soal,A,B,C,D,kunci,bobot;
    TextView txtNo, txtSoal;
    Button btnJawab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soal);
        setTitle("OPI QUIZ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView txttema =(TextView) findViewById(R.id.txtTema);
        txtNo =(TextView) findViewById(R.id.txtno);
        txtSoal =(TextView) findViewById(R.id.txtSoal);
        radioJawabA =(RadioButton) findViewById(R.id.radioJawabA);
        radioJawabB =(RadioButton) findViewById(R.id.radioJawabB);
        radioJawabC =(RadioButton) findViewById(R.id.radioJawabC);
        radioJawabD =(RadioButton) findViewById(R.id.radioJawabD);
        radioJawab =(RadioGroup) findViewById(R.id.radioJawab);
        btnJawab =(Button) findViewById(R.id.btnJawab);
        // Without extras nothing is loaded. The answer button then never gets a listener, because
        // it is wired only in onPostExecute.
        Bundle extras2 = getIntent().getExtras();
        if (extras2 != null) {
            try {
                idsoal=extras2.getString("IDSOAL");
                url_foto =extras2.getString("FOTO");
                mail = extras2.getString("EMAIL");
                tema =extras2.getString("TEMA");
                new ambilData().execute();
                txttema.setText(tema);
                new ambilData().execute();
            } catch(Exception ex) {
                Log.e("log_tag", "Error in http connection " + ex.toString());
                Toast.makeText(getApplicationContext(),ex.toString() , Toast.LENGTH_SHORT).show();
            }
        }//end data

    }//end oncreate

    /**
     * A checked id of -1 means no option is selected. Otherwise the chosen button is stored in
     * radioJawaban for the click handler to read.
     */
    public void validasiInput() {
        selected1 = radioJawab. getCheckedRadioButtonId();

        if(selected1 ==-1) {
            pesanValidasi ="Jabawan  Belum DIpilih";
            boleh = false;
        }else {
            radioJawaban = (RadioButton) findViewById(selected1);
            boleh = true;
        }

    }//end method
    /**
     * Reads the full body and adds "\n" after each line. Any read error is swallowed and yields
     * the literal "Error", which later fails JSON parsing.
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
     * Returns "" when the GET throws, and sret is still empty inside the catch. The client is shut
     * down on both paths.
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
                    Toast.makeText(SoalActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            client.getConnectionManager().shutdown();
        }
        return sret;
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
        CustomList adapter;
        String nimkirim;
        String result ="";



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SoalActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }//onpre

        @Override
        protected String doInBackground(String... args) {

            try {

                // Encoding keeps characters such as spaces or "&" in the id from breaking the
                // query string.
                String ids = URLEncoder.encode(idsoal, "utf-8");
                String urlSoal="http://app-backend.example/acp/api/soal.php?id="+ids;
                String xResult = getRequestJSON(urlSoal);

                JSONObject jsonResponse = new JSONObject(xResult);
                JSONArray menuitemArray = jsonResponse.getJSONArray("data");
                jml =menuitemArray.length();
                // The arrays are reallocated on every load, so their length always equals the new
                // jml.
                soal  = new String[jml];
                A  = new String[jml];
                B  = new String[jml];
                C  = new String[jml];
                D  = new String[jml];
                kunci  = new String[jml];
                bobot  = new String[jml];

                // getString throws when an entry lacks one of these keys, which sends control to
                // the catch and sets jml to 0.
                for (int i = 0; i < menuitemArray.length(); i++) {
                    soal[i] =menuitemArray.getJSONObject(i).getString("soal").toString();
                    A[i] =menuitemArray.getJSONObject(i).getString("a").toString();
                    B[i] =menuitemArray.getJSONObject(i).getString("b").toString();
                    C[i] =menuitemArray.getJSONObject(i).getString("c").toString();
                    D[i] =menuitemArray.getJSONObject(i).getString("d").toString();
                    // Weights are kept as text and parsed only when an answer matches the key.
                    bobot[i] =menuitemArray.getJSONObject(i).getString("bobot").toString();
                    kunci[i] =menuitemArray.getJSONObject(i).getString("kunci").toString();
                }


            } catch (Exception ex) {
                Log.e("log_tag", "Error in http connection " + ex.toString());
                result = ex.toString();
                // questions read before the failure are incomplete, so none is shown
                jml = 0;
            }
            return null;
        }//end do

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();

            if (!result.equals("")) {
                Toast.makeText(SoalActivity.this, "Server Gagal ", Toast.LENGTH_LONG).show();
            }
            // nothing to show when loading failed or returned no questions
            if (soal == null || jml == 0) {
                return;
            }

            radioJawabA.setText("A.  "+ A[no]);
            radioJawabB.setText("B.  "+ B[no]);
            radioJawabC.setText("C.  "+ C[no]);
            radioJawabD.setText("D.  "+ D[no]);
            txtSoal.setText(soal[no]);
            txtNo.setText("Soal Nomor "+(no+1));
            // With a single question the button reads Finish from the start.
            if ((no + 1) == jml) {
                btnJawab.setText("Finish");
            }

        // The listener is attached only after questions load, so earlier taps do nothing.
        btnJawab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boleh = false;
                validasiInput();
                if (boleh) {
                    // Each option's text starts with its letter, so "B.  Jakarta" yields "B", and
                    // kunci must hold that same letter for a match.
                    String jawab = radioJawaban.getText().toString().trim().substring(0,1).trim();
                    // once Finish is tapped no has reached jml: Finish again sends the same score once more
                    if (no < jml && kunci[no].equals(jawab)) {
                        // With weights 10 and 20 and only the first answer right, point ends at
                        // 10.
                        point = point + Integer.parseInt(bobot[no]);
                    }
                    // no is incremented before the Finish check, so on the last question it
                    // becomes jml and the Finish branch reads no array.
                    no++;

                    // The label was set on an earlier tap or in onPostExecute, so Finish here
                    // means the question just answered was the last.
                    if (btnJawab.getText().toString().trim().equals("Finish")) {
                        Toast.makeText(getApplicationContext(), "Point Quiz " + tema + " " + String.valueOf(point), Toast.LENGTH_SHORT).show();
                        new SkorCatatTask(mail, String.valueOf(point), tema,idsoal).execute((Void) null);
                    } else {
                        radioJawabA.setChecked(false);
                        radioJawabB.setChecked(false);
                        radioJawabC.setChecked(false);
                        radioJawabD.setChecked(false);
                        radioJawabA.setText("A.  " + A[no]);
                        radioJawabB.setText("B.  " + B[no]);
                        radioJawabC.setText("C.  " + C[no]);
                        radioJawabD.setText("D.  " + D[no]);
                        txtSoal.setText(soal[no]);
                        txtNo.setText("Soal Nomor " + (no + 1));
                        // Clearing the group makes validasiInput require a fresh choice for the
                        // next question.
                        radioJawab.clearCheck();
                    }

                    // With jml 3, answering question 1 leaves no at 1, and 2 differs from 3.
                    // Answering question 2 leaves no at 2, so 3 equals jml, the label becomes
                    // Finish while question 3 is shown, and the next tap posts the score.
                    if ((no+ 1)==jml){
                        btnJawab.setText("Finish");
                    }


                } else {
                    Toast.makeText(getApplicationContext(), pesanValidasi, Toast.LENGTH_SHORT).show();
                }//end validasi

            }//end on click
        });



        } // end post

    }


    /**
     * Posts the final score and leaves status true only when the server replies "1". onPostExecute
     * uses that flag to decide whether to move on to KuisActivity.
     */
    public class SkorCatatTask extends AsyncTask<Void, Void, Boolean> {

        private final String mEmail;
        private final String mSkor;
        private final String mJudul;
        private final String mIDsoal;
        ProgressDialog pDialog;
        String result;
        String hasil;
        Boolean status =false,reset = false;


        SkorCatatTask(String email,String skor, String judul,String idsoal) {
            mEmail = email;
            mSkor = skor;
            mJudul = judul;
            mIDsoal =idsoal;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SoalActivity.this);
            pDialog.setMessage("Update Skor...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }//onpre



        @Override
        protected Boolean doInBackground(Void... params) {

            try {
                // Simulate network access.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // An interrupt during the pause ends the task without sending anything.
                return false;
            }


            // The form carries the user's email, the score as text, the quiz theme and the quiz
            // id.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("email", mEmail));
            nameValuePairs.add(new BasicNameValuePair("skor", mSkor));
            nameValuePairs.add(new BasicNameValuePair("judul", mJudul));
            nameValuePairs.add(new BasicNameValuePair("idsoal", mIDsoal));
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("http://app-backend.example/acp/api/skorcatat.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                try {
                    InputStream in = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder builder = new StringBuilder();
                    for (String line = null; (line = reader.readLine()) != null; ) {
                        builder.append(line).append("\n");
                    }
                    in.close();
                    result = builder.toString();
                    // Trimming drops the "\n" the read loop appends. "1" counts as success and "2"
                    // as failure, and any other reply is shown as the toast text unchanged.
                    if (result.trim().equals("1")) {
                        hasil ="Sukses Update Skor";
                        status =true;
                    } else if (result.trim().equals("2")) {
                        hasil ="Gagal Update Skor !" ;


                        status =false;

                    }else{
                        hasil =result ;
                    }

                } catch (Exception ex) {
                    hasil=ex.toString();
                }


            } catch (Exception ex) {
                Log.e("log_tag", "Error in http connection " + ex.toString());
                hasil = "Server Disconnect ";
            }


    // The returned value plays no part in what happens next. onPostExecute decides by status.
    return true;
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            pDialog.dismiss();
            Toast.makeText(getApplicationContext(), hasil, Toast.LENGTH_SHORT).show();
            // Only a reply of "1" navigates. The next screen receives only FOTO and EMAIL, not the
            // quiz id or theme.
            if (status) {
                Intent i = new Intent(getApplicationContext(), KuisActivity.class);
                i.putExtra("FOTO",url_foto);
                i.putExtra("EMAIL", mail);
                startActivity(i);
            }

        }

        @Override
        protected void onCancelled() {
            // After cancellation onPostExecute does not run, so the dialog is dismissed here
            // instead.
            pDialog.dismiss();
        }
    }

} //end class
