/*
 * Shows a web page in a WebView for this screen, with a progress layout that stays up until the
 * page finishes loading, and closes the screen through a dialog when a load error happens while
 * offline. The title, the page path and the error text are rebuilt at run time by decodeString and
 * decodeClientString, each walking its own table of running byte differences. onCreate must run
 * first, because the inner client's callbacks read progressLayout and cd, which onCreate sets. The
 * client also writes isInternetPresent back into the activity.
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

public class ForgotPassActivity extends AppCompatActivity {
    WebView navegador;
    /**
     * A start entry followed by signed running differences. decodeString adds each entry plus 3 to
     * the previous character code.
     */
    private final static byte[] encodedBytes = {72, 62, 47, 25, 59, 9, -27, -1, -3, 9, 3, -10, 3, -72, 62, -18, 15, -3, 1, -11, 0, -17, -58, 66, -16, 11, -17, 12, -74, 49, 10, -13, 11, -6, -9, -8, -57, 63, -11, 5, -52, 49, 3, -9, -2, -7, -7, -50, 45, -1, -16, 4, 0, -10, -66, 74, -7, 3, -6, -18, -1, -43, 33, 12, -3, -16, 11, -71, 54, 9, -10, -4, -64, 51, 10, -3, -6, 0, -5, -18, 3, -5, -58, 55, 9, -10, -4, 25, -8, -10, -41, 27, 8, -3};
    private static int keyBase = 86;
    private static int callCounterA = 0; 
    private static int callCounterB = 1;
    
	MainActivity main;
	String username_value, password_value;
	Httppostaux post;
	RelativeLayout progressLayout;
	LoginActivity login;
	
	boolean oncreate = true;
	
	  // Connection detector
    ConnectionDetector cd;
	// Alert Dialog Manager
    AlertDialogManager alert = new AlertDialogManager();
	// Internet Connection detector
    Boolean isInternetPresent = false;
    ConnectivityManager conMgr;
    boolean isConnected;
    NetworkInfo activeNetwork;
    
    /**
     * Built once per instance when the field initializers run. keyBase & 63 is 86 & 63 = 22, which
     * decodeString turns into a start index of 86 - 22 = 64.
     */
    String url_error = decodeString((byte) (encodedBytes[23]+1), (byte) -encodedBytes[31], (byte) (keyBase & 63)).intern();
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	try{
    		super.onCreate(savedInstanceState);
    	}catch (Exception error){
    		throw error;
    	}
    	
    	// The title is decoded from encodedBytes before the layout is set, and any exception is
    	// passed on to the caller.
    	try{
    	
    		//Se le cambia el titulo
    	
    		setTitle(decodeString((short) 42,
    					(byte) -encodedBytes[15],
    					(byte) encodedBytes[20]).intern());
    	
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
    		setContentView(R.layout.activity_more_info_webview);
        
    		Toolbar toolbar = findViewById(R.id.toolbarprincipal);
       		toolbar.setTitleTextColor(Color.WHITE);
       		toolbar.setLogo(R.drawable.icon_action_logo1);
       		setSupportActionBar(toolbar);
        
       		main = new MainActivity();
       		post = new Httppostaux(ForgotPassActivity.this);
        
       		progressLayout = findViewById(R.id.progress_layout);
       		// Stays visible from here until myWebClient.onPageFinished sets it to GONE.
       		progressLayout.setVisibility(View.VISIBLE);

       	
            oncreate = true;
       	
            // Has to exist before the first load, because onReceivedError reads it.
            cd = new ConnectionDetector(getApplicationContext());
        
            navegador = this.findViewById( R.id.navegador );
        
            // Set before loadUrl so the first load already reports start, error and finish to this
            // client.
            navegador.setWebViewClient(new myWebClient());
        
        
            navegador.setWebChromeClient(new WebChromeClient());
        
            navegador.getSettings().setJavaScriptEnabled(true);
        
            navegador.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
            navegador.getSettings().setBuiltInZoomControls(true);
         
    		// The address is post.domain_web with a decoded suffix appended. This is the only page
    		// the activity loads itself, since shouldOverrideUrlLoading holds back later
    		// navigations.
    		navegador.loadUrl(post.domain_web 
   					+ decodeString((byte) encodedBytes[20],
   							(byte) encodedBytes[20],
   							(byte) (encodedBytes[20] | 83)).intern());
  		
    	} catch (Exception error){
    		throw error;
    	}
    }
	
    
    /**
     * Non-static, so its callbacks can reach progressLayout, cd, isInternetPresent and finish() on
     * the enclosing activity.
     */
    public class myWebClient extends WebViewClient
    {
        /**
         * A table of running differences for decodeClientString, which adds each entry plus 4
         * instead of plus 3.
         */
        private static final byte[] clientEncodedBytes = {76, -114, -68, -42, -13, 11, -1, -12, -1, -11, -47, 47, -3, -23, 15, -3, -6, -29, -30, 17, -69, 81, -7, -10, -80, 65, 10, -61, -30, -5, -34, -19, 2, -6, 10, -3, -23, 13, -2, 40, 8, -11, -5, -50, -6, 34, 9, -15, 17, -63, -6, 48, -54, -6, -17, 61, -54, -6, -17, 47, 9, -15, 17, -63, -6, -17, 53, 8, -11, -5, -50, -19, 9, -9, -8, 1, -3, -51, 32, -3, -41, 31, -6, 13, -15, -10, 13, -54, 40, -15, -37, 44, -19, 2, -2, 1, -17};
        private static int clientKeyBase = 41;
        private static int clientCallCounterA = 0;
        private static int clientCallCounterB = 1;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The decoded text and the message are built but not used
            decodeClientString((byte) 22, clientEncodedBytes[91], (byte) (clientEncodedBytes[66] - 1));
            new StringBuilder().append("").append(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView  view, String url)
        {
            // Returning true tells the WebView the host has handled the link. Nothing loads it, so
            // clicking a link inside the page leaves the current page shown.
            return true;
        }
        //---------------------------------------------------------------------
        //error handling
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
        	// Saved in the activity field, so it only holds the result of the latest error.
        	isInternetPresent = cd.isConnectingToInternet();
            // The decoded texts and the message are built but not used
            decodeClientString((byte) 22,
            					(byte) 79 ,
            					(byte) -clientEncodedBytes[3]);
            new StringBuilder().append(decodeClientString(clientEncodedBytes[19],
            					(byte) (clientKeyBase + 5),
            					(byte) 67)).append(isInternetPresent);
            byte lengthSeed = (byte) (clientEncodedBytes[75] - 1);
            decodeClientString(lengthSeed,
            					(byte) (lengthSeed | 28),
            					clientEncodedBytes[78]);
            // While a connection exists, the error is left to the page and no dialog is shown.
            if(isInternetPresent){
            	return;
            	
            } else {
            
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ForgotPassActivity.this);
                // Cannot be cancelled, so the back key and taps outside do nothing; OK is the only
                // way out.
                alertDialog.setCancelable(false);
                // Setting Dialog Title
                alertDialog.setTitle(getResources().getString(R.string.no_internet_title));
                // A new detector replaces the one from onCreate before the offline text is read.
                cd = new ConnectionDetector(getApplicationContext());
                alertDialog.setMessage(cd.LangOffline());
       
                // On pressing OK the screen is closed
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                    	// Ends this activity, which returns to the screen below it on the back
                    	// stack.
                    	finish();
               	
                    }
                });
           
                alertDialog.show();
            }

        }
        //---------------------------------------------------------------------
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // The decoded texts and the message are built but not used
        	decodeClientString((byte) -clientEncodedBytes[16],
        							(byte) (clientEncodedBytes[66] - 1),
        							(byte) (clientEncodedBytes[75] - 1));
        	byte valueSeed = (byte) (clientEncodedBytes[75] - 1);
        	new StringBuilder().append(decodeClientString(clientEncodedBytes[78],
        							valueSeed,
        							(byte) (valueSeed | 67))).append(url);
        	// Hides the layout shown in onCreate. This runs for every finished load, so it is
        	// already hidden after the first one.
        	progressLayout.setVisibility(View.GONE);
        }
        
        // Rebuilds a string from the running differences stored in clientEncodedBytes
        private static String decodeClientString(byte lengthSeed, byte valueSeed, byte indexSeed) {
            // All three inputs come from the seeds. For the call in onPageStarted, lengthSeed 22
            // gives 33 - 22 = 11 characters.
            int index = 71 - indexSeed;
            int value = valueSeed + 32;
            int length = 33 - lengthSeed;
            int position = 0;
            byte[] data = clientEncodedBytes;
            // length must be at least 1. Zero makes the first store throw
            // ArrayIndexOutOfBoundsException, and a negative value throws
            // NegativeArraySizeException.
            byte[] decoded = new byte[length];
            if (data == null) {
                value = value + index + 4;
                index++;
                clientCallCounterA = (clientCallCounterB + 31) % 128;
            }
            while (true) {
                // Each pass stores the current code and then adds data[index] + 4. So n characters
                // use n - 1 entries, starting at data[71 - indexSeed].
                decoded[position++] = (byte) value;
                if (position == length) {
                    // String(byte[], int) with high byte 0 maps each byte to a char from 0 to 255
                    // without using a charset.
                    return new String(decoded, 0).intern();
                }
                int delta = data[index];
                clientCallCounterA = (clientCallCounterB + 111) % 128;
                value = value + delta + 4;
                index++;
                clientCallCounterA = (clientCallCounterB + 31) % 128;
            }
        }
    }
    
   
    //Metodos de decodificacion
    // Rebuilds a string from the running differences stored in encodedBytes
    private static String decodeString(short valueSeed, short lengthSeed, int indexSeed) {
        // index is incremented at the top of each pass, so the first difference read is data[87 -
        // indexSeed], one past the computed start.
        int index = 86 - indexSeed;
        byte[] data = encodedBytes;
        int value = valueSeed + 47;
        // Each unit of lengthSeed removes 3 characters. lengthSeed 20 gives 62 - 60 = 2, while 21
        // or more gives a negative size and throws.
        int length = 62 - lengthSeed * 3;
        int position = 0;
        byte[] decoded = new byte[length];
        int last = length - 1;
        if (data == null) {
            callCounterB = (callCounterA + 1) % 128;
            value = index + value + 3;
            callCounterB = (callCounterA + 25) % 128;
        }
        while (true) {
            index++;
            decoded[position] = (byte) value;
            // position is compared before it is incremented, so the loop ends right after writing
            // slot last = length - 1.
            if (position++ == last) {
                // Unlike decodeClientString, this does not intern its result; every caller in this
                // class calls intern() itself.
                return new String(decoded, 0);
            }
            // Adds the table entry plus 3, against plus 4 in the inner decoder. Mixing up the two
            // tables or steps would produce different text.
            value = value + data[index] + 3;
            callCounterA = (callCounterB + 41) % 128;
            callCounterB = (callCounterA + 25) % 128;
        }
    }
}
