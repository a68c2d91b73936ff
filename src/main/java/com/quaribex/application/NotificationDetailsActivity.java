/*
 * Loads a page passed in the launching intent's extras into a WebView, sometimes after a
 * background login, and updates a notification database and the app badge. onCreate reads the
 * target page and strips both site prefixes from it. When the connection detector reports a
 * connection, onCreate either runs make_weblogin or loads the page directly through loadWebview.
 * make_weblogin calls get_client_post on a worker thread, then loads a login URL that carries the
 * hash and timestamp it saved. myWebClient keeps navigation inside the WebView, reacts to page
 * starts, finishes and load errors, and can end the activity through its dialogs. The activity,
 * its web client and the login task share instance fields such as page, post, cd and
 * progressLayout, plus the static loginPreferences, loginPrefsEditor and pDialog, and take their
 * strings from two decoders that rebuild bytes from static tables.
 */
package com.quaribex.application;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.qs.samsungbadger.Badge;
import com.woopra.tracking.android.WoopraEvent;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be started with an extras bundle: onCreate reads string and int extras from it with no null
 * check, so a launch without extras throws NullPointerException.
 */
public class NotificationDetailsActivity extends AppCompatActivity {

    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Set in two places: loadWebview builds it from page plus a decoded suffix without
     * URL-encoding, and make_weblogin's onPostExecute builds it from page plus app parameters and
     * URL-encodes it. Each load uses the value built just before it.
     */
    String goto_url = "";
    /**
     * Written by myWebClient.onReceivedError from the connection detector and read right after
     * that, to choose between keeping the replacement content and showing the offline dialog.
     */
    Boolean isInternetPresent = false;
    boolean oncreate=true;
    WebView navegador;
    /**
     * A MainActivity object created with new in onCreate rather than started through an intent; it
     * is used only to call setupVisitor before tracking.
     */
    MainActivity main;
    /**
     * Created in onCreate with this activity. It supplies domain, domain_web and domain_web2, the
     * server call in get_client_post, the CheckLoginTimestamp test in onCreate, and the
     * saveLoginTimestamp calls made by myWebClient and the login task.
     */
    Httppostaux post;
    LoginActivity login;
    /**
     * Made visible in onCreate and hidden only by myWebClient.onPageFinished, for pages whose URL
     * lacks the substring that onPageStarted tests first.
     */
    RelativeLayout progressLayout;
    /**
     * Created in onCreate and replaced by a fresh detector before each offline dialog;
     * onReceivedError reads it, so onCreate must have run before any load error arrives.
     */
    ConnectionDetector cd;

    /**
     * Static, so the last assignment wins across instances: onCreate, get_client_post and
     * myWebClient point these at preference files with decoded names, while onPostExecute points
     * them at "loginPrefs".
     */
    public static SharedPreferences loginPreferences;
    public static SharedPreferences.Editor loginPrefsEditor;
    /**
     * Static and shared: each make_weblogin.onPreExecute replaces it and onPostExecute dismisses
     * whatever it holds at that moment, so only one login task should run at a time.
     */
    public static ProgressDialog pDialog;
    NetworkInfo activeNetwork;
    ConnectivityManager conMgr;
    boolean isConnected;

    /**
     * Looked up in onCreate only inside the int-extra branch, and cancelAll is called on it in
     * that same branch.
     */
    private NotificationManager mNotificationManager;
    /**
     * Helper and writable database for the notification store, both opened in onCreate; the
     * database is closed there once the badge work is done.
     */
    private notifications_SQLiteHelper usdbh;
    private SQLiteDatabase db;

    String username_value, password_value;
    /**
     * Query-string pieces built in onPostExecute. Each already carries its own leading "&" or
     * "name=", so they are joined in order with no extra separators.
     */
    String email_val;
    String timestamp_val;
    String hash_val;
    /**
     * Two stored preference strings joined together, or empty when both are missing. onCreate
     * passes it to make_weblogin as the number sent to the server.
     */
    private String Ownnumber;
    String passwordhash;
    String url_error = decodeString((byte) NotificationDetailsActivity.encodedStrings[1499], (byte) NotificationDetailsActivity.encodedStrings[267], 296);
    /**
     * Holds a decoded default until onCreate replaces it with the intent extra, stripped of both
     * site prefixes; loadWebview and onPostExecute both read the replaced value.
     */
    String page = decodeString((byte) encodedStrings[16], (byte) encodedStrings[30], (short) (encodedStrings[30] | 0x5dc));

    /**
     * Each update in this class sets one counter from the other plus a constant, modulo 128, so
     * both stay in 0..127; for example, counterA = (1 + 37) % 128 = 38.
     */
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Never reassigned, so masks such as seedValue & 0x1df are fixed arguments (115 & 0x1df = 83).
     */
    private static int seedValue = 115;

    /**
     * Read by decodeString and also indexed directly to produce the start and length arguments of
     * its calls. Nothing writes to it, so each call with the same arguments yields the same
     * string.
     */
    private static final byte[] encodedStrings = {14, -62, 80, 41, -6, 10, -78, 85, -12, 15, 6, -15, 15, -80, 84, -11, 16, -1, 1, 1,
            7, -12, 29, 7, -17, 13, -74, 71, 11, 8, 0, -7, -2, 16, -81, 48, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, -44,
            37, 14, 8, -5, 8, -13, 15, -48, 40, 14, -1, 0, -43, 38, 3, 17, -17, 10, 5, 9, 14, -22, 4, 2, 14, 8, -5, 8,
            -67, 76, -2, -3, -5, -4, 0, 13, 2, -11, 4, 17, 2, -15, 10, 0, 17, -15, 11, -1, -2, 11, 8, -68, 68, -6, 10,
            11, -2, 1, -44, 2, 50, -46, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, -44, 38, 3, 17, -17, 10, 5, 9, 20, -67,
            73, 16, -18, 19, -12, 13, -77, 71, 11, -76, 78, -9, -63, 38, 0, 6, -3, 33, 5, 5, 0, -11, 16, 4, -7, 10, -12,
            11, 8, -13, 11, -9, 8, -6, -31, 50, -13, 19, -15, -31, 35, 4, 19, 3, -18, 13, -1, 19, -23, 19, -48, 53, 3,
            -17, 21, 3, 0, 0, 13, 2, -5, 15, -7, -3, -5, 0, -1, 6, -2, 13, -13, 1, 3, 7, -9, -1, 5, -4, 0, 4, 8, 8, 1,
            -44, 48, 9, -14, 19, -19, -31, 52, -11, 0, 8, -5, 9, -3, -1, -31, 39, 11, -44, 38, 3, 17, -17, 13, 2, -5,
            16, -49, 53, -2, 8, -1, -13, 4, -35, 31, -27, 7, -3, 0, -15, 0, 16, -10, 25, 20, -1, 2, -11, 11, -9, 24,
            -24, 22, 4, -13, 2, 5, 17, 14, 8, -5, 8, 0, 9, -24, 6, 14, -9, 3, 4, -16, 2, 4, 16, 2, -6, 9, 1, -7, -4, 17,
            9, -6, -9, 5, 15, -9, 13, -6, -5, 49, -5, -9, 19, -9, 8, 1, -76, 47, 22, 12, -4, -67, 67, -63, 73, 0, 17,
            -47, 43, -1, -2, 11, 8, 11, -1, -2, 11, 8, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, -63, 73, -9, 13, -6, -5,
            20, -1, 2, -11, 11, -9, 24, -24, 19, 4, -11, 3, 5, 17, -1, -4, -42, 48, 9, -14, 19, -19, -31, 52, -11, 0, 8,
            -5, 9, -3, -1, -31, 39, 11, -44, 38, 3, 17, -17, 13, 2, -5, 16, -49, 55, -1, -4, -42, 31, -27, 29, 10, 5,
            -5, 1, -66, 86, -3, -77, 70, 3, 9, -5, 17, -13, -67, 68, 1, 5, 5, 0, -67, 84, -11, 0, 14, 5, -12, 17, -6,
            16, 2, -16, 8, 0, 14, 0, -61, 77, -2, -3, -5, -4, 0, 13, 2, -60, 53, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1,
            -62, 39, 31, -2, -9, 20, -9, -37, 36, 19, -9, 15, -11, 13, 7, 9, -6, -9, 5, 15, 20, -67, 73, 16, -18, 19,
            -12, 13, -77, 71, 9, -74, 84, -11, 4, 4, 12, 3, 0, -1, 36, -16, 2, 4, 16, 2, -11, 17, -7, 2, 15, -87, 70, 3,
            9, -5, 17, -13, 1, -66, 67, 13, 2, -74, 68, 1, 5, 5, 0, -67, 84, -11, 0, 14, 5, -12, 17, -4, 21, -13, 20,
            -20, 26, -14, -3, -1, -4, -42, 48, 9, -14, 19, -19, -31, 38, 3, 17, -17, 10, 5, 9, -3, -10, -1, 21, -13,
            -35, 80, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, 7, -18, 11, 3, 12, 3, -3, 5, 9, -87, 85, -12, 17, -82, 85, 3,
            -17, 21, 3, 0, -81, 31, -27, 19, -15, 57, -13, -1, 15, -11, -35, 85, -12, 15, 6, -15, 15, -17, 12, -3, -66,
            31, -27, 3, 7, -9, -1, 5, -4, 0, 4, 8, 8, 1, -44, 48, 9, -14, 19, -19, -31, 38, 3, 17, -17, 10, 5, 9, -5,
            20, -9, -1, 1, 1, 7, -2, 5, -11, 1, -3, 5, 25, -12, 9, -5, 0, 19, -50, 12, -8, 40, 14, -1, 0, -43, 80, 3, 7,
            -9, -1, 5, -4, 0, 21, -9, 8, 1, 7, -18, 11, 3, 12, 3, -3, 5, 9, -87, 57, -13, -1, 15, -11, -35, 85, 3, -17,
            21, 3, 0, -81, 31, -27, 18, -14, 49, 5, -12, 3, 15, -48, 36, 25, -55, 80, 3, 7, -19, 12, -3, -66, 38, 3, 16,
            -14, 0, 13, 2, -8, 1, 13, -9, 15, -9, 4, 3, 7, -41, -3, -1, -4, 14, -22, 4, 2, 14, 8, -5, 8, -67, 14, 0,
            -61, 77, -2, -3, -5, -4, 0, 13, 2, -60, 53, 17, 2, -2, -1, -4, 0, 21, -9, 8, 1, -62, 24, 7, 12, -1, -2, -9,
            26, 8, -16, -6, 16, 2, -16, 8, 0, 30, -3, -5, -4, 0, 13, 2, 32, 17, -82, 37, 43, -1, -2, 11, 8, -82, 52, 21,
            16, -1, 1, 1, 7, -12, 17, -7, 2, -11, 7, 7, -3, -5, 0, -1, 6, -2, 13, -13, 1, -3, 8, 11, -11, 3, 12, -5, 1,
            0, -15, 15, 7, -11, 1, 15, -17, 22, 4, -13, 2, 5, 17, 24, -71, 71, 21, -13, 12, 3, -13, -67, 78, -9, -63,
            68, 1, 20, -12, -67, 70, 3, -67, 70, -1, 21, -3, 6, -81, 53, 20, -67, 67, 4, 19, 3, -18, 13, -1, 19, -9,
            -77, 78, -9, -63, 80, 3, 7, -9, -1, 5, -4, 0, 4, 8, 8, 1, 17, -11, 1, 7, 13, 3, 7, -9, -1, 5, -4, 0, 4, 8,
            8, 1, -44, 48, 9, -14, 19, -19, -31, 43, 0, 16, -18, 13, -42, 35, -31, 37, 4, 15, -1, 3, 7, -9, -1, 5, -4,
            0, 21, -9, 8, 1, -63, 62, -3, 30, -3, -5, -36, 32, 13, 2, 0, -15, 15, 7, -11, 1, 15, -17, 24, -10, -3, -3,
            -34, 35, 4, 19, 3, -18, 13, -1, 19, -23, 5, 13, -44, 2, 2, 0, -15, 0, 16, -2, 7, 15, -8, 16, -1, -4, -3,
            -52, 61, 7, 8, -13, 11, 8, -68, 53, 4, 19, -9, 8, 1, -62, 33, -10, 10, 7, -7, 3, -13, 4, 4, 19, -9, 15, -15,
            46, 1, 8, -17, 5, 13, 5, -80, 70, 3, -67, 80, 3, 7, -9, -1, 5, -4, 0, 4, 8, 8, 1, -7, 16, -81, 71, 16, -81,
            75, 0, 16, -18, 13, -74, 67, -63, 69, 4, 15, -1, -77, 85, -12, -67, 70, 3, -1, 5, -67, 71, 9, -1, 6, -2, 7,
            -11, 19, -80, 71, 9, -74, 75, -4, 14, 1, 3, -77, 68, 1, 5, 5, 0, 1, 2, -51, 32, 2, -28, 76, 2, -87, 42, 2,
            -12, 53, 2, 15, 2, -1, 5, 46, 1, 8, -17, 5, 13, 5, -79, 2, 2, -2, -3, -5, -4, 0, 13, 2, -11, 7, 0, -46, 3,
            -17, 3, 12, -1, 12, -9, 3, 7, -8, -34, 37, 14, 8, -5, 8, -13, 15, -9, 6, -6, 16, 3, -17, 14, 5, 3, 7, -9,
            -1, 5, -4, 0, 21, -9, 8, 1, -63, 74, -1, -4, 14, 8, -5, 8, 0, 9, 14, 8, -5, 8, 0, 9, -20, 14, -9, 3, -2, 8,
            -1, -13, 4, 84, -11, 0, 14, 5, -12, 17, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, -63, 62, 6, -10, 8, 0, -67,
            87, -1, -4, -3, 10, 5, -59, 50, -46, 56, 15, 2, -1, 5, -65, 50, -46, 56, 15, 2, -1, 5, 46, 1, 8, -17, 5, 13,
            5, -80, 70, 3, -67, 80, 3, 7, -9, -1, 5, -4, 0, 4, 8, 8, 1, -7, 16, -81, 70, 7, 12, -4, -2, 7, 9, 6, -18,
            47, 2, -1, 5, -80, 70, 3, 9, -74, 44, 11, -2, 1, 5, 11, 3, 3, -4, -11, 14, -6, 0, -15, 15, 7, -11, 1, 15,
            -17, 8, 20, -20, 13, 2, -5, 17, -4, 21, -13, 20, -20, 26, -11, 16, -66, 59, 14, -5, 1, -59, 56, 15, 2, -1,
            5, 0, -13, 8, 0, -53, 60, 14, -5, 1, 0, -15, 15, 7, -11, 1, 15, -17, 19, 4, -11, 3, 5, 17, 24, -71, 71, 21,
            -13, 12, 3, -13, -67, 78, -9, -63, 68, 4, -40, -24, 6, -10, 8, 0, -4, 24, -1, -4, 12, -11, 14, -11, 2, 79,
            -2, 8, -1, -13, 4, -38, 38, 17, 2, -72, 79, 8, -4, 3, -2, -2, -45, 50, 4, -11, 9, 5, -5, -9, 20, 3, -4, -11,
            14, -6, 20, -1, 2, -11, 11, -9, 24, -24, 6, 14, -9, 3, 0, -15, 15, 7, -11, 1, 15, -17, 16, -10, 25, 14, 8,
            -3, 1, 1, 0, -15, 15, 7, -11, 1, 15, -17, 6, 0, 13, 2, -8, 1, 13, -9, 15, -9, 4, -3, 10, 5, -59, 50, -46,
            59, -5, 20, -9, -55, 50, -46, 56, 15, 2, -1, 5, 35, -77, 85, -12, -67, 82, 7, -14, 1, 3, -67, 78, -5, 2, 15,
            -80, 78, -9, -63, 84, -11, 16, -1, 7, -14, 16, 3, -17, -63, 70, 3, 9, -74, 44, 11, -2, 1, 3, 7, -9, -1, 5,
            -4, 0, 21, -9, 8, 1, -12, -35, 85, -2, 3, 1, 5, 4, -17, -63, 70, 7, 12, -4, -2, 7, 9, -10, 11, -80, 71, 9,
            -74, 68, 1, 5, 5, 0, 0, -15, 15, 7, -11, 1, 15, -17, 16, -2, 7, 4, -3, 5, -6, 4, 7, -28, 36, -11, 3, 15, 15,
            2, -1, 5, -16, -1, 22, -11, -2, 20, -22, 24, -10, -3, 24, -20, 19, -12, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8,
            1, -63, 66, -6, 16, 2, -16, 8, 0, 4, 2, 14, 8, -5, 8};

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notification_details, menu);
        // Forces every inflated item into the action bar instead of the overflow menu, whatever
        // the menu resource specifies.
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (event.getAction() == KeyEvent.ACTION_DOWN) {


            switch (keyCode) {

                // Back always ends the activity; the WebView's own page history is never walked
                // back here, whichever page it is showing.
                case KeyEvent.KEYCODE_BACK:    //if user pressed "back".


                    finish();

                    // Returning true consumes the key, so the default back handling does not also
                    // run.
                    return true;



            }

        }

        // All other keys, and back events that are not presses, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The toolbar back item closes this screen and returns to whatever is below it in the
        // task.
        if (id == R.id.action_back_options) {
            counterA = (counterB + 37) % 128;

            finish();
            return true;
        }
        // Home closes this screen and starts MainActivity with a decoded intent action.
        if (id == R.id.action_home) {
            counterA = (counterB + 101) % 128;
            finish();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setAction(decodeString((byte) -encodedStrings[1248], (byte) encodedStrings[258], 628));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Closes all the other activities above it in caller's stack
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            counterB = (counterA + 3) % 128;
        }

        // Home and any unknown item both end with the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Web client attached at the end of onCreate. As an inner class it reads and writes the
     * activity's fields (post, cd, isInternetPresent, progressLayout, navegador) and can finish
     * the activity from its dialogs. Inside it, encodedStrings, counterA, counterB, seedValue and
     * decodeString refer to this class's own members, which hide the activity's members of the
     * same names.
     */
    public class myWebClient extends WebViewClient {

        /**
         * Separate table read only by this client's decodeString; the activity's table of the same
         * name is not reachable through the simple name here.
         */
        private static final byte[] encodedStrings = {36, 10, -70, 4, 17, 2, -21, 12, 3, -19, 14, -20, 3, 68, -58, -13, 6, 0, -45,
                -13, 6, 0, 45, 1, -39, -14, 10, -22, 58, 1, -53, 49, 1, 12, -66, 49, 1, 12, -52, -14, 10, -22, 58, 1,
                12, -58, -13, 6, 0, 45, 14, -14, 4, 3, -6, -2, 46, -45, 10, 32, -36, 1, -18, 10, 5, 32, -37, -2, 36,
                -38, -10, 45, -46, -3, 12, -8, -4, 6, -11, -2, -5, 10, -7, 0, -6, 24, 25, -52, 9, 40, -36, -13, 0, -7,
                10, 3, -10, 8, 23, -18, 29, 2, 5, 75, -69, -2, 68, -77, -4, 7, -3, -6, 77, -70, -9, -4, 6, -18, 24, 64,
                -66, 64, -68, 1, -18, 10, 5, -18, -2, 13, 9, 1, -8, 4, -6, 63, -67, 7, -9, 14, -14, 4, 3, -6, -2, 46,
                -45, 10, 32, -36, 1, -18, 10, 5, 32, -37, -2, 10, 25, 8, -16, -4, 7, -4, 6, 42, -52, -2, 18, -20, -2, 1,
                24, 25, 2, 5, 43, -47, -2, -4, 4, 11, -12, 43, -47, -2, 46, -37, -2, 36, -45, -4, 7, -3, -6, 45, -38,
                -9, -4, 6, 3, -22, 24, 32, -1, -34, -3, 1, -18, 10, 5, -18, -9, -4, 6, 3, -22, 24, 32, -45, 10, 32, -36,
                1, -18, 10, 5, 32, -37, -2, 36, -54, 2, 5, 43, -37, -2, 36, -45, -4, 7, -3, -6, 0, 29, 14, -7, 1, -15,
                -2, 18, -18, -3, 14, -14, 4, 3, -6, -2, 46, -45, 10, 32, -36, 1, -18, 10, 5, 32, -37, -2, 36, -38, -10,
                45, -46, -3, 12, -8, -4, 6, -11, -2, -5, 10, -7, 0, -6, 24, 25, -47, -2, 46, -36, -13, 0, -7, 10, 3,
                -10, 8, 2, 5, 43, -47, -2, -4, 4, 11, -12, 43, -38, -9, -4, 6, 3, -22, 24, 32, -34, 32, -36, 1, -18, 10,
                5, -18, -4, 7, -3, -6, 25, -22, -5, 7, -15, -2, 18, -13, -4, -4, 7, -3, -6, 29, -35, 12, -2, -14, -12,
                2, -4, 7, -3, -6, 63, -67, 7, -9};
        private static int counterA = 0;
        private static int counterB = 1;
        /**
         * Here seedValue is 179, so seedValue & 0x7c evaluates to 48 and seedValue & 0x6d to 33 in
         * the calls below.
         */
        private static int seedValue = 179;


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // Links the page follows are loaded into this same WebView and reported as handled, so
            // they never leave for another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The URL is tested against two decoded substrings in order. Without either one, the
            // login timestamp is saved. Without the first but with the second, a stored login
            // value is blanked and a failure dialog ends the activity. With the first, nothing
            // happens beyond the super call.
            if (!url.contains(decodeString((byte) encodedStrings[4], (byte) encodedStrings[3], (short) 345))) {
                if (!url.contains(decodeString((byte) encodedStrings[5], (byte) encodedStrings[8], (short) 126))) {


                    post.saveLoginTimestamp();

                    decodeString((byte) encodedStrings[59], (byte) encodedStrings[59], (short) (encodedStrings[59] | 0x8a));
                    decodeString((byte) encodedStrings[59], (byte) -encodedStrings[11], (short) 297);
                    decodeString((byte) (seedValue & 0x7c), (byte) encodedStrings[86], (short) 208);
                    decodeString((byte) encodedStrings[17], (byte) encodedStrings[98], (short) 97);
                    return;
                }


                // Reached only when the URL lacks the first substring and has the second. The key
                // is set to an empty string rather than removed.
                loginPreferences = getSharedPreferences(decodeString((byte) encodedStrings[88], (byte) encodedStrings[8], (short) 336), Context.MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();
                loginPrefsEditor.putString(decodeString((byte) encodedStrings[88], (byte) encodedStrings[109], (short) 323), "");
                // commit writes synchronously, so the value is blank on disk before the dialog
                // appears.
                loginPrefsEditor.commit();

                // Not cancelable, so the only way out is the close button, which finishes the
                // activity.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationDetailsActivity.this);

                // Setting Dialog Title
                alertDialog.setCancelable(false);
                alertDialog.setTitle(NotificationDetailsActivity.this.getResources().getString(R.string.generic_title));

                // Setting Dialog Message
                alertDialog.setMessage(NotificationDetailsActivity.this.getResources().getString(R.string.sorry_fail_login));


                // Setting close button, which finishes the activity
                alertDialog.setPositiveButton(NotificationDetailsActivity.this.getResources().getString(R.string.btnclose), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                    }
                });

                // Showing Alert Message
                alertDialog.show();
                return;
            }
            decodeString((byte) (seedValue & 0x7c), (byte) encodedStrings[86], (short) 208);
            decodeString((byte) encodedStrings[17], (byte) encodedStrings[98], (short) 97);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {


            try {

                // check for Internet status
                isInternetPresent = cd.isConnectingToInternet();

                decodeString((byte) encodedStrings[16], (byte) encodedStrings[3], (short) (encodedStrings[3] | 0xeb));
                (new StringBuilder()).append(decodeString((byte) -encodedStrings[24], (byte) encodedStrings[88], (short) (encodedStrings[88] | 0x92))).append(isInternetPresent);


                // First replaces the failed page with decoded inline content and a decoded MIME
                // type, passing a null encoding.
                view.loadData(decodeString((byte) (encodedStrings[28] - 1), (byte) (encodedStrings[86] + 1), (short) encodedStrings[10]), decodeString((byte) encodedStrings[23], (byte) encodedStrings[5], (short) encodedStrings[16]), null);


            } catch (Exception e) {
                throw e;
            }
            // With a connection, the replacement content stays on screen and no dialog appears.
            if (isInternetPresent) {


                return;
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationDetailsActivity.this);

            // Setting Dialog Title
            alertDialog.setCancelable(false);
            alertDialog.setTitle(NotificationDetailsActivity.this.getResources().getString(R.string.no_internet_title));

            // Setting Dialog Message
            cd = new ConnectionDetector(getApplicationContext());
            alertDialog.setMessage(cd.LangOffline());


            // Setting OK Button
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();

                }
            });

            // Showing Alert Message
            alertDialog.show();


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {


                super.onPageFinished(view, url);

                decodeString((byte) (encodedStrings[100] + 1), (byte) encodedStrings[17], (short) encodedStrings[17]);
                (new StringBuilder()).append(decodeString((byte) (seedValue & 0x6d), (byte) encodedStrings[10], (short) 135)).append(navegador.getUrl());


                // Same arguments as the first test in onPageStarted, so this is the same
                // substring; on those pages the progress overlay stays visible.
                if (url.contains(decodeString((byte) encodedStrings[4], (byte) encodedStrings[3], (short) 345))) {
                    decodeString((byte) (encodedStrings[100] + 1), (byte) encodedStrings[17], (short) encodedStrings[17]);
                    (new StringBuilder()).append(decodeString((byte) (seedValue & 0x6d), (byte) encodedStrings[22], (short) encodedStrings[56])).append(url);


                } else {

                    // Nothing shows the overlay again after onCreate, so once any other page
                    // finishes loading it stays hidden.
                    progressLayout.setVisibility(View.GONE);

                    decodeString((byte) (encodedStrings[100] + 1), (byte) encodedStrings[17], (short) encodedStrings[17]);
                    (new StringBuilder()).append(decodeString((byte) (seedValue & 0x6d), (byte) encodedStrings[165], (short) 249)).append(url);
                }
            } catch (Exception e) {
                throw e;
            }
        }

        // Decodes an entry of this client's string table; each byte is derived from the previous one.
        private static String decodeString(int start, int length, short offset) {
            // The first delta is read at offset + 4; for example, offset 345 reads entries 349
            // onward, one for each byte after the first.
            int index = offset + 4;
            // The first byte is 117 - start; for example, start 40 gives 77.
            int value = 117 - start;
            // The output has length + 7 bytes, so length must be at least -6. Length 3 yields 10
            // bytes and consumes 9 table entries.
            byte[] returnBuffer = new byte[length + 7];
            int position = 0;

            while (true) {
                // The cast keeps the low 8 bits, so a value of 200 is stored as -56 and becomes
                // character 200 again when the String is built.
                returnBuffer[position++] = (byte) value;
                // The length check comes before the next read, so the table is read exactly buffer
                // length minus one times.
                if (position == returnBuffer.length) {
                    break;
                }
                int delta = encodedStrings[index];
                counterB = (counterA + 109) % 128;
                index++;
                // Each next byte is the previous value minus the entry minus one; for example,
                // value 77 and entry 10 give 66. value is an int and can drift outside the byte
                // range, and only the cast trims it.
                value = value - delta - 1;
                counterB = (counterA + 37) % 128;
            }
            // The String(byte[], int) constructor with high byte 0 maps each byte to the character
            // with its unsigned value, and intern returns one shared instance for equal results.
            return new String(returnBuffer, 0).intern();
        }
    }

    /**
     * Counts the rows of a decoded query on the notification database. onCreate deletes all badges
     * when the count is zero and otherwise uses it as the badge number.
     */
    public int getNotification_counter() {

        // Its own helper and database, so the one onCreate opened is still the one it closes.
        notifications_SQLiteHelper helper = new notifications_SQLiteHelper(getApplicationContext(), decodeString((short) 89, (byte) encodedStrings[28], 493), null, 1);
        SQLiteDatabase counterDb = helper.getReadableDatabase();
        Cursor c = counterDb.rawQuery(decodeString((byte) -encodedStrings[1110], (byte) -encodedStrings[1408], (short) ((byte) -encodedStrings[1408] | 0x381)), null);
        decodeString((byte) encodedStrings[221], (byte) encodedStrings[1035], 1607);
        (new StringBuilder()).append(c.getCount()).append(decodeString((byte) encodedStrings[30], (byte) encodedStrings[20], 420));
        // The loop only moves the cursor to its end; the returned number comes from getCount,
        // which is the number of rows the query produced.
        if (c.moveToFirst()) {
            counterB = (counterA + 45) % 128;
            while (c.moveToNext()) {
            }
            counterB = (counterA + 97) % 128;
        }
        c.close();
        counterDb.close();
        return c.getCount();
    }

    /**
     * Returns value as given, whatever cardnum holds.
     */
    public String unformatted(String value, String cardnum) {

        return value;
    }

    /**
     * Runs on make_weblogin's worker thread. It posts number_val under one decoded parameter name
     * to post.domain plus a decoded path. It turns the first JSON object of the reply into one
     * delimited login string and stores some of its fields in preferences along the way. A null or
     * empty reply and a JSONException both return the same decoded failure value; a status
     * mismatch returns a different decoded value.
     */
    public String get_client_post(String number_val) {

        try {
            decodeString((byte) encodedStrings[603], (byte) encodedStrings[20], 833);

            decodeString((byte) encodedStrings[61], (byte) encodedStrings[265], 1324);
            decodeString((byte) encodedStrings[1072], (byte) encodedStrings[70], (short) encodedStrings[48]);
            // Raw list holding a single BasicNameValuePair, which is the only parameter sent.
            ArrayList params = new ArrayList();

            params.add(new BasicNameValuePair(decodeString((byte) -encodedStrings[1248], (byte) encodedStrings[10], (short) encodedStrings[30]), number_val));

            // Blocking network call, so this method must stay off the main thread; in this class
            // only doInBackground calls it.
            JSONArray jdata = post.getserverdata(params, post.domain + decodeString((byte) encodedStrings[439], (byte) encodedStrings[171], 1561));


            if (jdata != null) {
                counterB = (counterA + 9) % 128;

                // A null or empty array skips to the decoded failure value at the end of the
                // method.
                if (jdata.length() > 0) {
                    JSONObject json_data;
                    try {

                        // Only the first object of the reply is used; any further elements are
                        // ignored.
                        json_data = jdata.getJSONObject(0);


                        decodeString((byte) encodedStrings[230], (byte) encodedStrings[710], (short) (encodedStrings[710] | 0x328));
                        (new StringBuilder()).append(json_data.toString());

                        String status = json_data.getString(decodeString((byte) encodedStrings[1499], (byte) encodedStrings[40], (short) (encodedStrings[40] | 0x5c0)));


                        decodeString((byte) encodedStrings[2], (byte) encodedStrings[710], 1625);
                        (new StringBuilder()).append(status);


                        // Any status other than the expected decoded value returns at once, before
                        // any preference is written.
                        if (!status.equals(decodeString((byte) (seedValue & 0x1df), (byte) encodedStrings[10], 1345))) {
                            return decodeString((byte) encodedStrings[410], (byte) encodedStrings[710], 153);
                        }

                        counterA = (counterB + 7) % 128;

                        // Empty values are replaced by the placeholder
                        String error = json_data.getString(decodeString((byte) (seedValue & 0x1df), (byte) encodedStrings[28], 980));
                        if (error.equals("")) {
                            counterB = (counterA + 71) % 128;
                            error = decodeString((byte) encodedStrings[30], (byte) encodedStrings[30], (short) (encodedStrings[30] | 0x5ef));
                            counterA = (counterB + 83) % 128;
                        }

                        String status_text = json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[40], 177));
                        if (status_text.equals("")) {
                            status_text = decodeString((byte) encodedStrings[30], (byte) encodedStrings[30], (short) (encodedStrings[30] | 0x5ef));
                        }

                        // prefix, placeholder and separator are fixed decoded strings. placeholder
                        // uses the same arguments as the fallbacks for error and status_text, so
                        // all three are the same string.
                        String prefix = decodeString((byte) encodedStrings[28], (byte) encodedStrings[30], (short) (encodedStrings[30] | 0x5dc));
                        String user_id = json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[5], 435));
                        String placeholder = decodeString((byte) encodedStrings[30], (byte) encodedStrings[30], (short) (encodedStrings[30] | 0x5ef));
                        // card_number is the raw field, because unformatted returns its first
                        // argument unchanged.
                        String card_number = unformatted(json_data.getString(decodeString((byte) encodedStrings[141], (byte) encodedStrings[40], 1155)), json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[10], 441)));
                        String separator = decodeString((byte) encodedStrings[9], (byte) encodedStrings[71], 1521);

                        String country_symbol = json_data.getString(decodeString((byte) encodedStrings[410], (byte) encodedStrings[29], 325));
                        String area_code = json_data.getString(decodeString((byte) encodedStrings[77], (byte) encodedStrings[20], (short) (encodedStrings[20] | 0xc8)));
                        String area_code_alt = json_data.getString(decodeString((byte) encodedStrings[1072], (byte) encodedStrings[71], (short) (encodedStrings[71] | 0x5c9)));
                        String first_name = json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[5], 897));
                        // Removes every occurrence of placeholder from the first name, so the
                        // joined field cannot contain it.
                        first_name = first_name.replace(placeholder, "");
                        // getInt throws JSONException when the field is missing or not numeric,
                        // and so does getString for a missing key; either sends the whole call to
                        // the failure value in the catch below.
                        int country_id_new = json_data.getInt(decodeString((byte) encodedStrings[318], (byte) encodedStrings[20], 1441));
                        String date_since = json_data.getString(decodeString((byte) -encodedStrings[1408], (byte) encodedStrings[36], (short) (encodedStrings[36] | 0x3d4)));
                        String account_username = json_data.getString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[29], 464));
                        int virtual_account = json_data.getInt(decodeString((byte) encodedStrings[318], (byte) encodedStrings[40], 1300));
                        String auth_code = json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[5], 435));
                        int level = json_data.getInt(decodeString((byte) encodedStrings[7], (byte) encodedStrings[29], (short) (encodedStrings[29] | 0x592)));
                        String public_key = json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[0], (short) (encodedStrings[0] | 0x4f0)));
                        String partner_id = json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[0], 1370));
                        String exeed_user_id = json_data.getString(decodeString((byte) encodedStrings[27], (byte) encodedStrings[71], (short) encodedStrings[35]));
                        String recharge = json_data.getString(decodeString((byte) -encodedStrings[1248], (byte) encodedStrings[70], (short) -encodedStrings[179]));
                        String chkpayment = json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[315], 200));
                        String cardnum = json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[10], 441));
                        String code_text = json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[40], (short) (encodedStrings[40] | 0x2c8)));
                        String phone_places = json_data.getString(decodeString((byte) encodedStrings[131], (byte) encodedStrings[40], 236));
                        String sender_id = json_data.getString(decodeString((byte) encodedStrings[27], (byte) encodedStrings[10], (short) (encodedStrings[10] | 0x128)));
                        String plan_cost = json_data.getString(decodeString((byte) encodedStrings[27], (byte) encodedStrings[29], 1093));
                        String language = json_data.getString(decodeString((byte) encodedStrings[407], (byte) encodedStrings[67], (short) (encodedStrings[67] | 0x252)));

                        // Field order here is the format onPostExecute relies on: it splits the
                        // combined result on "/_/" and reads pieces 4 to 6 on success, so any
                        // change to the order or the separators must be mirrored there. Three
                        // placeholder fields sit between partner_id and exeed_user_id, and the int
                        // fields are appended in decimal.
                        String login_data = prefix + user_id + placeholder + card_number + separator + country_symbol
                                + placeholder + area_code + separator + area_code_alt + separator + first_name
                                + separator + country_id_new + separator + date_since + separator + account_username
                                + separator + virtual_account + separator + auth_code + separator + status_text
                                + separator + level + separator + public_key + separator + partner_id + separator
                                + placeholder + separator + placeholder + separator + placeholder + separator
                                + exeed_user_id + separator + recharge + separator + chkpayment + separator + cardnum
                                + separator + code_text + separator + error + separator + phone_places + separator
                                + sender_id + separator + plan_cost + separator + language;

                        // Same decoded file name as the one onCreate opens to read the two parts
                        // of Ownnumber.
                        loginPreferences = NotificationDetailsActivity.this.getSharedPreferences(decodeString((byte) encodedStrings[77], (byte) encodedStrings[67], (short) encodedStrings[1035]), Context.MODE_PRIVATE);
                        loginPrefsEditor = loginPreferences.edit();


                        // Stores the fields read into public_key and code_text, then placeholder,
                        // then partner_id, as one string.
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[9], 317), json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[0], (short) (encodedStrings[0] | 0x4f0))) +
                                json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[40], (short) (encodedStrings[40] | 0x2c8))) + placeholder + json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[0], 1370)));
                        // Same pattern, but the first-name field is read again from the JSON, so
                        // placeholder is not stripped from it here as it was for first_name above.
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[134], 172), json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[0], (short) (encodedStrings[0] | 0x4f0))) +
                                json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[5], 897)) + placeholder + json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[0], 1370)));
                        // These two store the public_key and partner_id fields on their own.
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[0], 274), json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[0], (short) (encodedStrings[0] | 0x4f0))));
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[0], 785), json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[0], 1370)));
                        // The virtual_account field is stored as a string here and again under a
                        // different key further down.
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[28], 661), json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[40], 1300)));
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[28], 188), json_data.getString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[10], 1376)));
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[28], (short) encodedStrings[1336]), json_data.getString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[10], 634)));
                        // Each of these three copies a field into a preference key with the same
                        // decoded name, because the key and field arguments match.
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[100], (byte) encodedStrings[71], (short) (encodedStrings[71] | 0x560)), json_data.getString(decodeString((byte) encodedStrings[100], (byte) encodedStrings[71], (short) (encodedStrings[71] | 0x560))));
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[410], (byte) encodedStrings[20], 808), json_data.getString(decodeString((byte) encodedStrings[410], (byte) encodedStrings[20], 808)));
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[7], (byte) encodedStrings[16], 801), json_data.getString(decodeString((byte) encodedStrings[7], (byte) encodedStrings[16], 801)));
                        loginPrefsEditor.putString(decodeString((byte) encodedStrings[1234], (byte) encodedStrings[5], (short) encodedStrings[148]), json_data.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[40], 1300)));

                        // commit blocks until the write finishes; this method already runs off the
                        // main thread.
                        loginPrefsEditor.commit();

                        return login_data;
                    } catch (JSONException e) {
                        decodeString((byte) encodedStrings[48], (byte) encodedStrings[25], 338);
                        decodeString((byte) encodedStrings[1035], (byte) encodedStrings[48], 135);
                        return (decodeString((byte) encodedStrings[410], (byte) encodedStrings[134], 392));
                    }

                }

            }


        } catch (Exception e) {

            // Exceptions other than JSONException, including any from getserverdata, propagate
            // unchanged out of doInBackground.
            throw e;
        }
        decodeString((byte) encodedStrings[1117], (byte) encodedStrings[40], 1526);
        decodeString((byte) encodedStrings[48], (byte) encodedStrings[70], (short) (seedValue | 0x188));
        // Reached for a null or empty reply; the value is the same one the JSONException branch
        // returns.
        return (decodeString((byte) encodedStrings[410], (byte) encodedStrings[134], 392));


    }

    /**
     * Loads the page directly, with no login step: domain_web, then a decoded path, then goto_url,
     * which is page plus a decoded suffix appended without URL-encoding. onCreate calls it when
     * CheckLoginTimestamp returns false.
     */
    public void loadWebview() {
        navegador = findViewById(R.id.navegador);
        goto_url = (page + decodeString((byte) encodedStrings[10], (byte) encodedStrings[265], 231));


        navegador.loadUrl(post.domain_web + decodeString((byte) encodedStrings[439], (byte) encodedStrings[67], 881) + goto_url);


    }

    /**
     * Background login started from onCreate; execute must receive two strings, the number for the
     * server and the raw page extra. onPreExecute shows a blocking progress dialog and
     * doInBackground calls get_client_post. onPostExecute either shows a dialog whose button opens
     * the store page, or saves the new hash and timestamp and loads the account login URL in the
     * WebView.
     */
    private class make_weblogin extends AsyncTask<String, String, String> {

        String idUrl = "";
        /**
         * Field initializers run before the constructor body, so this default is set first and
         * then always replaced by the switch.
         */
        String messge = NotificationDetailsActivity.this.getResources().getString(R.string.logging);
        String message, notID, url, image_url, title, source;

        public make_weblogin(String provided_id) {
            super();
            idUrl = provided_id;


            // Picks the progress text from the id: "1" to "4" each have their own string, while
            // "5" and any other value use the logging text.
            switch (idUrl) {

                case "1":

                    messge = NotificationDetailsActivity.this.getResources().getString(R.string.callhistory_open);
                    break;
                case "2":

                    messge = NotificationDetailsActivity.this.getResources().getString(R.string.rates_open);
                    break;

                case "3":

                    messge = NotificationDetailsActivity.this.getResources().getString(R.string.callbalance_open);
                    break;
                case "4":

                    messge = NotificationDetailsActivity.this.getResources().getString(R.string.ewallet_open);
                    break;

                case "5":

                    messge = NotificationDetailsActivity.this.getResources().getString(R.string.logging);
                    break;
                default:

                    messge = NotificationDetailsActivity.this.getResources().getString(R.string.logging);
                    break;
            }


        }

        @Override
        protected void onPreExecute() {

            // Kept in the static pDialog so onPostExecute can dismiss it; it is not cancelable, so
            // the user waits for the task to finish.
            pDialog = new ProgressDialog(NotificationDetailsActivity.this);
            pDialog.setMessage(messge);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {


            // args[0] is the number for the server and args[1] the page extra; fewer than two
            // arguments throws ArrayIndexOutOfBoundsException.
            String number_val = args[0];
            String login_result = get_client_post(number_val);
            (new StringBuilder()).append(args[1]);


            // Appends the page extra after a "/_/" marker so onPostExecute can split it back out.
            // For example, a result "fail" and extra "p" give "fail/_/p", which splits into "fail"
            // and "p".
            return login_result + "/_/" + args[1];
        }

        @Override
        protected void onPostExecute(String loginStateFull) {


            // Dismissed before any branch, so every outcome closes the progress dialog.
            pDialog.dismiss();
            // String.split drops trailing empty pieces, so an empty page extra shortens the array
            // by one.
            String[] loginState = loginStateFull.split("/_/");

            if (loginState[0].equals("fail")) {
                // new_error is the piece after the first "/_/". Only "hash" opens the dialog; any
                // other reason just closes the progress dialog and leaves the page unloaded.
                String new_error = loginStateFull.split("/_/")[1];
                if (new_error.equals("hash")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationDetailsActivity.this);

                    // Setting Dialog Title

                    alertDialog.setCancelable(false);
                    alertDialog.setTitle(NotificationDetailsActivity.this.getResources().getString(R.string.hash_button));

                    // Setting Dialog Message
                    alertDialog.setMessage(NotificationDetailsActivity.this.getResources().getString(R.string.incorrect_hash));


                    // Setting button that opens the app's store page
                    alertDialog.setPositiveButton(NotificationDetailsActivity.this.getResources().getString(R.string.hash_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Uri uri;
                            String packageName = getPackageName();

                            // Tries the market: URI first. If no installed app handles it,
                            // startActivity throws ActivityNotFoundException and the web store
                            // address opens instead.
                            try {

                                uri = Uri.parse("market://details?id=" + packageName);
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                            } catch (ActivityNotFoundException anfe) {

                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));

                            }


                        }
                    });

                    // Showing Alert Message
                    alertDialog.show();
                }
            } else {

                (new StringBuilder()).append(loginStateFull);

                (new StringBuilder()).append(loginState[4]);

                // On success, pieces 5 and 6 become the new hash and timestamp, so the combined
                // string must split into at least seven pieces; fewer throws
                // ArrayIndexOutOfBoundsException.
                loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();

                loginPrefsEditor.putString("hash", loginState[5]);
                loginPrefsEditor.putString("timestamp", loginState[6]);
                // commit is synchronous, so the values read back a few lines below are the ones
                // just written.
                loginPrefsEditor.commit();

                // getSharedPreferences returns the same object for the same name, so this second
                // lookup sees the committed values.
                loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();

                navegador = findViewById(R.id.navegador);

                // The one-argument URLEncoder.encode uses the platform default charset. Email and
                // hash are encoded, while the timestamp is appended as stored.
                email_val = "email=" + URLEncoder.encode(loginPreferences.getString("account_email", ""));
                timestamp_val = "&timestamp=" + loginPreferences.getString("timestamp", "");
                hash_val = "&hash=" + URLEncoder.encode(loginPreferences.getString("hash", ""));
                // The whole goto target is encoded so its own "&" and "=" stay inside one
                // parameter. For example, page "x" becomes "x&source=app&systpl=mobile" and then
                // "x%26source%3Dapp%26systpl%3Dmobile".
                goto_url = URLEncoder.encode(page + "&source=app&systpl=mobile");

                (new StringBuilder()).append(post.domain_web).append("myaccount/dologin.php?").append(email_val).append(timestamp_val).append(hash_val).append("&goto=").append(goto_url);

                // Recorded just before the load; this is the same call myWebClient.onPageStarted
                // makes for pages that lack both substrings.
                post.saveLoginTimestamp();

                // Runs on the main thread after onCreate has returned, so the WebView already has
                // myWebClient and JavaScript enabled when this page loads.
                navegador.loadUrl(post.domain_web + "myaccount/dologin.php?" + email_val + timestamp_val + hash_val + "&goto=" + goto_url);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);

            setTitle(decodeString((byte) encodedStrings[603], (byte) encodedStrings[20], 668));
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


            setContentView(R.layout.activity_more_info_webview);
            Toolbar tb = findViewById(R.id.toolbarprincipal);


            tb.setTitleTextColor(Color.WHITE);
            tb.setLogo(R.drawable.icon_action_logo1);
            setSupportActionBar(tb);


            main = new MainActivity();
            // post must exist before the extras are processed, because the prefix stripping below
            // reads its domain_web and domain_web2.
            post = new Httppostaux(this);


            progressLayout = findViewById(R.id.progress_layout);
            // Stays shown until myWebClient.onPageFinished hides it.
            progressLayout.setVisibility(View.VISIBLE);


            oncreate = true;
            //Call the connection detector

            cd = new ConnectionDetector(getApplicationContext());

            // getExtras returns null when the intent has no extras, and the next line would then
            // throw.
            Bundle bundle = this.getIntent().getExtras();

            // The string extra under this decoded key is required: if it is missing, page is null
            // and replace throws NullPointerException. The same key is read again below for the
            // login task and for tracking.
            page = bundle.getString(decodeString((byte) encodedStrings[7], (byte) encodedStrings[71], (short) (encodedStrings[71] | 0x371)));

            // replace removes every occurrence, not only a leading one. With D standing for
            // domain_web plus the decoded path, D + "a/b" becomes "a/b", ready to be appended
            // again by loadWebview or onPostExecute.
            page = page.replace((post.domain_web + decodeString((byte) encodedStrings[439], (byte) encodedStrings[67], 881)), "");
            page = page.replace((post.domain_web2 + decodeString((byte) encodedStrings[439], (byte) encodedStrings[67], 881)), "");

            boolean connected = cd.isConnectingToInternet();
            if (connected) {
                loginPreferences = getSharedPreferences(decodeString((byte) encodedStrings[77], (byte) encodedStrings[67], (short) encodedStrings[1035]), Context.MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();

                // Both keys fall back to an empty string, so Ownnumber is empty when neither is
                // stored.
                Ownnumber = loginPreferences.getString(decodeString((byte) encodedStrings[318], (byte) encodedStrings[28], 1356), "")
                        + loginPreferences.getString(decodeString((byte) encodedStrings[2], (byte) encodedStrings[28], (short) (encodedStrings[28] | 0x530)), "");

                // When CheckLoginTimestamp returns true the page goes through the login task;
                // otherwise it loads at once.
                if (post.CheckLoginTimestamp()) {

                    counterB = (counterA + 27) % 128;
                    make_weblogin req = new make_weblogin(decodeString((byte) encodedStrings[43], (byte) encodedStrings[30], (short) (encodedStrings[30] | 0x5dc)));
                    // Passes the raw extra, not the stripped page, as the second argument; the
                    // task only carries it through to the split in onPostExecute.
                    req.execute(Ownnumber, getIntent().getExtras().getString(decodeString((byte) encodedStrings[7], (byte) encodedStrings[71], (short) (encodedStrings[71] | 0x371))));

                } else {

                    loadWebview();

                }


            } else {
                // Internet connection is not present
                // Ask user to connect to Internet

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                // Setting Dialog Title
                alertDialog.setCancelable(false);
                // Offline: nothing is loaded, and the OK button of this non-cancelable dialog
                // finishes the activity. The rest of onCreate still runs below.
                alertDialog.setTitle(NotificationDetailsActivity.this.getResources().getString(R.string.no_internet_title));
                cd = new ConnectionDetector(getApplicationContext());
                // Setting Dialog Message
                alertDialog.setMessage(cd.LangOffline());


                // Setting OK Button
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                    }
                });

                // Showing Alert Message
                alertDialog.show();

            }

            decodeString((byte) encodedStrings[182], (byte) encodedStrings[16], (short) (encodedStrings[16] | 0x42d));
            (new StringBuilder()
            ).append(decodeString((byte) encodedStrings[182], (byte) encodedStrings[467],
                    1264)).append
                    (getIntent().getExtras().getString(decodeString((byte) encodedStrings[7],
                            (byte) encodedStrings[71], (short) (encodedStrings[71] | 0x371))));

            decodeString((byte) encodedStrings[1035], (byte) encodedStrings[258], 1008);

            (new StringBuilder()).append(decodeString((byte) encodedStrings[1035], (byte) encodedStrings[35], 1426)).append(getIntent().getExtras().getString(
                    decodeString((byte) encodedStrings[141], (byte) encodedStrings[70], (short) (encodedStrings[70] | 0x373))));

            // Tracking runs only when the static MainActivity.tracker has been set. Each property
            // takes a string extra, and Bundle.getString gives null for absent keys.
            if (MainActivity.tracker != null) {
                counterA = (counterB + 79) % 128;
                main.setupVisitor();
                WoopraEvent event = new WoopraEvent(decodeString((byte) encodedStrings[141], (byte) encodedStrings[28], (short) (seedValue & 0x1ee)));

                event.setEventProperty(decodeString((byte) encodedStrings[141], (byte) encodedStrings[0], 682), getIntent().getExtras().getString(decodeString((byte) encodedStrings[141], (byte) encodedStrings[70], (short) (encodedStrings[70] | 0x373))));
                event.setEventProperty(decodeString((byte) encodedStrings[141], (byte) encodedStrings[63], 1295), getIntent().getExtras().getString(decodeString((byte) encodedStrings[14], (byte) encodedStrings[70], 1328)));
                event.setEventProperty(decodeString((byte) encodedStrings[141], (byte) encodedStrings[134], (short) encodedStrings[134]), getIntent().getExtras().getString(decodeString((byte) encodedStrings[439], (byte) encodedStrings[10], (short) (encodedStrings[10] | 0x4a9))));
                event.setEventProperty(decodeString((byte) encodedStrings[141], (byte) encodedStrings[43], (short) (encodedStrings[43] | 0x188)), getIntent().getExtras().getString(decodeString((byte) encodedStrings[131], (byte) encodedStrings[29], 244)));
                event.setEventProperty(decodeString((byte) encodedStrings[141], (byte) encodedStrings[9], 456), getIntent().getExtras().getString(decodeString((byte) encodedStrings[7], (byte) encodedStrings[71], (short) (encodedStrings[71] | 0x371))));
                MainActivity.tracker.trackEvent(event);

            }

            // Updates the stored notifications and the badge, then cancels all notifications
            if (getIntent().getExtras().getInt(decodeString((byte) (seedValue & 0x1df), (byte) encodedStrings[40], 425)) == 0) {
                decodeString((byte) encodedStrings[1035], (byte) encodedStrings[796], 712);


                (new StringBuilder()).append(decodeString((byte) encodedStrings[1035], (byte) encodedStrings[35], 1426)).append(getIntent().getExtras().getInt(decodeString((byte) (seedValue & 0x1df), (byte) encodedStrings[40], 425)));


                final Context applicationContext = getApplicationContext();

                // The service name is decoded and the result is cast to NotificationManager; the
                // cancelAll at the end of this branch depends on it.
                mNotificationManager = (NotificationManager) applicationContext.getSystemService(decodeString((byte) encodedStrings[141], (byte) encodedStrings[28], (short) (seedValue & 0x1ee)));

                // Same database name and version as in getNotification_counter, so both reach the
                // same database file.
                usdbh = new notifications_SQLiteHelper(getApplicationContext(), decodeString((short) 89, (byte) encodedStrings[28], 493), null, 1);
                db = usdbh.getWritableDatabase();
                // When no database is returned, the statement and badge steps are skipped, but
                // notifications are still cancelled below.
                if (db != null) {
                    new SimpleDateFormat(decodeString((byte) encodedStrings[100], (byte) encodedStrings[25], 520));

                    Calendar.getInstance();


                    decodeString((byte) -encodedStrings[1110], (byte) encodedStrings[249], 1472);
                    (new StringBuilder()).append(decodeString((byte) encodedStrings[182], (byte) encodedStrings[1008], 1069)).append(getIntent().getExtras().getString(decodeString((byte) encodedStrings[141], (byte) encodedStrings[70], (short) (encodedStrings[70] | 0x373))));
                    // The extra is passed as a bind argument for the trailing "?", so its text is
                    // never spliced into the SQL string.
                    db.execSQL(decodeString((byte) encodedStrings[182], (byte) encodedStrings[1008], 1069) + "?", new Object[]{getIntent().getExtras().getString(decodeString((byte) encodedStrings[141], (byte) encodedStrings[70], (short) (encodedStrings[70] | 0x373)))});

                    byte start = (byte) -encodedStrings[1110];
                    decodeString(start, (byte) (start + 3), 771);
                    (new StringBuilder()).append(decodeString((byte) -encodedStrings[1110], (byte) encodedStrings[16], 260)).append(usdbh.getDatabaseName());

                    // The count is taken after the statement above, on a separate connection that
                    // getNotification_counter opens and closes.
                    if (getNotification_counter() == 0) {

                        counterA = (counterB + 21) % 128;
                        decodeString((byte) encodedStrings[171], (byte) encodedStrings[1185], 594);
                        decodeString((byte) encodedStrings[171], (byte) encodedStrings[5], (short) (seedValue | 0x184));
                        getApplicationContext();
                        if (Badge.isBadgingSupported(getApplicationContext())) {

                            counterB = (counterA + 63) % 128;

                            if (Badge.deleteAllBadges(getApplicationContext())) {
                                decodeString((byte) -encodedStrings[980], (byte) encodedStrings[70], 1481);
                                decodeString((byte) -encodedStrings[1110], (byte) encodedStrings[48], 1130);
                            } else {
                                decodeString((byte) -encodedStrings[980], (byte) encodedStrings[70], 1481);
                                decodeString((byte) encodedStrings[61], (byte) encodedStrings[22], 1228);
                            }

                        }


                    } else {

                        decodeString((byte) encodedStrings[171], ((byte) (encodedStrings[171])), 373);
                        decodeString((byte) encodedStrings[171], (byte) encodedStrings[5], (short) (seedValue | 0x184));
                        if (Badge.isBadgingSupported(getApplicationContext())) {

                            decodeString((byte) -encodedStrings[1110], (byte) -encodedStrings[1113], (short) encodedStrings[1234]);
                            (new StringBuilder()).append(decodeString((byte) encodedStrings[3], (byte) encodedStrings[16], 650)).append(getIntent().getExtras().getString(decodeString((byte) encodedStrings[141], (byte) encodedStrings[70], (short) (encodedStrings[70] | 0x373))));

                            // A new badge for this package, whose count comes from a second count
                            // query rather than from the value tested above.
                            Badge badge = new Badge();
                            badge.mPackage = applicationContext.getPackageName();
                            decodeString((byte) -encodedStrings[1110], (byte) encodedStrings[710], 482);
                            decodeString((byte) encodedStrings[1035], (byte) encodedStrings[134], 1519);
                            badge.mClass = decodeString((byte) encodedStrings[318], (byte) encodedStrings[61], 1193);
                            badge.mBadgeCount = getNotification_counter();

                            badge.save(getApplicationContext());

                            counterA = (counterB + 101) % 128;


                        }

                    }
                    db.close();

                    decodeString((byte) -encodedStrings[1110], (byte) encodedStrings[63], 1500);
                    decodeString((byte) -encodedStrings[1110], (byte) encodedStrings[129], (short) (encodedStrings[129] | 0x46a));

                    counterB = (counterA + 65) % 128;


                }
                // Runs whenever this branch is taken, even if no database was opened.
                mNotificationManager.cancelAll();

            }
            CommonUtilities.displayMessage(getApplicationContext(), decodeString((byte) encodedStrings[318], (byte) encodedStrings[230], 872));

            // Set up the webview
            navegador = findViewById(R.id.navegador);
            // Client and settings are applied at the end of onCreate. A load started earlier in
            // onCreate by loadWebview begins before this call; the login task's load comes later.
            navegador.setWebViewClient(new myWebClient());
            navegador.setWebChromeClient(new WebChromeClient());
            // JavaScript is on and may open windows without a user gesture, with the default
            // chrome client handling those requests.
            navegador.getSettings().setJavaScriptEnabled(true);
            navegador.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            navegador.getSettings().setBuiltInZoomControls(true);

        } catch (Exception e) {
            throw e;
        }


    }


    // Decodes an entry of the string table; each byte is derived from the previous one.
    private static String decodeString(short start, byte lastIndex, int offset) {
        // Reads start at table entry 1628 - offset + 1; for example, offset 668 gives index 960,
        // so the first delta is entry 961.
        int index = 1628 - offset;
        // The first byte is start + 32; for example, start 10 gives 42.
        int value = start + 32;
        // lastIndex is the position of the last output byte, so the result has lastIndex + 1
        // bytes. A value of -1 gives an empty buffer whose first write throws, and smaller values
        // throw NegativeArraySizeException.
        byte[] returnBuffer = new byte[lastIndex + 1];
        int position = 0;

        while (true) {
            // The index advances before each write, so each byte after the first consumes exactly
            // one entry.
            index++;
            returnBuffer[position] = (byte) value;
            if (++position == returnBuffer.length) {
                break;
            }
            // Each next byte is the previous value plus the entry minus two; for example, value 42
            // and entry 5 give 45.
            value = value + encodedStrings[index] - 2;
            counterB = (counterA + 83) % 128;
        }
        // As in the client's decoder, each byte becomes the character with its unsigned value, and
        // intern shares equal results.
        return new String(returnBuffer, 0).intern();
    }


}
