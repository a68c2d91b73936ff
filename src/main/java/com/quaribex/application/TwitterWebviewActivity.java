/*
 * Hosts a sign-in web page in a WebView and hands the OAuth verifier back to the calling activity.
 * The caller passes the page address as an intent extra; onCreate loads it, and the inner
 * WebViewClient watches each navigation until one contains the callback address, then returns the
 * verifier as the activity result and finishes. Several static strings are rebuilt at class load
 * by decodeString from one shared byte table. A load error shows a blocking dialog whose only
 * button closes the activity.
 */
package com.quaribex.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class TwitterWebviewActivity extends AppCompatActivity {

	RelativeLayout progressLayout;
private WebView webView;
	/**
	 * Static initializers run in textual order, so this table must stay declared above every field
	 * and static block that calls decodeString; otherwise decodeString would read a null table and
	 * fail.
	 */
	private static final byte[] encodedBytes = { 0, -8, -65, -121, 0, -3, -41, 70, 1, 16, 3, 4, 8, -81, 69, 6, -66, 81, 10, -6, 3, 22, -1, 1, -14, 1, 25, 0, -3, -28, -24, -3, 26, 50, -50, 41, -43, 51, -31, -11, 20, -6, -12, 59, 7, -36, 5, 44, -44, 34, 15, -36, 30, -11, 23, 2, -9, -6, 24, -2, -1, -3, 12, -11, 23, 2, -9, -6, 26, -14, 16, -6, 0, 6, -1, 16, 31, -2, -4, -35, 33, 14, 3, 6, -11, 14, 3, -12, 16, -16, 19, -11, 23, 2, -9, 13, -28, 38, -11, 14, 3, -12, 16, -35, 38, -5, 1, 2, -24, 40, -11, 23, 2, -9, -6, 24, -2, -1, -3, 12, -12, 23, -11, 1, 18, -10, 18, 38, -11, 14, 3, -12, 16, 11, -17, 22, -15, 41, -1, -59, 4, 28, -20, 18, -18, 33, 36, 11, -1, 9, -40, 9, 4, -1, 36, -24, -10, -4, 17, 37, -46, 38, -12, 24, 18, -16, -29, 7, 45, -29, 1, -6, 7, 3, 31, -26, -7, 9, 7, -9, 26, -14, 23, 2, -9, -6, 25, 0, -3, 15, 3, -1, -51, -8, 3, 75, 3, 3, -70, 78, -1, -2, -4, -3, 1, 14, 3, -59, 56, 15, 1, -59, 65, 15, -21, 5, 3, 15, 9, -4, 9, -66, 72, 6, -11, 14, 3, -12, 16, -65, 69, -5, 11, }; private static int decodeSeed = 66; private static int decodeIndex = 0; private static int decodeState = 1; static String TWITTER_CONSUMER_KEY = decodeString(encodedBytes[124], encodedBytes[26], encodedBytes[11]);
static String TWITTER_CONSUMER_SECRET = decodeString((byte) -encodedBytes[36], (short)129, encodedBytes[32]);

    // Preference Constants
    static String PREFERENCE_NAME ;

    static {
        // Decoded in a static block because the length argument is derived from the table byte
        // before the call.
        byte b1 = encodedBytes[15];
        PREFERENCE_NAME = decodeString(b1, (short)(b1 | 73), encodedBytes[0]);
    }
    static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";

    /**
     * Matched with contains in shouldOverrideUrlLoading, so a callback address carrying query
     * parameters still matches.
     */
    static final String TWITTER_CALLBACK_URL = "http://www.voiceapp.example/myaccount/twitter.php";

    /**
     * Name of the intent extra holding the page address; the starting activity must use this same
     * key.
     */
    public static String EXTRA_URL ;

    static final String URL_TWITTER_AUTH = "auth_url";
    static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

    static {
        EXTRA_URL = decodeString(encodedBytes[55], encodedBytes[158], encodedBytes[50]);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_twitter_webview);
            this.setTitle(decodeString(encodedBytes[8], encodedBytes[222], (byte)(encodedBytes[141] - 1)));
            // Portrait is fixed so the sign-in page is not reloaded when the device rotates.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Toolbar toolbar = findViewById(R.id.toolbarprincipal);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setLogo(R.drawable.icon_action_logo1);
            setSupportActionBar(toolbar);

            // Stays visible until onPageFinished hides it.
            progressLayout =  findViewById(R.id.progress_layout);
            progressLayout.setVisibility(View.VISIBLE);

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null) {
            int counter = decodeIndex + 87;
            decodeState = counter % 128;
            byte b = encodedBytes[0];
            short s = (short)(b | 0x7b);
            // decoded messages are not used
            decodeString(b, s, (byte)(s & 0xa0));
            decodeString(encodedBytes[133], encodedBytes[0], encodedBytes[76]);
            this.finish();
        }

        webView = findViewById(R.id.webview);
        // The custom client must be set before loadUrl so the first redirect to the callback
        // address is already intercepted.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(url);
    }

    // Each character is the previous one plus the next table entry minus 3
    private static String decodeString(byte lengthOffset, short index, int valueOffset){
        // The result length is lengthOffset + 7, so lengthOffset must be at least -6; -7 makes an
        // empty array whose first write throws, and lower values throw on allocation. The first
        // byte is 116 - valueOffset, and later bytes read the table from index + 4 onward, so
        // index + 4 + length - 2 must stay inside the table.
        byte[] source = encodedBytes;
        int position = 0;
        int sourceIndex = index + 4;
        int length = lengthOffset + 7;
        int value = 116 - valueOffset;
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = value + sourceIndex - 3;
            sourceIndex++;
        }
        while (true) {
            // The running value is an int, so only its low eight bits are kept in each byte.
            bArr[position] = (byte) value;
            if (position == last) {
                // The high-byte constructor turns each byte into a char whose upper eight bits are
                // zero; intern returns the shared pooled instance.
                return new String(bArr, 0).intern();
            }
            position++;
            value = value + source[sourceIndex] - 3;
            sourceIndex++;
        }
    }

    // Shows the sign-in page and returns the OAuth verifier once the callback URL is reached
class MyWebViewClient extends WebViewClient {

    @Override
    public void onReceivedError(WebView view,  int errorCode, String description, String failingUrl) {
        // A blank page replaces the WebView's own error page before the dialog is shown.
        String summary = "<html><body><p></p></body></html>";
        view.loadData(summary, "text/html", null);
        AlertDialog dialog;
        dialog = new AlertDialog.Builder(TwitterWebviewActivity.this).create();
        // Not cancelable, so the close button is the only way to dismiss it, and it always
        // finishes the activity.
        dialog.setCancelable(false);
        dialog.setTitle(getResources().getString(R.string.generic_title));
        dialog.setMessage(getResources().getString(R.string.sorry_fail_login));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getResources().getString(R.string.btnclose),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        final int which) {
                        TwitterWebviewActivity.this.finish();
                    }
                });
        dialog.show();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.contains(TWITTER_CALLBACK_URL)) {
                Uri uri = Uri.parse(url);

                // oAuth verifier
                String verifier = uri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);

                Intent resultIntent = new Intent();
                resultIntent.putExtra(URL_TWITTER_OAUTH_VERIFIER, verifier);
                setResult(Activity.RESULT_OK, resultIntent);
                // Finishing delivers resultIntent to the caller's onActivityResult.
                finish();

                // Returning true stops the WebView from loading the callback page itself.
                return true;
            }

            // Every other address loads normally inside the WebView.
            return false;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each finished page, including redirects, so the progress layout is hidden
            // once the first page finishes and never shown again.
            progressLayout.setVisibility(View.GONE);
        }
    }
}
