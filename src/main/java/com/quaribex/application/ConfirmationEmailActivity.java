/*
 * Shows a portrait-only WebView that loads a start URL read from private shared preferences and
 * keeps every link inside that WebView. onCreate sends a tracking event, opens the preferences,
 * turns on cookies and installs the WebView client before the first load. onResume then either
 * leaves the page alone, reloads it, or loads the start URL again. The back key and the back menu
 * item walk the WebView history and, once it is empty, select the first tab of MainActivity's
 * static tab host and finish. Titles, keys and event names are built at runtime by decodeString
 * from a byte table instead of being written as literals.
 */
package com.quaribex.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.woopra.tracking.android.WoopraEvent;

public class ConfirmationEmailActivity extends Activity {

	/**
	 * Static, so every instance shares these and each onCreate replaces them.
	 */
	public static SharedPreferences loginPreferences;
	public static SharedPreferences.Editor loginPrefsEditor;

	AlertDialogManager  alert = new AlertDialogManager();
	/**
	 * Field initializers can call decodeString because the static table and seedValue are set when
	 * the class loads, before any instance exists; here seedValue & 0x17f gives an offset of 115.
	 */
	String payment_id = decodeString((short) (seedValue & 0x17f), (byte) encodedBytes[16], (byte) encodedBytes[16]), gid = "";

	private String url_token;
	
	Boolean isInternetPresent = false; 
	ConnectionDetector cd;
	ConnectivityManager conMgr;
	NetworkInfo activeNetwork;
	boolean isConnected;
	Button btnLogout;
	CookieManager cookieManager;
	Httppostaux post;
	
	private static final byte[] encodedBytes = { 14, 125, 33, 93, 16, -11,
			71, -54, -9, 10, 4, 64, -51, -10, 3, 6, 0, 5, 18, -3, 5, 58,
			-55, -9, 10, 4, 12, -12, 0, 11, 0, 10, 46, -32, -12, 16, 7,
			-16, 18, 40, -48, 2, 22, -16, 2, 5, 54, -23, 29, 6, 9, 16, -18,
			8, 7, 9, -6, 4, -1, 16, -11, 1, 11, 11, 18, -3, 5, 40, -38,
			-2, -3, 18, -10, 7, 16, -8, 47, -47, 16, -4, 0, 17, 0, 2, 4,
			13, 29, 16, 7, -15, -44, 3, 83, -10, 16, -32, -41, 4, 11, 0, -6,
			8, 15, -16, 14, -3, 4, 81, -34, -37, 15, -5, 0, 79, -84, 21,
			6, -17, 16, 7, -15, -25, 8, 10, 41, -27, -8, 3, 0, 11, 1, -2,
			33, -31, 16, 2, -10, 14, -8, 11, 10, -9, 4, 11, 0, -6, 8, 15,
			-16, 14, -3, 4, 81, -66, -5, 15, -5, 0 };

	/**
	 * Not final, but nothing shown ever changes it, so offsets derived from it stay fixed.
	 */
	private static int seedValue = 243;

	// Decodes a string stored in encodedBytes
	private static String decodeString(short offset, short length, int partialkey) {
	    // Returns length + 1 chars: the first is partialkey + 48, and each next one is the
	    // previous value minus data[inputPos] plus 3, reading forward from index 141 - offset. For
	    // example, partialkey 10 gives 58, and a table byte of 5 then gives 56. Each value is cut
	    // to 8 bits and mapped to a char 0-255 with high byte 0. A negative length throws, and so
	    // does an offset that reads past either end of the table.
	    byte[] data = encodedBytes;
	    int arrayPos = -1;

	    // inputPos starts one before the first byte it reads, because it is incremented before
	    // each read.
	    int inputPos = 140 - offset;
	    int outputPos = partialkey + 48;
	    int remaining = length + 1;
	    byte bytes[] = new byte[remaining];
	    int last = remaining - 1;

	    if (data == null) {
	        outputPos = outputPos - last + 3;
	    }

	    while (true) {
	        arrayPos++;
	        bytes[arrayPos] = (byte) outputPos;
	        inputPos++;
	        if (arrayPos == last) {
	            return new String(bytes, 0).intern();
	        }
	        outputPos = outputPos - data[inputPos] + 3;
	    }
	}
	
	MainActivity main;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				// On key down, stepping back in page history wins over leaving the screen; both
				// branches consume the event, while key up reaches super.
				if (navegador.canGoBack() == true) {
					navegador.goBack();
					return true;
				} else {	
					// With no history left, the user returns to the first tab before this activity
					// closes.
					MainActivity.tabHost.setCurrentTab(0);
					finish();
					return true;
				}
			}
			break;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webview, menu);
		// Every inflated item is forced into the action bar rather than the overflow menu.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);

			mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_back_options:
			// Behaves like the back key with empty history, but still returns the superclass
			// result.
			MainActivity.tabHost.setCurrentTab(0);
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// cd is set in onCreate, which the lifecycle runs before onResume, so it is not null here.
		isInternetPresent = cd.isConnectingToInternet();
		// First time with connection and a page already loaded: only debug text is built
		if (oncreate && isInternetPresent && navegador.getUrl() != null) {
			String TAG_debug = decodeString((short) -encodedBytes[114], (byte) encodedBytes[36], (byte) (-encodedBytes[133]));
			String message = decodeString((short) (seedValue & 0x17f), (byte) (-encodedBytes[47]), (byte) (encodedBytes[48] + 1)) + isInternetPresent + navegador.getUrl();
		} else if (navegador.getUrl() != null) {
			String TAG_debug = decodeString((short) -encodedBytes[114], (byte) encodedBytes[36], (byte) (-encodedBytes[133]));
			String message = decodeString((short) 77, (byte) (-encodedBytes[47]), (byte) (-encodedBytes[33])) + navegador.getUrl();
			// Force Reload always 
			navegador.reload();
		} else {
			// No page is loaded yet, so the stored start URL is loaded again; it is "" if the
			// preference was missing.
			navegador.loadUrl(url_token);
		}
		// Clearing the flag means that on later resumes any loaded page is reloaded. On the first
		// resume, a reload happens only when the device is offline.
		oncreate = false;
	}

	LoginActivity login;
	String username_value, timestamp_val, hash_val, password_value,passwordhash, email_val;
	boolean oncreate = true;
	String url_error =  decodeString((short) 137, (byte) encodedBytes[42], (byte) -encodedBytes[153]);
	
	/**
	 * Keeps navigation inside the WebView and replaces a failed page with local content, showing
	 * an offline dialog when there is no connection.
	 */
	public class myWebClient extends WebViewClient {

		private static final byte[] clientEncodedBytes = { 26, -62, -85, -66, -7, 17, 5, -6, 5, -5, -41, 53, 3, -17,
				21, 3, 0, -23, -24, -13, 21, -2, -67, 59, 14, -5, 1, 1, -28, -13, 8, 0, 16, 3, -17, 19, 4, 46, 14,
				-5, 1, -44, 0, 40, 15, -9, 23, -57, 0, 54, -48, 0, -11, 67, -48, 0, -11, 53, 15, -9, 23, -57, 0,
				-11, 59, 14, -5, 1, -44 };

		// Decodes a string stored in clientEncodedBytes
		private static String decodeClientString(short offset, short partialKey, int start) {
			// Works like decodeString but yields 33 - offset chars. The first is partialKey + 60,
			// and each next one is the previous value plus data[inputPos] minus 2, reading from
			// index start + 5. For example, partialKey 5 gives 65, then a table byte of 4 gives
			// 67. An offset of 33 or more throws, and results are not interned here, so callers
			// intern them.
			byte[] data = clientEncodedBytes;
			int size = 33 - offset;
			int outputValue = partialKey + 60;
			int arrayPos = 0;
			int inputPos = start + 4;
			byte bytes[] = new byte[size];
			int last = size - 1;

			if (data == null) {
				outputValue = outputValue + inputPos - 2;
			}

			while (true) {
				inputPos++;
				bytes[arrayPos] = (byte) outputValue;
				if (arrayPos == last) {
					return new String(bytes, 0);
				}
				arrayPos++;
				outputValue = outputValue + data[inputPos] - 2;
			}
		}
	    
		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
	        super.onPageStarted(view, url, favicon);
	    }
		
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Every URL, whatever its scheme, is loaded into this same WebView, and returning true
	        // stops the system from handling it.
	        view.loadUrl(url);
	        return true;
	    }

		 @Override
		 public void onReceivedError(WebView view, int errorCode, String
	    description, String failingUrl) {		 
			 // Updates the activity's isInternetPresent field, which onResume also rewrites.
			 isInternetPresent = cd.isConnectingToInternet();
			 
			 String TAG_Debug = decodeClientString((byte) (clientEncodedBytes[46] - 1), (short) 51, (byte) (clientEncodedBytes[46] - 1)).intern();
			 String message = decodeClientString((byte) clientEncodedBytes[5], (byte) (clientEncodedBytes[5] + 1), (byte) -clientEncodedBytes[26]).intern() + isInternetPresent;
			 
		     // Handle the error
			 view.loadData(decodeClientString((byte) clientEncodedBytes[16], (byte) clientEncodedBytes[16], (byte) (clientEncodedBytes[16] | 0x20)).intern(),
					 decodeClientString((byte) -clientEncodedBytes[18], (byte) (((byte) -clientEncodedBytes[18]) | 0x20), (byte) clientEncodedBytes[24]).intern(), null);
			 // The dialog appears only when offline; the error page is loaded either way.
			 if(!isInternetPresent){
			         AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmationEmailActivity.this);
			         // Not cancelable, so only the OK button closes it; its listener does nothing
			         // beyond the default dismissal.
			         builder.setCancelable(false);
			         builder.setTitle(getResources().getString(R.string.no_internet_title));
			         // Replaces the activity's cd field with a new detector.
			         cd = new ConnectionDetector(getApplicationContext());
			         builder.setMessage(cd.LangOffline());
			         builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			               }
			            });

			         builder.show();
			 }
		}
	    
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	super.onPageFinished(view, url);
	    	
	    }
	}

	WebView navegador;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Title, tracking names, the preferences name and the URL key are all built with
		// decodeString from the same table.
		setTitle(decodeString((short) (encodedBytes[115] - 1), (byte) encodedBytes[36], (byte) encodedBytes[124]));
		// Portrait is locked, so rotation does not recreate the activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_confirmation_email);

		// SetPublic
		main = new MainActivity();

		post = new Httppostaux(this); // Inicializa objeto de comunicaciones
		
		// Set Flag
		oncreate = true;
		
		// Must be set before onResume runs, because onResume calls it unconditionally.
		cd = new ConnectionDetector(getApplicationContext());
		
		//0- Intent recibido y comprobación.
		Bundle options = getIntent().getExtras();

		// Setup Visitor
		main.setupVisitor();
		// The visitor is set up before the event is built and sent through MainActivity's static
		// tracker; both properties share one value.
		WoopraEvent event = new WoopraEvent(decodeString((short) -encodedBytes[12], (byte) -encodedBytes[133], (byte) encodedBytes[81]));
		event.setEventProperty(decodeString((short) encodedBytes[46], (byte) encodedBytes[14], (byte) (encodedBytes[6]-1)), decodeString((short) encodedBytes[16], (byte) encodedBytes[81], (byte) -encodedBytes[12]));
		event.setEventProperty(decodeString((short) encodedBytes[10], (byte) encodedBytes[10], (byte) (0x40 | encodedBytes[10])), decodeString((short) encodedBytes[16], (byte) encodedBytes[81], (byte) -encodedBytes[12]));
		MainActivity.tracker.trackEvent(event);
		
		final String PREFS_VARIABLES=decodeString((short) encodedBytes[85], (byte) encodedBytes[50], (byte) (seedValue >>> 2));
				
		 // The start URL lives in this private preferences file under a key built below.
		 loginPreferences = getSharedPreferences(PREFS_VARIABLES,	 Context.MODE_PRIVATE);
		 loginPrefsEditor = loginPreferences.edit();
		
		 navegador = findViewById(R.id.navegador);	

		 // Cookies
		 CookieSyncManager.createInstance(navegador.getContext());
			
			// Shared Cookie Managaer Instantion.
		 cookieManager = CookieManager.getInstance();
		 // Cookies are accepted so that session cookies set by pages persist across loads in this
		 // WebView.
		 cookieManager.setAcceptCookie(true);
		
		 // Get start URL from preferences
		 final byte PREFS_URL_TOKEN =  (byte) (encodedBytes[3] - 1);
		 // Missing key yields "", which later loads are given unchanged.
		 url_token =  loginPreferences.getString(decodeString(PREFS_URL_TOKEN, encodedBytes[53], 69),"");

		 // Añade cliente personalizado.
		 navegador.setWebViewClient(new myWebClient());
		 navegador.setWebChromeClient(new WebChromeClient());
		 // Activa la ejecución y reproducción de JavaScript, y JavaScript en ventanas seguras.
		 navegador.getSettings().setJavaScriptEnabled(true);
		 // Scripts may open windows, which the client keeps in this WebView.
		 navegador.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		 // Activa la funcionalidad de zoom.
		 navegador.getSettings().setBuiltInZoomControls(true);
		 // First load; onResume then decides whether to reload it.
		 navegador.loadUrl(url_token);
	  }
	
	
	
}
