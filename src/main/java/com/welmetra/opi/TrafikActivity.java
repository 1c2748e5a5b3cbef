/*
 * Shows a fixed 24-row menu of four traffic rankings (access, download, update and upload), each
 * made of a header row followed by five unit rows, and opens a web detail screen for the chosen
 * ranking and unit. onCreate starts the ambilData task. Its doInBackground fills the shared arrays
 * nama, id and imageStatus off the UI thread. Its onPostExecute, back on the UI thread, hands
 * those arrays to CustomListPortal and attaches the click listener. The listener reads the row's
 * id back from the row view, maps it to a URL and a title, and starts WebdetailActivity with both
 * as extras.
 */
package com.welmetra.opi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class TrafikActivity extends AppCompatActivity {
    /**
     * Parallel arrays indexed by row position; they are assigned only by the background task, so
     * they stay null until that task has run.
     */
    String[] nama,id;
    Integer[] imageStatus;

    private String urlTrafik="http://api-host.example/opi/api/portal.php";
    /**
     * Assigned in onPostExecute rather than in onCreate, so it is null until the first load
     * finishes.
     */
    ListView list;
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trafik);
        setTitle("MOBILE TRAFFIC");
        // Turning on the up arrow makes its taps arrive as android.R.id.home in
        // onOptionsItemSelected.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Started once per onCreate with no arguments; the list view stays empty until
        // onPostExecute attaches the adapter.
        new ambilData().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply closes this screen; every item, including home, still falls through
        // to the superclass.
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * A non-static inner task, so it can write the activity's nama, id and imageStatus fields and
     * call findViewById and startActivity directly.
     */
    class ambilData extends AsyncTask<String, String, String> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute; being cancelable, the user can
         * close it early with back.
         */
        ProgressDialog pDialog;
        String result="";
        int jml=0;
        /**
         * link is a task field rather than a local because the anonymous click listener assigns
         * it, and Java does not let inner classes assign enclosing locals; it keeps the previous
         * click's URL until the next valid click overwrites it.
         */
        String link="",namax="";
        String nimkirim;
        CustomListPortal adapter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is given the activity itself as its context, not the application context,
            // since a dialog window needs an activity.
            pDialog = new ProgressDialog(TrafikActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try{
                // 24 rows are four groups of one header plus five units; headers sit at 0, 6, 12
                // and 18 with the grafik icon, and the other rows use arrow. Each id[k] is the
                // string form of k, which lets the click handler recover the position from the row
                // text.
                nama	= new String[24];
                id = new String[24];
                imageStatus = new Integer[24];

                nama[0]="AKSES TERBANYAK";
                id[0]="0";
                imageStatus[0]=R.mipmap.grafik;

                nama[1]="Semua Unit";
                id[1]="1";
                imageStatus[1]=R.mipmap.arrow;

                nama[2]="Sektor Bakaru";
                id[2]="2";
                imageStatus[2]=R.mipmap.arrow;

                nama[3]="Puslis Bakaru";
                id[3]="3";
                imageStatus[3]=R.mipmap.arrow;

                nama[4]="Puslis Bilibili";
                id[4]="4";
                imageStatus[4]=R.mipmap.arrow;

                nama[5]="Puslis Mamuju";
                id[5]="5";
                imageStatus[5]=R.mipmap.arrow;

                nama[6]="DOWNLOAD TERBANYAK";
                id[6]="6";
                imageStatus[6]=R.mipmap.grafik;

                nama[7]="Semua Unit";
                id[7]="7";
                imageStatus[7]=R.mipmap.arrow;

                nama[8]="Sektor Bakaru";
                id[8]="8";
                imageStatus[8]=R.mipmap.arrow;

                nama[9]="Puslis Bakaru";
                id[9]="9";
                imageStatus[9]=R.mipmap.arrow;

                nama[10]="Puslis Bilibili";
                id[10]="10";
                imageStatus[10]=R.mipmap.arrow;

                nama[11]="Puslis Mamuju";
                id[11]="11";
                imageStatus[11]=R.mipmap.arrow;

                nama[12]="UPDATE TERBANYAK";
                id[12]="12";
                imageStatus[12]=R.mipmap.grafik;

                nama[13]="Semua Unit";
                id[13]="13";
                imageStatus[13]=R.mipmap.arrow;

                nama[14]="Sektor Bakaru";
                id[14]="14";
                imageStatus[14]=R.mipmap.arrow;

                nama[15]="Puslis Bakaru";
                id[15]="15";
                imageStatus[15]=R.mipmap.arrow;

                nama[16]="Puslis Bilibili";
                id[16]="16";
                imageStatus[16]=R.mipmap.arrow;

                nama[17]="Puslis Mamuju";
                id[17]="17";
                imageStatus[17]=R.mipmap.arrow;

                nama[18]="UPLOAD TERBANYAK";
                id[18]="18";
                imageStatus[18]=R.mipmap.grafik;

                nama[19]="Semua Unit";
                id[19]="19";
                imageStatus[19]=R.mipmap.arrow;

                nama[20]="Sektor Bakaru";
                id[20]="20";
                imageStatus[20]=R.mipmap.arrow;

                nama[21]="Puslis Bakaru";
                id[21]="21";
                imageStatus[21]=R.mipmap.arrow;

                nama[22]="Puslis Bilibili";
                id[22]="22";
                imageStatus[22]=R.mipmap.arrow;

                nama[23]="Puslis Mamuju";
                id[23]="23";
                imageStatus[23]=R.mipmap.arrow;
            }
            catch(Exception ex){
                // Whatever happens here, the method still returns normally, so onPostExecute runs
                // either way.
                Log.e("log_tag", "Error in http connection "+ex.toString());
                result=ex.toString();
            }
            // Returning null means onPostExecute's parameter is null on every run, and the method
            // does not use it.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is closed first, before the adapter is built and the list is filled.
            pDialog.dismiss();

            // The argument order is names, icons, then ids, matching the parallel arrays built in
            // doInBackground.
            adapter=new CustomListPortal(TrafikActivity.this, nama, imageStatus,id);
            // The lookup works here because setContentView ran in onCreate before the task
            // started.
            list=(ListView)findViewById(R.id.listTrafik);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row is identified by the text of its txtext view, not by the position
                    // argument. If that text is not numeric, Integer.parseInt below throws
                    // NumberFormatException.
                    TextView txtID = (TextView) view.findViewById(R.id.txtext);

                    String IDX = txtID.getText().toString();
                    Boolean boleh = false;
                    String labelUtama = "";

                    // Header rows (0, 6, 12, 18) open nothing
                    int idxx = Integer.parseInt(IDX);
                    // First pass: decide whether the id belongs to a group. Example: id 9 falls in
                    // 7..11, so boleh becomes true. Ids 0, 6, 12 and 18, and anything outside
                    // 0..23, leave boleh false, and the click does nothing.
                    if ((idxx >= 1) && (idxx <= 5)){
                        labelUtama = "Akses Terbanyak";
                        boleh = true;
                    }
                    else if ((idxx >= 7) && (idxx <= 11)){
                        labelUtama = "Download Terbanyak";
                        boleh = true;
                    }
                    else if ((idxx >= 13) && (idxx <= 17)){
                        labelUtama = "Update Terbanyak";
                        boleh = true;
                    }
                    else if ((idxx >= 19) && (idxx <= 23)){
                        labelUtama = "Upload Terbanyak";
                        boleh = true;
                    }

                    // Second pass over the same ranges picks a URL per id and replaces the
                    // first-pass title. The first id of each group (1, 7, 13, 19) queries unit=0
                    // with the bare group title. The next four add Sektor, Bakaru, Bilibili or
                    // Mamuju.
                    if (boleh){
                        if ((idxx >= 1) && (idxx <= 5)){
                            if (idxx == 1){
                                // All five access rows call akses.php and differ only in the unit
                                // query value.
                                link = "http://traffic-host.example/acp/trafik/akses.php?unit=0";
                                labelUtama = "Akses Terbanyak";
                            }
                            else if (idxx == 2){
                                link = "http://traffic-host.example/acp/trafik/akses.php?unit=Sektor";
                                labelUtama = "Akses Terbanyak Sektor Bakaru";
                            }
                            else if (idxx == 3){
                                link = "http://traffic-host.example/acp/trafik/akses.php?unit=Bakaru";
                                labelUtama = "Akses Terbanyak Puslis Bakaru";
                            }
                            else if (idxx == 4){
                                link = "http://traffic-host.example/acp/trafik/akses.php?unit=Bilibili";
                                labelUtama = "Akses Terbanyak Puslis Bilibili";
                            }
                            else if (idxx == 5){
                                link = "http://traffic-host.example/acp/trafik/akses.php?unit=Mamuju";
                                labelUtama = "Akses Terbanyak Puslis Mamaju";
                            }
                        }
                        else if ((idxx >= 7) && (idxx <= 11)){
                            if (idxx == 7){
                                // Example: tapping id 9 later in this group yields
                                // download.php?unit=Bakaru with the title "Download Terbanyak
                                // Puslis Bakaru".
                                link = "http://traffic-host.example/acp/trafik/download.php?unit=0";
                                labelUtama = "Download Terbanyak";
                            }
                            else if (idxx == 8){
                                link = "http://traffic-host.example/acp/trafik/download.php?unit=Sektor";
                                labelUtama = "Download Terbanyak Sektor Bakaru";
                            }
                            else if (idxx == 9){
                                link = "http://traffic-host.example/acp/trafik/download.php?unit=Bakaru";
                                labelUtama = "Download Terbanyak Puslis Bakaru";
                            }
                            else if (idxx == 10){
                                link = "http://traffic-host.example/acp/trafik/download.php?unit=Bilibili";
                                labelUtama = "Download Terbanyak Puslis Bilibili";
                            }
                            else if (idxx == 11){
                                link = "http://traffic-host.example/acp/trafik/download.php?unit=Mamuju";
                                labelUtama = "Download Terbanyak Puslis Mamaju";
                            }
                        }
                        else if ((idxx >= 13) && (idxx <= 17)){
                            if (idxx == 13){
                                // The update group follows the same layout against update.php.
                                link = "http://traffic-host.example/acp/trafik/update.php?unit=0";
                                labelUtama = "Update Terbanyak";
                            }
                            else if (idxx == 14){
                                link = "http://traffic-host.example/acp/trafik/update.php?unit=Sektor";
                                labelUtama = "Update Terbanyak Sektor Bakaru";
                            }
                            else if (idxx == 15){
                                link = "http://traffic-host.example/acp/trafik/update.php?unit=Bakaru";
                                labelUtama = "Update Terbanyak Puslis Bakaru";
                            }
                            else if (idxx == 16){
                                link = "http://traffic-host.example/acp/trafik/update.php?unit=Bilibili";
                                labelUtama = "Update Terbanyak Puslis Bilibili";
                            }
                            else if (idxx == 17){
                                link = "http://traffic-host.example/acp/trafik/update.php?unit=Mamuju";
                                labelUtama = "Update Terbanyak Puslis Mamaju";
                            }
                        }
                        else if ((idxx >= 19) && (idxx <= 23)){
                            if (idxx == 19){
                                // The upload group is served by ofi.php rather than a script named
                                // after its title.
                                link = "http://traffic-host.example/acp/trafik/ofi.php?unit=0";
                                labelUtama = "Upload Terbanyak";
                            }
                            else if (idxx == 20){
                                link = "http://traffic-host.example/acp/trafik/ofi.php?unit=Sektor";
                                labelUtama = "Upload Terbanyak Sektor Bakaru";
                            }
                            else if (idxx == 21){
                                link = "http://traffic-host.example/acp/trafik/ofi.php?unit=Bakaru";
                                labelUtama = "Upload Terbanyak Puslis Bakaru";
                            }
                            else if (idxx == 22){
                                link = "http://traffic-host.example/acp/trafik/ofi.php?unit=Bilibili";
                                labelUtama = "Upload Terbanyak Puslis Bilibili";
                            }
                            else if (idxx == 23){
                                link = "http://traffic-host.example/acp/trafik/ofi.php?unit=Mamuju";
                                labelUtama = "Upload Terbanyak Puslis Mamaju";
                            }
                        }

                        // Every id that reaches this point was assigned a link in the second pass,
                        // so link is non-null here. The title goes under the key nama and the
                        // trimmed URL under the key link.
                        Intent i = new Intent(getApplicationContext(), WebdetailActivity.class);
                        i.putExtra("nama", labelUtama);
                        i.putExtra("link", link.trim());

                        // Started on top of this activity, so back from the detail screen returns
                        // to this list.
                        startActivity(i);
                    }
                }
            });
        }
    }
}
