/*
 * Shows a poll page in a WebView whose address carries two values read from a private
 * SharedPreferences file. onCreate reads those values under keys rebuilt by decode, joins them
 * with decoded fragments into a query string and loads it under the Httppostaux web domain. Back
 * first walks the WebView history; otherwise it returns MainActivity's static tab host to tab 0
 * and finishes, as the menu's back item also does. The inner myWebClient keeps links in the view
 * and, on errors, shows a decoded error page and, when offline, a dialog that closes the screen.
 */
package com.quaribex.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class QualityPoll extends Activity {

    private static int mixSeed = 0;
    private static int mixState = 1;
    /**
     * Read by decode as signed steps between neighbouring characters; editing one entry changes
     * every string whose slice passes over it.
     */
    private static final byte[] ENCODED = {28, -44, 81, -109, 57, -6, 7, -4, -7, -9, -43, 73, 2, -10, -3, -8, -8, -51, 44, -2,
            -17, 3, -1, -11, -67, 73, -8, 2, -7, -19, -2, -44, 32, 11, -4, 24, -9, -11, -42, 26, 7, -4, 50, -6, -18, 9,
            -13, -9, -43, 34, -5, -49, 36, -10, 1, -11, -40, 26, 7, -4, -42, 34, -15, 2, -12, -26, -9, -17, 10, -72, 53,
            8, -11, -5, -65, 50, 9, -4, -7, -1, -6, -19, 2, -6, -59, 54, 8, -11, -5, -1, -12, -2, 1, -34, 30, -17, -3,
            9, -22, -7, 16, -17, -8, 14, -28, 18, -16, -9, 8, -28, -2, -4, 8, 2, -11, 2, -73, 48, 8, -5, 2, -19, 5, 2,
            -73, 46, 1, 10, -19, 9, -19, -6, 7, -4, -66, 62, -12, 4};
    /**
     * Masked with 0x77 or 0x79 in onCreate to produce decode arguments, so changing it shifts
     * several strings at once.
     */
    private static int decodeKey = 159;

    // Encoded string data used by myWebClient
    private static int clientMixSeed = 0;
    private static int clientMixState = 1;
    private static final byte[] CLIENT_ENCODED = {29, 54, -93, 123, -16, -1, 22, -11, -2, 20, -13, 21, -2, -67, 59, 14, -5, 1,
            46, 14, -5, 1, -44, 0, 40, 15, -9, 23, -57, 0, 54, -48, 0, -11, 67, -48, 0, -11, 53, 15, -9, 23, -57, 0,
            -11, 59, 14, -5, 1, -44, -13, 15, -3, -2, 7, 3, -45, 46, -9, -31, 37, 0, 19, -9, -4, -31, 38, 3, -9,
            -24, -7, 17, 5, -6, 5, -5, -41, 53, 3, -17, 21, 3, 0, -23, -24, 1, -28, -13, 8, 0, 16, 3, -17, 19, 4};
    private static int clientDecodeKey = 146;

    WebView navegador;
    Httppostaux post;
    String username_value;
    String password_value;
    NetworkInfo activeNetwork;
    ConnectionDetector cd;
    boolean isConnected;
    ConnectivityManager conMgr;
    MainActivity main;
    LoginActivity login;
    /**
     * Static, so the handle and editor set in onCreate are shared by every instance and visible to
     * other classes.
     */
    public static SharedPreferences loginPreferences;
    public static SharedPreferences.Editor loginPrefsEditor;

    AlertDialogManager alert = new AlertDialogManager();
    Boolean isInternetPresent = false;
    boolean oncreate = true;
    String url_error = decode((short) 76, (byte) ENCODED[135], (byte) ENCODED[71]);
    /**
     * These stay empty until onCreate reads them, and an absent key also yields "", so the query
     * then carries empty values.
     */
    String UID = "";
    String CALLID = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of BACK is handled; returning true consumes it so the default
        // handling does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (navegador.canGoBack()) {
                navegador.goBack();
            } else {
                // MainActivity.tabHost must already be set, or this line throws
                // NullPointerException.
                MainActivity.tabHost.setCurrentTab(0);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview, menu);
        // Forces each inflated item into the action bar rather than the overflow menu.
        for (int i=0; i < menu.size(); i++)
        {
                menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // action with ID action_back_options was selected
            case R.id.action_back_options:
                // Same exit as BACK with no history left.
                MainActivity.tabHost.setCurrentTab(0);
                finish();
                break;
            default:
                break;
        }

        // The superclass still runs after finish(), and its result is returned for every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setTitle(decode((byte) -ENCODED[17], (byte) ENCODED[94], (byte) (decodeKey & 0x77)));
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_faq);
        main = new MainActivity();
        post = new Httppostaux(this);
        oncreate = true;
        cd = new ConnectionDetector(getApplicationContext());

        navegador = findViewById(R.id.navegador);
        // The file name and the keys below come from decode, and whatever writes these values must
        // use the same names.
        loginPreferences = getSharedPreferences(decode((short) 70, (short) 84, (short) 21), MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        // getString returns "" when the key is missing.
        UID = loginPreferences.getString(decode((byte) ENCODED[2], (byte) (ENCODED[2] | 0xc), (byte) ((ENCODED[2] | 0xc) & 0x36)), "");
        CALLID = loginPreferences.getString(decode((short) 41, (byte) ENCODED[18], (byte) -ENCODED[64]), "");

        navegador.setWebViewClient(new myWebClient());
        navegador.setWebChromeClient(new WebChromeClient());
        navegador.getSettings().setJavaScriptEnabled(true);
        navegador.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        navegador.getSettings().setBuiltInZoomControls(true);


        // A decoded prefix, UID, a decoded separator, CALLID and a decoded suffix are concatenated
        // in that order, with the two values inserted as stored.
        String query = decode((byte) (decodeKey & 0x79), (byte) (ENCODED[52] + 1), (byte) (decodeKey & 0x77)) + UID
                + decode((byte) (ENCODED[54] - 1), (byte) ENCODED[22], (byte) (ENCODED[22] & 0x17)) + CALLID
                + decode((byte) (ENCODED[54] - 1), (byte) -ENCODED[5], (byte) -ENCODED[5]);
        // The full address is the web domain, then a decoded path, then the query built above.
        navegador.loadUrl(post.domain_web + decode((short) 71, (short) 103, (byte) (ENCODED[54] - 1)) + query);
    }

    // Rebuilds a string from ENCODED, each byte adding its delta to the previous one
    private static String decode(short base, short offset, short count) {
        // The parameter order differs from the client decoder: base, then offset, then count. The
        // length is 31-count, so count 21 gives 10 characters. The first character is base+38.
        // index starts at offset+4 and is incremented before each read, so with offset 84 the
        // first delta comes from ENCODED[89]. Each step adds the delta plus 4.
        int length = 31 - count;
        byte[] data = ENCODED;
        int value = base + 38;
        int position = 0;
        int index = offset + 4;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = index + last + 4;
            mixState = (mixSeed + 23) % 128;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            if (position == last) {
                // Interning here means callers receive the pooled instance without calling intern
                // themselves.
                return new String(result, 0).intern();
            }
            position++;
            byte delta = data[index];
            mixState = (mixSeed + 65) % 128;
            value = value + delta + 4;
            mixState = (mixSeed + 23) % 128;
        }
    }

    // Rebuilds a string from CLIENT_ENCODED, each byte adding its delta to the previous one
    private static String decodeClient(short count, int offset, int base) {
        // The length is count+7 and the first character is 116-base. Unlike decode, index is not
        // incremented before the first read, so offset 35 reads CLIENT_ENCODED[50] first. Each
        // later character adds the delta and then subtracts 2.
        byte[] data = CLIENT_ENCODED;
        int value = 116 - base;
        int position = 0;
        int index = 85 - offset;
        int length = count + 7;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            clientMixSeed = (clientMixState + 103) % 128;
            value = last + value - 2;
            index++;
        }
        while (true) {
            result[position] = (byte) value;
            // position is compared before it is incremented, so the loop ends right after storing
            // the character at index last.
            if (position++ == last) {
                return new String(result, 0).intern();
            }
            byte delta = data[index];
            clientMixSeed = (clientMixState + 25) % 128;
            value = value + delta - 2;
            index++;
        }
    }

    /**
     * Inner, not static, so it reaches the activity's cd, navegador and finish().
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading here keeps navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isInternetPresent = cd.isConnectingToInternet();
            // decoded values below are not used
            decodeClient((byte) CLIENT_ENCODED[94], (byte) CLIENT_ENCODED[23], (byte) CLIENT_ENCODED[72]);
            new StringBuilder().append(decodeClient((byte) -CLIENT_ENCODED[26], (byte) CLIENT_ENCODED[25], (byte) CLIENT_ENCODED[66]))
                    .append(isInternetPresent);
            // The decoded markup becomes the replacement page for the failed load.
            String errmgs = decodeClient((short) 26, (byte) CLIENT_ENCODED[34], 56);
            // The second decoded string is passed as the MIME type, with a null encoding.
            view.loadData(errmgs, decodeClient((byte) -CLIENT_ENCODED[8], (byte) (-CLIENT_ENCODED[8] | 0x49), (byte) CLIENT_ENCODED[23]), null);

            // When connected, the error page alone is shown and the activity stays open.
            if (isInternetPresent) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(QualityPoll.this);
            // Not cancelable, so OK, which finishes the activity, is the only exit.
            builder.setCancelable(false);
            builder.setTitle(getResources().getString(R.string.no_internet_title));
            cd = new ConnectionDetector(getApplicationContext());
            builder.setMessage(cd.LangOffline());
            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            builder.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // decoded values below are not used
            decodeClient((byte) CLIENT_ENCODED[23], (byte) (CLIENT_ENCODED[23] | 0x51), (byte) CLIENT_ENCODED[0]);
            // navegador is the only WebView given this client here, so its getUrl() matches the
            // view passed in.
            new StringBuilder().append(decodeClient((byte) CLIENT_ENCODED[15], 35, 32)).append(navegador.getUrl());
        }
    }
}
