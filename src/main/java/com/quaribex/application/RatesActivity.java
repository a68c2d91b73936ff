/*
 * Shows per-minute call rates for one from/to pair passed in the launching intent's extras.
 * onCreate fills the header views and the param_* fields from those extras, then starts JSONParse.
 * JSONParse's doInBackground posts the account and route parameters to the server and returns the
 * first object of the response array. onPostExecute, back on the UI thread, turns each entry of
 * its rates array into a row of rates_list shown through a SimpleAdapter. It swaps the progress
 * layout for layoutrates when the call fails or returns no rates. The static loginPreferences
 * supplies the account and currency prefix and is read from both threads.
 */
package com.quaribex.application;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatesActivity extends AppCompatActivity {
	
	TextView rate_name_view, rate_value_view;
	TextView tx_from, tx_to;
	ImageView img_from, img_to;
	TextView api;
	/**
	 * Instance initializers run after the static table and seed are set, so decodeString can read
	 * them here; onCreate overwrites param_to, param_from and param_currency from the intent
	 * extras before the task reads them.
	 */
	String param_to = RatesActivity.decodeString((short) 49, (byte) (seed & 464), (byte) encodedBytes[11]);
	String param_from = RatesActivity.decodeString((short) 49, (byte) (seed & 464), (byte) encodedBytes[11]);
	String param_currency = RatesActivity.decodeString((short) 49, (byte) encodedBytes[46], (byte) -encodedBytes[15]);
	Httppostaux post;
	/**
	 * Static, so every instance shares the preferences opened last; onCreate sets it before the
	 * background task reads it.
	 */
	public static SharedPreferences loginPreferences;
	public static SharedPreferences.Editor loginPrefsEditor;
	ListView list;
	private RelativeLayout progressLayout;
    private RelativeLayout layoutrates;
    private TextView txRateSide;
	Button Btngetdata;
	QuariBexExceptionManager error_handler;
    private String currency_prefix;
    private String countryname;

	/**
	 * Rows for the SimpleAdapter, each with rate_name, rate_value and rate_mobile keys; rows are
	 * only appended, never cleared, in this class.
	 */
	ArrayList<HashMap<String, String>> rates_list = new ArrayList<HashMap<String, String>>();
    JSONArray rates_array = null;
	private static final byte[] encodedBytes = new byte[] { 46, 35, -90, -67, 19, -13, -11, 14, 4, -9, -14, 1, 0, -20, 1, -2, 11, -11, 9, -24, 24, -19, -4, 11, -3, -5, -17, 19, -13, -11, 14, 4, -9, -14, 1, 0, 12, -17, 11, -14, 6, 0, 13, -30, 3, 5, 36, -32, -13, -2, -16, 15, -24, 20, -3, -12, 5, 19, -13, -11, 14, 4, -23, 3, 14, -17, 11, -14, 6, 0, 19, -13, -11, 14, 4, -6, -20, 1, -2, 11, -11, 9, -24, -8, 9, -8, 6, -5, 6, -4, -7, 28, -36, 11, -3, -15, 19, -13, -11, 14, 4, -23, 3 };
	private static int seed = 104;

	/**
	 * Builds lastIndex + 1 bytes: the first is start + 36, and each later one subtracts table
	 * entries read from offset + 5 onward, so with lastIndex 2 it reads entries offset + 5 and
	 * offset + 6. The hibyte-0 String constructor maps each byte to one char from 0 to 255, so
	 * negative bytes become chars above 127, and intern returns the shared instance.
	 */
	private static String decodeString(short start, int offset, int lastIndex) {
		int length = lastIndex + 1;
		byte[] bytes = new byte[length];
		int position = offset + 4;
		int value = start + 36;
		// each character is the previous one minus the next table entry minus 2
		for (int index = 0; ; index++) {
			// Position advances before the store, so the first table entry used is offset + 5, not
			// offset + 4.
			position++;
			bytes[index] = (byte) value;
			if (index == length - 1) {
				break;
			}
			value = value - encodedBytes[position] - 2;
		}
		return (new String(bytes, 0)).intern();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitle(RatesActivity.decodeString((short) 53, (byte) 38, (byte) -encodedBytes[90]));
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_rates);
		// setup the action bar
		Toolbar toolbar = findViewById(R.id.toolbarprincipal);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setLogo(R.drawable.icon_action_logo1);
		setSupportActionBar(toolbar);

		layoutrates = findViewById(R.id.progress_ratelayout);
		layoutrates.setVisibility(View.GONE);
		rates_list = new ArrayList<HashMap<String, String>>();
		post = new Httppostaux(RatesActivity.this);
		loginPreferences = getSharedPreferences(RatesActivity.decodeString((byte) (RatesActivity.seed & 478), 82, (byte) RatesActivity.encodedBytes[18]), MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		progressLayout = findViewById(R.id.progress_layout);
		txRateSide = findViewById(R.id.txRateSide);
		// The prefix put before each rate value; the second decoded string is the fallback when no
		// prefix is saved.
		currency_prefix = loginPreferences.getString(RatesActivity.decodeString((short) 63, (byte) -RatesActivity.encodedBytes[83], (byte) RatesActivity.encodedBytes[7]),
				RatesActivity.decodeString((byte) RatesActivity.encodedBytes[12], (byte) -RatesActivity.encodedBytes[11], (byte) RatesActivity.encodedBytes[12]));
		tx_from = findViewById(R.id.tx_from);
		tx_to = findViewById(R.id.tx_to);
		img_to = findViewById(R.id.img_to);
		img_from = findViewById(R.id.img_from);
		Bundle extras = getIntent().getExtras();
		tx_from.setText(extras.getString(RatesActivity.decodeString((short) 82, 22, (byte) encodedBytes[7])));
		tx_to.setText(extras.getString(RatesActivity.decodeString((short) 82, (byte) (seed >>> 1), (byte) encodedBytes[36])));
		// Reads the same extra key as the line above, so countryname always equals the text shown
		// in tx_to and leads every rate row name.
		countryname = extras.getString(RatesActivity.decodeString((short) 82, (byte) (seed >>> 1), (byte) encodedBytes[36]));
		// Flag drawables are looked up by name: a fixed prefix plus the lowercased code from the
		// extras, in the resource type given by the third decoded string, within the app's own
		// package.
		img_from.setImageResource(getResources().getIdentifier(RatesActivity.decodeString((short) 66, 78, (byte) encodedBytes[8])
				+ extras.getString(RatesActivity.decodeString((short) 82, (byte) -encodedBytes[11], (byte) encodedBytes[18])).toLowerCase(),
				RatesActivity.decodeString((byte) (seed & 464), (byte) (encodedBytes[0] - 1), (byte) -encodedBytes[90]), getApplicationContext().getPackageName()));
		img_to.setImageResource(getResources().getIdentifier(RatesActivity.decodeString((short) 66, 78, (byte) encodedBytes[8])
				+ extras.getString(RatesActivity.decodeString((short) 82, 91, (byte) -encodedBytes[90])).toLowerCase(),
				RatesActivity.decodeString((byte) (seed & 464), (byte) (encodedBytes[0] - 1), (byte) -encodedBytes[90]), getApplicationContext().getPackageName()));
		param_from = extras.getString(RatesActivity.decodeString((short) 82, (byte) -encodedBytes[11], (byte) encodedBytes[18]));
		param_to = extras.getString(RatesActivity.decodeString((short) 82, 91, (byte) -encodedBytes[90]));
		param_currency = extras.getString(RatesActivity.decodeString((short) 82, 65, (byte) encodedBytes[42]));
		// Only a non-empty currency appends the "rate in" text and the currency to txRateSide.
		if (!param_currency.equals("")) {
			txRateSide.setText(txRateSide.getText().toString() + this.getResources().getString(R.string.ratein) + param_currency);
		}
		// The try covers only scheduling the task; errors during its background work are handled
		// inside JSONParse.
		try {
			new JSONParse().execute();
	    } catch (Exception ex) {
	    }
     }

	/**
	 * onPreExecute and onPostExecute run on the UI thread and touch the views, while
	 * doInBackground only builds parameters and calls post.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rate_name_view = findViewById(R.id.rate_name);
			rate_value_view = findViewById(R.id.rate_value);
			// The progress layout stays visible until onPostExecute hides it.
			progressLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// Building Parameters
			JSONArray results = null;
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The account is the stored country code followed by the phone number, each defaulting
			// to empty, so missing values give a shorter or empty account.
			String user = loginPreferences.getString("country_code","")
					+loginPreferences.getString("phone_number","");
			nameValuePairs.add(new BasicNameValuePair("account",user));
			nameValuePairs.add(new BasicNameValuePair("action","getrates"));
			nameValuePairs.add(new BasicNameValuePair("from",param_from));
			nameValuePairs.add(new BasicNameValuePair("to",param_to));
			nameValuePairs.add(new BasicNameValuePair("currency",param_currency));
			try {
				// Any failure in the request is swallowed, leaving results null, which makes json
				// null and sends onPostExecute to its else branch.
				results = post.getserverdata(nameValuePairs, post.domain+"myaccount/sample_app_getclient.php");
			} catch (Exception e) {
			}
			JSONObject json = null;
			if (null != results) {
				if (results.length() > 0) {
					try {				
						// Only the first element is used; an empty array also yields null.
						json = results.getJSONObject(0);
					} catch (JSONException e) {
					}
				}
			}
			
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null && json.length() > 0) {
				try {
					// Any result other than "success" shows layoutrates; a missing key or
					// malformed row throws JSONException, which the catch below swallows, keeping
					// rows added so far and skipping the rest.
					if (json.getString("result").equals("success")) {
						rates_array = json.getJSONArray("rates");
						for (int i = 0; i < rates_array.length(); i++) {
							JSONObject row_element = rates_array.getJSONObject(i);
		                    String rate = row_element.getString("Rate");
		                    String area = row_element.getString("Area");
		                    String mobile_label = "";
		                    // Values other than "1" and "0" keep the empty label.
		                    switch (row_element.getString("Mobile")) {
							case "1":
								mobile_label = " - Mobile";
								break;
							case "0":
								mobile_label = "";
								break;
							}	
		                    HashMap<String, String> map;
		                    new StringBuilder().append(row_element.toString());
							map = new HashMap<String, String>();
		                    // Example: countryname "Chile", Area "Santiago" and Mobile "1" give
		                    // "Chile - Santiago - Mobile"; with prefix "$" and Rate "0.05" the
		                    // value is "$0.05/min".
		                    map.put("rate_name", countryname+" - " + area+mobile_label);
							map.put("rate_value", currency_prefix+rate + "/min");
							map.put("rate_mobile", mobile_label);
							rates_list.add(map);
							list = findViewById(R.id.flag_list);
							// A new adapter over the whole list is set after each row, so the list
							// shows every row added so far; only rate_name and rate_value are
							// bound, so rate_mobile is not displayed.
							ListAdapter adapter = new SimpleAdapter(RatesActivity.this, rates_list, R.layout.rates_view, new String[] { "rate_name","rate_value" }, new int[] { R.id.rate_name, R.id.rate_value });
							list.setAdapter(adapter);
							// Hidden as soon as the first row is shown.
							progressLayout.setVisibility(View.GONE);
						}
						// The loop never runs for an empty array, so this branch is what hides the
						// progress layout in that case.
						if (rates_array.length() == 0) {
							progressLayout.setVisibility(View.GONE);
							layoutrates.setVisibility(View.VISIBLE);
						}
					}else {
						progressLayout.setVisibility(View.GONE);
						layoutrates.setVisibility(View.VISIBLE);
					}
				} catch (JSONException ex) {
				}
				} else {
				// Null or empty json, from a failed request or an empty response, shows
				// layoutrates.
				progressLayout.setVisibility(View.GONE);
				layoutrates.setVisibility(View.VISIBLE);
			}
		}
	}
}
