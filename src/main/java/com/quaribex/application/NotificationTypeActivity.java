/*
 * Activity that, when created, only sets the activity_notification_type layout as its content. It
 * reads no intent data and fills none of its TextView fields.
 */
package com.quaribex.application;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class NotificationTypeActivity extends Activity{
    TextView type;
     TextView message;
    TextView url;
    TextView imgurl;
    TextView tx_type;



        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);



            setContentView(R.layout.activity_notification_type);

        }

}
