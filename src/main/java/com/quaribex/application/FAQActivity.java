/*
 * Shows a help web page in a portrait WebView under a toolbar, with a progress overlay that stays
 * up until a page finishes loading. onCreate builds the address from Httppostaux's domain_web plus
 * a string from the static decode routine, and the nested client keeps link navigation inside the
 * same WebView. When a load fails, the client swaps in content made by its own decode routine and,
 * if ConnectionDetector reports no connection, shows a dialog that can only be dismissed with OK,
 * which closes the activity. The back key walks the WebView history before finishing.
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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class FAQActivity extends AppCompatActivity {
    WebView navegador;
    // flag for Internet connection status
    Boolean isInternetPresent = false;
    // Alert Dialog Manager
    AlertDialogManager alert = new AlertDialogManager();

    LoginActivity login;
    MainActivity main;
    String username_value,password_value;
    Httppostaux post;
    RelativeLayout progressLayout;
    boolean oncreate=true;
    String url_error;
    ConnectionDetector cd;
    ConnectivityManager conMgr;
    NetworkInfo activeNetwork;
    boolean isConnected;
    /**
     * Runs at construction, before onCreate; the static table is filled when the class loads, so
     * entries 23 and 24 can already be read here to build url_error.
     */
    public FAQActivity() {
        byte a=(byte)encodedBytes[23];
        url_error=decode(a,(byte)(a|12),(byte)(encodedBytes[24]+1)).intern();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled; returning true consumes it, so the
        // default back handling does not also finish the activity while history remains.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if(navegador.canGoBack())
                        navegador.goBack();
                    else
                        finish();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three values become decode's offset, length and start; for example an offset of 5
        // and a length of 0 give an 8-character title read from table index 59 onward.
        byte seed=(byte)-encodedBytes[43];
        byte b=(byte)(seed-5);
        setTitle(decode(seed,b,(byte)(b|25)).intern());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_faq);
        Toolbar toolbar = findViewById(R.id.toolbarprincipal);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLogo(R.drawable.icon_action_logo1);
        setSupportActionBar(toolbar);
        main=new MainActivity();
        post=new Httppostaux(FAQActivity.this);
        progressLayout = findViewById(R.id.progress_layout);
        // The overlay is shown before loading starts and is hidden only in onPageFinished.
        progressLayout.setVisibility(View.VISIBLE);
        oncreate=true;
        // cd must exist before loadUrl, because onReceivedError reads it as soon as a load fails.
        cd=new ConnectionDetector(getApplicationContext());
        navegador=findViewById(R.id.navegador);
        navegador.setWebViewClient(new myWebClient());
        navegador.setWebChromeClient(new WebChromeClient());
        navegador.getSettings().setJavaScriptEnabled(true);
        navegador.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        navegador.getSettings().setBuiltInZoomControls(true);
        // Loading starts here, so the client, settings and overlay above must already be in place.
        navegador.loadUrl(post.domain_web+decode((byte)(encodedBytes[24]+1),(byte)encodedBytes[63],(byte)-encodedBytes[26]).intern());
    }
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this view and returning true keeps every link, on any host,
            // inside this WebView instead of handing it to another app.
            view.loadUrl(url);

            return true;
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Connectivity is checked at the moment of failure, not cached from onCreate.
            isInternetPresent = cd.isConnectingToInternet();
            // Inside this class the names encodedBytes and decode refer to the inner members
            // below, not to the activity's static ones.
            byte seed=(byte)encodedBytes[9];
            byte b=(byte)encodedBytes[21];
            // results unused
            decode(seed,b,(byte)(b|8)).intern();
            new StringBuilder().append(decode(38,(byte)encodedBytes[4],33).intern()).append(isInternetPresent);
            // Replaces the failed page with decoded data and a decoded MIME type, with no encoding
            // given; this also ends in onPageFinished, which hides the overlay.
            view.loadData(decode((byte)(encodedBytes[47]-1),(byte)encodedBytes[18],(byte)encodedBytes[16]).intern(), decode((byte)encodedBytes[16],(byte)encodedBytes[16],(byte)(encodedBytes[16]|18)).intern(), null);
            if (!isInternetPresent){
                AlertDialog.Builder builder = new AlertDialog.Builder(FAQActivity.this);
                // The dialog cannot be cancelled, so its only exit is OK, which finishes the
                // activity.
                builder.setCancelable(false);
                builder.setTitle(getResources().getString(R.string.no_internet_title));
                cd = new ConnectionDetector(getApplicationContext());
                String errormsg=cd.LangOffline();
                builder.setMessage(errormsg);
                // Set a positive button and its click listener on alert dialog
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                // Finally, make the alert dialog using builder
                builder.show();
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressLayout.setVisibility(View.GONE);
        }
        private final byte[] encodedBytes = { 11, 31, 105, 109, 7, -17, -5, 6, -5, 5, 41, -53, -3, 17, -21, -3, 0, 23, 24, 13, -21, 2, 67, -59, -14, 5, -1, -1, 28, 13, -8, 0, -16, -3, 17, -19, -4, -46, -14, 5, -1, 44, 0, -40, -15, 9, -23, 57, 0, -54, 48, 0, 11, -67, 48, 0, 11, -53, -15, 9, -23, 57, 0, 11, -59, -14, 5, -1, 44 };
        private int decodeSeed = 194;
        private int decodeCursor = 0;
        private int decodeNext = 1;

        /**
         * Produces length plus 9 characters: the first is 116 minus start, and each later one is
         * the previous value minus the next table entry minus 2, reading from index 37 minus
         * offset. With offset 33 and length 0 it yields 9 characters using entries 4 through 11.
         * The one-argument String constructor sets each character's high byte to zero.
         */
        private String decode(final int start, final short length, final int offset) {
            int index = 37 - offset;
            int value = 116 - start;
            final byte[] encodedBytes = this.encodedBytes;
            final int size = length + 9;
            final byte[] array = new byte[size];
            int next = 0;
            while (true) {
                array[next++] = (byte)value;
                if (next == size) {
                    return new String(array, 0);
                }
                int delta = encodedBytes[index];
                decodeNext = (decodeCursor + 15) % 128;
                index++;
                value = value - delta - 2;
                decodeCursor = (decodeNext + 81) % 128;
            }
        }
    }
    private static final byte[] encodedBytes = { 118, -69, 57, -97, 51, -9, 12, -2, -73, 62, -12, 4, -53, 48, 2, -10, -3, -8, -8, -51, 44, -2, -17, 3, -1, -11, -67, 73, -8, 2, -7, -19, -2, -44, 32, 11, -4, -17, 10, -72, 53, 8, -11, -5, -65, 50, 9, -4, -7, -1, -6, -19, 2, -6, -59, 54, 8, -11, -5, 24, -9, -11, -42, 26, 7, -4 };
    private static int decodeSeed = 217;
    private static int decodeNext = 1;
    private static int decodeCursor = 0;
    /**
     * Produces length plus 8 characters: the first is 114 minus start, and each later one is the
     * previous value plus the next table entry plus 4, reading from index offset times 11 plus 4.
     * The decodeNext and decodeCursor updates do not affect the returned string.
     */
    private static String decode(final byte offset, final short length, final short start) {
        int value = 114 - start;
        final byte[] encodedBytes = FAQActivity.encodedBytes;
        final int size = length + 8;
        int index = offset * 11 + 4;
        final byte[] array = new byte[size];
        int next = 0;
        while (true) {
            array[next] = (byte)value;
            if (next == size - 1) {
                return new String(array, 0);
            }
            next++;
            int delta = encodedBytes[index];
            decodeNext = (decodeCursor + 81) % 128;
            index++;
            value = value + delta + 4;
            decodeCursor = (decodeNext + 81) % 128;
        }
    }
}
