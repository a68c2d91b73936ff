/*
 * Shows a portrait screen with a toolbar and a web view. The page address is built from two values
 * stored in private shared preferences, with a fixed decoded piece between them. Both onCreate and
 * onResume read those values and call loadUrl, so the page loads again on each resume. The inner
 * client keeps every link inside the same view. On a load error it shows an inline page, and if no
 * connection is detected it also opens a dialog that closes the activity. Back steps through web
 * history, and only when none is left does it select the main tab host's first tab and finish.
 * Preference names and keys are rebuilt at runtime from byte tables by the decodeString methods.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebviewUnlimitedActivity extends AppCompatActivity {
	
	
	/**
	 * Assigned in onCreate; onKeyDown, onResume and the inner client all rely on it being set
	 * first.
	 */
	WebView navegador;
	
	boolean oncreate=true;
	AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;
	/**
	 * Static, so every instance shares them, and each onCreate and onResume reassigns them; the
	 * editor is created but nothing is written through it here.
	 */
	public static SharedPreferences loginPreferences; 
    public static SharedPreferences.Editor loginPrefsEditor;
   String username_value, password_value;
    
	LoginActivity login;
	
	
    /**
     * Used as the default in getString, so a missing key keeps the previous value; on a first
     * start that is "", leaving only the fixed piece plus UID.
     */
    String MAINURL="";
    String UID="";
	
	
	// Internet detector
   Boolean isInternetPresent = false;
   boolean isConnected;
 
  
   ConnectivityManager conMgr;
	
	MainActivity main;
	
	
	  /**
	   * Static initialization finishes before any instance exists, so encodedBytes is already
	   * filled when this instance initializer runs.
	   */
	  String url_error= decodeString((byte)(encodedBytes[39] - 1),(byte)encodedBytes[20],(byte)encodedBytes[7]);
		

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up and other keys fall through to the superclass.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
                switch(keyCode)
                {
                case KeyEvent.KEYCODE_BACK:
                        if(navegador.canGoBack()==true){
                        	navegador.goBack();
                        }else{
                        	// Uses the static tab host of MainActivity to switch the main screen
                        	// to its first tab before this activity closes.
                        	MainActivity.tabHost.setCurrentTab(0);
                        	this.finish();
                        }
                        // Returning true consumes the event, so the default back handling does not
                        // also run.
                        return true;
                
                }
        }
        return super.onKeyDown(keyCode, event);
	}
	
	 	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setTitle( decodeString(77,(byte)-encodedBytes[31],(byte)encodedBytes[74]));
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // portrait
			// The layout must contain the toolbarprincipal and navegador views, otherwise the
			// findViewById results below are null.
			setContentView(R.layout.activity_faq);
			
			
	 		Toolbar toolbar = findViewById(R.id.toolbarprincipal);
	 	    toolbar.setTitleTextColor(Color.WHITE);
	 	    toolbar.setLogo(R.drawable.icon_action_logo1);
	 	    setSupportActionBar(toolbar);
	        main= new MainActivity();
	        post=new Httppostaux(this);
	        oncreate=true;
	 		
	 		// Connection detector class
	         cd = new ConnectionDetector(getApplicationContext());
	         
	     	navegador = findViewById(R.id.navegador);        
	        // Set before loadUrl so that link clicks and load errors from the first page already
	        // go through myWebClient.
	        navegador.setWebViewClient(new myWebClient());
	        navegador.setWebChromeClient(new WebChromeClient());
	        navegador.getSettings().setJavaScriptEnabled(true);
	    	navegador.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    	navegador.getSettings().setBuiltInZoomControls(true);
	       
	       
		    
		     // Shared Preferences
	         loginPreferences = getSharedPreferences(decodeString((byte)(encodedBytes[21]-1),(byte)encodedBytes[35],(byte)encodedBytes[20]), MODE_PRIVATE);
	         
	 	     loginPrefsEditor = loginPreferences.edit();
			
			
			// The key is decoded at runtime, and the current MAINURL serves as the fallback value.
			MAINURL= loginPreferences.getString(decodeString((byte)encodedBytes[25],(byte)(encodedBytes[25] | 0x22),(byte)encodedBytes[5]),MAINURL);
			loginPrefsEditor = loginPreferences.edit();
			
		UID = loginPreferences.getString(decodeString((byte)encodedBytes[3],(byte)encodedBytes[25],(byte)encodedBytes[41]), "");
			
		// Concatenates the base address, a decoded fixed piece and UID; with an empty UID the
		// address simply ends after the fixed piece.
		navegador.loadUrl(MAINURL +decodeString(81,81,(byte)encodedBytes[25])+ UID);
		}
	
	 	private static final byte[] encodedBytes = {111, -116, 102, 10, 23, 8, -15, 18, 9, -13, -74, 17, 10,
	 	        		44, -23, 10, 12, 43, -25, -6, 5, 20, -8, 10, 9, 0, 4, 52, -39, 16, 38, -30, 7, -12, 16, 11, 38, -31, 4,
	 	        		42, -42, 6, 16, -10, 18, 9, -14, 20, 16, 31, 18, -9, 73, -52, -7, 12, 6, 66, -49, -8, 5, 8, 2, 7, 20,
	 	        		-1, 7, 60, -53, -7, 12, 6, 2, 13, 3, 0, 35, -29, 18, 4, -8, 23, 8, -15, 18, 9, -13, 29, -17, 17, 10, 8,
	 	        		11, -14, 15, 12, 7, 8, 1, 9, -6, 20, 6};

	 	    private static int decodeKey = 216;
	 	    private static int decodeStateA = 0;
	 	    private static int decodeStateB = 1;
	 	    
	 	    // Rebuilds a string from the encoded table: each byte is derived from the previous one
	 	    private static String decodeString(int firstOffset, int secondOffset, short length)
	 	    {
	 	        // The two offsets pick the start index in the table and the first output byte; the
	 	        // result is length+5 bytes long.
	 	        int keyIndex=91-firstOffset;
	 	        int current=119-secondOffset;

	 	        // The loop reads length+4 table entries starting at keyIndex, so that range must
	 	        // lie inside encodedBytes or the read throws ArrayIndexOutOfBoundsException.
	 	        byte[] masked=new byte[length+5];

	 	        int maskedIndex=0;
	 	        while (true)
	 	        {
	 	        	masked[maskedIndex++]=(byte)current;
	 	        	if(maskedIndex==masked.length){
	 	                break;
	 	        	}
	 	        	int delta=encodedBytes[keyIndex];
	 	        	decodeStateB=(decodeStateA+85)%128;
	 	        	// Each byte comes from the previous one: if the previous byte were 100 and
	 	        	// delta were 10, the next would be 95.
	 	        	current=current-delta+5;
	 	        	keyIndex++;
	 	        	decodeStateA=(decodeStateB+31)%128;
	 	        }

	 	        // The hibyte constructor maps each byte to one char in 0 to 255, and intern
	 	        // returns the pooled copy.
	 	        return new String(masked,0).intern();
	 	    }
	 	    
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview, menu);
		
		// Always show every menu item as an action
	    for(int i = 0; i < menu.size(); i++) {
	        MenuItem item = menu.getItem(i);
	        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	    }

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
        case R.id.action_back_options:
        	// Closes the activity, yet the superclass handler still runs and its result is
        	// returned.
        	finish();
        	break;
        
        }
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		 // Refreshes the connection flag, and the preferences are read again so that changes made
		 // elsewhere take effect.
		 isInternetPresent = cd.isConnectingToInternet();
		 WebviewUnlimitedActivity.loginPreferences = getSharedPreferences(decodeString((byte)(encodedBytes[21]-1),(byte)encodedBytes[35],(byte)encodedBytes[20]), MODE_PRIVATE);
	         
	 	  loginPrefsEditor = WebviewUnlimitedActivity.loginPreferences.edit();
			
			
			MAINURL= WebviewUnlimitedActivity.loginPreferences.getString(decodeString((byte)encodedBytes[25],(byte)(encodedBytes[25] | 0x22),(byte)encodedBytes[5]),MAINURL);
				
				UID = WebviewUnlimitedActivity.loginPreferences.getString(decodeString((byte)encodedBytes[3],(byte)encodedBytes[25],(byte)encodedBytes[41]), "");
				
				// onResume always follows onCreate, so the first start issues loadUrl twice.
				navegador.loadUrl(MAINURL +decodeString(81,81,(byte)encodedBytes[25])+ UID);
	 
	}
	
	
	
	Httppostaux post;
	//control de navegacion dentro del web view
	NetworkInfo activeNetwork;
	/**
	 * An inner, non-static class, so it can use the outer activity's cd, isInternetPresent and
	 * finish.
	 */
	public class myWebClient extends WebViewClient
	{
		
		
		 /**
		  * Shadows the outer table; decodeString calls inside this class read this one.
		  */
		 private static final byte[] encodedBytes = {46, 35, -90, -67, -16, -1, 22, -11, -2, 20, -13, 21, -2,
		        		-67, 59, 14, -5, 1, 46, 14, -5, 1, -44, 0, 40, 15, -9, 23, -57, 0, 54, -48, 0, -11, 67, -48, 0, -11, 53,
		        		15, -9, 23, -57, 0, -11, 59, 14, -5, 1, -44, -13, 15, -3, -2, 7, 3, -45, 46, -9, -31, 37, 0, 19, -9, -4,
		        		-31, 38, 3, -9, -24, -7, 17, 5, -6, 5, -5, -41, 53, 3, -17, 21, 3, 0, -23, -24, 1, -28, -13, 8, 0, 16, 3,
		        		-17, 19, 4};

		    private static int decodeKey = 54;
		    private static int decodeStateA = 0;
		    private static int decodeStateB = 1;
		    
		    // Rebuilds a string from the encoded table: each byte is derived from the previous one
		    private static String decodeString(byte firstOffset, int secondOffset, byte length)
		    {
		        // Here the second argument sets the output size (secondOffset+7) and the third
		        // sets the start index (85 minus it); each next byte is the previous one plus the
		        // table entry minus 2.
		        byte[] masked=new byte[secondOffset+7];
		        int lastIndex=masked.length-1;

		        int keyIndex=85-length;
		        int current=116-firstOffset;
		        int maskedIndex=0;
		        while (true)
		        {
		        	masked[maskedIndex]=(byte)current;
		        	if(maskedIndex==lastIndex){
		                // Returns only after the last slot is written, so secondOffset+6 table
		                // entries are read.
		                return new String(masked,0).intern();
		        	}
		        	maskedIndex++;
		        	int delta=encodedBytes[keyIndex];
		        	keyIndex++;
		        	current=current+delta-2;
		        	decodeStateB=(decodeStateA+63)%128;
		        }
		    }
		
		@Override	
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			super.onPageStarted(view, url, favicon);
		}
		
		@Override	
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every requested URL in this same view and returns true, so no external browser
			// is opened.
			view.loadUrl(url);
			
			return true;
		}
		
		@Override	
		 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				isInternetPresent = cd.isConnectingToInternet();
					// Replaces the failed page with inline content; both the data and the MIME
					// type come from decoded strings, and the encoding is null.
					view.loadData(decodeString((byte)(decodeKey+2),26,(byte)encodedBytes[34]),decodeString((byte)encodedBytes[23],(byte)-encodedBytes[8],(byte)(-encodedBytes[8] | 0x49)),null);
					
					// When a connection exists, only the inline page is shown and no dialog opens.
					if (isInternetPresent) {
						return;
					}
		            AlertDialog.Builder builder = new AlertDialog.Builder(WebviewUnlimitedActivity.this);
		            // With cancelling turned off, only OK can close the dialog, and OK finishes
		            // the activity.
		            builder.setCancelable(false);
		           
		    		builder.setTitle(getResources().getString(R.string.no_internet_title)); 
		    		 // Replaces the outer cd with a new detector, whose LangOffline result becomes
		    		 // the dialog message.
		    		 cd = new ConnectionDetector(getApplicationContext());
		            builder.setMessage(cd.LangOffline());
		            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		               @Override
		               public void onClick(DialogInterface dialog, int which) 
		               {  
		            	  
		             finish();    
		                
		               }
		            });
		            builder.show();
	 
	}
		 	 
		 @Override	
		 public void onPageFinished(WebView view, String url) {
		  super.onPageFinished(view, url);
		 }
		 
	}
	

	
	
}
