/*
 * Shows a post-call rating screen: the user taps one to five stars, a rating of 1 or 2 opens a
 * comment box first, and the rating and any comment are posted in the background before a random
 * thank-you message appears. The click handlers, the AsyncTask and onDestroy share instance state:
 * RANKING, COMMENTS, CALLID and screen_visible. When MainActivity.tracker is set, analytics events
 * go out on open, on each submission and on destroy. The back key and the toolbar back item both
 * step from the comment screen back to the stars, and otherwise close the activity. Many
 * preference keys and event labels are built at run time by decodeString from the ENCODED table.
 */
package com.quaribex.application;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.woopra.tracking.android.WoopraEvent;

import java.util.ArrayList;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends AppCompatActivity {

    private static int decodeCounter = 0;
    private static int decodeCounterNext = 1;
    /**
     * Source bytes for decodeString: a string is rebuilt from a run of these values starting at
     * index offset + 5, and some entries also serve as numeric keys in the decodeString calls
     * themselves.
     */
    private static final byte[] ENCODED = {82, 61, 76, -124, 5, 0, 7, -14, 23, -86, 86, -13, 18, -10, 3, 12, 37, 0, 7, -14,
            23, -86, 86, -13, 18, -10, 3, 12, -8, 14, -5, -4, 1, 14, 3, 0, -2, 10, -6, 3, 15, 1, 3, -5, 12, 9, 2, 8, 5,
            8, 2, -18, 17, -5, 18, -9, 10, -8, 37, 0, 7, -14, 23, -86, 38, 44, 6, 7, -11, -66, 86, -13, 18, -10, 3, 12,
            41, 2, -42, 43, -3, 8, -4, -33, 33, 14, 3, -35, 41, -8, 9, -5, -19, -2, 50, 3, -77, 16, -10, 54, 37, 0, 7,
            -14, 23, -10, -1, 21, -10, 17, -65, 60, 15, -4, 2, -58, 57, 16, 3, 0, 6, 1, -12, 9, 1, -52, 61, 15, -4, 2,
            50, 3, -77, 16, -10, 54, 37, 0, 7, -14, 23, -60, 12, 44, 6, 7, -11, 5, 0, 7, -14, 23, -86, 70, 12, 6, 7,
            -11, 17, -13, 18, -10, 3, 12, 6, -5, 5, 8, -27, 37, -10, 4, 16, -15, 0, 23, -10, -1, 21, -21, 25, -9, -2};
    /**
     * Combined with masks and offsets to form some decodeString arguments; the shown code only
     * reads it.
     */
    private static int keySeed = 57;

    /**
     * Static, so every instance and the inner AsyncTask share the same preferences and editor;
     * onCreate and doInBackground each reassign them.
     */
    public static SharedPreferences.Editor loginPrefsEditor;
    public static SharedPreferences loginPreferences;
    ConnectionDetector cd;
    Httppostaux post;
    EditText tx_comments;
    TextView tx_thanks;
    RelativeLayout layout_survey, layout_thanks, layout_comments;
    String[] random_messages = new String[9];
    Button btn_survey_close, btn_sendcomments;
    ImageView btn_stars_1, btn_stars_2, btn_stars_3, btn_stars_4, btn_stars_5;
    MainActivity main;
    InputMethodManager imm;
    View view;
    Boolean isInternetPresent = false;
    NetworkInfo activeNetwork;
    ConnectivityManager conMgr;
    boolean isConnected, oncreate = true;
    String password_value, username_value;
    String url_error = decodeString((short) 103, (byte) ENCODED[5], (byte) ENCODED[4]);
    String UID = "", CALLID = "";
    /**
     * Stays 0 until a star is tapped, so an event sent from onDestroy without a rating reports
     * "0".
     */
    int RANKING=0 ;
    String COMMENTS = "";
    /**
     * Set to 3 while the comment box is shown; back handling checks for a value above 2 to return
     * to the stars instead of closing the activity.
     */
    int screen_visible=1;

    /**
     * In-place Fisher–Yates shuffle: each position i from the end down to 1 swaps with a random
     * index in 0..i, so a 9-element array needs 8 swaps. The same array object is returned. On a
     * null array, ar.length throws inside the try and the catch returns null.
     */
    public String[] shuffleArray(String[] ar) {
        try {
            Random rnd = new Random();
            for (int i = ar.length - 1; i > 0; i--) {
                int index = rnd.nextInt(i + 1);
                String a = ar[index];
                ar[index] = ar[i];
                ar[i] = a;
            }
            return ar;
        } catch (Exception e) {
            return ar;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        //Adjust screen orientation
        this.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbarPrincipal = findViewById(R.id.toolbarprincipal);
        toolbarPrincipal.setTitleTextColor(Color.WHITE);
        toolbarPrincipal.setLogo(R.drawable.icon_action_logo1);
        setSupportActionBar(toolbarPrincipal);

        main = new MainActivity();
        post = new Httppostaux(this);
        cd = new ConnectionDetector(getApplicationContext());
        // The system service name comes from decodeString, and the result is cast to
        // InputMethodManager, so the decoded name must identify that service or the cast fails.
        imm = (InputMethodManager) this.getSystemService(decodeString((short) -ENCODED[78], (byte) -ENCODED[68], (byte) ENCODED[29]));

        loginPreferences = getSharedPreferences(decodeString((short) 159, (byte) -ENCODED[11], (byte) -ENCODED[68]), MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        UID = loginPreferences.getString(decodeString((short) 168, (byte) ENCODED[15], (byte) ENCODED[5]), "");
        // CALLID is read before the same key is overwritten further down in onCreate, so it holds
        // the value saved before this screen opened.
        CALLID = loginPreferences.getString(decodeString((short) (ENCODED[153] + 1), (byte) ENCODED[171], (byte) (keySeed & 0xee)), "");

        tx_thanks = findViewById(R.id.tx_thanks);
        tx_comments = findViewById(R.id.tx_comments);
        // The ternary gives 95 only when tracker is null, which hits the empty case; any non-null
        // tracker falls to default and sends the open event.
        switch (MainActivity.tracker != null ? 70 : 95) {
            case 95:
                break;
            default:
                main.setupVisitor();
                WoopraEvent event = new WoopraEvent(decodeString((short) 89, (byte) -ENCODED[68], (byte) ENCODED[99]));
                event.setEventProperty(decodeString((short) 100, (byte) -ENCODED[92], (byte) ENCODED[32]),
                        decodeString((short) ENCODED[106], (byte) ENCODED[37], (byte) ENCODED[171]));
                event.setEventProperty(decodeString((short) ENCODED[8], (byte) ENCODED[12], (byte) ENCODED[14]),
                        decodeString((short) -ENCODED[68], (byte) ENCODED[37], (byte) (ENCODED[16] - 1)));
                event.setEventProperty(decodeString((short) -ENCODED[168], (byte) ENCODED[52], (byte) (ENCODED[52] + 3)), CALLID);
                MainActivity.tracker.trackEvent(event);
        }

        random_messages[0] = getResources().getString(R.string.survey_thanks);
        random_messages[1] = getResources().getString(R.string.survey_thanks1);
        random_messages[2] = getResources().getString(R.string.survey_thanks2);
        random_messages[3] = getResources().getString(R.string.survey_thanks3);
        random_messages[4] = getResources().getString(R.string.survey_thanks4);
        random_messages[5] = getResources().getString(R.string.survey_thanks5);
        random_messages[6] = getResources().getString(R.string.survey_thanks6);
        random_messages[7] = getResources().getString(R.string.survey_thanks7);
        random_messages[8] = getResources().getString(R.string.survey_thanks8);

        // Rewrites the call-id key with a fixed decoded value after CALLID has been captured;
        // commit() writes synchronously, so the new value is stored before the listeners are
        // attached.
        loginPreferences = getSharedPreferences(decodeString((short) 159, (byte) -ENCODED[11], (byte) -ENCODED[68]), MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        loginPrefsEditor.putString(decodeString((short) (ENCODED[153] + 1), (byte) ENCODED[171], (byte) (keySeed & 0xee)),
                decodeString((short) (keySeed & 0xe0), (byte) -ENCODED[92], (byte) ENCODED[45]));
        loginPrefsEditor.commit();

        view = this.getCurrentFocus();

        btn_survey_close = findViewById(R.id.btn_survey_close);
        // The listeners below are created before layout_survey, layout_thanks and layout_comments
        // are looked up. This works because the fields are read only when a click happens, after
        // onCreate has finished.
        btn_survey_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_sendcomments = findViewById(R.id.btn_sendcomments);
        btn_sendcomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send rank
                screen_visible = 1;
                tx_comments.clearFocus();
                // SHOW_FORCED with toggleSoftInput toggles the keyboard's current state, which
                // hides the keyboard opened for the comment field.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                switch (MainActivity.tracker != null ? 70 : 95) {
                    case 95:
                        break;
                    default:
                        // COMMENTS is set here only when a tracker exists; the upload task reads
                        // the text field again itself, so the request carries the comment either
                        // way.
                        COMMENTS = tx_comments.getText().toString();
                        main.setupVisitor();
                        WoopraEvent event = new WoopraEvent("App - Survey:Stars");
                        event.setEventProperty("view", "survey screen");
                        event.setEventProperty("title", "Survey screen");
                        event.setEventProperty("callid", CALLID);
                        event.setEventProperty("n", "" + RANKING);
                        event.setEventProperty("comments", COMMENTS);
                        MainActivity.tracker.trackEvent(event);
                }

                // The rating is uploaded only when ConnectionDetector reports a connection;
                // otherwise the thanks screen still appears and nothing is retried.
                if (cd.isConnectingToInternet()) {
                    new JSONParse_SENDRANK().execute();
                }

                random_messages = shuffleArray(random_messages);
                Random rand = new Random();
                // nextInt(9) returns 0–8, matching the nine entries filled above; any index works
                // because the array has just been shuffled.
                tx_thanks.setText(random_messages[rand.nextInt(9)]);

                layout_comments.setVisibility(View.GONE);
                layout_survey.setVisibility(View.GONE);
                // screen_visible was reset to 1 above, so back from this thanks screen closes the
                // activity rather than reopening the stars.
                layout_thanks.setVisibility(View.VISIBLE);
            }
        });

        layout_survey = findViewById(R.id.layout_survey);
        layout_thanks = findViewById(R.id.layout_thanks);
        layout_comments = findViewById(R.id.layout_comments);

        btn_stars_1 = findViewById(R.id.btn_stars_1);
        btn_stars_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ratings 1 and 2 do not submit right away: they show the comment box, and the
                // send button then posts RANKING together with the text.
                RANKING=1;
                layout_survey.setVisibility(View.GONE);
                layout_comments.setVisibility(View.VISIBLE);
                screen_visible=3;
            }
        });

        btn_stars_2 = findViewById(R.id.btn_stars_2);
        btn_stars_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RANKING=2;
                layout_survey.setVisibility(View.GONE);
                layout_comments.setVisibility(View.VISIBLE);
                screen_visible=3;
            }
        });

        btn_stars_3 = findViewById(R.id.btn_stars_3);
        btn_stars_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send rank
                RANKING=3;
                switch (MainActivity.tracker != null ? 70 : 95) {
                    case 95:
                        break;
                    default:
                        main.setupVisitor();
                        WoopraEvent event = new WoopraEvent("App - Survey:Stars");
                        event.setEventProperty("view", "survey stars screen");
                        event.setEventProperty("title", "Survey Stars screen");
                        event.setEventProperty("callid", CALLID);
                        event.setEventProperty("n", "" + RANKING);
                        MainActivity.tracker.trackEvent(event);
                }
                if (cd.isConnectingToInternet()) {
                    new JSONParse_SENDRANK().execute();
                }
                random_messages = shuffleArray(random_messages);
                Random rand = new Random();
                tx_thanks.setText(random_messages[rand.nextInt(9)]);
                layout_survey.setVisibility(View.GONE);
                layout_thanks.setVisibility(View.VISIBLE);
            }
        });

        btn_stars_4 = findViewById(R.id.btn_stars_4);
        btn_stars_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send rank
                RANKING=4;
                switch (MainActivity.tracker != null ? 70 : 95) {
                    case 95:
                        break;
                    default:
                        main.setupVisitor();
                        WoopraEvent event = new WoopraEvent("App - Survey:Stars");
                        event.setEventProperty("view", "survey stars screen");
                        event.setEventProperty("title", "Survey Stars screen");
                        event.setEventProperty("callid", CALLID);
                        event.setEventProperty("n", "" + RANKING);
                        MainActivity.tracker.trackEvent(event);
                }
                if (cd.isConnectingToInternet()) {
                    new JSONParse_SENDRANK().execute();
                }
                random_messages = shuffleArray(random_messages);
                Random rand = new Random();
                tx_thanks.setText(random_messages[rand.nextInt(9)]);
                layout_survey.setVisibility(View.GONE);
                layout_thanks.setVisibility(View.VISIBLE);
            }
        });

        btn_stars_5 = findViewById(R.id.btn_stars_5);
        btn_stars_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send rank
                RANKING=5;
                switch (MainActivity.tracker != null ? 70 : 95) {
                    case 95:
                        break;
                    default:
                        main.setupVisitor();
                        WoopraEvent event = new WoopraEvent("App - Survey:Stars");
                        event.setEventProperty("view", "survey stars screen");
                        event.setEventProperty("title", "Survey Stars screen");
                        event.setEventProperty("callid", CALLID);
                        event.setEventProperty("n", "" + RANKING);
                        MainActivity.tracker.trackEvent(event);
                }
                if (cd.isConnectingToInternet()) {
                    new JSONParse_SENDRANK().execute();
                }
                random_messages = shuffleArray(random_messages);
                Random rand = new Random();
                tx_thanks.setText(random_messages[rand.nextInt(9)]);
                layout_survey.setVisibility(View.GONE);
                layout_thanks.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends a closing event that carries the last CALLID, RANKING and COMMENTS, whether or not
        // a rating was submitted.
        switch (MainActivity.tracker != null ? 70 : 95) {
            case 95:
                break;
            default:
                main.setupVisitor();
                WoopraEvent event = new WoopraEvent(decodeString((short) (keySeed | 0x44), (byte) ENCODED[4], (byte) ENCODED[99]));
                event.setEventProperty(decodeString((short) 100, (byte) -ENCODED[92], (byte) ENCODED[32]),
                        decodeString((short) 142, (byte) ENCODED[4], (byte) ENCODED[171]));
                event.setEventProperty(decodeString((short) ENCODED[8], (byte) ENCODED[12], (byte) ENCODED[14]),
                        decodeString((short) (keySeed - 4), (byte) ENCODED[171], (byte) (ENCODED[171] | 0x20)));
                event.setEventProperty(decodeString((short) -ENCODED[168], (byte) ENCODED[52], (byte) (ENCODED[52] + 3)), CALLID);
                event.setEventProperty(decodeString((short) -ENCODED[68], (byte) ((short) -ENCODED[68] << 1), (byte) ENCODED[45]), "" + RANKING);
                event.setEventProperty(decodeString((short) -ENCODED[87], (byte) ENCODED[40], (byte) (ENCODED[40] + 5)), COMMENTS);
                MainActivity.tracker.trackEvent(event);
        }
    }

    /**
     * Posts one survey result off the UI thread and, on a success reply, clears the comment field
     * on the UI thread in onPostExecute.
     */
    private class JSONParse_SENDRANK extends AsyncTask<String, String, JSONObject> {
        String num = "";
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
            loginPrefsEditor = loginPreferences.edit();

            // The account id is the stored country code followed directly by the phone number,
            // with no separator; either part is empty if its key is missing.
            String username = loginPreferences.getString("country_code", "") + loginPreferences.getString("phone_number", "");

            COMMENTS = tx_comments.getText().toString();

            // Building Parameters
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("account", username));
            params.add(new BasicNameValuePair("action", "setsurvey"));
            params.add(new BasicNameValuePair("callid", CALLID));
            params.add(new BasicNameValuePair("n", String.valueOf(RANKING)));
            params.add(new BasicNameValuePair("comment", COMMENTS));

            String parsedString = params.toString();

            JSONArray json = null;
            try {
                // getserverdata is expected to return a JSON array. Any exception is swallowed and
                // json stays null, so onPostExecute gets null.
                json = post.getserverdata(params, post.domain + "myaccount/app_getclient.php");
            } catch (Exception e) {
                String exc = e.getMessage();
            }
            JSONObject jobject = null;
            // Only the first array element is used; an empty or null array leaves jobject null.
            if ((json != null) && (json.length() > 0)) {
                try {
                    jobject = json.getJSONObject(0);
                } catch (JSONException e) {
                    String exc = e.getMessage();
                }
            }
            return jobject;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            try {
                // getString throws when "result" is absent, and the empty catch turns that into
                // doing nothing. The field is cleared only on an exact "success" match.
                if ((response != null) && (response.length() > 0) && (response.getString("result").equals("success"))) {
                    tx_comments.setText("");
                }
            }
            catch (Exception e){}
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button
        switch (event.getAction()) {
            // Only a back press in ACTION_DOWN is handled. Any other key code in ACTION_DOWN finds
            // no matching inner case and falls through to default, because there is no break.
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Above 2 means the comment box is showing: reset to the stars screen and
                        // consume the key instead of finishing.
                        if (screen_visible>2)
                        {
                            screen_visible = 1;
                            layout_comments.setVisibility(View.GONE);
                            layout_thanks.setVisibility(View.GONE);
                            layout_survey.setVisibility(View.VISIBLE);
                            return true;
                        }
                        else
                        {
                            finish();
                            return true;
                        }
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview, menu);

        //Toolbar Icons
        for (int i = 0; i < menu.size(); i++) {
            // Forces every inflated item into the toolbar instead of the overflow menu.
            menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {

            //Top Toolbar options
            case R.id.action_back_options:
                // Same rule as the back key: from the comment box go back to the stars, otherwise
                // close the activity. super is still called afterwards, and its result is
                // returned.
                if (screen_visible>2)
                {
                    screen_visible = 1;
                    layout_comments.setVisibility(View.GONE);
                    layout_thanks.setVisibility(View.GONE);
                    layout_survey.setVisibility(View.VISIBLE);
                }
                else
                    finish();
                break;

            default: // do nothing
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Decodes a string stored in ENCODED
    private static String decodeString(short offset, byte lengthKey, byte valueKey) {
        byte[] source = ENCODED;
        // Output length is 23 - lengthKey, so lengthKey must be below 23. For example, lengthKey
        // 21 gives 2 characters; 23 or more leads to an array exception.
        int length = 23 - lengthKey;
        int index = offset + 4;
        int pos = -1;
        // The first character is 119 - valueKey. Each later character adds the next source byte
        // minus 3. For example, valueKey 19 gives 100, and a next source byte of 5 makes the
        // second character 102.
        int value = 119 - valueKey;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = index + value - 3;
        }
        while (true) {
            pos++;
            // index starts at offset + 4 and is incremented before each read, so the first byte
            // consumed is source[offset + 5].
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to a
                // character 0–255 as an unsigned value. intern() returns the shared canonical
                // instance.
                return new String(out, 0).intern();
            }
            byte delta = source[index];
            int step = decodeCounter + 113;
            decodeCounterNext = step % 128;
            // The running value is not masked, so it can leave the byte range; only the (byte)
            // cast on store keeps the low 8 bits of each character.
            value = value + delta - 3;
        }
    }
}
