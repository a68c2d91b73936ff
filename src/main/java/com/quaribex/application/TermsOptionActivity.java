/*
 * Shows a web page inside an activity and keeps the user's browsing there. onCreate sets up the
 * portrait layout and toolbar, shows a progress overlay, creates the connection checker and a
 * WebView with JavaScript on, then loads an address built from the domain held by Httppostaux plus
 * a decoded suffix. The nested myWebClient keeps links in the same WebView and hides the overlay
 * when a page finishes. On a load error it replaces the page and, when there is no connection,
 * shows a dialog that closes the activity. The back key walks the WebView history before leaving.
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

public class TermsOptionActivity extends AppCompatActivity {
    WebView navegador;
    MainActivity main;
    Httppostaux post;

    String username_value;
    String password_value;

    LoginActivity login;
    RelativeLayout progressLayout;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        // Only key presses are handled here; other actions and other keys fall through to the
        // default handling at the end.
        if(keyevent.getAction() == KeyEvent.ACTION_DOWN)
            switch(keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    // Back first steps through pages opened inside the WebView, and closes the
                    // activity only when that history is empty.
                    if(navegador.canGoBack())
                        navegador.goBack();
                    else
                        finish();

                    // Returning true marks the key as consumed, so the default back handling does
                    // not also run.
                    return true;
            }
        return super.onKeyDown(keyCode, keyevent);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title text is built at run time from this class's byte table by decodeString below.
        setTitle(decodeString((byte) -encodedStrings[37], encodedStrings[57], encodedStrings[44]).intern());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_faq);
        Toolbar toolbar = findViewById(R.id.toolbarprincipal);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLogo(R.drawable.icon_action_logo1);

        setSupportActionBar(toolbar);



        main = new MainActivity();
        post = new Httppostaux(this);


        // The overlay is shown before loading starts and stays until myWebClient.onPageFinished
        // hides it.
        progressLayout=findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        oncreate = true;

        // cd must exist before any page loads, because onReceivedError reads it.
        cd = new ConnectionDetector(getApplicationContext());


        navegador = findViewById(R.id.navegador);
        // With this client set, followed links stay in this view instead of being handed off to
        // another app.
        navegador.setWebViewClient(new myWebClient());
        navegador.setWebChromeClient(new WebChromeClient());
        navegador.getSettings().setJavaScriptEnabled(true);
        navegador.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        navegador.getSettings().setBuiltInZoomControls(true);
        // Loading begins right away, so the overlay, cd and the client must all be set up before
        // this call.
        navegador.loadUrl(post.domain_web+ decodeString(60, (byte) (decodeOffset - 4), (byte) (encodedStrings[40] + 1)).intern());
    }

    /**
     * Ties WebView page events to this activity's overlay and connection check, and carries its
     * own byte table and decoder, separate from the activity's.
     */
    public class myWebClient extends WebViewClient {
        private static int decodeStateA = 0;
        private static int decodeStateB = 1;
        private static final byte encodedStrings[] = {81, 111, 11, -97, 13, -21, 2, 67, -59, -14, 5, -1, -46, -14, 5,
                -1, 44, 0, -40, -15, 9, -23, 57, 0, -54, 48, 0, 11, -67, 48, 0, 11, -53, -15, 9, -23, 57, 0, 11, -59,
                -14, 5, -1, 44, 7, -17, -5, 6, -5, 5, 41, -53, -3, 17, -21, -3, 0, 23, 24, -1, 28, 13, -8, 0, -16, -3,
                17, -19, -4};
        private static int decodeOffset = 250;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link in this WebView.
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The connection state is stored on the activity field, so the dialog decision below
            // uses the value read at the moment of the error.
            isInternetPresent = cd.isConnectingToInternet();
            decodeString(encodedStrings[10], encodedStrings[17], encodedStrings[6]).intern();
            new StringBuilder().append(decodeString((short) 38, (byte) -encodedStrings[19], encodedStrings[44]).intern())
                    .append(isInternetPresent);

            // The failed page is replaced with decoded content, whose MIME type is also decoded,
            // so the broken page is not left on screen.
            view.loadData(decodeString((byte) (decodeOffset & 0x3c), (byte) (encodedStrings[25] - 1), encodedStrings[58]).intern(),
                    decodeString(encodedStrings[17], (byte) (encodedStrings[17] | 0x37), encodedStrings[17]).intern(), null);
            // The dialog appears only when the device reports no connection; other load errors
            // leave just the replaced content.
            if(!isInternetPresent){

                AlertDialog.Builder builder = new AlertDialog.Builder(TermsOptionActivity.this);

                builder.setCancelable(false); // evitar click fuera o back
                builder.setTitle(getResources().getString(R.string.no_internet_title));
                // A fresh detector supplies the offline message text shown in the dialog.
                cd = new ConnectionDetector(getApplicationContext());
                String mensaje = cd.LangOffline();
                builder.setMessage(mensaje);

                // OK is the only way out of the non-cancelable dialog, and it closes the whole
                // activity rather than retrying.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        finish();

                    }
                });



            AlertDialog dialog = builder.create();


            dialog.show();

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This pairs with showing the overlay in onCreate; it runs for every finished page,
            // including links followed later.
            progressLayout.setVisibility(View.GONE);
        }

        /**
         * Builds a string of lengthKey + 9 characters. The first is 116 - valueKey; each later one
         * is the previous value minus the next table byte minus 2, with reads starting at index 59
         * - startKey. For example, lengthKey 3 gives 12 characters and valueKey 16 starts at 100.
         * Each value is cut to a byte and becomes the low eight bits of a char. A start or length
         * that runs past the table throws ArrayIndexOutOfBoundsException.
         */
        private static String decodeString(short valueKey, int startKey, byte lengthKey)
        {
            int size = lengthKey + 9;
            int value = 116 - valueKey;
            byte data[] = encodedStrings;
            int index = 58 - startKey;
            int pos = 0;
            byte out[] = new byte[size];
            int last = size - 1;
            if(data == null)
            {
                int counter = decodeStateB + 49;
                decodeStateA = counter % 128;
                if(counter % 2 != 0) {}
                value = value + -index - 2;
            }
            while(true)
            {
                out[pos] = (byte)value;
                if(pos++ == last)
                    return new String(out, 0);
                index++;
                value = value + -data[index] - 2;
            }
        }
    }

    /**
     * Builds a string of lengthKey + 8 characters. The first is 114 - valueKey; each later one is
     * the previous value plus the next table byte plus 3, with reads starting at index 64 -
     * startKey. For example, valueKey 14 gives a first value of 100, and a following table byte of
     * -5 makes the second 98. Values are cut to bytes and become the low eight bits of each char.
     */
    private static String decodeString(int startKey, byte valueKey, short lengthKey)
    {
        int size = lengthKey + 8;
        int value = 114 - valueKey;
        byte data[] = encodedStrings;
        int pos = -1;
        int index = 63 - startKey;
        byte out[] = new byte[size];
        int last = size - 1;
        int previous = 0;
        int delta = 0;
        int jump;
        if(data == null)
        {
            previous = index;
            delta = last;
            int counter = decodeStateA + 31;
            decodeStateB = counter % 128;
            switch(counter % 2 == 0 ? 0 : 1)
            {
                case 1:
                    jump = 1;
                    break;
                default:
                    value = previous + delta + 3;
                    jump = 0;
                    break;
            }
        } else
        {
            jump = 0;
        }
        // The labelled loops only route control between equivalent ways of taking the next step.
        // Whichever branch the counters pick, each pass writes one character and then adds the
        // next table byte plus 3.
        outer:
        while(true)
        {
            int step;
            if(jump != 0)
            {
                value = previous + delta + 3;
                step = 1;
            } else
            {
                pos++;
                index++;
                out[pos] = (byte)value;
                // Writing stops as soon as the last slot is filled, so no table byte is read past
                // the final character.
                if(pos == last)
                    break;
                step = 0;
            }
            inner:
            while(true)
            {
                if(step != 0)
                {
                    // decodeStateA and decodeStateB change here as counters modulo 128; they only
                    // choose a route, not the output.
                    int counter = decodeStateB + 23;
                    decodeStateA = counter % 128;
                    int state = 0;
                    int ready;
                    if(counter % 2 != 0)
                    {
                        ready = 0;
                    } else
                    {
                        state = 80;
                        ready = 1;
                    }
                    while(true)
                    {
                        if(ready != 0)
                        {
                            switch(state)
                            {
                                case 11:
                                    pos++;
                                    index++;
                                    out[pos] = (byte)value;
                                    if(pos == last)
                                        break inner;
                                    step = 0;
                                    continue inner;
                                case 80:
                                    jump = 0;
                                    continue outer;
                                default:
                                    ready = 0;
                                    continue;
                            }
                        }
                        state = 11;
                        ready = 1;
                    }
                }
                previous = value;
                // index was already advanced by the write above, so delta is the byte after the
                // one that produced the previous character.
                delta = data[index];
                int counter = decodeStateA + 103;
                decodeStateB = counter % 128;
                int state = 0;
                int ready;
                if(counter % 2 == 0)
                {
                    ready = 0;
                } else
                {
                    state = 1;
                    ready = 1;
                }
                while(true)
                {
                    if(ready != 0)
                    {
                        switch(state)
                        {
                            case 0:
                                value = previous + delta + 3;
                                step = 1;
                                continue inner;
                            case 1:
                                jump = 1;
                                continue outer;
                            default:
                                ready = 0;
                                continue;
                        }
                    }
                    state = 0;
                    ready = 1;
                }
            }
            break;
        }
        return new String(out, 0);
    }

    /**
     * Byte table read by the activity's decodeString calls; the start index in each call picks
     * which slice is used.
     */
    private static final byte encodedStrings[] = {113, -3, 51, 63, 66, -18, 10, -8, 3, -73, 49, 10, -13, -58, 51, 9,
            -4, -13, 2, 8, -14, 3, -4, 2, -73, 49, 12, -3, -69, 63, -11, 5, -52, 49, 3, -9, -2, -7, -7, -50, 45, -1,
            -16, 4, 0, -10, -66, 74, -7, 3, -6, -18, -1, -43, 33, 12, -3, 25, -8, -10, -41, 27, 8, -3, -16, 11, -71,
            54, 9, -10, -4, -64, 51, 10, -3, -6, 0, -5, -18, 3, -5, -58, 55, 9, -10, -4};
    private static int decodeOffset = 71;
    private static int decodeStateA = 0;
    private static int decodeStateB = 1;

    AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;
    @SuppressWarnings("deprecation")
    // Connection detector
    Boolean isInternetPresent = false;


    ConnectivityManager conMgr;
    /**
     * url_error is decoded when the instance is created, before onCreate runs.
     */
    String url_error = decodeString(encodedStrings[44], encodedStrings[44], (byte) (encodedStrings[44] | 0xf)).intern();
    NetworkInfo activeNetwork;
    boolean isConnected;
    boolean oncreate = true;
}
