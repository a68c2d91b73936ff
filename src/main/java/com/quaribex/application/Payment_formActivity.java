/*
 * Collects card details, asks Stripe for a card token, then sends that token with the chosen
 * product and the stored phone number to the app's server, showing a dialog for each outcome.
 * onCreate wires the views and sets SKU and AMOUNT, either from intent extras or from a product
 * list kept in shared preferences and offered in a spinner. Pressing save builds a Card and goes
 * through saveForm and saveCreditCard, which validate it before the asynchronous token request. On
 * a token, api_addbalance runs make_a_coupon off the main thread, and onPostExecute splits the
 * server's reply to pick a dialog. Most keys and literals are built at run time by decodeString
 * from the static byte table.
 */
package com.quaribex.application;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.woopra.tracking.android.WoopraEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment_formActivity extends AppCompatActivity {

	static private final String CURRENCY_UNSPECIFIED = "Unspecified";

	EditText cardNumber;
	EditText cvc;
	EditText zipcode;
	Spinner monthSpinner;
	Spinner yearSpinner;
	Spinner currencySpinner;
	Spinner spinner_product;
	/**
	 * Rebuilt from the current inputs on every save press, so it always reflects what was on
	 * screen at that moment.
	 */
	Card card;
	/**
	 * Assigned in onCreate and passed with every Stripe token request.
	 */
	String PUBLISHABLE_KEY ="";
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	/**
	 * Static, so every instance shares one preferences handle and editor; getCurrency, onCreate
	 * and onPostExecute each reassign them.
	 */
	public static SharedPreferences loginPreferences;
	public static SharedPreferences.Editor loginPrefsEditor;
	Button saveButton;
	Button btn_cancel;
	/**
	 * Server helper created in onCreate; make_a_coupon posts through it to a path appended to its
	 * domain.
	 */
	Httppostaux post;
	RelativeLayout back_layout;
	RelativeLayout layout_btn;
	/**
	 * One field serves both the token wait in startProgress and the upload wait in onPreExecute;
	 * each replaces the reference, so a dismiss call closes whichever dialog was created last.
	 */
	ProgressDialog pDialog;
	/**
	 * Parallel lists filled in onCreate: index i of the id, amount and name lists describes the
	 * same product, and the spinner position is used as that index.
	 */
	List list_name_products;
	List list_id_products;
	List list_amount_products;
	/**
	 * Product id and price currently chosen; set from extras or by the spinner, and read when the
	 * token arrives and when the upload starts.
	 */
	String SKU = "";
	String AMOUNT = "";
	/**
	 * Used for its tracker and setupVisitor; main.tracker reads the same static field that
	 * MainActivity.tracker names.
	 */
	MainActivity main;
	TextView tx_productlabel;
	// Table from which decodeString builds its strings
	static private final byte[] encodedBytes = {10,58,-28,79,-5,11,-77,86,-11,16,7,-14,16,-79,85,-10,17,0,2,2,
	8,-11,37,-15,3,5,17,3,12,-1,2,-43,3,51,-45,44,-75,72,10,-73,86,7,-11,14,-14,8,-69,71,4,4,-2,23,-6,11,-81,
	72,10,-73,72,16,3,0,6,-79,72,17,-54,-23,-4,1,0,7,-1,14,-12,2,-1,-2,-4,0,12,2,-43,53,-10,15,7,-13,17,4,50,
	-4,-8,20,-8,9,2,-75,48,23,13,-3,-66,68,-62,42,1,13,-3,10,-1,-2,-4,-3,1,14,3,-10,-43,2,72,1,-12,-2,7,1,20,
	-11,20,-27,5,20,-12,27,-10,6,-11,6,5,-15,3,5,17,3,-8,14,-5,-4,21,-19,14,3,-4,18,-1,5,0,-8,20,-15,20,2,6,
	3,5,18,-4,-7,18,-4,21,-8,-54,51,-45,58,-2,11,6,-5,13,21,0,3,-10,12,-8,25,-23,7,12,0,-1,12,9,-18,20,8,0,-12,
	8,-4,21,-11,65,15,-21,5,3,15,9,-4,9,-66,55,21,1,4,-2,1,-59,71,-3,9,-9,-3,22,-12,21,-19,27,-71,71,4,1,
	-6,10,-8,-52,69,-5,11,28,8,0,-8,1,9,0,6,-1,2,8,-9,0,16,-64,51,-45,58,-2,11,6,-58,51,-45,31,-2,-4,-35,33,
	14,3,44,-75,72,10,-73,86,7,-11,14,-14,8,-69,72,10,-73,72,16,3,0,6,-79,72,17,-54,-23,-1,18,
	-10,2,8,14,-66,56,4,0,10,14,-81,70,1,20,-11,3,-50,33,3,-27,77,3,-86,43,3,-11,54,3,-48,60,3,42,-73,36,19,7,
	-9,-38,72,16,3,0,6,-79,72,17,-54,-23,4,1,-6,10,-8,-14,30,-1,-3,12,5,0,-8,20,-15,20,-18,13,-2,16,3,0,6,4
	,-16,22,-12,6,-11,4,16,-16,13,-2,-8,7,-5,17,4,-16,15,6,-10,-1,21,33,12,-6,16,-14,14,-73,72,16,3,
	0,6,-64,51,-45,58,-2,11,6,-12,20,-14,15,9,-48,54,4,1,-6,10,-8,48,3,0,6,-79,71,4,10,-73,45,12,-1,2,6,-5,15,
	4,-16,22,4,1,4,17,-13,18,-6,10,7,-8,9,2,-8,7,-5,8,-6,-8,15,5,9,-4,9,-7,1,10,-10,22,4,0,-10,50,3,-77,16,-10,
	54,24,10,4,3,-4,8,-4,-33,33,20,5,-55,-23,38,50,-10,2,8,14,-66,24,36,0,10,14,-81,38,33,20,-11,0,22,-16,
	36,-76,86,-11,-66,83,8,-13,2,4,-66,79,-4,3,16,-79,79,-8,-62,85,-10,17,0,8,-13,17,4,-16,-62,71,4,10,-73,
	45,12,-1,2,2,7,4,-14,15,-8,4,6,-5,5,8,-27,37,-10,4,16,16,3,0,6,15,5,9,-4,9,5,3,15,9,-4,9};
	/**
	 * Combined bitwise into table offsets and arguments, e.g. 98|8 = 106, 98|140 = 238 and 98&184
	 * = 32.
	 */
	static private int flowBase = 98;
	// Counters updated along the control flow; they do not change any result
	static private int flowStateA = 0;
	/**
	 * Starts at 1; getCurrency and several other steps overwrite it from flowStateA.
	 */
	static private int flowStateB = 1;
	/**
	 * Built once per instance at construction, reading the table from offset 106 onwards.
	 */
	String SKU_10USD = decodeString((short)(flowBase|8), (byte)encodedBytes[17], (byte)encodedBytes[153]);

	/**
	 * Reads a stored string from a private preferences file and compares it with the default
	 * passed to getString; a stored value that differs is returned lowercased, and when the
	 * default came back both remaining paths return null.
	 */
	public String getCurrency() {

		// Same name arguments as in onCreate, so this opens the same preferences file.
		loginPreferences = getSharedPreferences(decodeString((short)553, (byte)encodedBytes[100], (byte)encodedBytes[95]), MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		String currency_name = loginPreferences.getString(decodeString((short)177, (byte)encodedBytes[226], (byte)encodedBytes[51]), decodeString((short)(flowBase|140), (byte)encodedBytes[333], (byte)encodedBytes[0]));
		// The same decodeString call as the default above, so this is true only when a value other
		// than the default was stored.
		boolean switchCond1 = !currency_name.equals(decodeString((short)(flowBase|140), (byte)encodedBytes[333], (byte)encodedBytes[0]));

		int flowIndex;
		int flowIndexNext;

		switch (switchCond1 ? 21 : 32) {
		case 21:
			return currency_name.toLowerCase();
		default:
			// With flowStateA at 0 this gives 73, which is also what flowStateB receives.
			flowIndex = flowStateA + 73;
			flowIndexNext = flowIndex % 128;
			flowStateB = flowIndexNext;
		}

		// Parity of that value chooses between two cases that both return null.
		int i = flowIndex % 2;
		boolean switchCond2 = !(i != 0);

		switch (switchCond2 ? 26 : 75) {

		case 75:
			return null;
		default:
			return null;
		}
	}

	
	public String getCardNumber() {
		return cardNumber.getText().toString();
	}

	public String getCvc() {
		return cvc.getText().toString();
	}

	/**
	 * A month that cannot be parsed comes back as 0; the int is boxed into an Integer.
	 */
	public Integer getExpMonth() {
		return getInteger(monthSpinner);
	}

	public Integer getExpYear() {
		return getInteger(yearSpinner);
	}

	public String getZipCode() {
		return zipcode.getText().toString();
	}

	/**
	 * Looks up the currency and passes it with the card to saveCreditCard.
	 */
	public void saveForm(Card card) {
		String currency = null;
		currency = getCurrency();
		saveCreditCard(card, currency);
	}

	/**
	 * Only a NumberFormatException is turned into 0; the text shown for the selected entry is what
	 * gets parsed.
	 */
	private int getInteger(Spinner spinner) {
		try {
			return Integer.parseInt(spinner.getSelectedItem().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Any non-empty text passes; its format is not checked.
	 */
	boolean validateZip() {	    
	    return !TextUtils.isEmpty(zipcode.getText().toString());
	}
	
	/**
	 * Checks run in a fixed order, number then expiry then CVC, so the user sees one specific
	 * message for the first failing part, or a general one when none of the three fails; only a
	 * valid card with a non-empty zip code reaches the token request.
	 */
	public void saveCreditCard(Card card, String currency) {		
		if (!card.validateCard()) {
			if (!card.validateNumber()) {
				handleError(getResources().getString(R.string.cardnumbercodeerror));
			} else if (!card.validateExpiryDate()) {
				handleError(getResources().getString(R.string.expirationerror));
			} else if (!card.validateCVC()) {
				handleError(getResources().getString(R.string.cvcerror));
			} else {
				handleError(getResources().getString(R.string.carddetailserror));
			}
		} else {
			
			if(validateZip()){
				
				// The zip code is set on the card before tokenizing so it travels with the card
				// data.
				card.setAddressZip(getZipCode());
				// The progress dialog opens before the asynchronous request; both callbacks
				// dismiss it.
				startProgress();
	
				Stripe stripe = new Stripe();
				stripe.createToken(card, PUBLISHABLE_KEY, new TokenCallback() {
					public void onSuccess(Token token) {					
						new StringBuilder("-> ").append(token.toString());
						
						if (main.tracker != null) {
							main.setupVisitor();
							WoopraEvent event = new WoopraEvent("App - ShoppingCart: Credit/Debit Card: Token");
							event.setEventProperty("view", "credit/debit card");
							event.setEventProperty("title", "credit/debit card");
							event.setEventProperty("result", "success");	
							// SKU and AMOUNT are read when the callback runs, not when the request
							// was made.
							event.setEventProperty("productID", (String)SKU);
							event.setEventProperty("amount", (String)AMOUNT);
							MainActivity.tracker.trackEvent(event);
						}
						// Dismissed before the upload starts, because api_addbalance puts its own
						// dialog into pDialog.
						finishProgress();
						// With no connection or no token id, nothing else happens after the dialog
						// closes.
						if(cd.isConnectingToInternet() && token.getId() != null){
							String countrycode = "";	
							String phoneNumber = "";
							// phoneNumber was just set to "", so this branch always runs; a
							// country code "1" and number "2345" give "12345".
							if(phoneNumber.equals("")){
								countrycode = loginPreferences.getString("country_code", "");
								String phonenumber = loginPreferences.getString("phone_number", "");
								phoneNumber = countrycode+phonenumber;	
							}
							// Ten strings in the order make_a_coupon declares its parameters; the
							// unused slots hold a single space, and the token's full text goes
							// into the error-message slot.
							new api_addbalance().execute(phoneNumber," ",SKU,AMOUNT,token.getId()," "," ",token.toString()," ",token.getCreated().toString());
						}

					}
					
					// The exception text goes only to the tracker; the user sees the general
					// card-details message.
					public void onError(Exception error) {
						if (main.tracker != null) {
							main.setupVisitor();
							WoopraEvent event = new WoopraEvent("App - ShoppingCart: Credit/Debit Card: Token");
							event.setEventProperty("view", "credit/debit card");
							event.setEventProperty("title", "credit/debit card");
							event.setEventProperty("result", "error");	
							event.setEventProperty("errormsg", (String)error.getLocalizedMessage());
							MainActivity.tracker.trackEvent(event);
						}
						// show error
						finishProgress();
						handleError(getResources().getString(R.string.carddetailserror));
					}				
				});
			}else{
				handleError(getResources().getString(R.string.zipcodeerror));
			}
		}
	}
	
	/**
	 * Not cancelable, so the user cannot dismiss it while a request is pending.
	 */
	private void startProgress() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(this.getResources().getString(R.string.progressMessage));
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
	}
	
	private void finishProgress() {
		pDialog.dismiss();
	}
	
	private void handleError(String message) {
		AlertDialogManager alert = new AlertDialogManager();
		alert.showAlertDialog(Payment_formActivity.this, getResources().getString(R.string.generic_title), message, false);
	}
	
	/**
	 * Shows the token text and, on the positive button, checks connectivity and starts the same
	 * upload as the token callback, with the same ten arguments; the token id is not checked for
	 * null here.
	 */
	public void showDialogResponse(final Token token) {
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle(this.getResources().getString(R.string.generic_title));
			builder.setMessage(token.toString());
			
			builder.setPositiveButton(decodeString((short)294, (byte)encodedBytes[105], (byte)encodedBytes[69]), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The result is stored in the field as well as tested.
					isInternetPresent = cd.isConnectingToInternet();
					if(isInternetPresent){
						String countrycode = "";	
						String phoneNumber = "";
						if(phoneNumber.equals("")){
							countrycode = loginPreferences.getString("country_code", "");
							String phonenumber = loginPreferences.getString("phone_number", "");
							phoneNumber = countrycode+phonenumber;	
						}
						new api_addbalance().execute(phoneNumber," ",SKU,AMOUNT,token.getId()," "," ",token.toString()," ",token.getCreated().toString());					
					}
					
				}	
				
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}catch(Exception ex){
			// The same exception is thrown again unchanged; because the block throws only
			// unchecked exceptions, Java accepts this without a throws clause.
			throw ex;
		}
	}
	

 	/**
 	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
 	 * so the blocking network call in make_a_coupon stays off the UI thread.
 	 */
 	private class api_addbalance extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute(){
       		pDialog = new ProgressDialog(Payment_formActivity.this);
       		pDialog.setMessage(getResources().getString(R.string.processing_order));
       		pDialog.setIndeterminate(false);
       		pDialog.setCancelable(false);
       		pDialog.show();
        }
        
        @Override
        protected String doInBackground(String... strings) {
        	// Expects exactly the ten strings that the callers pass; fewer throws an
        	// ArrayIndexOutOfBoundsException.
        	return make_a_coupon(strings[0],strings[1],strings[2],strings[3],strings[4],strings[5],strings[6],strings[7],strings[8],strings[9]);
        }
 
        @Override
        protected void onPostExecute(String result){
        	pDialog.dismiss();
        	// Default used when the reply has no "/_/" separator: its first part matches neither
        	// "hash" nor "other", so such a reply ends in the general error dialog.
        	String[] value = {"Service Unavailable","fail"};
        	new StringBuilder().append(result);
        	if(result.contains("/_/")){
        		// For example "ok/_/success" splits into ["ok", "success"], and value[1] decides
        		// the outcome.
        		value = result.split("/_/");
        	}
        	if(value[1].equals("success")){
            	// The tracking events and the is_paid flag are both written only inside this
            	// tracker check; without a tracker only the success dialog appears.
            	if (main.tracker != null) {
            		main.setupVisitor();
	            	WoopraEvent event = new WoopraEvent("App - ShoppingCart: Credit/Debit Card");
				 	event.setEventProperty("view", "credit/debit card");
				  	event.setEventProperty("title", "credit/debit card");
				  	event.setEventProperty("result", "success");
				  	MainActivity.tracker.trackEvent(event);
					String timestamp;
			    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					Calendar c = Calendar.getInstance();
					timestamp=sdf.format(c.getTime());
					// Opened by a literal name here, unlike the other opens, which use a decoded
					// name.
					loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					loginPrefsEditor.putBoolean("is_paid", true);
					// commit writes synchronously on the UI thread before the dialog is built.
					loginPrefsEditor.commit();
         			main.setupVisitor("paid");
			  		WoopraEvent paid = new WoopraEvent("paid");
			  		paid.setEventProperty("timestamp", timestamp);
			  		paid.setEventProperty("paymentgateway", "Credit/Debit Card");
					MainActivity.tracker.trackEvent(paid);
            	}
              
				AlertDialog.Builder builder = new AlertDialog.Builder(Payment_formActivity.this);
				builder.setCancelable(false);
				builder.setTitle(Payment_formActivity.this.getResources().getString(R.string.success));
				builder.setMessage(Payment_formActivity.this.getResources().getString(R.string.thanks));
				builder.setPositiveButton(Payment_formActivity.this.getResources().getString(R.string.btnclose), new DialogInterface.OnClickListener() {
					   	@Override
					   	public void onClick(DialogInterface dialog, int which) {
					   		// Closing the success dialog ends the activity.
					   		finish();
					   	}

				  	});
				AlertDialog dialog = builder.create();
				dialog.show();	
        	}else{
        		// A "hash" reply opens the app's store listing, trying the market scheme first and
        		// falling back to the web page when no app handles it.
        		if(value[0].equals("hash")){
        			if (main.tracker != null) {
                		main.setupVisitor();
	                	WoopraEvent event = new WoopraEvent("App - ShoppingCart: Credit/Debit Card");
                  	 	event.setEventProperty("view", "credit/debit card");
    				  	event.setEventProperty("title", "credit/debit card");
    				  	event.setEventProperty("result", "denied");
    				  	event.setEventProperty("errormsg", Payment_formActivity.this.getResources().getString(R.string.incorrect_hash));
    					MainActivity.tracker.trackEvent(event);
			        }
			        
    				AlertDialog.Builder builder = new AlertDialog.Builder(Payment_formActivity.this);
    				builder.setCancelable(false);
    				builder.setTitle(Payment_formActivity.this.getResources().getString(R.string.hash_button));
    				builder.setMessage(Payment_formActivity.this.getResources().getString(R.string.incorrect_hash));
    				builder.setPositiveButton(Payment_formActivity.this.getResources().getString(R.string.hash_button), new DialogInterface.OnClickListener() {
    				 
    				    public void onClick(DialogInterface dialog, int which)  {
    				    	//Redirect to Google Play
    				    	 final String app_package_id = getPackageName(); 
    		    	        
    		    			try {
    		    			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +app_package_id)));
    		    			} catch (android.content.ActivityNotFoundException anfe) {
    		    			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+app_package_id)));
    		    			}
    						
    				    }
    				 
    				});
    				AlertDialog dialog = builder.create();
    				dialog.show();
    				
        		}else if(value[0].equals("other")){
        			// Needs at least three parts: "other/_/fail/_/Card declined" shows "Card
        			// declined" and sends it as the tracked error message.
        			if (main.tracker != null) {
                		main.setupVisitor();
	                	WoopraEvent event = new WoopraEvent("App - ShoppingCart: Credit/Debit Card");
		                event.setEventProperty("view", "credit/debit card");
		                event.setEventProperty("title", "credit/debit card");
		                event.setEventProperty("result", "denied");
		                event.setEventProperty("errormsg", (String)value[2]);
				        MainActivity.tracker.trackEvent(event);
			        }
			        
        			AlertDialog.Builder builder = new AlertDialog.Builder(Payment_formActivity.this);
    				builder.setCancelable(false);
    				builder.setTitle(Payment_formActivity.this.getResources().getString(R.string.generic_title));
    				builder.setMessage(value[2]);
    				// The button only closes the dialog, so the form stays open for another
    				// attempt.
    				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    				 
    				    public void onClick(DialogInterface dialog, int which)  {

    				    }
    				});
    				AlertDialog dialog = builder.create();
    				dialog.show();
    				
        		}else{
        			// Every other reply, including one without the separator, ends here; its
        			// dialog button closes the activity.
        			if (main.tracker != null) {
	                	main.setupVisitor();
	                	WoopraEvent event = new WoopraEvent("App - ShoppingCart: Credit/Debit Card");
	                  	event.setEventProperty("view", "credit/debit card");
				  	 	event.setEventProperty("title", "credit/debit card");
			            event.setEventProperty("result", "denied");
			            event.setEventProperty("errormsg", getResources().getString(R.string.general_error_description));
			            MainActivity.tracker.trackEvent(event);
			        }

		            AlertDialog.Builder builder = new AlertDialog.Builder(Payment_formActivity.this);
					builder.setCancelable(false);
					builder.setTitle("Error");
					builder.setMessage(Payment_formActivity.this.getResources().getString(R.string.general_error_description));
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
        		}
        	}
        }
    }
	/**
	 * Builds form pairs from a fixed first pair, each argument under a decoded key, the current
	 * zip code field and the current time in a decoded date pattern. It posts them to the server
	 * and reads only the first object of the returned array to build the reply string that
	 * onPostExecute splits. It runs the network call on the calling thread, which is the worker
	 * thread of api_addbalance.
	 */
	public String make_a_coupon(String customer_phone_number,String stripe_coupon,String product_id,String amoun_charge,String stripe_token,String query_url,String data_query,String stripe_error_msg,String stripe_uuid,String stripe_created_at){
		decodeString((short)(encodedBytes[37]), (byte)(flowBase&184), (byte)encodedBytes[43]);
		decodeString((short)(encodedBytes[7]), (byte)encodedBytes[33], (byte)encodedBytes[93]);
		String result = "";
        ArrayList<NameValuePair> datain = new ArrayList<NameValuePair>();	    
        datain.add(new BasicNameValuePair(decodeString((short)(flowBase|28), (byte)encodedBytes[480], (byte)encodedBytes[18]), decodeString((short)158, (byte)encodedBytes[480], (byte)encodedBytes[10])));
		datain.add(new BasicNameValuePair(decodeString((short)571, (byte)encodedBytes[480], (byte)encodedBytes[62]), customer_phone_number));
		datain.add(new BasicNameValuePair(decodeString((short)(flowBase|273), (byte)encodedBytes[0], (byte)encodedBytes[10]), stripe_coupon));
		datain.add(new BasicNameValuePair(decodeString((short)(flowBase|256), (byte)encodedBytes[95], (byte)encodedBytes[95]), product_id));
		datain.add(new BasicNameValuePair(decodeString((short)566, (byte)encodedBytes[480], (byte)encodedBytes[25]), amoun_charge));
		datain.add(new BasicNameValuePair(decodeString((short)344, (byte)encodedBytes[62], (byte)encodedBytes[0]), stripe_token));
		datain.add(new BasicNameValuePair(decodeString((short)128, (byte)encodedBytes[95], (byte)encodedBytes[62]), query_url));
		datain.add(new BasicNameValuePair(decodeString((short)462, (byte)encodedBytes[62], (byte)encodedBytes[20]), data_query));
		datain.add(new BasicNameValuePair(decodeString((short)(flowBase|408), (byte)encodedBytes[148], (byte)encodedBytes[24]), stripe_error_msg));
		datain.add(new BasicNameValuePair(decodeString((short)(flowBase|269), (byte)encodedBytes[62], (byte)encodedBytes[48]), stripe_uuid));
		datain.add(new BasicNameValuePair(decodeString((short)451, (byte)encodedBytes[25], (byte)encodedBytes[24]), stripe_created_at));
		datain.add(new BasicNameValuePair(decodeString((short)546, (byte)encodedBytes[95], (byte)encodedBytes[10]), getZipCode()));
		SimpleDateFormat sdf = new SimpleDateFormat(decodeString((short)311, (byte)encodedBytes[148], (byte)encodedBytes[9]));			    
	    Calendar c = Calendar.getInstance();
	    String strDate = sdf.format(c.getTime());	
		datain.add(new BasicNameValuePair(decodeString((short)(flowBase|280), (byte)encodedBytes[25], (byte)encodedBytes[20]), strDate));
  		decodeString((short)408, (byte)(encodedBytes[105] -1), (byte)encodedBytes[28]);
 		new StringBuilder().append(decodeString((short)124, (byte)-encodedBytes[514], (byte)encodedBytes[18])).append(datain.toString());
 		// A null or empty array skips all parsing and ends with the service_unavailable resource
 		// string.
 		JSONArray jArray = post.getserverdata(datain, post.domain+decodeString((short)200, (byte)74, (byte)encodedBytes[493]));
		 if(jArray!=null){
			 flowStateA = (flowStateB + 47) % 128;
			 if(jArray.length()>0){
				 JSONObject json_data=null;
				 try{
					 json_data=jArray.getJSONObject(0);
					 decodeString((short)encodedBytes[17], (byte)encodedBytes[95], (byte)encodedBytes[153]);
					 new StringBuilder().append(json_data.toString());
					 // A value of 1 in this integer field returns at once, joined with the same
					 // decoded separator that onCreate uses to split stored products.
					 if(json_data.getInt(decodeString((short)433, (byte)encodedBytes[100], (byte)encodedBytes[20])) == 1){
						 result = decodeString((short)(encodedBytes[153]), (byte)encodedBytes[493], (byte)encodedBytes[62]);
						 return result + decodeString((short)(encodedBytes[354] -1), (byte)74, (byte)encodedBytes[18]) + decodeString((short)134, (byte)encodedBytes[62], (byte)encodedBytes[62]);
					 }

					 // Read only when the first field was not 1; it picks the reply: 5 and any
					 // unlisted value return fixed strings, and 7 appends a string field from the
					 // object and returns through the line after the try.
					 int case1 = json_data.getInt(decodeString((short)562, (byte)encodedBytes[93], (byte)encodedBytes[48]));

					 decodeString((short)327, (byte)-encodedBytes[238], (byte)encodedBytes[16]);
					 new StringBuilder().append(case1);
					 switch (case1) {
					 case 5:
						 decodeString((short)269, (byte)-encodedBytes[238], (byte)encodedBytes[187]);
						 new StringBuilder().append(case1);
						 return decodeString((short)165, (byte)encodedBytes[16], (byte)encodedBytes[0]);
					 case 7:
						 decodeString((short)269, (byte)-encodedBytes[238], (byte)encodedBytes[187]);
						 new StringBuilder().append(case1);
						 result = decodeString((short)248, (byte)encodedBytes[0], (byte)encodedBytes[43])+json_data.getString(decodeString((short)441, (byte)encodedBytes[148], (byte)encodedBytes[0]));
						 break;
					 default:
						 decodeString((short)(encodedBytes[266]), (byte)-encodedBytes[238], (byte)encodedBytes[270]);
						 new StringBuilder().append(case1);
						 return decodeString((short)389, (byte)encodedBytes[90], (byte)encodedBytes[334]);
					 }

				 }catch(JSONException e1){
					 decodeString((short)420, (byte)-encodedBytes[238], (byte)encodedBytes[100]);
				     decodeString((short)509, (byte)encodedBytes[323], (byte)encodedBytes[22]);
				     return result;
				 }
				 flowStateB = (flowStateA + 47) % 128;
				 return result;
			 }
		 }
		 decodeString((short)(encodedBytes[480]), (byte)(encodedBytes[98] -1), (byte)encodedBytes[25]);
		 decodeString((short)(flowBase|265), (byte)-encodedBytes[238], (byte)encodedBytes[48]);
		 // Also reached when the array is empty, since the inner block only returns when it has an
		 // element.
		 return getResources().getString(R.string.service_unavailable);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_form);
		
	    // Locked to portrait, so the form and its dialogs are not rebuilt by rotation.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    this.setTitle(decodeString((short)262, (byte)(flowBase&184), (byte)encodedBytes[10]));
	    Toolbar toolbar = findViewById(R.id.toolbarprincipal);
	    toolbar.setTitleTextColor(Color.WHITE);
	    toolbar.setLogo(R.drawable.icon_action_logo1);
        setSupportActionBar(toolbar);
		cd=new ConnectionDetector(getApplicationContext());
		post = new Httppostaux(this);
		PUBLISHABLE_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";
		// Same arguments as in getCurrency, so both use one preferences file.
		loginPreferences = getSharedPreferences(decodeString((short)553, (byte)encodedBytes[100], (byte)encodedBytes[95]), MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		layout_btn = findViewById(R.id.layout_btn);
		back_layout = findViewById(R.id.back_layout);
		main = new MainActivity();
		// The open event is sent only when a tracker exists.
		if (main.tracker != null) {
			flowStateA = (flowStateB + 71) % 128;
			main.setupVisitor();
			WoopraEvent event = new WoopraEvent(decodeString((short)470, (byte)encodedBytes[305], (byte)encodedBytes[333]));
	  	  	event.setEventProperty(decodeString((short)386, (byte)encodedBytes[24], (byte)encodedBytes[24]), decodeString((short)295, (byte)encodedBytes[226], (byte)encodedBytes[9]));
	  	  	event.setEventProperty(decodeString((short)140, (byte)encodedBytes[25], (byte)encodedBytes[48]), decodeString((short)295, (byte)encodedBytes[226], (byte)encodedBytes[9]));
		  	MainActivity.tracker.trackEvent(event);
		  	flowStateA = (flowStateB + 9) % 128;
	  	}	
	    	    
	    tx_productlabel = findViewById(R.id.tx_productlabel);
	    spinner_product = findViewById(R.id.spinner_product);
	    // A product passed in the extras hides the product picker
	    if(getIntent().getExtras().getString(decodeString((short)454, (byte)encodedBytes[25], (byte)encodedBytes[24])).equals(decodeString((short)-encodedBytes[256], (byte)encodedBytes[48], (byte)encodedBytes[20]))){
	    	flowStateA = (flowStateB + 79) % 128;
	    	tx_productlabel.setVisibility(View.GONE);
	    	spinner_product.setVisibility(View.GONE);
	    	// When this branch runs, the product comes only from the extras; otherwise SKU and
	    	// AMOUNT stay "" until the spinner sets them.
	    	SKU = getIntent().getExtras().getString(decodeString((short)175, (byte)encodedBytes[493], (byte)encodedBytes[18]));
	    	AMOUNT = getIntent().getExtras().getString(decodeString((short)457, (byte)encodedBytes[305], (byte)encodedBytes[25]));
	    }

	    // pos indexes the three parallel lists filled below.
	    spinner_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		    public void onItemSelected(AdapterView<?> parent, View view,
		        int pos, long id) {

		    	SKU = list_id_products.get(pos).toString();
		    	AMOUNT = list_amount_products.get(pos).toString();
		   
		    }

		    public void onNothingSelected(AdapterView<?> parent) {

		    }
		 });

		list_name_products = new ArrayList();
		list_id_products = new ArrayList();
		list_amount_products = new ArrayList();

		// Falls back to "" when nothing is stored, which skips the parsing below.
		String products_data = loginPreferences.getString(decodeString((short)144, (byte)encodedBytes[93], (byte)encodedBytes[43]), "");
		decodeString((short)144, (byte)encodedBytes[93], (byte)encodedBytes[43]);

		new StringBuilder().append(products_data);

		// Each stored product holds an id, an amount and a name
		if(!products_data.equals("")){
			flowStateB = (flowStateA + 13) % 128;
			// Records are split first, then each record is split into fields; a record with fewer
			// than three fields throws ArrayIndexOutOfBoundsException.
			String [] split_products = products_data.split(decodeString((short)(encodedBytes[354] -1), (byte)74, (byte) encodedBytes[18]));
			if(split_products.length>0){
				flowStateA = (flowStateB + 69) % 128;
				for(int index = 0; index < split_products.length; index++){
					flowStateB = (flowStateA + 113) % 128;
					String[] values_product = split_products[index].split(decodeString((short) -encodedBytes[256], (byte) -encodedBytes[104], (byte) encodedBytes[17]));
					// For a record split into ["sku1", "9.99", "Basic"], the id, amount and name
					// lists each gain one entry at the same index.
					list_id_products.add(values_product[0]);
					list_amount_products.add(values_product[1]);
					list_name_products.add(values_product[2]);
				}
			}
		}
	    
	    // With no stored products the spinner gets no adapter, and SKU and AMOUNT keep their
	    // earlier values.
	    if(list_name_products.size()>0){
			flowStateB = (flowStateA + 119) % 128;
	    	ArrayAdapter adaptero = null;
	        adaptero = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list_name_products);
		    adaptero.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// This call replaces the drop-down layout set on the previous line.
			adaptero.setDropDownViewResource(R.layout.dropdown_spinner);
			spinner_product.setAdapter(adaptero);
	    }
	    
	    
	    saveButton = findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Connectivity is checked before the card is built, so an offline press neither
				// validates nor tokenizes.
				if(cd.isConnectingToInternet()){
				  	   card = new Card(getCardNumber(),getExpMonth(),getExpYear(),getCvc());
					   saveForm(card);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(Payment_formActivity.this);
					builder.setCancelable(false);
					builder.setTitle(Payment_formActivity.this.getResources().getString(R.string.no_internet_title));
					// The connection helper is recreated before its offline message is read.
					cd=new ConnectionDetector(Payment_formActivity.this.getApplicationContext());
					String no_internet_msg = cd.LangOffline();
					builder.setMessage(no_internet_msg);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
		
		
					}
		
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				    
			}
		});
	    
	    back_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	    
	    layout_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The wider layout area gives the same behaviour as tapping save.
				saveButton.performClick();
			}
		});
	    
	    btn_cancel = findViewById(R.id.btn_cancelorder);
	    btn_cancel.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
			   finish();
			}
		}); 
	    
	  	cardNumber = findViewById(R.id.number);
	  	// The watcher reformats the number as it is typed; getCardNumber returns the text as
	  	// shown.
	  	cardNumber.addTextChangedListener(new FourDigitCardFormatWatcher());
	  	cvc = findViewById(R.id.cvc);
	  	zipcode = findViewById(R.id.zipcode);
	  	monthSpinner = findViewById(R.id.expMonth);	
		// Month and year entries come from resource arrays; getInteger parses whichever entry is
		// selected.
		List month_array = Arrays.asList(getResources().getStringArray(R.array.month_array));
		ArrayAdapter<String> month_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, month_array);
		month_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		month_adapter.setDropDownViewResource(R.layout.dropdown_spinner);
		monthSpinner.setAdapter(month_adapter);
		yearSpinner = findViewById(R.id.expYear);
		List year_array = Arrays.asList(getResources().getStringArray(R.array.year_array));
		ArrayAdapter<String> year_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, year_array);
		year_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		year_adapter.setDropDownViewResource(R.layout.dropdown_spinner);
		yearSpinner.setAdapter(year_adapter);
		currencySpinner = findViewById(R.id.currency);		
	}

 	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview, menu);
        // Every inflated item is forced into the action bar.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } 
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       
        switch (item.getItemId()) {           
            case R.id.action_back_options:
            	// After finish the call still falls through to the superclass handler.
            	finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    
	// Builds a string of byteTo+1 characters: the first is 121-byteFrom, each next one adds
	// the table byte at byteOffset+4 onwards, minus 3.
	static private String decodeString(short byteOffset,byte byteFrom,byte byteTo){
	    // byteTo must be at least 0: -1 gives an empty array and the first store below throws.
	    int length = byteTo + 1;
	    // Kept as an int; only the low 8 bits survive the byte cast when stored.
	    int decC = 121 - byteFrom;
	    // Table bytes are read from byteOffset+4 up to byteOffset+3+byteTo; a negative byteOffset
	    // must still land at index 0 or above after the +4.
	    int flowIndex = byteOffset + 4;
	    byte[] chars = new byte[length];
	    int last = length - 1;
	    int index = 0;

	   	while (true) {
	   		chars[index] = (byte) decC;
	   		if (index == last) {
	   			// The hibyte constructor makes each char (0 << 8) | (b & 0xff), so every char is
	   			// in 0 to 255; intern lets equal results share one pooled instance.
	   			return new String(chars,0).intern();
	   		}
	   		index++;
	   		// For example a current value of 100 and a table byte of 5 give 102 for the next
	   		// character.
	   		decC = decC + encodedBytes[flowIndex] - 3;
	   		flowIndex++;
	   		flowStateA = (flowStateB + 79) % 128;
	   	}
    }

}
