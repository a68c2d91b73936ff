/*
 * Lets the user type or scan a coupon code and validates it, either through an HTTP request run on
 * a background AsyncTask or, when there is no connection, by sending an SMS once the user has
 * agreed to it. For online checks, the apply button passes the phone number and code to
 * call_coupons, which calls make_a_coupon off the UI thread and then routes the returned text
 * through onPostExecute to a success, error or store-page dialog. The SMS path registers the
 * IncomingSms receiver before sending the message, and the dialog buttons that clear the field
 * also unregister that receiver. The static fields pDialog and loginPreferences are reassigned by
 * several handlers, so each handler reads whichever instance was assigned last. When
 * MainActivity.tracker is set, views and results are also reported as WoopraEvent objects.
 */
package com.quaribex.application;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.woopra.tracking.android.WoopraEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on MainActivity's static tracker, loginPreferences and tabHost, so MainActivity must have
 * set them up before this screen runs.
 */
public class CustomCouponsActivity extends AppCompatActivity {

	/**
	 * Replaced with a new dialog each time validation starts, both by call_coupons.onPreExecute
	 * and by the SMS path; onPostExecute dismisses whichever instance is stored here at that
	 * moment.
	 */
	public static ProgressDialog pDialog;
	public static TextView tx_resultcpn;
	/**
	 * Both are built in onCreate and are never shown there; their buttons clear the coupon field
	 * and unregister the SMS receiver.
	 */
	public static AlertDialog.Builder alertDialog_cpn_success,
									  alertDialog_cpn_fail;
	/**
	 * Points at the "loginPrefs" file in most handlers, but readLanguage_preference points it at a
	 * file whose name comes from decodeString, and make_a_coupon reads from it right after that
	 * call.
	 */
	public static SharedPreferences loginPreferences;
	public static SharedPreferences.Editor loginPrefsEditor;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	ImageView qr_image;
	EditText tx_coupon;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * One receiver instance is kept so that unregisterReceiver receives the same object that
	 * registerReceiver was given.
	 */
	IncomingSms SMSbroadCastReceiver = new IncomingSms();
	Httppostaux post;
	/**
	 * Written by make_a_coupon on the background thread and read in onPostExecute for tracking;
	 * AsyncTask runs onPostExecute only after doInBackground has returned.
	 */
	String coupon_value = "";
	CheckBox checkbox;
	View checkBoxView;
	/**
	 * Used only to call setupVisitor before events are tracked.
	 */
	MainActivity main;
	//-------------------------------------------------------------------------------
	public void launchScanner(View view) {
		// Opens the scanner only when isCameraAvailable passes; otherwise it shows a short toast.
		// The scanned text arrives in onActivityResult.
		if (isCameraAvailable()) {
			Intent intent = new Intent(this, ZBarScannerActivity.class);
			startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
		} else {
			Toast.makeText(this, getResources().getString(R.string.qr_fail), Toast.LENGTH_SHORT).show();
		}
	}
	//-------------------------------------------------------------------------------
	public void launchQRScanner(View view) {
		if (isCameraAvailable()) {
			Intent intent = new Intent(this, ZBarScannerActivity.class);
			// Adds an int-array extra under a key from decodeString, but still uses
			// ZBAR_SCANNER_REQUEST, so its result is handled by the first case of
			// onActivityResult.
			intent.putExtra(decodeString((byte) (encodedStrings[334] - 1), (byte) encodedStrings[113], (short) (encodedStrings[113] | 0x180)), new int[]{64, 12, 9, 13, 8, 39, 93, 128, 38, 34, 35, 57});
			startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
		} else {
			Toast.makeText(this, getResources().getString(R.string.qr_fail), Toast.LENGTH_SHORT).show();
		}
	}
	//-------------------------------------------------------------------------------
	public boolean isCameraAvailable() {
		// The feature name passed to hasSystemFeature comes from decodeString.
		return getPackageManager().hasSystemFeature(decodeString((byte) encodedStrings[73], (byte) encodedStrings[133], (short) 101));
	}
	//-------------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each nested switch maps a condition to a number, and any number that matches no case
		// label falls to default.
		switch (requestCode) {
			case ZBAR_SCANNER_REQUEST:
				// RESULT_OK gives 24, which matches no case, so the default branch copies the
				// scanned string extra into tx_coupon. Any other result gives 11.
				switch (resultCode == RESULT_OK ? 24 : 11) {
					default:
						tx_coupon.setText(data.getStringExtra(decodeString((byte) -encodedStrings[55], (byte) encodedStrings[113], (short) 208)));
						return;
					case 11:
						// A cancel gives 31, which goes to default; any other result code gives
						// 62, which breaks out without doing anything.
						switch (resultCode == RESULT_CANCELED ? 31 : 62) {
							case 62:
								break;
							default:
								// On a cancel, non-null data gives 34, which reaches default and
								// shows the "unread" toast; null data gives 72 and nothing is
								// shown.
								switch (data != null ? 34 : 72) {
									case 72:
										break;
									default:
										Toast.makeText(this, getResources().getString(R.string.qr_unread), Toast.LENGTH_SHORT).show();
										return;
								}
						}
				}
				break;
			case ZBAR_QR_SCANNER_REQUEST:
				// Same routing as the first case: OK gives 88, which fills the field; otherwise a
				// cancel gives 1, then non-null data gives 65 and shows the toast, while 0 or 10
				// end silently.
				switch (resultCode == RESULT_OK ? 88 : 28) {
					default:
						tx_coupon.setText(data.getStringExtra(decodeString((byte) -encodedStrings[55], (byte) encodedStrings[113], (short) 208)));
						return;
					case 28:
						switch (resultCode == RESULT_CANCELED ? 1 : 0) {
							case 0:
								break;
							default:
								switch (data != null ? 65 : 10) {
									case 10:
										break;
									default:
										Toast.makeText(this, getResources().getString(R.string.qr_unread), Toast.LENGTH_SHORT).show();
										return;
								}
						}
				}
				break;
		}
	}
	//-------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait, so the activity is not recreated on rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_custom_coupons);
		setTitle(decodeString((byte) (encodedStrings[334] + 1), (byte) -encodedStrings[237], (short) 179));
		final Toolbar toolbar = findViewById(R.id.toolbarprincipal); // Attaching the layout to the toolbar object
		toolbar.setTitleTextColor(Color.WHITE); // Setting toolbar color
		toolbar.setLogo(R.drawable.icon_action_logo1);
		setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
		main = new MainActivity();
		// With no tracker, nothing is reported; otherwise a view event with two properties is sent
		// after setupVisitor.
		if (MainActivity.tracker == null) {
		} else {
			main.setupVisitor();
			WoopraEvent wEvent = new WoopraEvent(decodeString((byte) encodedStrings[15], (byte) encodedStrings[77], (short) 393));
			wEvent.setEventProperty(decodeString((byte) -encodedStrings[63], (byte) 71, (short) 252), decodeString((byte) (encodedStrings[350] - 1), (byte) (encodedStrings[458] - 1), (short) 249));
			wEvent.setEventProperty(decodeString((byte) -encodedStrings[335], (byte) encodedStrings[187], (short) 154), decodeString((byte) (encodedStrings[350] - 1), (byte) -encodedStrings[237], (short) 438));
			MainActivity.tracker.trackEvent(wEvent);
		}
		tx_resultcpn = findViewById(R.id.tx_resultcpn);
		tx_resultcpn.setVisibility(View.GONE);
		// create alert dialog
		alertDialog_cpn_success = new AlertDialog.Builder(this);
		alertDialog_cpn_success.setCancelable(false);
		alertDialog_cpn_success.setTitle(getResources().getString(R.string.success) );
		// setting Yes Button
		alertDialog_cpn_success.setPositiveButton(getResources().getString(R.string.code_tryagain) , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tx_coupon.setText("");
				unregisterBroadcastReceiver();
			}
		});
		// create alert dialog
		alertDialog_cpn_fail = new AlertDialog.Builder(this);
		alertDialog_cpn_fail.setCancelable(false);
		alertDialog_cpn_fail.setTitle(getResources().getString(R.string.an_error_ocurred) );
		// setting Yes Button
		alertDialog_cpn_fail.setPositiveButton(getResources().getString(R.string.btn_continue) , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				tx_coupon.setText("");
				unregisterBroadcastReceiver();
			}
		});
		// creating connection detector class instance
		cd = new ConnectionDetector(getApplicationContext());
		// Supplies the domain prefix and the getserverdata call that make_a_coupon uses.
		post = new Httppostaux(this);
		// image to open the qr activity
		qr_image = findViewById(R.id.qr_btn);
		//.........................................................................................
		Button btn_cpn_ok = findViewById(R.id.btn_apply_coupon2);
		Button btn_cancel = findViewById(R.id.btn_cancel_coupon);
		tx_coupon = findViewById(R.id.tx_coupon2);
		tx_coupon.setGravity(Gravity.CENTER_HORIZONTAL);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//.........................................................................................
		btn_cpn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty field skips both validation paths and shows the pleasecoupon alert
				// instead.
				String coupon_code = tx_coupon.getText().toString();
				// check that a coupon was entered
				if (!coupon_code.equals("")) {
					isInternetPresent = cd.isConnectingToInternet();
					// check for Internet status
					if (isInternetPresent) {
						// Internet Connection is Present
						// make HTTP requests
						String call_phone = "";
						// call_phone is always empty at this point, so the number is always
						// rebuilt from MainActivity.loginPreferences as country code plus phone
						// number, for example "1" and "5550100" give "15550100".
						if (call_phone.equals("")) {
							call_phone = MainActivity.loginPreferences.getString("country_code", "") + MainActivity.loginPreferences.getString("phone_number", "");
							// When both stored parts are empty, this switches to the last tab, but
							// execution still reaches the request below with an empty phone.
							if (call_phone.equals(""))
								MainActivity.tabHost.setCurrentTab(MainActivity.tabHost.getTabWidget().getChildCount()-1);
						}
						// The argument order must match doInBackground, which reads args[0] as the
						// phone and args[1] as the coupon.
						new call_coupons().execute(call_phone,coupon_code);
					} else {
						// Internet connection is not present
						// validate the coupon by SMS instead
						loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
						loginPrefsEditor = loginPreferences.edit();
						// With auto_sms already stored as true, the SMS is sent at once with no
						// consent dialog.
						boolean autoSms = loginPreferences.getBoolean("auto_sms",false);
						if (autoSms) {
							pDialog = new ProgressDialog(CustomCouponsActivity.this);
							pDialog.setMessage(getResources().getString(R.string.validatingcoupon));
							pDialog.setIndeterminate(false);
							pDialog.setCancelable(false);
							pDialog.show();
							// The receiver is registered before the message goes out, so a reply
							// that arrives right after sending can be delivered to it.
							registerBroadcastReceiver();
							// The body is "CPN " followed by the field text, for example "CPN
							// AB12".
							sendSMS("CPN " + tx_coupon.getText().toString());
						}else {
							LayoutInflater layoutInflaterAndroid = LayoutInflater.from(CustomCouponsActivity.this);
							View dialogView = layoutInflaterAndroid.inflate(R.layout.checkbox_view, null);
							checkbox = dialogView.findViewById(R.id.checkbox);
							// Ticking or unticking the box commits auto_sms right away, even if
							// the dialog is later cancelled.
							checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									if(isChecked){
										loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
										loginPrefsEditor = loginPreferences.edit();
										loginPrefsEditor.putBoolean("auto_sms",true);
										loginPrefsEditor.commit();
									}else{
										loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
										loginPrefsEditor = loginPreferences.edit();
										loginPrefsEditor.putBoolean("auto_sms",false);
										loginPrefsEditor.commit();
									}
								}
							});
							AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CustomCouponsActivity.this);
							dialogBuilder.setCancelable(false);
							dialogBuilder.setView(dialogView);
							dialogBuilder.setTitle(getResources().getString(R.string.allow_smssend));
							dialogBuilder.setMessage(getResources().getString(R.string.disclaimer_sms));
							// Continue repeats the auto_sms steps: it shows progress, registers
							// the receiver and sends the same SMS.
							dialogBuilder.setPositiveButton(getResources().getString(R.string.btn_continue), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									pDialog = new ProgressDialog(CustomCouponsActivity.this);
									pDialog.setMessage(getResources().getString(R.string.validatingcoupon));
									pDialog.setIndeterminate(false);
									pDialog.setCancelable(false);
									pDialog.show();
									registerBroadcastReceiver();
									sendSMS("CPN " + tx_coupon.getText().toString());
								}
							});
							// Cancel forces auto_sms back to false, overriding a tick made in the
							// same dialog, and sends nothing.
							dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
									loginPrefsEditor = loginPreferences.edit();
									loginPrefsEditor.putBoolean("auto_sms", false);
									loginPrefsEditor.commit();
								}
							});
							dialogBuilder.show();
						}
					}
				} else {
					alert.showAlertDialog(CustomCouponsActivity.this,getResources().getString(R.string.an_error_ocurred),getResources().getString(R.string.pleasecoupon),false);
				}
			}
		});
	}
	//-------------------------------------------------------------------------------
	public String readLanguage_preference() {
		// Starts from a default from decodeString, prefers the device locale's language, and keeps
		// the default if that lookup throws.
		String lang = decodeString((byte) -encodedStrings[459], (byte) encodedStrings[398], (short) 209);
		try {
			lang = Locale.getDefault().getLanguage();
			if (lang == null)
				lang = decodeString((byte) -encodedStrings[459], (byte) encodedStrings[398], (short) 209);
		} catch (Exception e) {
		}
		// Key and file name come from decodeString; prefsLengthKey serves both as the length key
		// and, with bit 0x20 set, as the start key.
		String KEY_LANGUAGE = decodeString((byte) 27, (byte) encodedStrings[133], (short) 411);
		byte prefsLengthKey = (byte) (encodedStrings[334] - 1);
		// Reassigns the shared loginPreferences, which changes what later reads through that field
		// return.
		loginPreferences = getSharedPreferences(decodeString(prefsLengthKey, (byte) (prefsLengthKey | 0x20), (short) 163), MODE_PRIVATE);
		// A stored language wins over the locale value, which is only the fallback.
		lang = loginPreferences.getString(KEY_LANGUAGE, lang);
		decodeString((byte) (encodedStrings[334] - 1), (byte) encodedStrings[2], (short) 172);
		new StringBuilder().append(decodeString((byte) encodedStrings[58], (byte) encodedStrings[52], (short) 423)).append(lang);
		return lang;
	}
	//-------------------------------------------------------------------------------
	public String make_a_coupon(String phone,String cpn) {
		decodeString((byte) encodedStrings[350], (byte) -encodedStrings[237], (short) 342);
		decodeString((byte) encodedStrings[77], (byte) (encodedStrings[77] + 5), (short) 318);
		ArrayList list = new ArrayList();
		// readLanguage_preference runs here first and repoints loginPreferences, so the read on
		// the next line uses the file it opened.
		list.add(new BasicNameValuePair(decodeString((byte) (encodedStrings[334] + 1), (byte) encodedStrings[117], (short) encodedStrings[404]), readLanguage_preference()));
		// The same decodeString arguments give both the parameter name and the preference key, so
		// the stored value is sent under its own key.
		list.add(new BasicNameValuePair(decodeString((byte) encodedStrings[113], (byte) (seed >>> 1), (short) 395), loginPreferences.getString(decodeString((byte) encodedStrings[113], (byte) (seed >>> 1), (short) 395), "")));
		list.add(new BasicNameValuePair(decodeString((byte) encodedStrings[113], (byte) encodedStrings[133], (short) 234), decodeString((byte) (encodedStrings[350] + 1), (byte) 71, (short) encodedStrings[205])));
		list.add(new BasicNameValuePair(decodeString((byte) 32, (byte) encodedStrings[133], (short) encodedStrings[26]), phone));
		list.add(new BasicNameValuePair(decodeString((byte) -encodedStrings[204], (byte) (encodedStrings[484] + 1), (short) 347), cpn));
		this.coupon_value = cpn;
		// The endpoint is post.domain with a path from decodeString appended; seed + 3 gives the
		// offset key.
		JSONArray jArray = post.getserverdata(list, post.domain + decodeString((byte) encodedStrings[38], (byte) 62, (short) (seed + 3)));
		if (jArray != null) {
			// we have a result
			if (jArray.length() > 0) {
				try {
					// Only the first object of the array is looked at; any others are ignored.
					JSONObject json_data = jArray.getJSONObject(0);
					decodeString((byte) encodedStrings[90], (byte) encodedStrings[189], (short) (encodedStrings[189] | 0x1a8));
					new StringBuilder().append(json_data.toString());
					// check the server response status
					String status = json_data.getString(decodeString((byte) -encodedStrings[204], (byte) -encodedStrings[252], (short) 400));
					// On a matching status, the message is returned unchanged, so onPostExecute
					// treats it as success unless it contains "//".
					if (status.equals(decodeString((byte) 32, (byte) encodedStrings[2], (short) (encodedStrings[2] | 0x82)))) {
						return json_data.getString(decodeString((byte) 32, (byte) 62, (short) -encodedStrings[379]));
					}
					// A message that differs from the decoded marker is returned with suffixes;
					// onPostExecute splits on "//" and uses the first part to choose an error
					// dialog.
					if (!json_data.getString(decodeString((byte) 32, (byte) 62, (short) -encodedStrings[379])).equals(decodeString((byte) -encodedStrings[63], (byte) encodedStrings[386], (short) 423))) {
						String res_cpn = json_data.getString(decodeString((byte) 32, (byte) 62, (short) -encodedStrings[379]));
						return res_cpn + decodeString((byte) -encodedStrings[459], (byte) encodedStrings[26], (short) (encodedStrings[26] | 0x6f)) + decodeString((byte) -encodedStrings[63], (byte) encodedStrings[407], (short) 455);
					}
				} catch (JSONException e) {
					decodeString((byte) (encodedStrings[350] + 1), (byte) encodedStrings[404], (short) 192);
					decodeString((byte) encodedStrings[18], (byte) (encodedStrings[18] | 0x1e), (short) 289);
					// An empty string makes onPostExecute take its failure branch with an empty
					// message.
					return "";
				}
				return decodeString((byte) (encodedStrings[334] - 1), (byte) encodedStrings[386], (short) 110);
			}
		}
		// no result from the server
		decodeString((byte) -encodedStrings[204], (byte) 27, (short) 471);
		decodeString((byte) -encodedStrings[335], (byte) encodedStrings[404], (short) 459);
		// onPostExecute compares against this same resource text, so the two must stay in step.
		return this.getResources().getString(R.string.service_unavailable);
	}
	/**
	 * Background Async Task that validates a coupon with the server
	 */
	private class call_coupons extends AsyncTask<String, String, String> {
		// before starting background thread Show Progress Dialog
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the progress dialog is visible for
			// the whole request.
			pDialog = new ProgressDialog(CustomCouponsActivity.this);
			pDialog.setMessage(getResources().getString(R.string.validatingcoupon));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		// validating the coupon in background thread
		@Override
		protected String doInBackground(String... args) {
			// phone number and coupon from arguments
			String mobile_num = args[0];
			String coupon = args[1];
			// The result is passed unchanged to onPostExecute on the UI thread.
			String response_cpn = make_a_coupon(mobile_num,coupon);
			return response_cpn;
		}
		//....................................................................................
		@Override
		protected void onPostExecute(String vali) {
			// dismiss the progress dialog
			pDialog.dismiss();
			//--------------------------------------------------------------------
			new StringBuilder().append(vali);
			// "fail", "" and the service_unavailable text all skip the split and go to the final
			// else branch, which shows the value itself as the error message.
			if(!vali.equals("fail") && !vali.equals("") && !vali.equals(getResources().getString(R.string.service_unavailable))) {
				// String.split drops trailing empty parts, so "Applied" gives one part,
				// "Applied//" also gives one part, and "hash//x" gives two parts with "hash"
				// first.
				final String[] resex = vali.split("//");
				// The is_paid flag and the paid event are written only when a tracker exists;
				// without one, only the success dialog is shown.
				if( resex.length < 2) { // No errors, user coupon is paid
					if (MainActivity.tracker == null) {
					} else {
						main.setupVisitor();
						WoopraEvent wEvent = new WoopraEvent("App - ShoppingCart:Coupons");
						wEvent.setEventProperty("view", "sampletel coupons");
						wEvent.setEventProperty("title", "SampleTel Coupons");
						wEvent.setEventProperty("coupon", coupon_value);
						wEvent.setEventProperty("result", "success");
						MainActivity.tracker.trackEvent(wEvent);
						
						// Formats the local time of the paid event with the default locale.
						SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						Calendar c = Calendar.getInstance();
						loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
						loginPrefsEditor = loginPreferences.edit();
						loginPrefsEditor.putBoolean("is_paid", true);
						loginPrefsEditor.commit();

						// Calls the overload that takes a string with "paid" before the paid event
						// is sent.
						main.setupVisitor("paid");

						wEvent = new WoopraEvent("paid");
						wEvent.setEventProperty("timestamp", s.format(c.getTime()));
						wEvent.setEventProperty("paymentgateway", "Coupons");
						wEvent.setEventProperty("coupon", coupon_value);
						MainActivity.tracker.trackEvent(wEvent);

					}

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(CustomCouponsActivity.this);
			        // Setting Dialog Title
					alertDialog.setCancelable(false);
			        alertDialog.setTitle(getResources().getString(R.string.success));
			        // Setting Dialog Message
			        alertDialog.setMessage(vali);
			        // Setting Positive Button
			        alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// Closing the success dialog also closes this activity.
							finish();
			        	}
			        });
			        // Showing Alert Message
					alertDialog.show();
					// Runs right after show() returns, so the field is cleared while the dialog is
					// still visible.
					tx_coupon.setText("");
				}else {
					// we have an error
					if(resex[0].equals("hash")){
						if (MainActivity.tracker == null) {
						} else {
							main.setupVisitor();
							WoopraEvent wEvent = new WoopraEvent("App - ShoppingCart:Coupons");
							wEvent.setEventProperty("view", "sampletel coupons");
							wEvent.setEventProperty("title", "SampleTel Coupons");
							wEvent.setEventProperty("coupon", coupon_value);
							wEvent.setEventProperty("result", "denied");
							MainActivity.tracker.trackEvent(wEvent);
						}
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(CustomCouponsActivity.this);
						// Setting Dialog Title
						alertDialog.setCancelable(false);
						alertDialog.setTitle(getResources().getString(R.string.an_error_ocurred));
						// Setting Dialog Message
						alertDialog.setMessage(getResources().getString(R.string.incorrect_hash));
						// Setting Positive Button: open the store page of the app
						alertDialog.setPositiveButton(getResources().getString(R.string.hash_button),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								final String appPackageName = getPackageName();
								try {
									// Tries the store app's scheme first; if no activity handles
									// it, ActivityNotFoundException falls through to the web
									// listing URL.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
								}
							}
						});
						// Showing Alert Message
						alertDialog.show();
					}else if(resex[0].equals("general")){
						if (MainActivity.tracker == null) {
						} else {
							main.setupVisitor();
							WoopraEvent wEvent = new WoopraEvent("App - ShoppingCart:Coupons");
							wEvent.setEventProperty("view", "sampletel coupons");
							wEvent.setEventProperty("title", "SampleTel Coupons");
							wEvent.setEventProperty("coupon", coupon_value);
							wEvent.setEventProperty("result", "denied");
							wEvent.setEventProperty("errormsg", getResources().getString(R.string.general_error_description));
							MainActivity.tracker.trackEvent(wEvent);
						}
						alert.showAlertDialog(CustomCouponsActivity.this, "Error", ""+getString(R.string.general_error_description), false);
					}else{
						if (MainActivity.tracker == null) {
						} else {
							main.setupVisitor();
							WoopraEvent wEvent = new WoopraEvent("App - ShoppingCart:Coupons");
							wEvent.setEventProperty("view", "sampletel coupons");
							wEvent.setEventProperty("title", "SampleTel Coupons");
							wEvent.setEventProperty("coupon", coupon_value);
							wEvent.setEventProperty("result", "denied");
							wEvent.setEventProperty("errormsg", resex[0]);
							MainActivity.tracker.trackEvent(wEvent);
						}
						// Any other first part is shown as the message itself and also sent as
						// errormsg.
						alert.showAlertDialog(CustomCouponsActivity.this, getResources().getString(R.string.an_error_ocurred), ""+resex[0], false);
					}
				}
			}
			else
			{
				if (MainActivity.tracker == null) {
				} else {
					main.setupVisitor();
					WoopraEvent wEvent = new WoopraEvent("App - ShoppingCart:Coupons");
					wEvent.setEventProperty("view", "sampletel coupons");
					wEvent.setEventProperty("title", "SampleTel Coupons");
					wEvent.setEventProperty("result", "denied");
					wEvent.setEventProperty("coupon", coupon_value);
					wEvent.setEventProperty("errormsg", vali);
					MainActivity.tracker.trackEvent(wEvent);
				}
				// The error dialog shows the failure value as its message, so an empty result
				// gives an empty message.
				alert.showAlertDialog(CustomCouponsActivity.this, getResources().getString(R.string.an_error_ocurred), ""+vali, false);
			}
			//--------------------------------------------------------------------
		}
	}
	//------------------------------------------------------------------------------------------------
	public void registerBroadcastReceiver(){
		// The intent action comes from decodeString; priority 1000 places this receiver ahead of
		// lower-priority receivers of an ordered broadcast.
		IntentFilter filter = new IntentFilter(decodeString((byte) encodedStrings[26], (byte) encodedStrings[133], (short) -encodedStrings[3]));
		filter.setPriority(1000);
		this.registerReceiver(SMSbroadCastReceiver, filter);
		decodeString((byte) encodedStrings[11], (byte) -encodedStrings[63], (short) 368);
		decodeString((byte) (encodedStrings[334] + 1), (byte) -encodedStrings[63], (short) 466);
	}
	//------------------------------------------------------------------------------------------------
	public void unregisterBroadcastReceiver(){
		// Throws IllegalArgumentException when the receiver is not currently registered.
		this.unregisterReceiver(SMSbroadCastReceiver);
		decodeString((byte) encodedStrings[32], (byte) encodedStrings[58], (short) 232);
		decodeString((byte) (encodedStrings[334] - 1), (byte) encodedStrings[58], (short) 298);
	}
	//..................................................................................................
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.custom_coupons, menu);

		// Forces every inflated item onto the action bar rather than the overflow menu.
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}
	//------------------------------------------------------------------------------------------------
	public void sendSMS(String message){
		decodeString((byte) 32, (byte) -encodedStrings[237], (short) 150);
		decodeString((byte) (encodedStrings[350] - 1), (byte) encodedStrings[2], (short) encodedStrings[32]);
		// The destination is read from MainActivity's preferences under a key from decodeString,
		// and a string from decodeString is used as the default.
		String destination = MainActivity.loginPreferences.getString(decodeString((byte) encodedStrings[350], (byte) (encodedStrings[458] - 1), (short) 452), decodeString((byte) -encodedStrings[55], (byte) encodedStrings[45], (short) 328));

		try{
			SmsManager smsManager = SmsManager.getDefault();
			// No sent or delivery PendingIntents are passed, so this method gets no delivery
			// report.
			smsManager.sendTextMessage(destination, null, message, null, null);
		}catch(Exception e){
			// Any exception ends the method without notice, and the progress dialog shown by the
			// caller stays on screen.
			return;
		}
	}
	//------------------------------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_back_options){
			// Selects the first tab before closing, then still lets the superclass handle the
			// item.
			MainActivity.tabHost.setCurrentTab(0);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Read only by decodeString, which uses each entry after the first of a string as a difference
	 * from the previous byte.
	 */
	private static final byte[] encodedStrings = {93, -18, 68, -60, 8, -8, 80, -83, 14, -13, -4, 17, -13, 82, -82, 13, -14, 3, 1, 1, -5, 14, -9, 4, 1, 46, 0, 13, -2, -2, -10, -1, 15, 1, -13, 0, 3, -3, 5, -8, -3, 4, 5, 7, 6, 2, -11, 0, 13, -15, -7, 8, 11, -3, -13, -28, 5, 7, 38, -30, -11, 0, 76, -35, -44, -6, 5, 1, 1, -5, 7, -18, 11, 16, 2, -13, -17, 18, -2, 11, -1, -14, -15, 0, 17, 19, -21, -13, 7, -14, 20, -6, 2, 13, -14, -2, 9, -8, 12, 5, -47, 0, 80, -13, 13, -51, -21, -7, -1, 0, 7, -5, 7, 36, -30, -17, -2, 58, -9, -44, -6, 5, 1, 1, -5, 13, -2, -2, -10, -1, 2, 13, -13, 50, -51, 6, -6, 17, -16, 3, 14, -3, 1, 2, -18, -1, -12, -6, 5, 1, 1, 4, 5, 7, 3, -9, 1, 46, -50, 13, -12, -4, 16, -14, -1, -1, 1, 1, -2, 2, -1, -6, 5, -7, 1, -47, 7, 11, -17, 11, -6, 1, 78, -45, -20, -10, 6, 69, -65, 65, -39, 2, -10, 6, -7, 7, -4, 13, -2, -2, -10, -1, 15, 1, -33, 79, -83, 14, 69, -80, -5, 16, 1, -1, 69, -76, 7, 0, -13, 82, -76, 11, 65, -82, 13, -14, 3, -5, 16, -14, -1, 19, 65, -68, -1, -7, 76, -42, -9, 4, 1, 13, 4, -18, 4, 5, 7, 6, 2, -11, 0, 76, -67, -12, -6, 5, 1, 1, -5, -2, -17, 7, -4, 13, -2, -2, -10, -1, 2, 13, -13, 50, -51, 6, -6, 17, -16, 3, 14, -3, 1, 2, -18, -1, -9, 16, 2, -13, -17, 13, 13, -14, -2, 9, -8, -2, 18, 0, -2, -14, 0, -45, 0, 3, -3, 82, -68, -1, -7, 76, -42, -9, 4, 1, -28, 5, 7, 38, -30, -11, 0, 18, -21, 17, 1, 68, -76, 11, -13, 7, -3, 8, -2, -5, 30, -34, 13, -1, -13, 11, -11, 8, 7, 4, 5, 7, 3, -9, 1, -12, 24, -2, 0, -12, -6, 7, -6, 69, -50, -15, 0, 17, -26, 4, 5, 7, 6, 2, -11, 0, 13, -4, -12, -6, 5, 1, 1, -5, 69, -66, 8, -8, 0, 7, -18, 11, 57, 0, -55, 5, -8, -3, -13, 10, -14, 3, 6, 5, 54, -58, 7, -17, 14, -19, 22, -17, 13, 55, -53, 2, -12, 8, -13, 17, 21, -11, 3, 5, 3, -19, 15, 2, -12, -6, 5, 1, 1, 8, -14, 0, 18, -6, 2, -13, 10, -14, 3, 6, 5, 54, -66, -2, 3, -7, 13, 5, -1, -13, 68, -38, -17, -7, 7, -11, 8, -7, 1, -11, 75, -37, 6, -6, -12, 13, 13, 2, -2, -4, -13, 17, 1, -10, 4, 16, -13, 11, -13, 7, 14, -9, 10, 17, 6, -6, 51, -38, -47, 7, 11, -17, 11, -6, 1, -2, 0, -12, -6, 7, -6};
	/**
	 * make_a_coupon uses it to derive keys, as seed >>> 1 and seed + 3.
	 */
	private static int seed =  (141);
	private static int cursorA = (0);
	private static int cursorB = (1);

	// Decodes a string from the table: the first byte comes from startKey,
	// every further byte is the previous one minus the next table entry.
	private static String decodeString(byte lengthKey, byte startKey, short offsetKey) {
		// The first entry read is at 492 - offsetKey + 1, because index is incremented before each
		// read; for example, offsetKey 400 starts reading at entry 93.
		int index = 492 - offsetKey;
		byte[] source = encodedStrings;
		// lengthKey must be below 39, since 39 gives a zero-length array whose first store fails
		// and anything larger gives a negative array size.
		int length = 39 - lengthKey;
		int pos = 0;
		// For example, startKey 50 gives 97 as the first byte before the narrowing cast.
		int current = startKey + 47;
		byte[] bytes = new byte[length];
		int last = length - 1;
		done: {
			int value;
			decode: {
				if (source == null) {
					value = last;
					int counter = cursorB + 51;
					cursorA = counter % 128;
					if (counter % 2 == 0) {
						break decode;
					}
					current = value - current;
				}
				bytes[pos] = (byte) current;
				// A one-byte string, when lengthKey is 38, ends here without reading the table.
				if (pos == last) {
					break done;
				}
				index++;
				value = current;
				pos++;
				current = source[index];
			}
			while (true) {
				// Each later byte is the previous byte minus the next entry, so a string of length
				// n reads n - 1 consecutive entries.
				value -= current;
				int counter = cursorB + 111;
				cursorA = counter % 128;
				bytes[pos] = (byte) value;
				if (pos == last) {
					break;
				}
				index++;
				pos++;
				current = source[index];
			}
		}
		// The deprecated constructor with high byte 0 maps each byte to a char from 0 to 255, and
		// intern() returns the shared canonical copy.
		return new String(bytes, 0).intern();
	}
}
