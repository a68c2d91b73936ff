/*
 * Shows a web page inside the app, at the Httppostaux web domain plus a path rebuilt at run time
 * from the ENCODED byte table. onCreate sets up the toolbar, a progress overlay and a WebView with
 * JavaScript on, then hands page events to the inner myWebClient. That client keeps links inside
 * the same view and hides the overlay once a page finishes. On a load error it swaps in a decoded
 * error page and, when the device is offline, shows a dialog that closes the screen. Both decode
 * helpers turn a slice of their byte table into a string by running sums, so their arguments must
 * stay in step with the tables.
 */
package com.quaribex.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class MoreInfoActivity extends AppCompatActivity{

    private static int mixSeed = 0;
    private static int mixState = 1;
    /**
     * Read by decode; each entry is a signed step between neighbouring output characters, so
     * inserting or removing one entry shifts every string that starts after it.
     */
    private static final byte[] ENCODED = {46, 35, -90, -67, 24, -9, -11, -42, 26, 7, -4, 8, -28, -2, -4, 8, 2, -11, 2, -73,
            56, -1, -3, 4, -15, -11, -5, -1, -6, -7, -5, 14, -18, -59, 62, -12, 4, -53, 48, 2, -10, -3, -8, -8, -51, 44,
            -2, -17, 3, -1, -11, -67, 55, -2, 13, -15, 2, -5, -53, 35, 1, 6, -7, -8, -15, 20, -28, 13, -2, -15, -10, 5,
            -11, -67, 63, -9, -43, -14, -4, 0, -21, 73, -8, 2, -7, -19, -2, -44, 32, 11, -4, -17, 10, -72, 53, 8, -11,
            -5, -65, 50, 9, -4, -7, -1, -6, -19, 2, -6, -59, 54, 8, -11, -5};
    private static int decodeKey = 9;

    // Encoded string data used by myWebClient
    private static int clientMixSeed = 0;
    private static int clientMixState = 1;
    private static final byte[] CLIENT_ENCODED = {0, -8, -65, -121, 13, -21, 2, 67, -59, -14, 5, -1, -46, -14, 5, -1, 44, 0, -40,
            -15, 9, -23, 57, 0, -54, 48, 0, 11, -67, 48, 0, 11, -53, -15, 9, -23, 57, 0, 11, -59, -14, 5, -1, 44, 7,
            -17, -5, 6, -5, 5, 41, -53, -3, 17, -21, -3, 0, 23, 24, -1, 28, 13, -8, 0, -16, -3, 17, -19, -4};
    private static int clientDecodeKey = 55;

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
    RelativeLayout progressLayout;
    AlertDialogManager alert = new AlertDialogManager();
    Boolean isInternetPresent = false;
    boolean oncreate = true;
    /**
     * Built during instance construction, which works because static fields such as ENCODED are
     * initialised before any instance field.
     */
    String url_error = decode((byte) ENCODED[79], (byte) (ENCODED[79] | 0x3a), (byte) ENCODED[71]).intern();

    @Override
    public void onCreate(Bundle savedInstances){
        super.onCreate(savedInstances);
        setTitle(decode((byte) 87, (byte) ENCODED[81], (byte) ENCODED[79]).intern());

        // Locked to portrait, so rotation does not recreate the activity and reload the page.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_more_info_webview);
        Toolbar toolbar = findViewById(R.id.toolbarprincipal);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLogo(R.drawable.icon_action_logo1);
        setSupportActionBar(toolbar);
        main = new MainActivity();
        post = new Httppostaux(this);
        progressLayout = findViewById(R.id.progress_layout);
        // The overlay stays visible until myWebClient.onPageFinished hides it.
        progressLayout.setVisibility(View.VISIBLE);
        oncreate = true;
        cd = new ConnectionDetector(getApplicationContext());

        navegador = findViewById(R.id.navegador);

        // The custom client is installed before loadUrl so that the first page's start, finish and
        // error callbacks reach it.
        navegador.setWebViewClient(new myWebClient());
        navegador.setWebChromeClient(new WebChromeClient());
        navegador.getSettings().setJavaScriptEnabled(true);
        navegador.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        navegador.getSettings().setBuiltInZoomControls(true);
        // The shared web domain and the decoded path are joined directly, with no separator added
        // here.
        navegador.loadUrl(post.domain_web + decode((byte) 80, (byte) ENCODED[79], (byte) ENCODED[23]).intern());
    }

    // Rebuilds a string from ENCODED, each byte adding its delta to the previous one
    private static String decode(byte offset, byte count, byte base) {
        // The byte parameters are promoted to int, so a negative count enlarges the result: count
        // -3 gives length 84. The first character is base*5+89, cut to a byte. Each later
        // character adds data[index] plus 4. With offset 80, the deltas come from ENCODED[11]
        // onward, so length-1 entries must exist from there or the read throws
        // ArrayIndexOutOfBoundsException.
        int position = 0;
        int index = 90 - offset;
        int value = base * 5 + 89;
        int length = 81 - count;
        byte[] data = ENCODED;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            mixState = (mixSeed + 49) % 128;
            value = last + value + 4;
        }
        while (true) {
            result[position] = (byte) value;
            index++;
            if (position == last) {
                // String(byte[], int) with high byte 0 maps each byte to the char of the same
                // unsigned value, so a stored -1 becomes U+00FF.
                return new String(result, 0);
            }
            byte delta = data[index];
            position++;
            mixState = (mixSeed + 61) % 128;
            value = value + delta + 4;
        }
    }

    // Rebuilds a string from CLIENT_ENCODED, each byte subtracting its delta from the previous one
    private static String decodeClient(int offset, int count, short base) {
        // The length is count+9, so count must be above -9 for the first store to fit. The first
        // character is 116-base, and each later one subtracts data[index] and 2. With offset 10,
        // the reads start at CLIENT_ENCODED[14].
        int length = count + 9;
        byte[] data = CLIENT_ENCODED;
        int position = 0;
        int index = offset + 4;
        int value = 116 - base;
        byte[] result = new byte[length];
        if (data == null) {
            value = index - value - 2;
            index++;
            clientMixSeed = (clientMixState + 31) % 128;
        }
        while (true) {
            // Post-increment means position is compared only after the store, so exactly length
            // characters are written.
            result[position++] = (byte) value;
            if (position == length) {
                return new String(result, 0);
            }
            byte delta = data[index];
            clientMixSeed = (clientMixState + 41) % 128;
            value = value - delta - 2;
            index++;
            clientMixSeed = (clientMixState + 31) % 128;
        }
    }

    /**
     * Inner, not static, so it reaches the activity's cd, progressLayout and finish().
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Loading the URL here and returning true keeps every link in this WebView instead of
            // passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The connectivity result both feeds the built text and decides whether the offline
            // dialog appears.
            isInternetPresent = cd.isConnectingToInternet();
            // decoded values below are not used
            decodeClient((byte) clientDecodeKey, (byte) CLIENT_ENCODED[6], (byte) CLIENT_ENCODED[10]).intern();
            new StringBuilder().append(decodeClient((byte) -CLIENT_ENCODED[18], (byte) CLIENT_ENCODED[44], (byte) (clientDecodeKey & 0xee)).intern())
                    .append(isInternetPresent);
            String errmgs = decodeClient((byte) -CLIENT_ENCODED[1], (byte) CLIENT_ENCODED[58], (byte) (CLIENT_ENCODED[58] | 0x20)).intern();
            // Replaces the failed page with decoded markup; the second decoded string is the MIME
            // type and the encoding argument is null.
            view.loadData(errmgs, decodeClient((byte) CLIENT_ENCODED[0], (byte) CLIENT_ENCODED[0], (byte) CLIENT_ENCODED[0]).intern(), null);

            // With a connection present only the error page is shown and the screen stays open.
            if (isInternetPresent) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(MoreInfoActivity.this);
            // Not cancelable, so tapping OK is the only way out, and that finishes the activity.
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
            // Also runs after an error page loads, so the overlay is hidden in that case too.
            progressLayout.setVisibility(View.GONE);
        }


    }

}
