/*
 * Shows the activity_ngopi layout and does nothing beyond inflating it on creation.
 */
package com.welmetra.opi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NgopiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ngopi);


    }//end oncreate


}//end class
