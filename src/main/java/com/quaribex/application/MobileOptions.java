/*
 * Shows a web page in an in-app WebView, chosen by a page id from the launching intent and built
 * from values stored in shared preferences. onCreate reads the id, may send a tracking event,
 * assembles stored prefixed values, and picks a suffix for the page. It then loads one of two
 * URLs: one carries the stored values when post.CheckLoginTimestamp() passes, the other is the
 * plain page. myWebClient watches each load: a failure marker clears a stored value and closes the
 * screen after a dialog, other loads refresh the saved timestamp, and errors replace the page with
 * a summary. All literal text comes from the two decodeString methods.
 */
package com.quaribex.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.woopra.tracking.android.WoopraEvent;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class MobileOptions extends AppCompatActivity {

    /**
     * Static, so the activity and its inner web client read and replace the same preferences
     * object.
     */
    public static SharedPreferences loginPreferences;
    /**
     * Static and shared like loginPreferences; myWebClient replaces it when it clears a value on a
     * failed load.
     */
    public static SharedPreferences.Editor loginPrefsEditor;
    /**
     * Source table for the outer decodeString: each string is a starting value plus running sums
     * of consecutive entries read from here.
     */
    private static final byte[] encodedBytes = {87, 42, -117, -117, 5, 0, -8, 20, -15, 20, -18, 29, -16, -1, 0, 20, -4, -2, 0, -3,
            -15, -23, 68, 11, 8, -2, -47, 50, 3, -77, 16, -10, 48, 47, -86, 36, 37, 3, 15, 9, -4, 9, -55, -23, 58, 17,
            0, -9, 22, -1, 21, -84, -12, 27, -9, -5, 12, 9, -18, 17, -5, 18, -9, 10, -8, 18, -66, 69, -5, 11, -46, 52,
            -12, 5, 11, -7, 9, 1, 7, -2, -36, -8, 14, -5, -4, 5, 3, 15, 9, -4, 9, -18, 9, 11, -9, 11, 6, 55, -1, 9, 0,
            -12, 5, -37, 39, 18, 3, -71, 80, 9, -3, 4, -1, -1, -44, 51, 5, -10, 10, 6, -4, 12, 0, -1, 12, 9, -16, 20,
            -10, -1, -48, 69, -5, 11, -46, 37, 5, 20, -8, 9, 2, -46, 47, 8, 11, -4, -3, -3, 5, 17, -12, 9, 1, -34, 53,
            -10, 10, 6, -11, 6, 4, 2, -33, 49, 10, -6, 3, -15, -23, -4, 21, -8, 81, -8, 7, -5, 17, 4, -16, 15, 6, -48,
            1, -6, -5, 14, -60, 55, 21, 3, -7, 13, 4, -16, 16, 9, -67, 69, -5, 11, -46, 52, 5, 0, -8, 20, -15, 20, -52,
            44, 12, 0, 3, 6, 11, -7, -5, 15, -21, 5, 3, 15, 9, -4, 9, -66, 1, -6, -5, 14, -60, 55, 21, 3, -7, 13, 4,
            -16, 16, 9, -67, 69, -5, 11, -46, 52, 5, 0, -8, 20, -15, 20, -52, 50, 6, -9, 1, 14, 5, 10, -5, -8, 6, 16,
            31, -2, -4, -35, 33, 14, 3, 11, 8, -2, -44, 56, 0, -3, -28, 3, 20, 1, 20, 5, -67, 69, -5, 11, -12, 27, -9,
            -5, 12, 9, -81, 85, -10, 1, 5, 7, 16, -14, 2, 69, -4, 21, -8, -40, 2, 7, -10, 17, 5, -5, -5, -8, 7, -5, 17,
            4, -16, 15, 6, 41, 2, -42, 43, -3, 8, -4, -33, 33, 14, 3, -35, 41, -8, 9, -5, -19, -2, -10, -1, 21, 11, -9,
            11, 6, -44, 1, -6, -5, 14, -60, 55, 21, 3, -7, 13, 4, -16, 16, 9, -67, 69, -5, 11, -46, 52, 5, 0, -8, 20,
            -15, 20, -52, 44, -2, 24, -4, 6, -6, 14, -12, 12, 10, -5, -8, 6, 16, -12, 9, 1, 15, -86, 68, 5, 3, 15, 9,
            -4, 9, -81, 36, -76, 86, -11, -66, 75, -4, 5, 5, -66, 79, 6, -5, 5, 8, 15, -21, 5, 3, 15, 9, -4, 9, -66, 56,
            14, 0, 6, -5, 5, 8, -61, 69, -5, 11, -46, -10, 17, -65, 60, 15, -4, 2, -58, 57, 16, 3, 0, 6, 1, -12, 9, 1,
            -52, 61, 15, -4, 2, 12, 0, -1, 12, 9, -16, 20, -10, -1, -48, 69, -5, 11, -46, 37, 5, 20, -8, 9, 2, -46, 54,
            5, 0, -8, 20, -15, 20, 2, 80, -1, 9, 0, -12, 5, -37, 39, 18, 3, -71, 80, 9, -3, 4, -1, -1, -44, 51, 5, -10,
            10, 6, -4, 15, 2, 9, -12, 12, 9, -66, 53, 8, 17, -12, 16, -12, 1, 14, 3, -59, 69, -5, 11, 1, -6, -5, 14,
            -60, 55, 21, 3, -7, 13, 4, -16, 16, 9, -67, 69, -5, 11, -46, 52, 5, 0, -8, 20, -15, 20, -52, 57, -11, 1, 15,
            2, -7, 11, 0, 8, -6, 39, 1, 14, 3, 0, -2, -36, 17, 0, -9, 22, -1, 21, -84, 6, -5, 5, 8, -27, 37, -10, 4, 16};
    /**
     * Only masked or shifted copies are used as decodeString arguments: 154 >>> 2 is 38, 154 & 127
     * is 26 and 154 & 1015 is 146.
     */
    private static int decodeKey = 154;
    /**
     * Every write to these counters keeps them in 0..127 through % 128.
     */
    private static int decodeCounterA = 0;
    private static int decodeCounterB = 1;
    NetworkInfo activeNetwork;
    Button btnLogout;
    ConnectionDetector cd;
    ConnectivityManager conMgr;
    CookieManager cookieManager;
    String email_val;
    String hash_val;
    boolean isConnected;
    LoginActivity login;
    MainActivity main;
    WebView navegador;
    String password_value;
    String passwordhash;
    Httppostaux post;
    RelativeLayout progressLayout;
    String timestamp_val;
    String username_value;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Filled only in the first page branch of onCreate, from a stored preference, and placed
     * between the page id and its suffix.
     */
    String CALLID = "";
    /**
     * Default page id, decoded when the instance is built; onCreate replaces it when the intent
     * extra is non-empty.
     */
    String page = decodeString((byte) encodedBytes[63], (byte) encodedBytes[323], 567);
    Boolean isInternetPresent = false;
    /**
     * Set to true in onCreate and cleared at the end of the first onResume, so the early-return
     * check in onResume applies only once per creation.
     */
    boolean oncreate = true;
    /**
     * The key argument 154 & 1015 gives 146, so decodeString starts its pointer at 584 - 146 = 438
     * and reads deltas from index 439.
     */
    String url_error = decodeString((byte) -MobileOptions.encodedBytes[404], (byte) -MobileOptions.encodedBytes[339], (short) (MobileOptions.decodeKey & 1015));

    @Override
    public void onResume() {

        super.onResume();

        // cd is created in onCreate, which the lifecycle always runs before this first onResume.
        isInternetPresent = cd.isConnectingToInternet();

        // On the first resume with a connection and a page already loading, only the flag is
        // cleared and nothing else runs.
        if (oncreate) {
            decodeCounterA = (decodeCounterB + 49) % 128;
            if (isInternetPresent) {
                decodeCounterB = (decodeCounterA + 121) % 128;
                if (navegador.getUrl() != null) {
                    oncreate = false;
                    return;
                }
            }
        }
        // getUrl() is null while no load has started; this branch only builds text that nothing
        // reads and moves a counter.
        if (navegador.getUrl() == null) {
            // Debug message, built and discarded
            decodeString((byte) encodedBytes[323], (byte) -encodedBytes[153], 277);
            new StringBuilder().append(decodeString((byte) encodedBytes[1], (byte) encodedBytes[48], 435)).append(navegador.getUrl());
            decodeCounterA = (decodeCounterB + 95) % 128;
        }
        oncreate = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title is decoded on each creation, because strings are never stored as plain
        // literals here.
        this.setTitle(decodeString((byte) encodedBytes[115], (byte) -encodedBytes[153], 321));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_mobile_options);

        final Toolbar toolbar = findViewById(R.id.toolbarprincipal);

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLogo(R.drawable.icon_action_logo1);

        setSupportActionBar(toolbar);

        progressLayout = findViewById(R.id.progress_layout);
        // The progress overlay stays visible until myWebClient.onPageFinished hides it for a
        // non-marker URL.
        progressLayout.setVisibility(RelativeLayout.VISIBLE);
        main = new MainActivity();
        post = new Httppostaux(this);

        oncreate = true;
        // The application context is passed so the detector does not hold this activity.
        cd = new ConnectionDetector(getApplicationContext());

        // The intent must carry extras with this key: a null bundle or a missing value would throw
        // on the equals call.
        Bundle bundle = getIntent().getExtras();
        // The second argument 154 >>> 2 = 38 gives a key length of 42 - 38 = 4 characters. The
        // third, 195, starts the pointer at 584 - 195 = 389.
        if (!bundle.getString(decodeString((byte) (encodedBytes[408] - 1), (byte) (decodeKey >>> 2), 195)).equals("")) {
            decodeCounterA = (decodeCounterB + 109) % 128;
            page = bundle.getString(decodeString((byte) (encodedBytes[408] - 1), (byte) (decodeKey >>> 2), 195));
            decodeString((byte) (encodedBytes[408] - 1), (byte) (decodeKey & 127), 297);
        }

        // tracker is reached through the class at 145, so this check guards that same shared
        // tracker. Every event name and property value ends with the current page id.
        if (main.tracker != null) {
            main.setupVisitor();
            WoopraEvent event = new WoopraEvent(decodeString((byte) encodedBytes[53], (byte) encodedBytes[30], 558) + page);
            event.setEventProperty(decodeString((byte) encodedBytes[108], (byte) (decodeKey >>> 2), 244), decodeString((byte) -encodedBytes[107], (byte) encodedBytes[264], 192) + page);
            event.setEventProperty(decodeString((byte) (encodedBytes[413] - 1), (byte) encodedBytes[36], 504), decodeString((byte) encodedBytes[163], (byte) -encodedBytes[153], (short) encodedBytes[78]) + page);
            MainActivity.tracker.trackEvent(event);
        }

        // These fields are static, so the web client below and any other instance share the same
        // preferences and editor.
        loginPreferences = getSharedPreferences(decodeString((byte) (encodedBytes[67] + 1), (byte) (encodedBytes[268] - 1), (short) encodedBytes[5]), MODE_PRIVATE);

        loginPrefsEditor = loginPreferences.edit();
        navegador = findViewById(R.id.navegador);
        // Each of the three values is a decoded prefix followed by its stored preference, or by
        // empty text when the key is absent.
        email_val = decodeString((byte) 63, (byte) encodedBytes[35], 241) + loginPreferences.getString(decodeString((byte) -encodedBytes[530], (byte) encodedBytes[11], 500), "");

        timestamp_val = decodeString((byte) encodedBytes[5], (byte) encodedBytes[264], 413) + loginPreferences.getString(decodeString((byte) (encodedBytes[413] - 1), (byte) encodedBytes[268], 270), "");
        hash_val = decodeString((byte) encodedBytes[5], (byte) encodedBytes[35], 282) + loginPreferences.getString(decodeString((byte) -encodedBytes[66], (byte) (decodeKey >>> 2), 416), "");

        // myWebClient drives the progress overlay, timestamp refresh, failure dialog and error
        // page. A plain WebChromeClient is attached for JavaScript dialogs and similar
        // browser-side events.
        navegador.setWebViewClient(new myWebClient());
        navegador.setWebChromeClient(new WebChromeClient());
        navegador.getSettings().setJavaScriptEnabled(true);

        navegador.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        navegador.getSettings().setBuiltInZoomControls(true);

        // Build the encoded target page for the current page id
        String encodedPage;
        // Each branch compares page with a decoded id and appends a decoded suffix. Most branches
        // share one suffix, some use a second one, and only the first inserts CALLID in between.
        // The result is encoded with the one-argument URLEncoder.encode, which uses the platform
        // default charset.
        if (page.equals(decodeString((byte) encodedBytes[457], (byte) encodedBytes[50], (short) -encodedBytes[107]))) {
            decodeCounterB = (decodeCounterA + 55) % 128;
            // The preferences are reopened here, so the stored value is read from a fresh handle
            // before CALLID is taken from it.
            loginPreferences = getSharedPreferences(decodeString((byte) (encodedBytes[67] + 1), (byte) (encodedBytes[268] - 1), (short) encodedBytes[5]), MODE_PRIVATE);
            loginPrefsEditor = loginPreferences.edit();
            CALLID = loginPreferences.getString(decodeString((byte) encodedBytes[323], (byte) -encodedBytes[21], 262), "");
            encodedPage = URLEncoder.encode(page + decodeString((byte) (encodedBytes[378] + 1), (byte) -encodedBytes[153], (short) encodedBytes[82]) + CALLID + decodeString((byte) encodedBytes[5], (byte) encodedBytes[45], (short) (encodedBytes[45] | 78)));
            decodeString((byte) encodedBytes[268], (byte) encodedBytes[264], 314);
        } else if (page.equals(decodeString((byte) encodedBytes[457], (byte) encodedBytes[56], (short) (encodedBytes[56] | 112)))) {
            decodeCounterA = (decodeCounterB + 37) % 128;
            encodedPage = URLEncoder.encode(page + decodeString((byte) encodedBytes[5], (byte) encodedBytes[45], (short) (encodedBytes[45] | 78)));
        } else if (page.equals(decodeString((byte) encodedBytes[457], (byte) -encodedBytes[153], 304))) {
            encodedPage = URLEncoder.encode(page + decodeString((byte) (encodedBytes[378] + 1), (byte) encodedBytes[45], 488));
        } else if (page.equals(decodeString((byte) encodedBytes[457], (byte) encodedBytes[56], 464))) {
            decodeCounterB = (decodeCounterA + 39) % 128;
            encodedPage = URLEncoder.encode(page + decodeString((byte) encodedBytes[5], (byte) encodedBytes[45], (short) (encodedBytes[45] | 78)));
            decodeCounterA = (decodeCounterB + 49) % 128;
        } else if (page.equals(decodeString((byte) (encodedBytes[413] - 1), (byte) encodedBytes[111], (short) encodedBytes[115]))) {
            encodedPage = URLEncoder.encode(page + decodeString((byte) encodedBytes[5], (byte) encodedBytes[45], (short) (encodedBytes[45] | 78)));
        } else if (page.equals(decodeString((byte) (encodedBytes[413] - 1), (byte) encodedBytes[28], (short) (encodedBytes[28] | 356)))) {
            encodedPage = URLEncoder.encode(page + decodeString((byte) encodedBytes[5], (byte) encodedBytes[45], (short) (encodedBytes[45] | 78)));
            decodeCounterA = (decodeCounterB + 95) % 128;
        } else if (page.equals(decodeString((byte) (encodedBytes[413] - 1), (byte) encodedBytes[5], (short) (encodedBytes[5] | 236)))) {
            encodedPage = URLEncoder.encode(page + decodeString((byte) encodedBytes[5], (byte) encodedBytes[45], (short) (encodedBytes[45] | 78)));
            decodeCounterA = (decodeCounterB + 45) % 128;
        } else if (page.equals(decodeString((byte) (encodedBytes[413] - 1), (byte) encodedBytes[96], 403))) {
            // The local sum is kept so its parity decides whether the counter is overwritten a
            // second time.
            int counter = decodeCounterB + 85;
            decodeCounterA = counter % 128;
            encodedPage = URLEncoder.encode(page + decodeString((byte) encodedBytes[5], (byte) encodedBytes[45], (short) (encodedBytes[45] | 78)));
            if (counter % 2 == 0) {
                decodeCounterA = (decodeCounterB + 115) % 128;
            }
        } else if (page.equals(decodeString((byte) (encodedBytes[408] - 1), (byte) encodedBytes[56], 533) + loginPreferences.getString(decodeString((byte) (encodedBytes[408] - 1), (byte) encodedBytes[53], 581), ""))) {
            decodeCounterB = (decodeCounterA + 89) % 128;
            encodedPage = URLEncoder.encode(page + decodeString((byte) encodedBytes[5], (byte) encodedBytes[45], (short) (encodedBytes[45] | 78)));
        } else {
            // Any id not matched above falls back to the second suffix, the same one used by the
            // third branch.
            encodedPage = URLEncoder.encode(page + decodeString((byte) (encodedBytes[378] + 1), (byte) encodedBytes[45], 488));
            decodeCounterB = (decodeCounterA + 69) % 128;
        }

        // When the timestamp check passes, the timestamp is saved again and the URL carries the
        // three stored values. The page part stays URL-encoded because it sits inside that URL.
        if (post.CheckLoginTimestamp()) {
            post.saveLoginTimestamp();
            navegador.loadUrl(post.domain_web + decodeString((byte) -encodedBytes[107], (byte) encodedBytes[7], 167) + email_val + timestamp_val + hash_val + decodeString((byte) encodedBytes[5], (byte) encodedBytes[35], 563) + encodedPage);
            return;
        }

        // Decoding reverses the encode above, so decodedPage is page plus its suffix in plain
        // form, added straight after the domain and a decoded separator.
        String decodedPage = URLDecoder.decode(encodedPage);
        // Debug message, built and discarded
        decodeString((byte) -encodedBytes[307], (byte) (decodeKey & 127), 182);
        new StringBuilder().append(decodeString((byte) encodedBytes[33], (byte) encodedBytes[36], (short) (encodedBytes[36] | 530))).append(post.domain_web).append(decodeString((byte) -encodedBytes[107], (byte) (encodedBytes[268] - 1), (short) ((byte) (encodedBytes[268] - 1) | 336))).append(decodedPage);
        navegador.loadUrl(post.domain_web + decodeString((byte) -encodedBytes[107], (byte) (encodedBytes[268] - 1), (short) ((byte) (encodedBytes[268] - 1) | 336)) + decodedPage);
    }

    /**
     * Inner, not static, because it reaches the activity's post, cd, progressLayout and finish()
     * through MobileOptions.this.
     */
    public class myWebClient extends WebViewClient {

        /**
         * Separate table for this class's decodeString, which reads it with a different formula
         * from the outer one.
         */
        private static final byte[] encodedBytes = {11, -109, -125, 5, -17, -2, 21, -12, -3, 19, -14, 20, -3, -68, 58, 13, -6, 0,
                45, 13, -6, 0, -45, -1, 39, 14, -10, 22, -58, -1, 53, -49, -1, -12, 66, -49, -1, -12, 52, 14, -10, 22,
                -58, -1, -12, 58, 13, -6, 0, -45, -14, 14, -4, -3, 6, 2, -46, 45, -10, -32, 36, -1, 18, -10, -5, -32,
                37, 2, -36, 38, 10, -45, 46, 3, -12, 8, 4, -6, 11, 2, 5, -10, 7, 0, 6, -24, -25, 52, -9, -40, 36, 13, 0,
                7, -10, -3, 10, -8, -23, 18, -29, -2, -5, -75, 69, 2, -68, 77, 4, -7, 3, 6, -77, 70, 9, 4, -6, 18, -24,
                -64, 66, -64, 68, -1, 18, -10, -5, 18, 2, -13, -9, -1, 8, -4, 6, -63, 67, -7, 9, -8, 16, 4, -7, 4, -6,
                -42, 52, 2, -18, 20, 2, -1, -24, -25, -2, -5, -43, 47, 2, 4, -4, -11, 12, -43, 47, 2, -46, 37, 2, -36,
                45, 4, -7, 3, 6, -45, 38, 9, 4, -6, -3, 22, -24, -32, 1, 34, 3, -1, 18, -10, -5, 18, 9, 4, -6, -3, 22,
                -24, -32, 45, -10, -32, 36, -1, 18, -10, -5, -32, 37, 2, -36, 54, -2, -5, -43, 37, 2, -36, 45, 4, -7, 3,
                6, 0, -29, -14, 7, -1, 15, 2, -18, 18, 3, -14, 14, -4, -3, 6, 2, -46, 45, -10, -32, 36, -1, 18, -10, -5,
                -32, 37, 2, -36, 38, 10, -45, 46, 3, -12, 8, 4, -6, 11, 2, 5, -10, 7, 0, 6, -24, -25, 47, 2, -46, 36,
                13, 0, 7, -10, -3, 10, -8, -2, -5, -43, 47, 2, 4, -4, -11, 12, -43, 38, 9, 4, -6, -3, 22, -24, -32, 34,
                -32, 36, -1, 18, -10, -5, 18, 4, -7, 3, 6, -25, 22, 5, -7, 15, 2, -18, 13, 4, 4, -7, 3, 6, -29, 35, -12,
                2, 14, -14, 14, -4, -3, 6, 2, -46, 45, -10, -32, 36, -1, 18, -10, -5, -32, 37, 2, -36, 38, 10, -45, 46,
                3, -12, 8, 4, -6, 11, 2, 5, -10, 7, 0, 6, -24, -25, 12, -2, 4, -7, 3, 6, -63, 67, -7, 9};
        private static int decodeKey = 234;
        private static int decodeCounterA = 0;
        private static int decodeCounterB = 1;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // URLs holding this marker are passed over without refreshing the timestamp.
            // onPageFinished uses the same marker to keep the overlay shown.
            if (url.contains(decodeString((short) 41, (short) 362, (byte) -encodedBytes[89]))) {
                decodeString((byte) encodedBytes[11], (short) (encodedBytes[11] | 168), (byte) encodedBytes[114]);
                decodeString((byte) encodedBytes[27], (short) 97, (byte) (encodedBytes[14] - 1));
                return;
            }

            // Failure URL: clear the stored preference and report the failed login
            if (url.contains(decodeString((byte) -encodedBytes[145], (short) ((byte) -encodedBytes[145] | 84), (byte) (encodedBytes[211] + 1)))) {

                // The outer static fields are replaced, so later code in the activity sees this
                // handle and editor.
                loginPreferences = MobileOptions.this.getSharedPreferences(decodeString((byte) -encodedBytes[145], (short) 316, 48), MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();
                loginPrefsEditor.putString(decodeString((byte) encodedBytes[69], (short) (encodedBytes[69] | 265), (byte) (encodedBytes[157] + 1)), "");
                // commit() writes synchronously before the dialog opens; its boolean result is not
                // checked.
                loginPrefsEditor.commit();
                AlertDialog.Builder dialog = new AlertDialog.Builder(MobileOptions.this);
                // With no cancel, the only way out is the button, which closes the activity.
                dialog.setCancelable(false);
                dialog.setTitle(MobileOptions.this.getResources().getString(R.string.generic_title));
                dialog.setMessage(MobileOptions.this.getResources().getString(R.string.sorry_fail_login));
                dialog.setPositiveButton(MobileOptions.this.getResources().getString(R.string.btnclose), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobileOptions.this.finish();
                    }
                });
                dialog.show();
                return;
            }

            // Any load that is neither a marker nor a failure URL counts as activity and refreshes
            // the saved login timestamp.
            MobileOptions.this.post.saveLoginTimestamp();
            decodeString((byte) encodedBytes[15], (short) 150, (byte) -encodedBytes[86]);
            decodeString((byte) -encodedBytes[86], (short) 277, (byte) -encodedBytes[86]);
            decodeString((byte) encodedBytes[11], (short) (encodedBytes[11] | 168), (byte) encodedBytes[114]);
            decodeString((byte) encodedBytes[27], (short) 97, (byte) (encodedBytes[14] - 1));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the system from
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The connection state is checked again at the moment of failure, not taken from
            // onResume.
            MobileOptions.this.isInternetPresent = MobileOptions.this.cd.isConnectingToInternet();

            // Debug message, built and discarded
            decodeString((short) 41, (short) 219, (byte) (encodedBytes[38] - 1));
            new StringBuilder().append(decodeString((byte) encodedBytes[60], (short) 135, (byte) encodedBytes[62])).append(MobileOptions.this.isInternetPresent);

            String summary = decodeString((byte) encodedBytes[9], (short) encodedBytes[25], (byte) encodedBytes[17]);
            // The failed page is replaced with a decoded summary, given a decoded MIME type and a
            // null encoding.
            view.loadData(summary, decodeString((byte) -encodedBytes[156], (short) encodedBytes[54], 56), null);

            if (!MobileOptions.this.isInternetPresent) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(MobileOptions.this);
                dialog.setCancelable(false);
                dialog.setTitle(MobileOptions.this.getResources().getString(R.string.no_internet_title));
                // A new detector is built from the application context before its offline message
                // text is read.
                MobileOptions.this.cd = new ConnectionDetector(MobileOptions.this.getApplicationContext());
                dialog.setMessage(MobileOptions.this.cd.LangOffline());
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobileOptions.this.finish();
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Debug messages, built and discarded
            decodeString((byte) encodedBytes[18], (short) encodedBytes[17], (byte) ((short) encodedBytes[17] | 27));
            new StringBuilder().append(decodeString((byte) encodedBytes[25], (short) 325, (byte) -encodedBytes[85])).append(url);

            // Only non-marker URLs hide the progress overlay, so it stays over marker pages until
            // another page finishes.
            if (!url.contains(decodeString((short) 41, (short) 362, (byte) -encodedBytes[89]))) {
                progressLayout.setVisibility(RelativeLayout.GONE);
                decodeString((byte) encodedBytes[18], (short) encodedBytes[17], (byte) ((short) encodedBytes[17] | 27));
                new StringBuilder().append(decodeString((byte) encodedBytes[73], (short) (decodeKey - 5), (byte) -encodedBytes[85])).append(url);
                return;
            }
            decodeString((byte) encodedBytes[18], (short) encodedBytes[17], (byte) ((short) encodedBytes[17] | 27));
            new StringBuilder().append(decodeString((byte) encodedBytes[17], (short) encodedBytes[72], (byte) -encodedBytes[85])).append(url);
        }

        // Decodes a string by running sums over encodedBytes
        private static String decodeString(short key1, short key2, int key3) {
            int value = key3 + 60;
            int index = 0;
            byte[] encodedInts = encodedBytes;
            int encodedStart = key2 + 4;
            int length = 52 - key1;
            byte[] deco = new byte[length];
            int endIndex = length - 1;
            while (true) {
                // Only the low 8 bits are kept: new String(bytes, 0) turns each byte b into the
                // char b & 0xff.
                deco[index] = (byte) value;
                // key1 must be below 52: a length of zero fails on deco[0], and a negative one
                // fails when the array is created.
                if (index == endIndex) {
                    break;
                }
                index++;
                // Unlike the outer version, this reads the delta before moving the pointer, so the
                // first delta comes from index key2 + 4 itself.
                int delta = encodedInts[encodedStart];
                decodeCounterB = (decodeCounterA + 69) % 128;
                encodedStart++;
                value = value + delta - 1;
                decodeCounterB = (decodeCounterA + 107) % 128;
            }
            // intern() returns the shared canonical instance, so equal decoded strings are the
            // same object.
            return new String(deco, 0).intern();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down presses are handled here; any other action goes to the superclass.
        int action = event.getAction();
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                // Back first steps through the WebView history and closes the screen only when no
                // earlier page exists. Either way the press is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //Check if there is history
                    if (navegador.canGoBack() == true) {
                        navegador.goBack();
                    } else {
                        finish();
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview, menu);
        // Every inflated item is forced into the action bar, even ones the menu resource marks as
        // overflow.
        int i = 0;
        while (i < menu.size()) {
            MenuItem item = menu.getItem(i);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            i++;
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            // finish() only schedules closing; with no break or return, the call still reaches the
            // superclass, whose result is returned.
            case R.id.action_back_options:
                finish();
        }


        return super.onOptionsItemSelected(item);
    }

    // Decodes a string by running sums over encodedBytes
    private static String decodeString(byte key1, byte key2, int key3) {
        byte[] encodedInts = encodedBytes;
        int index = 0;
        int value = key1 + 38;
        // key2 must be below 42, since deco[0] is written before the end check; a length of zero
        // or less throws.
        int length = 42 - key2;
        int encodedStart = 584 - key3;
        byte[] deco = new byte[length];
        int endIndex = length - 1;
        while (true) {
            deco[index] = (byte) value;
            // The post-increment compares the old index, so the loop returns right after writing
            // the last position.
            if (index++ == endIndex) {
                return new String(deco, 0).intern();
            }
            // The pointer moves before reading, so the first delta comes from 584 - key3 + 1, one
            // later than the start value.
            encodedStart++;
            int delta = encodedInts[encodedStart];
            decodeCounterB = (decodeCounterA + 47) % 128;
            value = value + delta - 3;
            decodeCounterB = (decodeCounterA + 57) % 128;
        }
    }
}
