/*
 * Shows a screen of ways to add credit, where only the options named in a list passed by the
 * launching intent are made visible, some of them only for certain countries or a flag extra. The
 * strings used here (keys, separators, URLs, tracking names) are rebuilt at run time by
 * decodeString from the byte table. onCreate reveals the matching option rows and collects their
 * labels into payments_list for one tracking event. It then attaches a click handler to each row.
 * Most handlers check connectivity and either open WebviewActivity directly or first run
 * make_login, which calls get_client_post on a background thread and saves the returned hash and
 * timestamp to SharedPreferences. The remaining handlers open the coupons, wallet or card form
 * screens.
 */
package com.quaribex.application;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.woopra.tracking.android.WoopraEvent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state lives in instance fields set up in onCreate; the shared preferences and progress
 * dialog are static, so they are shared with the inner make_login task and any other instance of
 * this class.
 */
public class CreditOptionsActivity extends AppCompatActivity {
    /**
     * HTTP helper built in onCreate; it supplies the login timestamp check, the server request
     * used by get_client_post and the base domain for that request.
     */
    Httppostaux post;
    /**
     * A MainActivity created with new rather than obtained from the system; it is only used to
     * call setupVisitor before tracking.
     */
    MainActivity main;
    /**
     * Connectivity checker; the offline branches of the click handlers replace it with a fresh
     * instance before reading its offline message.
     */
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Dialog helper used by make_login when the login response is a failure that is not the hash
     * case.
     */
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Set in make_login.onPostExecute and get_client_post, both of which reopen the preferences
     * file and commit through this editor.
     */
    public static SharedPreferences loginPreferences;
    public static SharedPreferences.Editor loginPrefsEditor;
    /**
     * Created in make_login.onPreExecute and dismissed in onPostExecute, so each task run shows
     * and closes its own dialog.
     */
    public static ProgressDialog pDialog;
    /**
     * Option rows from activity_credit_options; all but layout_coupons start hidden in onCreate
     * and are revealed by the payments loop.
     */
    LinearLayout layout_coupons,layout_oxxo,openpay_layout,paysafe_layout,layout_paypal,layout_stripe,layout_wallet,ukash_layout,payuco_layout,layout_compro;
    /**
     * Country code read from MainActivity's preferences; it chooses whether the country-limited
     * options are shown and is sent as a tracking property.
     */
    String geo_iso2;
    TextView tx_openpay_link,tx_compropago_link;
    /**
     * payments holds the tokens split from the intent extra; payments_list accumulates the label
     * of every shown row, each followed by a separator, for the tracking event.
     */
    String payments_list="",payments[];

    // Encoded string table read by decodeString
    private static final byte[] encodedData = {11, -84, 30, -57, 5, -6, 10, -78, 85, -12, 15, 6, -15, 15, -80, 84, -11, 16, -1, 1, 1, 7,
            -12, 9, -6, -9, 5, 15, 14, -22, 4, 2, 14, 8, -5, 8, -67, 76, -2, -3, -5, -4, 0, 13, 2, -11, 4, 17,
            2, -15, 10, 0, 17, -15, 11, -1, -2, 11, 8, -68, 68, -6, 10, 11, -2, 1, -44, 2, -7, 15, 2, -1, 5, 50,
            -46, 14, 8, -5, 8, 0, 9, -24, 6, 11, -1, -2, 11, 8, -9, 20, 3, -4, -11, 14, -6, -10, -3, -31, 43,
            -1, -2, 11, 8, -5, 20, -9, 0, 12, -14, 12, 12, -2, -59, 6, -3, -13, 26, -10, -6, 11, 8, 1, 20, -1,
            2, -11, 11, -9, 24, -24, 6, 14, -9, 3, -11, 16, 4, -7, 10, 0, 13, 2, -8, 1, 13, -9, 15, -9, 4, 23,
            9, 3, 2, -5, 7, -5, -34, 32, 19, 4, -82, 85, -14, 17, -11, 2, 11, 20, -1, 2, -11, 11, -9, 24, 0, 13,
            2, -5, 15, -7, -3, -9, 6, -6, 16, 3, -17, 14, 5, 15, -8, 16, -1, -4, -3, -52, 61, 7, 8, -13, 11, 8,
            -68, 55, 0, 21, -13, 4, 10, 5, 9, -73, 28, 9, 0, -6, 19, 10, 12, -81, 70, 3, -67, 78, -9, -63, 69,
            20, -14, 11, 8, -17, -63, 81, 3, -11, 8, 8, 1, -76, 37, 46, -1, 5, 0, -9, 9, -6, 0, -13, 49, 2, -78,
            15, -11, 53, 23, 9, 3, 2, -5, 7, -5, -34, 32, 19, 4, 19, 10, 12, -81, 70, 13, 1, -8, 3, -67, 71, 16,
            3, -17, -63, 78, -9, -63, 82, -9, 15, 3, -2, 1, -11, 14, 19, 10, 12, -81, 70, 3, -67, 78, -9, -63,
            69, 20, -14, 11, 8, -17, -63, 81, 3, -11, 8, 8, 1, -76, 57, -20, 13, 3, -10, 19, 4, -9, 9, 3, 2, -5,
            7, -5, -2, 0, 19, 4, -82, 85, -14, 17, -11, 2, 11, 14, 8, -5, 8, 0, 9, 30, -3, -5, -4, 0, 13, 2, 14,
            8, -5, 8, 0, 9, -20, 14, -9, 3, 32, 17, -82, 37, 43, -1, -2, 11, 8, -82, 52, 21, 16, -1, 1, 1, 7,
            -12, -13, 26, -10, -6, 11, 8, -5, -6, 17, -10, 9, -9, 17, 35, -77, 85, -12, -67, 82, 7, -14, 1, 3,
            -67, 78, -5, 2, 15, -80, 78, -9, -63, 84, -11, 16, -1, 7, -14, 16, 3, -17, -63, 70, 3, 9, -74, 44,
            11, -2, 1, -11, -2, 20, -1, 0, 4, 39, -63, 85, 3, 7, -11, -5, -38, -25, 67, 14, -1, 5, 5, -54, -21,
            36, -2, -10, 14, -15, 2, 13, -23, 0, 74, 12, -11, 3, -39, -25, 72, 14, 2, -2, -52, -9, 2, 58, 10, 7,
            1, -67, 65, 8, -66, 54, 14, 0, 5, 4, -1, 3, -13, 8, 10, -75, 30, 13, -11, 52, -33, 4, -16, 2, 4, 16,
            2, 47, 2, -1, 5, -80, 70, 3, 9, -74, 44, 11, -2, 1, 30, -3, -5, -36, 32, 13, 2, 3, 1, 3, 3, 0, 5,
            11, 3, 3, -4, -11, 14, -6, 5, -6, 4, 7, -28, 36, -11, 3, 15, -9, 13, -6, -5, 15, 2, -1, 5, 49, -5,
            -9, 19, -9, 8, 1, -76, 47, 22, 12, -4, -67, 67, -63, 73, 0, 17, -47, 43, -1, -2, 11, 8, -13, 26,
            -10, -6, 11, 8, -19, 12, -3, 11, -1, -2, 11, 8, 19, 10, 12, -81, 70, 3, -67, 78, -9, -63, 69, 20,
            -14, 11, 8, -17, -63, 81, 3, -11, 8, 8, 1, -76, 49, 11, 2, -7, -3, 10, 5, -59, 50, -46, 59, -5, 20,
            -9, 15, -8, 16, -1, -4, -3, -52, 61, 7, 8, -13, 11, 8, -68, 53, 4, 19, -9, 8, 1, -62, 33, -10, 10,
            7, 39, -63, 85, 3, 7, -11, -5, -38, -25, 67, 14, -1, 5, 5, -54, -21, 36, -2, -10, 14, -15, 2, 13,
            -23, 0, 74, 12, -11, 3, -39, -25, 72, 14, 2, -2, -52, -9, 2, 58, 10, 7, 1, -67, 65, 8, -66, 66, 3,
            -9, 11, 4, -13, 26, -85, 30, 4, 2, 14, 8, -5, 8};
    /**
     * Base value for some decodeString offsets; for example initKey | 640 is 685, initKey | 128 is
     * 173, initKey | 272 is 317, initKey | 320 is 365 and initKey << 1 is 90, since 45 shares no
     * set bits with those constants.
     */
    private static int initKey = 45;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so no rotation recreates it while a login task is
        // running.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_credit_options);
        // The title comes from decodeString, with a length byte and seed taken from the table.
        setTitle(decodeString(193,(byte)encodedData[21],(byte)(encodedData[2]-1)));
        Toolbar toolbar = findViewById(R.id.toolbarprincipal);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLogo(R.drawable.icon_action_logo1);
        setSupportActionBar(toolbar);
        // Constructed directly and not started, so only its methods that do not rely on Activity
        // lifecycle state are used below.
        main = new MainActivity();
        cd = new ConnectionDetector(getApplicationContext());
        post = new Httppostaux(CreditOptionsActivity.this);
        Bundle extras = getIntent().getExtras();
        // getIntent().getExtras() must not be null and must hold this key; otherwise getString or
        // the split below throws NullPointerException.
        String payments_available = extras.getString(decodeString(598,(byte)encodedData[21],(byte)encodedData[11]));
        // Each element of payments is one option token; the same separator string is appended
        // after every label added to payments_list.
        payments = payments_available.split(decodeString(625,(byte)encodedData[42],(byte)encodedData[464]));
        layout_coupons = findViewById(R.id.option_coupons);
        layout_paypal = findViewById(R.id.options_paypal);
        layout_stripe = findViewById(R.id.stripe_layout);
        layout_wallet = findViewById(R.id.options_wallet);
        layout_oxxo = findViewById(R.id.oxxo_layout);
        ukash_layout = findViewById(R.id.ukash_layout);
        openpay_layout = findViewById(R.id.openpay_layout);
        paysafe_layout = findViewById(R.id.paysafe_layout);
        layout_compro = findViewById(R.id.compropago_layout);
        payuco_layout = findViewById(R.id.payuco_layout);
        tx_openpay_link = findViewById(R.id.tx_openpay_link);
        // Builds HTML from a resource text, table-built fragments and a second resource;
        // LinkMovementMethod on the next line makes any links in that HTML respond to taps.
        tx_openpay_link.setText(Html.fromHtml(getResources().getString(R.string.openpay_description) + decodeString(638,(byte)encodedData[42],(byte)(encodedData[42] | 86))+ decodeString(encodedData[203],(byte)encodedData[203],(byte)encodedData[477]) +getResources().getString(R.string.many_more_openpay)+decodeString(215,(byte)encodedData[90],(byte)encodedData[477])));
        tx_openpay_link.setMovementMethod(LinkMovementMethod.getInstance());
        tx_compropago_link = findViewById(R.id.tx_compropago_link);
        tx_compropago_link.setText(Html.fromHtml(getResources().getString(R.string.compro_description) + decodeString(638,(byte)encodedData[42],(byte)(encodedData[42] | 86))+ decodeString(274,(byte)encodedData[477],(byte)encodedData[477]) +getResources().getString(R.string.many_more_compropago)+decodeString(215,(byte)encodedData[90],(byte)encodedData[477])));
        tx_compropago_link.setMovementMethod(LinkMovementMethod.getInstance());
        // Every optional row is hidden first, so a row is visible only if some token in payments
        // matches it below; layout_coupons is never hidden.
        layout_oxxo.setVisibility(View.GONE);
        layout_compro.setVisibility(View.GONE);
        payuco_layout.setVisibility(View.GONE);
        layout_paypal.setVisibility(View.GONE);
        layout_stripe.setVisibility(View.GONE);
        layout_wallet.setVisibility(View.GONE);
        ukash_layout.setVisibility(View.GONE);
        openpay_layout.setVisibility(View.GONE);
        paysafe_layout.setVisibility(View.GONE);
        // Reads the stored country from MainActivity's static preferences, which must already be
        // initialised; a table-built default is used when the key is absent.
        geo_iso2 = MainActivity.loginPreferences.getString(decodeString(607,(byte)encodedData[21],(byte)encodedData[10]),decodeString(276,(byte)encodedData[19],(byte)encodedData[654]));
        decodeString(446,(byte)-encodedData[447],(byte)-encodedData[446]);
        String quaribex_coupons = getResources().getString(R.string.quaribex_coupons);
        // The coupons label is always added first, so payments_list is never empty when tracking
        // trims its final character.
        payments_list = payments_list + quaribex_coupons + decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
        // Tokens are tested in order against table-built names; a token that matches no branch is
        // ignored, and a repeated token makes its row visible again and adds its label twice.
        for(int i = 0;i<payments.length;i++){
            // The card option is shown for its token with no country check.
            if(payments[i].equals(decodeString(610,(byte)encodedData[42],(byte)encodedData[196]))){
                layout_stripe.setVisibility(View.VISIBLE);
                String quaribex_stripeoption = getResources().getString(R.string.quaribex_stripeoption);
                payments_list = payments_list + quaribex_stripeoption + decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
            }
            else if(payments[i].equals(decodeString(618,(byte)encodedData[42],(byte)encodedData[226]))){
                // The PayPal row is shown for its token regardless of country.
                layout_paypal.setVisibility(View.VISIBLE);
                String quaribex_paypaloption = getResources().getString(R.string.quaribex_paypaloption);
                payments_list = payments_list + quaribex_paypaloption + decodeString(625, (byte) encodedData[42], (byte) encodedData[464]);
            }
            else if(payments[i].equals(decodeString(618,(byte)encodedData[42],(byte)encodedData[60]))) {
                layout_wallet.setVisibility(View.VISIBLE);
                String quaribex_wallet = getResources().getString(R.string.quaribex_wallet);
                payments_list = payments_list + quaribex_wallet+ decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
            }
            else if(payments[i].equals(decodeString(610,(byte)encodedData[42],(byte)encodedData[448]))) {
                // Country-limited option: shown when geo_iso2 equals the table-built country code;
                // otherwise the fallback test on the next branch decides.
                if (geo_iso2.equals(decodeString(216,(byte)encodedData[19],(byte)(encodedData[19] | 40)))){
                    decodeString(118,(byte)encodedData[212],(byte)-encodedData[446]);
                    extras.getString(decodeString(638,(byte)encodedData[43],(byte)encodedData[158]));
                    layout_oxxo.setVisibility(View.VISIBLE);
                    String oxxotitle = getResources().getString(R.string.oxxo_title);
                    payments_list = payments_list + oxxotitle + decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
                }
                else if(extras.getString(decodeString(638,(byte)encodedData[43],(byte)encodedData[158])).equals(decodeString(277,(byte)encodedData[19],(byte)encodedData[482]))) {
                    // Fallback: when the country does not match, the row is shown if a specific
                    // intent extra equals a table-built value; that extra must be present, because
                    // equals is called on it.
                    decodeString(446,(byte)-encodedData[447],(byte)-encodedData[446]);
                    layout_oxxo.setVisibility(View.VISIBLE);
                    String oxxotitle = getResources().getString(R.string.oxxo_title);
                    payments_list = payments_list + oxxotitle + decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
                }
            }
            else if(payments[i].equals(decodeString(610, (byte) encodedData[42], (byte) encodedData[704]))){
                // Same two-step rule as the branch above, using the same country code, for the
                // compropago row.
                if (geo_iso2.equals(decodeString(216,(byte)encodedData[19],(byte)(encodedData[19] | 40)))){
                    decodeString(420,(byte)-encodedData[97],(byte)-encodedData[446]);
                    extras.getString(decodeString(638,(byte)encodedData[43],(byte)encodedData[158]));
                    layout_compro.setVisibility(View.VISIBLE);
                    String comprotitle = getResources().getString(R.string.compro_title);
                    payments_list = payments_list + comprotitle+ decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
                }
                else if(extras.getString(decodeString(638,(byte)encodedData[43],(byte)encodedData[158])).equals(decodeString(277,(byte)encodedData[19],(byte)encodedData[482]))) {
                    decodeString(446,(byte)-encodedData[447],(byte)-encodedData[446]);
                    layout_compro.setVisibility(View.VISIBLE);
                    String comprotitle = getResources().getString(R.string.compro_title);
                    payments_list = payments_list + comprotitle+ decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
                }
            }
            else if(payments[i].equals(decodeString(610,(byte)encodedData[42],(byte)encodedData[482]))) {
                // This option is tied to a different country code than the branches above, with a
                // similar extra-based fallback.
                if(geo_iso2.equals(decodeString(421,(byte)encodedData[19],(byte)(encodedData[19] | 50)))){
                    decodeString(497,(byte)encodedData[157],(byte)-encodedData[446]);
                    extras.getString(decodeString(638,(byte)encodedData[43],(byte)encodedData[158]));
                    payuco_layout.setVisibility(View.VISIBLE);
                    String payucotitle = getResources().getString(R.string.pago_colombia_title);
                    payments_list = payments_list + payucotitle+ decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
                }
                else if(extras.getString(decodeString(638,(byte)encodedData[43],(byte)encodedData[158])).equals(decodeString(275,(byte)encodedData[19],(byte)encodedData[482]))){
                    decodeString(446,(byte)-encodedData[447],(byte)-encodedData[446]);
                    payuco_layout.setVisibility(View.VISIBLE);
                    String payucotitle = getResources().getString(R.string.pago_colombia_title);
                    payments_list = payments_list + payucotitle+ decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
                }
            }
            else if(payments[i].equals(decodeString(186,(byte)encodedData[4],(byte)encodedData[704]))) {
                // Added with a literal label rather than a string resource, so this text is not
                // translated.
                ukash_layout.setVisibility(View.VISIBLE);
                payments_list = payments_list + "Ukash"+ decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
            }
            else if(payments[i].equals(decodeString(610,(byte)encodedData[42],(byte)-encodedData[653]))) {
                // Openpay follows the same country-or-extra rule as the oxxo and compropago
                // branches.
                if (geo_iso2.equals(decodeString(216,(byte)encodedData[19],(byte)(encodedData[19] | 40)))){
                    decodeString(118,(byte)encodedData[212],(byte)-encodedData[446]);
                    extras.getString(decodeString(638,(byte)encodedData[43],(byte)encodedData[158]));
                    openpay_layout.setVisibility(View.VISIBLE);
                    String openpaytitle = getResources().getString(R.string.openpay_title);
                    payments_list = payments_list + openpaytitle + decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
                }
                else if(extras.getString(decodeString(638,(byte)encodedData[43],(byte)encodedData[158])).equals(decodeString(277,(byte)encodedData[19],(byte)encodedData[482]))) {
                    decodeString(446,(byte)-encodedData[447],(byte)-encodedData[446]);
                    openpay_layout.setVisibility(View.VISIBLE);
                    String openpaytitle = getResources().getString(R.string.openpay_title);
                    payments_list = payments_list + openpaytitle + decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
                }
            }
            else if(payments[i].equals(decodeString(610,(byte)encodedData[42],(byte)-encodedData[225]))) {
                // Shown for its token with no country check, and added with a literal label.
                paysafe_layout.setVisibility(View.VISIBLE);
                payments_list = payments_list + "Paysafecard"+ decodeString(625,(byte)encodedData[42],(byte)encodedData[464]);
            }
        }
        // Tracking is skipped when MainActivity has not created a tracker.
        if (MainActivity.tracker != null) {
            // setupVisitor runs on the locally constructed MainActivity before the event is built.
            main.setupVisitor();
            final WoopraEvent event = new WoopraEvent(decodeString(463,(byte)encodedData[47],(byte)encodedData[255]));
            // Setting custom properties
            event.setEventProperty(decodeString(280,(byte)encodedData[90],(byte)encodedData[42]), decodeString(389,(byte)(encodedData[158]-1),(byte)encodedData[90]));
            event.setEventProperty(decodeString(164,(byte)encodedData[30],(byte)encodedData[31]), decodeString(564,(byte)(encodedData[158]-1),(byte)encodedData[396]));
            event.setEventProperty(decodeString(371,(byte)encodedData[11],(byte)encodedData[158]), geo_iso2);
            event.setEventProperty(decodeString(546,(byte)encodedData[21],(byte)encodedData[158]), MainActivity.loginPreferences.getString(decodeString(591,(byte)encodedData[107],(byte)encodedData[158]),decodeString(465,(byte)encodedData[31],(byte)encodedData[654])));
            // substring drops the final character, the separator appended after the last label;
            // because the coupons label is always present, the length is at least one and this
            // cannot go negative.
            event.setEventProperty(decodeString(330,(byte)encodedData[43],(byte)encodedData[11]), payments_list.substring(0, payments_list.length()-1));
            //Track the event
            MainActivity.tracker.trackEvent(event);
        }
        // Coupons needs no network check; it always opens CustomCouponsActivity with CLEAR_TOP,
        // which removes activities above an existing instance in the task.
        layout_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CustomCouponsActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // Shared pattern for online payments: when connected, a phone number is built from the
        // stored country_code and phone_number, then either a login runs first or the web view
        // opens directly; when offline, a non-cancelable dialog shows the detector's offline
        // message.
        payuco_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String userphonenumber = "";
                    if(userphonenumber.equals("")){
                        String countrycode = MainActivity.loginPreferences.getString("country_code", "");
                        String phonenumber = MainActivity.loginPreferences.getString("phone_number", "");
                        // Concatenated with no separator, so for example a code 52 and a number
                        // 5512345678 give 525512345678.
                        userphonenumber = countrycode + phonenumber;
                        if(userphonenumber.equals("")){
                            // When both stored parts are empty, the main tab host is switched to
                            // its last tab; execution then continues to the login check below with
                            // an empty number.
                            MainActivity.tabHost.setCurrentTab(MainActivity.tabHost.getTabWidget().getChildCount() - 1);
                        }
                    }
                    // When CheckLoginTimestamp returns true, make_login obtains a fresh hash
                    // before opening the payment page; when false, the page is opened directly.
                    if(post.CheckLoginTimestamp())
                    {
                        new make_login().execute(userphonenumber,"payuco");
                    }
                    else{
                        launchWebview("payuco");
                    }
                }
                else {

                    // The dialog cannot be dismissed by tapping outside it, only through its OK
                    // button, whose listener does nothing beyond closing.
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreditOptionsActivity.this);
                    alert.setCancelable(false);
                    // Setting Dialog Title
                    alert.setTitle(getResources().getString(R.string.no_internet_title));
                    // The field is replaced with a new detector; later clicks on any row use this
                    // new instance.
                    cd = new ConnectionDetector(getApplicationContext());
                    alert.setMessage(cd.LangOffline());
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog
                        }
                    });
                    alert.show();
                }
            }
        });
        // Same connect, build number, login-or-open sequence as the payuco row, using the payment
        // id compropago.
        layout_compro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String userphonenumber = "";
                    if(userphonenumber.equals("")){
                        String countrycode = MainActivity.loginPreferences.getString("country_code", "");
                        String phonenumber = MainActivity.loginPreferences.getString("phone_number", "");
                        userphonenumber = countrycode + phonenumber;
                        if(userphonenumber.equals("")){
                            MainActivity.tabHost.setCurrentTab(MainActivity.tabHost.getTabWidget().getChildCount() - 1);
                        }
                    }
                    if(post.CheckLoginTimestamp())
                    {
                        new make_login().execute(userphonenumber,"compropago");
                    }
                    else{
                        launchWebview("compropago");
                    }
                }
                else {

                    AlertDialog.Builder alert = new AlertDialog.Builder(CreditOptionsActivity.this);
                    alert.setCancelable(false);
                    // Setting Dialog Title
                    alert.setTitle(getResources().getString(R.string.no_internet_title));
                    cd = new ConnectionDetector(getApplicationContext());
                    alert.setMessage(cd.LangOffline());
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog
                        }
                    });
                    alert.show();
                }
            }
        });
        // Same sequence as the other online options, using the payment id paysafecard.
        paysafe_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String userphonenumber = "";
                    if(userphonenumber.equals("")){
                        String countrycode = MainActivity.loginPreferences.getString("country_code", "");
                        String phonenumber = MainActivity.loginPreferences.getString("phone_number", "");
                        userphonenumber = countrycode + phonenumber;
                        if(userphonenumber.equals("")){
                            MainActivity.tabHost.setCurrentTab(MainActivity.tabHost.getTabWidget().getChildCount() - 1);
                        }
                    }
                    if(post.CheckLoginTimestamp())
                    {
                        new make_login().execute(userphonenumber,"paysafecard");
                    }
                    else{
                        launchWebview("paysafecard");
                    }
                }
                else {

                    AlertDialog.Builder alert = new AlertDialog.Builder(CreditOptionsActivity.this);
                    alert.setCancelable(false);
                    // Setting Dialog Title
                    alert.setTitle(getResources().getString(R.string.no_internet_title));
                    cd = new ConnectionDetector(getApplicationContext());
                    alert.setMessage(cd.LangOffline());
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog
                        }
                    });
                    alert.show();
                }
            }
        });
        // Same online sequence using the payment id openpay, but its offline branch differs from
        // the other rows.
        openpay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String userphonenumber = "";
                    if(userphonenumber.equals("")){
                        String countrycode = MainActivity.loginPreferences.getString("country_code", "");
                        String phonenumber = MainActivity.loginPreferences.getString("phone_number", "");
                        userphonenumber = countrycode + phonenumber;
                        if(userphonenumber.equals("")){
                            MainActivity.tabHost.setCurrentTab(MainActivity.tabHost.getTabWidget().getChildCount() - 1);
                        }
                    }
                    if(post.CheckLoginTimestamp())
                    {
                        new make_login().execute(userphonenumber,"openpay");
                    }
                    else{
                        launchWebview("openpay");
                    }
                }
                else {
                    // When offline, this row still opens WebviewActivity with payment_id openpay
                    // instead of showing the offline dialog.
                    Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.putExtra("payment_id", "openpay");
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        // Same online sequence using the payment id ukash.
        ukash_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String userphonenumber = "";
                    if(userphonenumber.equals("")){
                        String countrycode = MainActivity.loginPreferences.getString("country_code", "");
                        String phonenumber = MainActivity.loginPreferences.getString("phone_number", "");
                        userphonenumber = countrycode + phonenumber;
                        if(userphonenumber.equals("")){
                            MainActivity.tabHost.setCurrentTab(MainActivity.tabHost.getTabWidget().getChildCount() - 1);
                        }
                    }
                    if(post.CheckLoginTimestamp())
                    {
                        new make_login().execute(userphonenumber,"ukash");
                    }
                    else{
                        launchWebview("ukash");
                    }
                }
                else {

                    AlertDialog.Builder alert = new AlertDialog.Builder(CreditOptionsActivity.this);
                    alert.setCancelable(false);
                    // Setting Dialog Title
                    alert.setTitle(getResources().getString(R.string.no_internet_title));
                    cd = new ConnectionDetector(getApplicationContext());
                    alert.setMessage(cd.LangOffline());
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog
                        }
                    });
                    alert.show();
                }
            }
        });
        // The oxxo row sends the payment id payumx to both make_login and launchWebview.
        layout_oxxo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String userphonenumber = "";
                    if(userphonenumber.equals("")){
                        String countrycode = MainActivity.loginPreferences.getString("country_code", "");
                        String phonenumber = MainActivity.loginPreferences.getString("phone_number", "");
                        userphonenumber = countrycode + phonenumber;
                        if(userphonenumber.equals("")){
                            MainActivity.tabHost.setCurrentTab(MainActivity.tabHost.getTabWidget().getChildCount() - 1);
                        }
                    }
                    if(post.CheckLoginTimestamp())
                    {
                        new make_login().execute(userphonenumber,"payumx");
                    }
                    else{
                        launchWebview("payumx");
                    }
                }
                else {

                    AlertDialog.Builder alert = new AlertDialog.Builder(CreditOptionsActivity.this);
                    alert.setCancelable(false);
                    // Setting Dialog Title
                    alert.setTitle(getResources().getString(R.string.no_internet_title));
                    cd = new ConnectionDetector(getApplicationContext());
                    alert.setMessage(cd.LangOffline());
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog
                        }
                    });
                    alert.show();
                }
            }
        });
        // Same online sequence using the payment id paypal.
        layout_paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String userphonenumber = "";
                    if(userphonenumber.equals("")){
                        String countrycode = MainActivity.loginPreferences.getString("country_code", "");
                        String phonenumber = MainActivity.loginPreferences.getString("phone_number", "");
                        userphonenumber = countrycode + phonenumber;
                        if(userphonenumber.equals("")){
                            MainActivity.tabHost.setCurrentTab(MainActivity.tabHost.getTabWidget().getChildCount() - 1);
                        }
                    }
                    if(post.CheckLoginTimestamp())
                    {
                        new make_login().execute(userphonenumber,"paypal");
                    }
                    else{
                        launchWebview("paypal");
                    }
                }
                else {

                    AlertDialog.Builder alert = new AlertDialog.Builder(CreditOptionsActivity.this);
                    alert.setCancelable(false);
                    // Setting Dialog Title
                    alert.setTitle(getResources().getString(R.string.no_internet_title));
                    cd = new ConnectionDetector(getApplicationContext());
                    alert.setMessage(cd.LangOffline());
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog
                        }
                    });
                    alert.show();
                }
            }
        });
        // The card row skips the login step and only needs connectivity to open the card form.
        layout_stripe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Just redirect on the stripe payment form
                if (cd.isConnectingToInternet()) {
                    Intent intent = new Intent(getApplicationContext(), Payment_formActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The type extra set to addfunds tells Payment_formActivity which flow it was
                    // opened for.
                    intent.putExtra("type", "addfunds");
                    startActivity(intent);
                }
                // No internet connection available. Show alert
                else {

                    AlertDialog.Builder alert = new AlertDialog.Builder(CreditOptionsActivity.this);
                    alert.setCancelable(false);
                    // Setting Dialog Title
                    alert.setTitle(getResources().getString(R.string.no_internet_title));
                    cd = new ConnectionDetector(getApplicationContext());
                    alert.setMessage(cd.LangOffline());
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog
                        }
                    });
                    alert.show();
                }
            }
        });
        // The wallet row opens ProductsActivity with no connectivity check.
        layout_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ProductsActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
    /**
     * Background login: the first argument is the phone number and the second the payment id; the
     * progress dialog blocks the screen until onPostExecute.
     */
    private class make_login extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Cancelable is false, so the user cannot dismiss the dialog while the request runs on
            // the worker thread.
            pDialog = new ProgressDialog(CreditOptionsActivity.this);
            pDialog.setMessage(getResources().getString(R.string.logging));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Argument order must match the execute calls in the click handlers: phone first,
            // payment id second.
            String phone = args[0];
            String payment = args[1];
            String hash_response = get_client_post(phone);
            // The payment id is appended after the same /_/ delimiter used in the server response,
            // so onPostExecute receives it as the last field after splitting.
            return hash_response+"/_/"+payment;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before either branch, so it closes on success and failure
            // alike.
            pDialog.dismiss();
            // The failure path is chosen only when the result contains the text fail/_/hash; every
            // other result is treated as a success and split into fields.
            if(!result.contains("fail/_/hash")) {
                String[] fields;
                // The success branch reads indexes 5, 6 and 7, so the result must split into at
                // least eight fields or ArrayIndexOutOfBoundsException is thrown.
                fields = result.split("/_/");
                // Reopens the loginPrefs file and replaces the static preferences and editor
                // shared with get_client_post.
                loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();
                // commit writes synchronously and returns only after the hash and timestamp are
                // stored, so the web view started next reads the saved values.
                loginPrefsEditor.putString("hash", fields[5]);
                loginPrefsEditor.putString("timestamp", fields[6]);
                loginPrefsEditor.commit();
                Intent launch_payment = new Intent(getApplicationContext(), WebviewActivity.class);
                launch_payment.setAction(Intent.ACTION_MAIN);
                // Field 7 becomes the payment_id extra; with a response of seven fields followed
                // by the payment id appended in doInBackground, this is the row the user tapped.
                launch_payment.putExtra("payment_id", fields[7]);
                launch_payment.addCategory(Intent.CATEGORY_HOME);
                launch_payment.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launch_payment);
            }
            else {
                // For example fail/_/hash/_/paypal splits into fail, hash and paypal, so fields[1]
                // equals hash and the store dialog is shown.
                String[] fields = result.split("/_/");
                if(fields[1].equals("hash")){
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreditOptionsActivity.this);
                    alert.setCancelable(false);
                    // Setting Dialog Title
                    alert.setTitle(getResources().getString(R.string.hash_button));
                    alert.setMessage(getResources().getString(R.string.incorrect_hash));
                    // The positive button opens this app's store listing; the market URI is tried
                    // first and the web URL is used when no activity can handle it.
                    alert.setPositiveButton(getResources().getString(R.string.hash_button), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });
                    alert.show();
                }
                else{
                    // Reached when the marker is present but the second field is not hash; shows a
                    // generic non-cancelable error through AlertDialogManager.
                    alert.showAlertDialog(CreditOptionsActivity.this, getResources().getString(R.string.an_error_ocurred), getResources().getString(R.string.service_unavailable), false);
                }
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.credit_options, menu);
        // Every item of the inflated menu is forced into the action bar instead of the overflow
        // menu.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home switches the main tab host to its first tab and closes this screen; any other
            // item goes to the default handling.
            case R.id.action_home:
                MainActivity.tabHost.setCurrentTab(0);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on make_login's worker thread: sends the phone number as a single form parameter, reads
     * the first object of the JSON array reply and turns it into one delimited string, or into a
     * failure or service-unavailable text.
     */
    public String get_client_post(String phoneNumber) {
        decodeString(initKey | 320,(byte)encodedData[21],(byte)(encodedData[2]-1));
        decodeString(156,(byte)encodedData[128],(byte)(encodedData[128] << 1));
        decodeString(160,(byte)encodedData[30],(byte)encodedData[47]);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The parameter name is table-built; its value is the phone number exactly as passed in,
        // which may be empty.
        params.add(new BasicNameValuePair(decodeString(encodedData[42],(byte)encodedData[11],(byte)encodedData[205]),phoneNumber));
        // The endpoint is post.domain followed by a table-built path read from offset initKey |
        // 640, which is 685.
        JSONArray json = post.getserverdata(params,post.domain + decodeString(initKey | 640,(byte)encodedData[396],(byte)encodedData[23]));
        // A null or empty array skips to the service-unavailable return at the end.
        if(json !=null){
            if (json.length() > 0) {
                try {
                    JSONObject jsonObject = json.getJSONObject(0);
                    // Storing the json item in variable
                    decodeString(348,(byte)(encodedData[158]-1),(byte)encodedData[507]);
                    // getString throws JSONException when the key is missing, which is caught
                    // below and yields an empty string.
                    String status = jsonObject.getString(decodeString(579,(byte)encodedData[4],(byte)encodedData[30]));
                    decodeString(708,(byte)(encodedData[158]-1),(byte)encodedData[11]);
                    // Only an exact, case-sensitive match of the status text counts as success;
                    // any other status returns the failure text built at offset initKey << 1.
                    if (status.equals(decodeString(212,(byte)encodedData[11],(byte)encodedData[90]))) {
                        // The preferences file name comes from offset initKey | 128, which is 173;
                        // one value from the reply is saved before the result string is built.
                        loginPreferences = getSharedPreferences(decodeString(initKey | 128,(byte)encodedData[23],(byte)encodedData[6]), MODE_PRIVATE);
                        loginPrefsEditor = loginPreferences.edit();
                        loginPrefsEditor.putString(decodeString(618,(byte)encodedData[33],(byte)encodedData[19]), jsonObject.getString(decodeString(123,(byte)encodedData[4],(byte)encodedData[158])));
                        loginPrefsEditor.commit();
                        // Joins reply fields with table-built separators in a fixed order, one of
                        // them read with getInt; any missing key throws JSONException and the
                        // result becomes an empty string.
                        return decodeString(709,(byte)encodedData[19],(byte)encodedData[223])+jsonObject.getString(decodeString(358,(byte)encodedData[6],(byte)encodedData[158]))+decodeString(645,(byte)encodedData[19],(byte)-encodedData[397])+jsonObject.getString(decodeString(690,(byte)encodedData[4],(byte)encodedData[33]))+decodeString(640,(byte)encodedData[31],(byte)encodedData[277])+jsonObject.getString(decodeString(181,(byte)encodedData[33],(byte)encodedData[17]))+decodeString(638,(byte)encodedData[42],(byte)(encodedData[42] | 86))+jsonObject.getString(decodeString(625,(byte)encodedData[21],(byte)encodedData[6]))+decodeString(640,(byte)encodedData[31],(byte)encodedData[277])+jsonObject.getString(decodeString(600,(byte)encodedData[31],(byte)encodedData[47]))+decodeString(640,(byte)encodedData[31],(byte)encodedData[277])+jsonObject.getString(decodeString(574,(byte)encodedData[6],(byte)encodedData[158]))+decodeString(640,(byte)encodedData[31],(byte)encodedData[277])+jsonObject.getInt(decodeString(539,(byte)encodedData[21],(byte)encodedData[158]))+decodeString(640,(byte)encodedData[31],(byte)encodedData[277])+jsonObject.getString(decodeString(610,(byte)encodedData[90],(byte)encodedData[28]))+decodeString(640,(byte)encodedData[31],(byte)encodedData[277])+jsonObject.getString(decodeString(532,(byte)encodedData[33],(byte)encodedData[31]));
                    }
                    else {
                        return decodeString(initKey << 1,(byte)encodedData[6],(byte)encodedData[17]);
                    }

                } catch (JSONException e) {
                    decodeString(206,(byte)encodedData[43],(byte)encodedData[250]);
                    decodeString(initKey | 272,(byte)encodedData[240],(byte)(encodedData[240]+3));
                    // A JSON parse or lookup failure returns an empty string.
                    return "";
                }
            }
        }
        decodeString(650,(byte)encodedData[4],(byte)encodedData[429]);
        decodeString(644,(byte)encodedData[30],(byte)encodedData[250]);
        // Reached only when the reply is null or empty; returns the localised service-unavailable
        // text.
        return getResources().getString(R.string.service_unavailable);
    }
    /**
     * Opens WebviewActivity for the given payment id; the action, extra key and category are
     * table-built strings rather than Intent constants.
     */
    public void launchWebview(String payment){
        Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
        intent.setAction(decodeString(-encodedData[14],(byte)-encodedData[447],(byte)encodedData[205]));
        intent.putExtra(decodeString(132,(byte)encodedData[23],(byte)encodedData[11]), payment);
        intent.addCategory(decodeString(524,(byte)(encodedData[212]-1),(byte)encodedData[205]));
        // CLEAR_TOP reuses an existing WebviewActivity in the task by clearing the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // Each character is the previous one plus the next stored delta minus 2
    private static String decodeString(int offset, byte lastIndex, short seed) {
        // The first character is 118 minus seed, and seed arrives as a widened byte; for example a
        // seed of 10 starts at 108.
        int value = 118 - seed;
        byte[] data = encodedData;
        // Offsets count back from the table end: the first delta read is at index 713 minus
        // offset, so offset 700 starts reading at index 13, and offset must not exceed 713.
        int position = 712 - offset;
        // The result holds lastIndex plus one characters; a lastIndex of 0 gives a single
        // character, and lastIndex -1 throws on the first store.
        byte[] chars = new byte[lastIndex + 1];
        int last = chars.length - 1;
        int index = 0;
        while (true) {
            position++;
            // Casting to byte keeps the low 8 bits, so a running value past 127 wraps.
            chars[index] = (byte) value;
            if (index == last) {
                break;
            }
            index++;
            // Each step adds the next table byte and subtracts 2; a stored delta of 5 turns 108
            // into 111.
            value = value + data[position] - 2;
        }
        // The two-argument String constructor with high byte 0 maps every byte to a character from
        // 0 to 255; intern returns one shared instance for equal results, which are compared with
        // equals above.
        return new String(chars, 0).intern();
    }
}
