/*
 * Opens a WebView on a page picked by a payment identifier from the launching intent, and builds
 * each address at runtime from stored login values and from the domain fields of Httppostaux.
 * onCreate reads the extras and SharedPreferences, sets up the WebView with myWebClient, and loads
 * one of several URLs. The choice turns on which known identifier matched, whether
 * ConnectionDetector reports a connection, and whether CheckLoginTimestamp passes. myWebClient
 * then watches page starts to spot a failed login or save the login timestamp, hides the progress
 * overlay when a page finishes, and shows an offline dialog on errors. The client reads post, cd,
 * progressLayout and payment_id, so onCreate must set them first. Every literal comes from
 * decodeString or decodeClientString, which rebuild strings from a fixed delta table.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.woopra.tracking.android.WoopraEvent;

import java.net.URLEncoder;

public class WebviewActivity extends AppCompatActivity {

	/**
	 * Static, so the nested client can replace it. onCreate and onPageStarted each reassign it to
	 * the same named private preferences file.
	 */
	public static SharedPreferences loginPreferences;
	public static SharedPreferences.Editor loginPrefsEditor;
	
	Button btnLogout;
	
    WebView navegador;
    AlertDialogManager alert = new AlertDialogManager();
    Bundle params;
    
    MainActivity main;
    LoginActivity login;
    
    RelativeLayout progressLayout;

    Httppostaux post;

    String goto_url;
    String timestamp_val; //populated inside onCreate()
    String hash_val; //populated inside onCreate()
    String email_val; //populated inside onCreate()
    /**
     * Default identifier decoded at construction. onCreate replaces it when the intent supplies a
     * non-empty value under the payment key.
     */
    String payment_id = decodeString((short)542, (byte)-WebviewActivity.encodedBytes[174], (byte)WebviewActivity.encodedBytes[34]);
    /**
     * Stays empty unless the preferences hold a value; the default branch of onCreate appends it
     * to the target URL.
     */
    String gid = "";
    String username_value, passwordhash, password_value;
    String UID;
    String phone;
    
    ConnectivityManager conMgr;
    /**
     * Written by onReceivedError each time a load fails, then used to decide whether the offline
     * dialog is built.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    NetworkInfo activeNetwork;
    boolean isConnected;
    String url_error = decodeString((short)126, (byte)WebviewActivity.encodedBytes[64], (byte)-WebviewActivity.encodedBytes[58]);
    CookieManager cookieManager;
	boolean oncreate = true;

	/**
	 * Delta table read by decodeString. Each entry adjusts the previous character code, so edits
	 * here change every string decoded after that position.
	 */
	private static final byte[] encodedBytes = {29, 57, 14, -43, 48, 1, -79, 14, -12, 52, 22, 8, 2, 1, -6, 6, -6, -35, 31, 18, 3,
            -57, -25, 56, 15, -2, -11, 20, -3, 19, -86, -2, -5, -43, 54, -6, -1, -2, 5, -3, 12, -14, 0, -35, 45, 4, -7,
            3, 6, -45, 36, 13, -1, 4, -3, -6, 16, -18, -32, -14, 25, -11, -7, 10, 7, -83, 86, -2, -5, 66, 9, 6, -4, -49,
            13, -1, 4, 3, -2, 2, -14, 7, 9, -7, 8, 0, -8, -5, 16, 8, -7, -10, 4, 14, -10, 12, -7, -6, 3, 1, 13, 7, -6,
            7, -20, 7, 9, -11, 9, 4, -11, -4, -32, 42, -2, -3, 10, 7, -6, 19, -10, 79, -10, 5, -7, 15, 2, -18, 13, 4,
            -50, 13, -23, 3, 1, 13, 7, -6, 7, -68, 4, 4, -6, -42, -10, 1, 1, 51, 14, -9, 15, -2, -5, -4, -4, 3, 19, 1,
            -13, 16, -68, 58, 13, -6, 0, 8, -67, 65, 2, -10, 10, 3, -14, 25, -73, 65, 2, -10, 10, 3, -14, 25, -74, 59,
            13, -6, 0, -44, 50, -7, 8, 0, -8, -39, 13, -23, 3, 1, 13, 7, -6, 7, -68, 53, 13, 0, 7, -14, 10, 7, -68, 53,
            13, -1, 4, 3, -2, 2, -14, 7, 9, -63, 69, 2, -14, 12, -62, -2, 67, -7, 9, 29, -4, -6, -37, 31, 12, 1, 13,
            -23, 3, 1, 13, 7, -6, 7, -68, 53, 13, 0, 7, -14, 10, 7, -68, 65, 2, -10, 10, 3, -14, 25, -73, 65, 2, -10,
            10, 3, -14, 25, -74, 67, -7, 9, -14, 25, -11, -7, 10, 7, -20, 11, -4, 55, -1, -13, 14, -8, -4, -38, -14, 25,
            -11, -7, 10, 7, -83, 83, -12, -1, 3, 5, 14, -16, 0, 67, -6, 19, -10, -42, -10, 5, -7, 15, 2, -18, 13, 4, -2,
            -5, -43, 54, -6, -1, -2, 5, -3, 12, -14, 0, -35, 45, 4, -7, 3, 6, -45, 37, 2, 8, -43, 40, 9, 6, -4, -46, 75,
            -14, 3, 9, -9, 7, -1, 5, -4, -38, -12, -3, 19, 9, -11, 9, 4, -46, 2, -10, 10, 3, -14, 25, -14, 25, -11, -7,
            10, 7, -20, 15, -7, 16, -11, 8, -10, 16, -68, 67, -7, 9, -48, 50, -50, 13, -23, 3, 1, 13, 7, -6, 7, -68, 54,
            12, -2, 4, -7, 3, 6, -63, 67, -7, 9, -48, -1, 18, 3, -69, 67, -7, 9, -48, 53, -3, 7, -2, -14, 3, -39, 37,
            16, 1, -73, 78, 7, -5, 2, -3, -3, -46, 49, 3, -12, 8, 4, -6, -62, 75, -50, -12, 15, -67, 58, 13, -6, 0, -60,
            55, 14, 1, -2, 4, -1, -14, 7, -1, -54, 59, 13, -6, 0, 78, -3, 7, -2, -14, 3, -39, 37, 16, 1, -73, 78, 7, -5,
            2, -3, -3, -46, 49, 3, -12, 8, 4, -6, -6, -1, -2, 5, -3, 12, -14, 0, 13, 3, -2, -10, 18, -17, 18, -14, 3, 9,
            -9, 7, -1, 66, 3, -4, -38, 13, -23, 3, 1, 13, 7, -6, 7, -68, 66, -14, 25, -11, -7, 10, 7, -20, 15, -7, 16,
            -11, 8, -10, 16, -68, 67, -7, 9, -48, 50, -50, 3, -4, 15, -2, -11, 20, -3, 19, -86, 4, -7, 3, 6, -29, 35,
            -12, 2, 14, -3, -4, -6, -2, 10, 0, -18, -3, 15, 3, -2, -10, 18, -17, 18};
    /**
     * Base for several decode offsets. For example, 161 & 0x7f gives 33 and 161 | 0x152 gives 499.
     */
    private static int decodeSeed = 161;
    private static int stateA = 0;
    private static int stateB = 1;
	
    /**
     * Sends the back key to the WebView history first, and closes the activity only when there is
     * no earlier page. A back press is consumed in both cases.
     */
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	switch(event.getAction()) 
    	{
    		case KeyEvent.ACTION_DOWN:
    		{
	    		switch(keyCode) 
	    		{
	    			case KeyEvent.KEYCODE_BACK:
		            {
		                if (navegador.canGoBack()) 
		                {
		                	navegador.goBack();
		                } 
		                else 
		                {
                            finish();
		                }
		                return true;
		            }
		        }
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }    
    
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflates the webview menu, then forces every item into the toolbar instead of the
		// overflow menu.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview, menu);

	    for (int i = 0; i < menu.size(); i++) 
	    {
	        MenuItem mi = menu.getItem(i);
	        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    }
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The back option closes the activity, but control still falls through to super so the
		// framework's own handling runs too.
		int id = item.getItemId();
		
		switch(id)
		{
		case R.id.action_back_options:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
    /**
     * Sets up the screen, then runs one of five routes. Four routes match known identifiers and
     * the fifth is the default. Each builds goto_url and loads it or an error page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
 	   super.onCreate(savedInstanceState); 
 	   // Reused as the key for the title and as the base of the third argument, with its low four
 	   // bits forced on by OR 0xf.
 	   byte titleKey = (byte)-encodedBytes[58];
 	   setTitle(decodeString((short)342, titleKey, (byte)(titleKey | 0xf)));
 	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 	   
	    setContentView(R.layout.activity_webview);
		
		Toolbar toolbar = findViewById(R.id.toolbarprincipal);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setLogo(R.drawable.icon_action_logo1);
		setSupportActionBar(toolbar);
	    
	    main = new MainActivity();
	    
	    // Replaces the process-wide handler for threads that have no handler of their own, so
	    // uncaught crashes go to QuariBexExceptionManager.
	    Thread.setDefaultUncaughtExceptionHandler(new QuariBexExceptionManager(this));
	    
	    post = new Httppostaux(this);
	    
	    progressLayout = findViewById(R.id.progress_layout);
        // Visible until myWebClient.onPageFinished hides it.
        progressLayout.setVisibility(View.VISIBLE);
	    
	    oncreate = true;
	    
	    // creating connection detactor class instance
        cd = new ConnectionDetector(getApplicationContext());
		
		params = this.getIntent().getExtras();
	    // The intent must carry extras with this key. If the bundle or the value is missing,
	    // equals is called on null and throws NullPointerException. An empty string keeps the
	    // default from the field initializer.
	    if (!params.getString(decodeString((short)299, (byte)WebviewActivity.encodedBytes[70], (byte)WebviewActivity.encodedBytes[44])).equals("")) {
		    payment_id = params.getString(decodeString((short)299, (byte)WebviewActivity.encodedBytes[70], (byte)WebviewActivity.encodedBytes[44]));
		    decodeString((short)283, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[193]);
		}	
	    	   
	    try
	    {
		    //Woopra Initialitation
	    	main.setupVisitor();
	    	// The event name and one property end in payment_id, so each identifier is reported as
	    	// its own event.
	    	WoopraEvent event = new WoopraEvent(decodeString((short)569, (byte)WebviewActivity.encodedBytes[23], (short)27) + payment_id);
	        event.setEventProperty(decodeString((short)217, (byte)WebviewActivity.encodedBytes[20], (byte)WebviewActivity.encodedBytes[147]), payment_id+"");
	        event.setEventProperty(decodeString((short)479, (byte)WebviewActivity.encodedBytes[38], (byte)WebviewActivity.encodedBytes[188]), (decodeString((short)(WebviewActivity.encodedBytes[10]), (byte)(WebviewActivity.encodedBytes[563]-1), (byte)((byte)(WebviewActivity.encodedBytes[563]-1) | 0x0d)) + payment_id));
	        MainActivity.tracker.trackEvent(event);
	    	
	        loginPreferences = getSharedPreferences(decodeString((short)(WebviewActivity.encodedBytes[24]), (byte)WebviewActivity.encodedBytes[51], (byte)WebviewActivity.encodedBytes[44]), MODE_PRIVATE);
 		    loginPrefsEditor = loginPreferences.edit();
	        
	    	navegador = findViewById(R.id.navegador); //cargando el layout en el webview
	
	    	// CookieSyncManager.createInstance must run before CookieManager is used on older
	    	// Android releases. Cookies are enabled so the site session survives page changes
	    	// inside the WebView.
	    	CookieSyncManager.createInstance(navegador.getContext());
        	cookieManager = CookieManager.getInstance();
        	cookieManager.setAcceptCookie(true); 
        	
	        // Each of these three values is a decoded prefix plus the stored value. A missing key
	        // yields only the prefix, because the default is the empty string.
	        email_val = decodeString((short)214, (byte)WebviewActivity.encodedBytes[27], (byte)WebviewActivity.encodedBytes[438])+loginPreferences.getString(decodeString((short)475, (byte)24, (byte)WebviewActivity.encodedBytes[113]), "");
	        timestamp_val = decodeString((short)452, (byte)WebviewActivity.encodedBytes[297], (byte)-WebviewActivity.encodedBytes[187])+ loginPreferences.getString(decodeString((short)263, (byte)WebviewActivity.encodedBytes[38], (byte)-WebviewActivity.encodedBytes[345]), "");
	        hash_val = decodeString((short)268, (byte)WebviewActivity.encodedBytes[297], (byte)WebviewActivity.encodedBytes[438])+ loginPreferences.getString(decodeString((short)455, (byte)-WebviewActivity.encodedBytes[506], (byte)WebviewActivity.encodedBytes[147]), "");
	        gid = loginPreferences.getString(decodeString((short)(WebviewActivity.encodedBytes[60]-01), (byte)WebviewActivity.encodedBytes[19], (byte)WebviewActivity.encodedBytes[9]), "");
	    	    	
	        // myWebClient keeps every link inside this WebView and drives the progress overlay and
	        // the error handling. The stock WebChromeClient lets JavaScript dialogs and window
	        // handling work.
	        navegador.setWebViewClient(new myWebClient());
	        navegador.setWebChromeClient(new WebChromeClient());
	        navegador.getSettings().setJavaScriptEnabled(true);
	        navegador.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	        navegador.getSettings().setBuiltInZoomControls(true);
	        navegador.getSettings().setAllowFileAccess(true);
	        
		    // First known identifier. The URL is built from domain_web, a decoded path and UID,
		    // and the phone number is used when offline.
		    if (payment_id.equals(decodeString((short)209, (byte)WebviewActivity.encodedBytes[63], (byte)WebviewActivity.encodedBytes[4])))
		    {
		    	int temp = stateB + 33;
		    	stateA = temp % 128;
		    	
		    	loginPreferences = getSharedPreferences(decodeString((short)(WebviewActivity.encodedBytes[24]), (byte)WebviewActivity.encodedBytes[51], (byte)WebviewActivity.encodedBytes[44]), MODE_PRIVATE);
		    	loginPrefsEditor = loginPreferences.edit();
		    	
		    	// UID starts as a decoded prefix. It gains the stored user id only when one
		    	// exists; otherwise it is emptied, so nothing is appended to the URL.
		    	UID = decodeString((short)290, (byte)WebviewActivity.encodedBytes[161], (byte)(WebviewActivity.encodedBytes[4]-1));
		    	// The phone number falls back to a decoded default when the preference is absent.
		    	phone = loginPreferences.getString(decodeString((short)490, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[3]), decodeString((short)569, (byte)0x59, (byte)WebviewActivity.encodedBytes[34]));
		    	if (!loginPreferences.getString(decodeString((short)463, (byte)WebviewActivity.encodedBytes[45], (byte)-WebviewActivity.encodedBytes[345]), "").equals(""))
		    	{
		    		UID = UID + loginPreferences.getString(decodeString((short)463, (byte)WebviewActivity.encodedBytes[45], (byte)-WebviewActivity.encodedBytes[345]), "");
		    		int count = stateA + 25;
		    		stateB = count % 128;
		    	}
		    	else
		    	{
		    		UID = "";
		    	}
		    	
		    	// Both timestamp outcomes load the same domain_web plus path plus UID address
		    	// here.
		    	if (cd.isConnectingToInternet())
		    	{
		    		if(post.CheckLoginTimestamp())
		    		{
		    			goto_url = post.domain_web+decodeString((short)335, (byte)WebviewActivity.encodedBytes[40], (byte)WebviewActivity.encodedBytes[19]);
		    			decodeString((short)514, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[187]);
		    			decodeString((short)(WebviewActivity.encodedBytes[15]), (byte)-WebviewActivity.encodedBytes[58], (byte)WebviewActivity.encodedBytes[4]);
		    			new StringBuilder().append(post.domain).append(decodeString((short)182, (byte)WebviewActivity.encodedBytes[40], (byte)(decodeSeed & 0x7f))).append(email_val).append(timestamp_val).append(hash_val).append(decodeString((short)504, (byte)WebviewActivity.encodedBytes[297], (byte)WebviewActivity.encodedBytes[438])).append(goto_url);
		    			navegador.loadUrl(goto_url+UID);
		    		}
		    		else
		    		{
		    			goto_url = post.domain_web+decodeString((short)335, (byte)WebviewActivity.encodedBytes[40], (byte)WebviewActivity.encodedBytes[19]);
		    			decodeString((short)514, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[187]);
		    			navegador.loadUrl(goto_url+UID);
		    		}
		    	}
		    	else
		    	{
		    		// Offline route for this identifier. It loads a decoded base address followed
		    		// by the phone number instead of showing an error.
		    		navegador.loadUrl(decodeString((short)(decodeSeed | 0x110), (byte)WebviewActivity.encodedBytes[29], (byte)WebviewActivity.encodedBytes[42])+phone);
		    	}
		    }
		    else if (payment_id.equals(decodeString((short)(decodeSeed | 0x152), (byte)WebviewActivity.encodedBytes[10], (byte)WebviewActivity.encodedBytes[44])))
		    {
				UID = decodeString((short)290, (byte)WebviewActivity.encodedBytes[161], (byte)(WebviewActivity.encodedBytes[4]-1));
				phone = loginPreferences.getString(decodeString((short)490, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[3]), decodeString((short)569, (byte)0x59, (byte)WebviewActivity.encodedBytes[34]));
				if (!loginPreferences.getString(decodeString((short)463, (byte)WebviewActivity.encodedBytes[45], (byte)-WebviewActivity.encodedBytes[345]), "").equals(""))//validando el UID
		        {		        	
		        	UID = UID + loginPreferences.getString(decodeString((short)463, (byte)WebviewActivity.encodedBytes[45], (byte)-WebviewActivity.encodedBytes[345]), "");
		        }		        
		        else 
		        {		        	
		        	UID = "";
		        }		        		    	
	
				if (cd.isConnectingToInternet())
				{
					if(post.CheckLoginTimestamp())	            		  
					{
						goto_url = post.domain_web+decodeString((short)379, (byte)WebviewActivity.encodedBytes[40], (byte)-WebviewActivity.encodedBytes[506]);
						decodeString((short)514, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[187]);
															    	
				    	navegador.loadUrl(goto_url+UID);				    
					}
					else
					{
						goto_url = post.domain_web+decodeString((short)379, (byte)WebviewActivity.encodedBytes[40], (byte)-WebviewActivity.encodedBytes[506]);
						decodeString((short)514, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[187]);
	
				    	navegador.loadUrl(goto_url+UID);					
					}
				}
				else
				{
					// Offline, the client's error handler is called directly with null description
					// and URL. It loads the error content and may show the offline dialog.
					new myWebClient().onReceivedError(navegador, WebViewClient.ERROR_HOST_LOOKUP, null, null);
				}
			}
		    else if (payment_id.equals(decodeString((short)(decodeSeed >>> 1), (byte)WebviewActivity.encodedBytes[45], (byte)-WebviewActivity.encodedBytes[193])))
		    {
			    UID = decodeString((short)290, (byte)WebviewActivity.encodedBytes[161], (byte)(WebviewActivity.encodedBytes[4]-1));
				phone = loginPreferences.getString(decodeString((short)490, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[3]), decodeString((short)569, (byte)0x59, (byte)WebviewActivity.encodedBytes[34]));
				if (!loginPreferences.getString(decodeString((short)463, (byte)WebviewActivity.encodedBytes[45], (byte)-WebviewActivity.encodedBytes[345]), "").equals(""))
		        {
		        	UID = UID + loginPreferences.getString(decodeString((short)463, (byte)WebviewActivity.encodedBytes[45], (byte)-WebviewActivity.encodedBytes[345]), "");
		        	int temp = stateA + 111;
		        	stateB = temp % 128;
		        }
		        else 
		        {		        	
		        	UID = "";
		        	int temp = stateB + 49;
		        	stateA = temp % 128;
		        }
		        
            	if (cd.isConnectingToInternet()) 
            	{	            	  
            		if(post.CheckLoginTimestamp())
            		{
            			// With a valid login timestamp, the target is URL-encoded so it can be
            			// passed as a single parameter value. It is then appended after the email,
            			// timestamp and hash fields of a login address.
            			goto_url = URLEncoder.encode(decodeString((short)203, (byte)WebviewActivity.encodedBytes[70], (byte)(decodeSeed & 0x7f))+params.getString(decodeString((short)(decodeSeed | 0x152), (byte)WebviewActivity.encodedBytes[70], (byte)WebviewActivity.encodedBytes[34]))+decodeString((short)104, (byte)WebviewActivity.encodedBytes[297], (byte)(WebviewActivity.encodedBytes[18]-1)));
            			decodeString((short)(decodeSeed | 0x5e), (byte)WebviewActivity.encodedBytes[50], (byte)(WebviewActivity.encodedBytes[60]+1));
            			decodeString((short)542, (byte)WebviewActivity.encodedBytes[50], (byte)(WebviewActivity.encodedBytes[60]+1));
            			new StringBuilder().append(post.domain_web).append(decodeString((short)182, (byte)WebviewActivity.encodedBytes[40], (byte)(decodeSeed & 0x7f))).append(email_val).append(timestamp_val).append(hash_val).append(decodeString((short)504, (byte)WebviewActivity.encodedBytes[297], (byte)WebviewActivity.encodedBytes[438])).append(goto_url).append(decodeString((short)104, (byte)WebviewActivity.encodedBytes[297], (byte)(WebviewActivity.encodedBytes[18]-1)));
            			
            			navegador.loadUrl(post.domain_web+decodeString((short)182, (byte)WebviewActivity.encodedBytes[40], (byte)(decodeSeed & 0x7f))+email_val+timestamp_val+hash_val+decodeString((short)504, (byte)WebviewActivity.encodedBytes[297], (byte)WebviewActivity.encodedBytes[438])+goto_url);
            		}
            		else
            		{
            			// Without a valid timestamp, the extra value is appended raw to a direct
            			// path and no login fields are added.
            			goto_url = post.domain_web+decodeString((short)(WebviewActivity.encodedBytes[283]), (byte)WebviewActivity.encodedBytes[40], (byte)-WebviewActivity.encodedBytes[132])+params.getString(decodeString((short)(decodeSeed | 0x152), (byte)WebviewActivity.encodedBytes[70], (byte)WebviewActivity.encodedBytes[34]));
            			decodeString((short)514, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[187]);
            			navegador.loadUrl(goto_url+decodeString((short)104, (byte)WebviewActivity.encodedBytes[297], (byte)(WebviewActivity.encodedBytes[18]-1)));
            		}
            	}
            	else
            	{
            		new myWebClient().onReceivedError(navegador, WebViewClient.ERROR_HOST_LOOKUP, null, null);
            	}
		    }
		    else if (payment_id.equals(decodeString((short)(WebviewActivity.encodedBytes[42]), (byte)WebviewActivity.encodedBytes[42], (byte)WebviewActivity.encodedBytes[44])))
		    {
			    UID = decodeString((short)290, (byte)WebviewActivity.encodedBytes[161], (byte)(WebviewActivity.encodedBytes[4]-1));
				phone = loginPreferences.getString(decodeString((short)490, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[3]), decodeString((short)569, (byte)0x59, (byte)WebviewActivity.encodedBytes[34]));
				// Assigned in both UID branches, so it is always set before the check below.
				boolean online;
				//validando el UID
				if (!loginPreferences.getString(decodeString((short)463, (byte)WebviewActivity.encodedBytes[45], (byte)-WebviewActivity.encodedBytes[345]), "").equals(""))
		        {
		        	UID = UID + loginPreferences.getString(decodeString((short)463, (byte)WebviewActivity.encodedBytes[45], (byte)-WebviewActivity.encodedBytes[345]), "");
		        	int temp = stateA + 101;
		            stateB = temp % 128;
		            online = cd.isConnectingToInternet();
		            if (temp % 2 != 0 && online)
		            {
		            	temp = stateA + 93;
		            	stateB = temp % 128;
		            }
		        }
		        else 
		        {		        	
		        	UID = "";
		        	int temp = stateB + 51;
		            stateA = temp % 128;
		            online = cd.isConnectingToInternet();
		            if (temp % 2 == 0 && online)
		            {
		            	temp = stateA + 93;
		            	stateB = temp % 128;
		            }
		        }
		        
	        	if (online) 
	        	{		        										
					if(post.CheckLoginTimestamp())
					{
				    	// Encodes two intent extras joined by decoded separators. If either extra
				    	// is missing, getString returns null and the literal text "null" ends up
				    	// in the target.
				    	goto_url = URLEncoder.encode(decodeString((short)203, (byte)WebviewActivity.encodedBytes[70], (byte)(decodeSeed & 0x7f))+params.getString(decodeString((short)(decodeSeed | 0x152), (byte)WebviewActivity.encodedBytes[70], (byte)WebviewActivity.encodedBytes[34]))+decodeString((short)(decodeSeed | 0x42), (byte)WebviewActivity.encodedBytes[297], (byte)-WebviewActivity.encodedBytes[187])+params.getString(decodeString((short)(WebviewActivity.encodedBytes[167]), (byte)WebviewActivity.encodedBytes[70], (byte)WebviewActivity.encodedBytes[4]))+decodeString((short)104, (byte)WebviewActivity.encodedBytes[297], (byte)(WebviewActivity.encodedBytes[18]-1)));
				    	
			        	navegador.loadUrl(post.domain_web+decodeString((short)182, (byte)WebviewActivity.encodedBytes[40], (byte)(decodeSeed & 0x7f))+email_val+timestamp_val+hash_val+decodeString((short)504, (byte)WebviewActivity.encodedBytes[297], (byte)WebviewActivity.encodedBytes[438])+goto_url);
					}
					else
					{
				    	goto_url = post.domain_web+decodeString((short)(WebviewActivity.encodedBytes[283]), (byte)WebviewActivity.encodedBytes[40], (byte)-WebviewActivity.encodedBytes[132])+params.getString(decodeString((short)(decodeSeed | 0x152), (byte)WebviewActivity.encodedBytes[70], (byte)WebviewActivity.encodedBytes[34]))+decodeString((short)(decodeSeed | 0x42), (byte)WebviewActivity.encodedBytes[297], (byte)-WebviewActivity.encodedBytes[187])+params.getString(decodeString((short)(WebviewActivity.encodedBytes[167]), (byte)WebviewActivity.encodedBytes[70], (byte)WebviewActivity.encodedBytes[4]));
				    	navegador.loadUrl(goto_url+decodeString((short)104, (byte)WebviewActivity.encodedBytes[297], (byte)(WebviewActivity.encodedBytes[18]-1)));
					}
	        	}
	        	else
	        	{
	        		new myWebClient().onReceivedError(navegador, WebViewClient.ERROR_HOST_LOOKUP, null, null);
	        	}
		    }
		    else
		    {
		    	// Any other identifier. When the timestamp check passes, the timestamp is saved
		    	// again before the login address is built.
		    	if(post.CheckLoginTimestamp())
		    	{
		    		post.saveLoginTimestamp();
		    		
		    		// Combines payment_id and gid into one target and encodes it as a single
		    		// parameter value for the login address.
		    		goto_url = URLEncoder.encode(decodeString((short)decodeSeed, (byte)WebviewActivity.encodedBytes[10], (byte)WebviewActivity.encodedBytes[29])+payment_id+decodeString((short)(WebviewActivity.encodedBytes[183]), (byte)WebviewActivity.encodedBytes[297], (byte)WebviewActivity.encodedBytes[188])+gid);
		    		decodeString((short)514, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[187]);
		    		decodeString((short)(WebviewActivity.encodedBytes[15]), (byte)-WebviewActivity.encodedBytes[58], (byte)WebviewActivity.encodedBytes[4]);
		    		new StringBuilder().append(post.domain).append(decodeString((short)182, (byte)WebviewActivity.encodedBytes[40], (byte)(decodeSeed & 0x7f))).append(email_val).append(timestamp_val).append(hash_val).append(decodeString((short)504, (byte)WebviewActivity.encodedBytes[297], (byte)WebviewActivity.encodedBytes[438])).append(goto_url);
		    		
			    	navegador.loadUrl(post.domain_web+decodeString((short)182, (byte)WebviewActivity.encodedBytes[40], (byte)(decodeSeed & 0x7f))+email_val+timestamp_val+hash_val+decodeString((short)504, (byte)WebviewActivity.encodedBytes[297], (byte)WebviewActivity.encodedBytes[438])+goto_url);
		    	}
		    	else
		    	{
		    		// This target stays unencoded because it is appended straight to a direct path
		    		// rather than nested as a parameter.
		    		goto_url = decodeString((short)decodeSeed, (byte)WebviewActivity.encodedBytes[10], (byte)WebviewActivity.encodedBytes[29])+payment_id+decodeString((short)(WebviewActivity.encodedBytes[183]), (byte)WebviewActivity.encodedBytes[297], (byte)WebviewActivity.encodedBytes[188])+gid;
		    		decodeString((short)514, (byte)WebviewActivity.encodedBytes[70], (byte)-WebviewActivity.encodedBytes[187]);
		    		decodeString((short)(WebviewActivity.encodedBytes[15]), (byte)-WebviewActivity.encodedBytes[58], (byte)WebviewActivity.encodedBytes[4]);
		    		new StringBuilder().append(post.domain).append(decodeString((short)182, (byte)WebviewActivity.encodedBytes[40], (byte)(decodeSeed & 0x7f))).append(email_val).append(timestamp_val).append(hash_val).append(decodeString((short)504, (byte)WebviewActivity.encodedBytes[297], (byte)WebviewActivity.encodedBytes[438])).append(goto_url);
		    		
			    	navegador.loadUrl(post.domain_web+decodeString((short)442, (byte)WebviewActivity.encodedBytes[40], (byte)WebviewActivity.encodedBytes[44])+goto_url);
		    	}			    	
		    }
	    } 
	    catch (Exception e) 
	    {
	    	// Rethrown unchanged, so nothing is swallowed here.
	    	throw e;
	    }
    }

	/**
	 * Inner, not static, so it can reach the activity's preferences, post, cd, progressLayout and
	 * payment_id.
	 */
	@SuppressWarnings("deprecation")
	public class myWebClient extends WebViewClient
    {
		/**
		 * Delta table for decodeClientString, kept apart from the activity's table and read with
		 * its own offsets.
		 */
		private static final byte[] clientBytes = {11, -84, 30, -57, 14, -20, 3, 68, -58, -13, 6, 0, -45, -13, 6, 0, 45, 1, -39,
                -14, 10, -22, 58, 1, -53, 49, 1, 12, -66, 49, 1, 12, -52, -14, 10, -22, 58, 1, 12, -58, -13, 6, 0, 45,
                2, 5, 75, -69, -2, 68, -77, -4, 7, -3, -6, 77, -70, -9, -4, 6, -18, 24, 64, -66, 64, -68, 1, -18, 10, 5,
                -18, -2, 13, 9, 1, -8, 4, -6, 63, -67, 7, -9, 8, -16, -4, 7, -4, 6, 42, -52, -2, 18, -20, -2, 1, 24, 25,
                2, 5, 43, -47, -2, -4, 4, 11, -12, 43, -47, -2, 46, -37, -2, 36, -45, -4, 7, -3, -6, 45, -38, -9, -4, 6,
                3, -22, 24, 32, -1, -34, -3, 1, -18, 10, 5, -18, -9, -4, 6, 3, -22, 24, 32, -45, 10, 32, -36, 1, -18,
                10, 5, 32, -37, -2, 36, -54, 2, 5, 43, -37, -2, 36, -45, -4, 7, -3, -6, 0, 29, 14, -7, 1, -15, -2, 18,
                -18, -3, -2, 10, -10, -3, 14, -25, 2, 5, 43, -47, -2, -4, 4, 11, -12, 43, -38, -9, -4, 6, 3, -22, 24,
                32, -34, 32, -36, 1, -18, 10, 5, -18, -4, 7, -3, -6, 25, -22, -5, 7, -15, -2, 18, -13, -4, -4, 7, -3,
                -6, 29, -35, 12, -2, -14, -12, 2, -4, 7, -3, -6, 63, -67, 7, -9};
		/**
		 * Base for client decode offsets. For example, 129 | 0x60 gives 225 and 129 | 0x30 gives
		 * 177.
		 */
		private static int clientSeed = 129;
		private static int clientStateA = 0;
		private static int clientStateB = 1;

    	@Override 
    	public void onPageStarted(WebView view, String url, Bitmap favicon) 
    	{   	
    		// A null URL is ignored. URLs containing the first decoded marker skip both the
    		// login-failure check and the timestamp save.
    		super.onPageStarted(view, url, favicon);
    		if(url != null){
	    		int i = clientStateB + 83;
	            clientStateA = i % 128;
	    		if (!url.contains(decodeClientString((short)(clientSeed | 0x60), (byte)(clientBytes[91]-1), (byte)(clientBytes[167]-1)))){
	    			
	    			// When the second marker appears, the stored value under a decoded key is
	    			// blanked and commit writes it before the dialog appears. The dialog cannot be
	    			// cancelled, and closing it finishes the activity.
	    			if (url.contains(decodeClientString((short)(clientBytes[7]), (byte)clientBytes[44], (byte)clientBytes[167])))
	            	{
	    				loginPreferences = getSharedPreferences(decodeClientString(216, (byte)clientBytes[73], (byte)clientBytes[167]), MODE_PRIVATE);
	    				loginPrefsEditor = loginPreferences.edit();
	    				loginPrefsEditor.putString(decodeClientString((short)(clientSeed | 0x4a), (byte)clientBytes[73], (byte)clientBytes[96]), "");
					    loginPrefsEditor.commit();
	
				    	final AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebviewActivity.this);
				    	alertDialog.setCancelable(false);
				    	alertDialog.setTitle(getResources().getString(R.string.generic_title));
				        alertDialog.setMessage(getResources().getString(R.string.sorry_fail_login));
				        alertDialog.setPositiveButton(getResources().getString(R.string.btnclose), new DialogInterface.OnClickListener() {
				                @Override
				                public void onClick(DialogInterface dialog, int which) {
				                	finish();
				                }
				        });
				        alertDialog.show();
	            	}
	            	else
	            	{
				    	// Any other page start counts as a successful load, so the login timestamp
				    	// is refreshed for later CheckLoginTimestamp calls.
				    	post.saveLoginTimestamp();
	
				    	decodeClientString(92, (byte)clientBytes[126], (byte)clientBytes[11]);
				    	decodeClientString((short)(clientSeed | 0x30), (byte)clientBytes[126], (byte)clientBytes[27]);
				    	decodeClientString((short)(clientSeed + 1), (byte)(clientBytes[25]-1), (byte)clientBytes[52]);
				    	decodeClientString((short)-clientBytes[18], (byte)clientBytes[11], (byte)clientBytes[73]);
	            	}
	    		}
	    		else
	    		{
	    			int count = clientStateA + 25;
	    			clientStateB = count % 128;
	    			decodeClientString((short)(clientSeed + 1), (byte)(clientBytes[25]-1), (byte)clientBytes[52]);
	    			decodeClientString((short)-clientBytes[18], (byte)clientBytes[11], (byte)clientBytes[73]);
	    		}
    		}
    	}

    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) 
    	{
    		// Loads every link in the same view and returns true, so navigation never leaves the
    		// app for an external browser.
    		view.loadUrl(url);
    		    		
    		return true;
    	}    	    	    
    	
    	@Override
    	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
    	{
	        // Connectivity is checked again at error time instead of reusing the result from
	        // onCreate.
	        isInternetPresent = cd.isConnectingToInternet();
	        decodeClientString((short)(clientSeed | 0x20), (byte)clientBytes[10], (byte)(clientBytes[167]-1));
	        new StringBuilder().append(decodeClientString((short)(clientBytes[55]), (byte)-clientBytes[18], (byte)(clientBytes[61]-1))).append(isInternetPresent);
	    	
    		// Handle the error
    		view.loadData(decodeClientString((short)(clientBytes[52]), (byte)-clientBytes[3], (byte)clientBytes[10]), decodeClientString((short)(clientBytes[127]), (byte)clientBytes[17], (byte)clientBytes[2]), null);
    	    if (!isInternetPresent) 
    	    {
    	    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebviewActivity.this);
    	    	alertDialog.setCancelable(false);
    	    	alertDialog.setTitle(getResources().getString(R.string.no_internet_title));
    	    	// A fresh ConnectionDetector supplies the offline message. It also replaces the
    	    	// activity's cd, so later checks use this instance.
    	    	cd = new ConnectionDetector(getApplicationContext());
    	    	alertDialog.setMessage(cd.LangOffline());
    	    	alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	                @Override
    	                public void onClick(DialogInterface dialog, int which) {
    	                	finish();
    	                }
    	        });    	     
	    	    // The offline dialog is shown for every identifier except one decoded value. For
	    	    // that value the error content loads with no dialog, and the activity stays open.
	    	    if (!payment_id.equals(decodeClientString((short)(clientSeed | 0x2a), (byte)clientBytes[10], (byte)clientBytes[126]))) 
	    	    {
	    	    	int i = clientStateA + 119;
	    	    	clientStateB = i % 128;
	    	    	alertDialog.show();
	    	    }
    	    }
    	}

    	@Override 
    	public void onPageFinished(WebView view, String url) 
    	{
    	    // The overlay stays visible for URLs that contain the marker checked in onPageStarted,
    	    // and hides for all others.
    	    super.onPageFinished(view, url);
			if(!url.contains(decodeClientString((short)(clientSeed | 0x60), (byte)(clientBytes[91]-1), (byte)(clientBytes[167]-1)))){
    	    	progressLayout.setVisibility(View.GONE);
			}
    	}

    	// Rebuilds a string by walking the delta table of this client
    	private static String decodeClientString(int offset, short start, int size) {
    		// Walks clientBytes from index offset + 5, and each next code is the previous one
    		// minus the entry, minus 1. It yields 39 - size characters starting at 117 - start.
    		// For example, offset 92 reads deltas from index 97. size must be under 39: 39 gives a
    		// zero-length array whose first write fails, and more gives a negative size.
    		int position = offset + 4;
    		int index = 0;
    		int length = 39 - size;
    		byte[] table = clientBytes;
    		int value = 117 - start;
    		byte[] chars = new byte[length];
    		int last = length - 1;
    		if (table == null) {
    			value = position + -last - 1;
    		}
    		while (true) {
    			chars[index] = (byte) value;
    			if (index == last) {
    				// With a high byte of 0, each byte becomes a character in 0-255. intern
    				// returns the shared String instance.
    				return new String(chars, 0).intern();
    			}
    			index++;
    			position++;
    			value = value + -table[position] - 1;
    		}
    	}
    }

    // Rebuilds a string by walking the delta table of the activity
    private static String decodeString(short offset, int start, short size) {
        // The first code is 121 - start. Each next code is the previous one plus the entry at the
        // current position, minus 1, reading from index 573 - offset onward. For example, offset
        // 542 starts at index 31, and size 50 yields 5 characters. size must be under 55, or the
        // array is empty or has a negative length.
        int index = 0;
        byte[] table = WebviewActivity.encodedBytes;
        int value = 121 - start;
        int length = 55 - size;
        int position = 573 - offset;
        byte[] chars = new byte[length];
        int last = length - 1;
        int previous = 0;
        int delta = 0;
        boolean advance;
        if (table == null) {
            previous = value;
            delta = position;
            advance = true;
        } else {
            advance = false;
        }

        while (true) {
            if (advance) {
                position++;
                value = previous + delta - 1;
                int temp = stateA + 91;
                stateB = temp % 128;
            }
            // The first pass writes the starting value before any delta is read. Every later pass
            // first reads a delta, then advances the position.
            chars[index] = (byte) value;
            if (index == last) {
                return new String(chars, 0).intern();
            }
            index++;
            previous = value;
            delta = table[position];
            advance = true;
        }
    }
}
