/*
 * Shows the signed-in account's caller ID numbers in a list and lets the user make one of them the
 * main caller ID, or open a web settings page. JSONParse posts the account to the server, turns
 * each returned row into a map in numbers_list and binds that list to a SimpleAdapter. JSONParse
 * also enables the floating button when the server allows it. A click or long-press on a row whose
 * "default" value is "0" asks for confirmation and then runs JSONParse_SETMAINNUMBER, which saves
 * the active_* preferences and reloads the list. The floating button either opens MobileOptions at
 * once, or first runs make_weblogin, which fetches client data through get_client_post and stores
 * the returned hash and timestamp. numbers_list, records_array, index_position and the static
 * preference fields are shared by the activity and all of its tasks.
 */
package com.quaribex.application;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.faizmalkani.floatingactionbutton.FloatingActionButton;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.woopra.tracking.android.WoopraEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallerIDListActivity extends AppCompatActivity {
	ConnectionDetector cd;
	boolean isConnected;
	RequestQueue requestQueue;
	ImageLoader imageLoader;
	/**
	 * Rows array from the last successful JSONParse response. It is set back to null together with
	 * numbers_list before every reload.
	 */
	JSONArray records_array = null;
	/**
	 * The only dialog make_weblogin shows and dismisses. The other three tasks each declare a
	 * private pDialog of their own, which hides this static one inside them.
	 */
	public static ProgressDialog pDialog;
    /**
     * Stays 0 until a JSONParse response is empty, fails or is not a success. While it is 1,
     * JSONParse shows the empty view instead of the list.
     */
    int empty_flag = 0;
	/**
	 * Row chosen by the last click or long-press. The long-press confirm button reads it when
	 * pressed, so it always uses the most recently chosen row.
	 */
	int index_position = 0;
	RelativeLayout progressLayout;
	RelativeLayout empty;
	RelativeLayout noempty;
	ImageView type_icon;
	AlertDialogManager alert = new AlertDialogManager();
	Httppostaux post;
	private MainActivity main;
	FloatingActionButton mFab;
	/**
	 * Reassigned before each use: the tasks open "loginPrefs", and get_client_post opens a
	 * preferences file whose name comes from decode().
	 */
	static public SharedPreferences loginPreferences ;
	static public SharedPreferences.Editor loginPrefsEditor ;
	ListView lstOpciones_remote;
	/**
	 * Follows the floating button's state: JSONParse sets it to true only when the server reports
	 * product_localnumber "1". While it is false, the button's click handler does nothing.
	 */
	boolean show_button = false;
	LinearLayout row;
	
	TextView additional_description;
	Button btn_addnumber;
	
	// For libphonenumber
	static public PhoneNumberUtil phoneUtil;
	/**
	 * Overwritten by every formatInternational call in the activity and its tasks, so it holds
	 * only the most recent parse.
	 */
	public static Phonenumber.PhoneNumber phNumberProto = null;
	/**
	 * Backs the list adapter: one map per server row, with the keys phone, cleanphone, ISO2, cc,
	 * description1, description2, full_did, default, icon and mastericon. Each reload clears it
	 * while no adapter is attached.
	 */
	ArrayList<HashMap<String, String>> numbers_list = new ArrayList<HashMap<String, String>>();
	ImageView mainnumber_icon;
	Button btn_cancel;
	
	ImageView btn_recall;

	// Encoded string table read by decode()
	private static final byte[] ENCODED;
	/**
	 * Used only inside the offset arguments that some callers pass to decode().
	 */
	private static int decodeBase;
	private static int decodeCounter;
	private static int decodeStep;

	static {
		// A table of signed steps. decode() starts from a base character code and adds one entry
		// after another to produce each following character, so the entries are relative, and
		// changing any one of them shifts every later character of the strings that read it.
		ENCODED = new byte[]{50, -122, 55, -4, -8, 8, -80, 83, -14, 13, 4, -17, 13, -82, 82, -13, 14, -3, -1,
                                -1, 5, -14, 7, -8, -11, 3, 13, -2, -17, 13, 5, -13, -1, 13, -19, 17, 2, -13, 1, 3, 15,
                                12, -24, 2, 0, 12, 6, -7, 6, -69, 74, -4, -5, -7, -6, -2, 11, 0, -13, 2, 15, 0, -17, 8,
                                -2, 15, -17, 9, -3, -4, 9, 6, -70, 66, -8, 8, 9, -4, -1, -46, 0, 13, 0, -3, 3, -6, 19,
                                -15, 18, -22, 24, -16, -5, 48, -48, 10, -13, 12, -13, 0, 38, 16, -52, -11, 18, 1, -6,
                                -13, 12, -8, -7, 18, -11, -3, -1, -1, 5, -4, 3, -13, -1, -5, 3, 23, 4, -5, 18, -3, 0,
                                -13, 9, -11, 22, -26, 4, 12, -11, 1, -13, 14, 2, -9, 8, -2, -17, 13, 5, -13, -1, 13,
                                -19, 14, -12, 23, -2, 11, 0, -10, -1, 11, -11, 13, -11, 2, -2, 11, 0, -7, 13, -9, -5,
                                13, -10, 14, -3, -6, -5, -54, 59, 5, 6, -15, 9, 6, -70, 53, -2, 19, -15, 2, 8, 3, 7,
                                -75, 26, 7, -2, -8, -11, 4, -8, 14, 1, -19, 12, 3, 12, 6, -5, -1, -1, -7, -2, -3, 4, -4,
                                11, -15, -1, -2, -17, 13, 5, -13, -1, 13, -19, 4, -2, 11, 0, -10, -1, 11, -11, 13, -11,
                                2, -5, 8, 3, -61, 48, -48, 57, -7, 18, -11, -57, 48, -48, 54, 13, 0, -3, 3, 5, -5, 12,
                                6, -7, 6, -2, 7, 28, -5, -7, -6, -2, 11, 0, 12, 6, -7, 6, -2, 7, -22, 12, -11, 1, 30,
                                15, -84, 35, 41, -3, -4, 9, 6, -84, 50, 19, 14, -3, -1, -1, 5, -14, 33, -79, 83, -14,
                                -69, 80, 5, -16, -1, 1, -69, 76, -7, 0, 13, -82, 76, -11, -65, 82, -13, 14, -3, 5, -16,
                                14, 1, -19, -65, 68, 1, 7, -76, 42, 9, -4, -1, 15, -9, 0, -13, 5, 5, -5, -2, -17, -2,
                                14, -12, 23, -7, -2, -3, 4, -4, 11, -15, -1, -5, 6, 9, -13, 1, 10, -7, -1, 18, -3, 0,
                                -13, 9, -11, 22, -26, 20, 2, -15, 0, 3, 15, -2, -17, 13, 5, -13, -1, 13, -19, 20, 2,
                                -15, 0, 3, 15, 15, -13, -1, 5, 11, -5, 8, 3, -61, 48, -48, 54, 13, 0, -3, 3, -67, 48,
                                -48, 54, 13, 0, -3, 3, 67, -52, 7, -5, -4, 0, 29, -7, 16, -13, 13, -9, -8, -65, 68, 1,
                                -69, 70, 9, 3, -5, -12, 19, -15, 10, -13, 50, -35, 2, -18, 0, 2, 14, 0, 45, 0, -3, 3,
                                -82, 68, 1, 7, -76, 42, 9, -4, -1, -15, 6, -2, 28, -5, -7, -38, 30, 11, 0, -2, -17, 13,
                                5, -13, -1, 13, -19, 22, -12, -5, -2, -17, 13, 5, -13, -1, 13, -19, 14, -4, 5, 3, 9, 1,
                                1, -6, -13, 12, -8, 2, -5, 3, -8, 2, 5, -30, 34, -13, 1, 13, -2, -17, 13, 5, -13, -1,
                                13, -19, 6, 18, -22, 11, 0, -7, 15, 13, 0, -3, 3, -18, -3, 20, -13, -4, 18, -24, 22,
                                -12, -5, 47, -7, -11, 17, -11, 6, -1, -78, 45, 20, 10, -6, -69, 65, -65, 71, -2, 15,
                                -49, 41, -3, -4, 9, 6, 22, -22, 17, -14, 9, -3, -4, 9, 6, 18, -3, 0, -13, 9, -11, 22,
                                -26, 17, 2, -13, 1, 3, 15, -2, -17, -2, 14, -4, 5, 13, -10, 14, -3, -6, -5, -54, 59, 5,
                                6, -15, 9, 6, -70, 51, 2, 17, -11, 6, -1, -64, 31, -12, 8, 5, -9, 1, -15, 2, 2, 17, -11,
                                13, -17, 45, 0, -3, 3, -82, 68, 1, -69, 76, -11, -65, 76, -3, -7, 16, -13, 13, -9, -8,
                                37, -65, 83, 1, 5, -13, -7, -40, -27, 65, 12, -3, 3, 3, -56, -23, 34, -4, -12, 12, -17,
                                0, 11, -25, -2, 72, 10, -13, 1, -41, -27, 70, 12, 0, -4, -54, -11, 0, 56, 8, 5, -1, -69,
                                63, 6, -68, 52, -2, 11, 0, -7, 13, -9, -5, -66, 28, 2, 0, 12, 6, -7, 6, -6, 19, -15, 18,
                                -22, 24};
		decodeBase = 137;
		decodeCounter = 0;
		decodeStep = 1;
	}

	// Decodes a string stored in the encoded table
	private static String decode(short offset, byte lastIndex, int start) {
		byte[] table = ENCODED;
		// The first output byte is start + 10; each later byte is the previous one plus the next
		// table entry.
		int value = start + 10;
		// The table is walked from index 711 - offset + 1 onward, because position is advanced
		// before each read. For example, offset 700 reads from index 12. The offset must keep
		// every read inside the table.
		int position = 711 - offset;
		// lastIndex is the index of the final character, so it must be 0 or more. A negative value
		// makes the array allocation or the first store throw.
		int length = lastIndex + 1;
		int index = -1;
		byte[] out = new byte[length];
		int last = length - 1;
		if (table == null) {
			decodeCounter = (decodeStep + 65) % 128;
			value = position + value;
		}
		// Each pass stores the current value, stops once the final index is filled, and otherwise
		// adds the table entry at the current position to form the next character.
		while (true) {
			index++;
			position++;
			out[index] = (byte) value;
			if (index == last) {
				// The (byte[], hibyte) String constructor with hibyte 0 turns each byte into the
				// character with the same low 8 bits. intern() returns the shared pooled instance
				// for equal strings.
				return new String(out, 0).intern();
			}
			// A byte entry can be negative, so the running value goes up or down. Only its low 8
			// bits reach the output.
			value += table[position];
		}
	}

	// Returns the number unformatted
	public String unformatted(String inc, String country) {
		// Returns the input exactly as given; the country argument is ignored.
		return inc;
	}
		
		// For libphonenumber
		public String formatInternational(String inc, String country, int donothing) {
			// Returned unchanged when parsing fails, so callers always get a displayable string.
			String toreturn = inc;
			decode((short) 289, (byte) ENCODED[86], (byte) ENCODED[73]);
			new StringBuilder().append("").append(inc).append(decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132])).append(country);
				try {
					// The upper-cased country is the default region, used when the number has no
					// leading "+". Passing a null country throws NullPointerException before the
					// parse is tried. This needs phoneUtil, which is set in onCreate.
					phNumberProto =
							phoneUtil.parse(inc, country.toUpperCase());
					String iso2 =   phoneUtil.getRegionCodeForNumber(phNumberProto);
					// INTERNATIONAL output keeps the country calling code, with the national
					// number grouped by spaces.
					toreturn = phoneUtil.format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
				} catch (NumberParseException e2) {
					decode((short) (ENCODED[14] - 1), (byte) ENCODED[86], (byte) ENCODED[178]);
					new StringBuilder().append(e2.getMessage());
				}
				
			return toreturn;
		}
	  
	// Method to launch MobileOptions Class:
	public void LaunchMobileOptions(String URL) {

		// The page name travels as an intent extra whose key comes from decode(). The action and
		// category are set from decode() in the same way.
		Intent in = new Intent(getApplicationContext(), MobileOptions.class);

		in.setAction(decode((short) 115, (byte) -ENCODED[673], 87));
		in.putExtra(decode((short) 248, (byte) ENCODED[25], 102), URL);
		in.addCategory(decode((short) 541, (byte) -ENCODED[658], 87));
		// CLEAR_TOP reuses a MobileOptions instance already on the task's back stack instead of
		// stacking another one.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	
	// Reload the caller ID list when coming back to this screen
		@Override
	protected void onRestart() {
		super.onRestart();
		// The button stays hidden until the reload's JSONParse decides whether to enable it again.
		mFab.setEnabled(false);
		mFab.setVisibility(View.GONE);
	       
        // Check internet connection
		if (cd.isConnectingToInternet()) {

				// The list and records are cleared before the reload, because JSONParse appends to
				// numbers_list. The rows shown go first, as the adapter reads numbers_list.
				lstOpciones_remote.setAdapter(null);
				numbers_list.clear();
				records_array = null;
				new JSONParse().execute();
		       
	       
        }
        else {
        	// When offline, the list keeps its current rows and only this dialog is shown; its OK
        	// button just closes it.
        	final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
            builder.setCancelable(false);
            builder.setTitle(getResources().getString(R.string.no_internet_title));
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
		
    /*
	 * New Get client Information: fetches the client data, stores part of it
	 * in the preferences and returns it joined into one string
	 */
	public String get_client_post(String phone) {
		decode((short) 448, (byte) ENCODED[22], (byte) -ENCODED[300]);
		decode((short) 168, (byte) ENCODED[90], (byte) (ENCODED[90] | 0x24));
		decode((short) 182, (byte) ENCODED[10], 91);
		 //Getting post vars ready
		    ArrayList<NameValuePair> postVars = new ArrayList<NameValuePair>();
			// The request carries a single parameter, with the phone argument as its value.
			postVars.add(new BasicNameValuePair(decode((short) ENCODED[46], (byte) ENCODED[46], (byte) (ENCODED[46] | 0x51)), phone));
		    	 
			// A failed or empty request is handled by the length check below; no exception from
			// getserverdata is caught in this method.
			JSONArray myjsonarray = post.getserverdata(postVars, post.domain + decode((short) (decodeBase | 0x216), (byte) ENCODED[284], (byte) (ENCODED[284] | 0x40)));

			// A null or empty array skips to the last return, which gives the same fallback string
			// as a JSON error.
			if (myjsonarray != null && myjsonarray.length() > 0) {
			try {
				// Only the first object of the response is read; any further objects are ignored.
				JSONObject json_data = myjsonarray.getJSONObject(0);
				decode((short) (decodeBase | 0x126), (byte) ENCODED[88], (byte) -ENCODED[241]);
				new StringBuilder().append(json_data.toString());
				String status = json_data.getString(decode((short) 574, (byte) ENCODED[20], 104));
				decode((short) 708, (byte) ENCODED[88], 102);
				new StringBuilder().append(status);
	
				// Any status other than the expected one returns at once, without touching the
				// preferences.
				if (!status.equals(decode((short) 267, (byte) ENCODED[46], 105))) {
					return decode((short) 474, (byte) ENCODED[88], 92);
				}

				// Empty values are replaced by a fixed text
				String primaryValue = json_data.getString(decode((short) 599, (byte) ENCODED[56], 105));
				// The replacement placeholder is the same decode() call that also joins two
				// adjacent fields inside posttoreturn below.
				if (primaryValue.equals("")) {
					primaryValue = decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132]);
					decodeCounter = (decodeStep + 13) % 128;
				}

				String secondaryValue = json_data.getString(decode((short) 506, (byte) ENCODED[20], 89));
				if (secondaryValue.equals("")) {
					decodeCounter = (decodeStep + 101) % 128;
					secondaryValue = decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132]);
				}

				// One separator is computed here and placed between fields, so that callers can
				// split the result by position.
				String separator = decode((short) 619, (byte) ENCODED[36], (byte) ENCODED[650]);

				// The field order is fixed, because make_weblogin.onPostExecute picks pieces by
				// index, including the sixth and seventh after splitting. getString throws
				// JSONException for a missing key, and getInt also throws when the value cannot be
				// read as an int; either case ends in the catch block below. Some keys are read
				// more than once.
				String posttoreturn = decode((short) 612, (byte) ENCODED[44], (byte) ENCODED[299]) +
						json_data.getString(decode((short) (decodeBase | 0x130), (byte) ENCODED[95], 89)) +
						decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132]) +
						unformatted(json_data.getString(decode((short) 690, (byte) ENCODED[20], 100)),
								json_data.getString(decode((short) 454, (byte) ENCODED[46], 89))) +
						separator +
						json_data.getString(decode((short) 216, (byte) ENCODED[5], (byte) (ENCODED[5] | 0x54))) +
						decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132]) +
						json_data.getString(decode((short) 609, (byte) ENCODED[22], 98)) +
						separator +
						json_data.getString(decode((short) 588, (byte) ENCODED[36], (byte) (ENCODED[36] | 0x59))) +
						separator +
						json_data.getString(decode((short) 558, (byte) ENCODED[95], 89))
								.replace(decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132]), "") +
						separator +
						json_data.getInt(decode((short) (decodeBase << 2), (byte) ENCODED[22], 89)) +
						separator +
						json_data.getString(decode((short) 602, (byte) ENCODED[25], 94)) +
						separator +
						json_data.getString(decode((short) 514, (byte) ENCODED[5], (byte) (ENCODED[5] | 0x62))) +
						separator +
						json_data.getInt(decode((short) (decodeBase + 3), (byte) ENCODED[20], 89)) +
						separator +
						json_data.getString(decode((short) (decodeBase | 0x130), (byte) ENCODED[95], 89)) +
						separator +
						secondaryValue +
						separator +
						json_data.getInt(decode((short) 501, (byte) ENCODED[5], (byte) (ENCODED[5] | 0x63))) +
						separator +
						json_data.getString(decode((short) (decodeBase - 2), (byte) ENCODED[16], 89)) +
						separator +
						json_data.getString(decode((short) 347, (byte) ENCODED[16], 89)) +
						separator +
						decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132]) +
						separator +
						decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132]) +
						separator +
						decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132]) +
						separator +
						json_data.getString(decode((short) 208, (byte) ENCODED[36], 93)) +
						separator +
						json_data.getString(decode((short) 144, (byte) ENCODED[10], (byte) (ENCODED[10] | 0x53))) +
						separator +
						json_data.getString(decode((short) 586, (byte) ENCODED[41], 89)) +
						separator +
						json_data.getString(decode((short) 454, (byte) ENCODED[46], 89)) +
						separator +
						json_data.getString(decode((short) 319, (byte) ENCODED[20], 89)) +
						separator +
						primaryValue +
						separator +
						json_data.getString(decode((short) 617, (byte) ENCODED[20], (byte) (ENCODED[20] | 0x5a))) +
						separator +
						json_data.getString(decode((short) ENCODED[44], (byte) ENCODED[46], 93)) +
						separator +
						json_data.getString(decode((short) 627, (byte) ENCODED[5], (byte) (ENCODED[5] | 0x55))) +
						separator +
						json_data.getString(decode((short) 90, (byte) ENCODED[67], 108));

				// MODE_PRIVATE keeps this preferences file readable only by this app. The values
				// written below come from the same response object.
				loginPreferences = getSharedPreferences(decode((short) 206, (byte) ENCODED[67], 98), Context.MODE_PRIVATE);
				loginPrefsEditor = loginPreferences.edit();

				loginPrefsEditor.putString(decode((short) 197, (byte) ENCODED[40], 106),
						json_data.getString(decode((short) (decodeBase - 2), (byte) ENCODED[16], 89))
						+ json_data.getString(decode((short) 319, (byte) ENCODED[20], 89))
						+ decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132])
						+ json_data.getString(decode((short) 347, (byte) ENCODED[16], 89)));
				loginPrefsEditor.putString(decode((short) (decodeBase | 0x164), (byte) ENCODED[86], 106),
						json_data.getString(decode((short) (decodeBase - 2), (byte) ENCODED[16], 89))
						+ json_data.getString(decode((short) 558, (byte) ENCODED[95], 89))
						+ decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132])
						+ json_data.getString(decode((short) 347, (byte) ENCODED[16], 89)));
				loginPrefsEditor.putString(decode((short) (decodeBase | 0x224), (byte) ENCODED[16], 106),
						json_data.getString(decode((short) (decodeBase - 2), (byte) ENCODED[16], 89)));
				loginPrefsEditor.putString(decode((short) 333, (byte) ENCODED[16], 106),
						json_data.getString(decode((short) 347, (byte) ENCODED[16], 89)));
				loginPrefsEditor.putString(decode((short) 238, (byte) ENCODED[56], 106),
						json_data.getString(decode((short) (decodeBase + 3), (byte) ENCODED[20], 89)));
				loginPrefsEditor.putString(decode((short) 569, (byte) ENCODED[56], 106),
						json_data.getString(decode((short) 369, (byte) ENCODED[46], 106)));
				loginPrefsEditor.putString(decode((short) 227, (byte) ENCODED[56], 106),
						json_data.getString(decode((short) 121, (byte) ENCODED[46], 106)));
				loginPrefsEditor.putString(decode((short) 456, (byte) ENCODED[36], (byte) (ENCODED[36] | 0x58)),
						json_data.getString(decode((short) 456, (byte) ENCODED[36], (byte) (ENCODED[36] | 0x58))));
				loginPrefsEditor.putString(decode((short) 376, (byte) ENCODED[22], 92),
						json_data.getString(decode((short) 376, (byte) ENCODED[22], 92)));
				loginPrefsEditor.putString(decode((short) 363, (byte) ENCODED[101], 107),
						json_data.getString(decode((short) 363, (byte) ENCODED[101], 107)));
				loginPrefsEditor.putString(decode((short) 178, (byte) ENCODED[95], 109),
						json_data.getString(decode((short) (decodeBase + 3), (byte) ENCODED[20], 89)));
				// commit writes synchronously; that is acceptable here because make_weblogin calls
				// this method from doInBackground.
				loginPrefsEditor.commit();

				return posttoreturn;
			} catch (JSONException e1) {
				decode((short) 261, (byte) ENCODED[9], (byte) ENCODED[178]);
				decode((short) (decodeBase | 0x114), (byte) ENCODED[650], (byte) ENCODED[328]);
				// A missing key or wrong type anywhere in the object lands here and returns the
				// same string as an empty response, so no preference is written.
				return decode((short) 314, (byte) ENCODED[86], 92);
			}
			}

		decode((short) 636, (byte) ENCODED[20], (byte) -ENCODED[617]);
		decode((short) 631, (byte) ENCODED[10], (byte) ENCODED[178]);
		return decode((short) 314, (byte) ENCODED[86], 92);
	}
		
		// Logs in on the web and opens the requested page
	private class make_weblogin extends AsyncTask<String, String, String> {
		/**
		 * The page code picks the progress message in the constructor. Codes "1" to "4" have their
		 * own text; "5" and any other value use the generic logging text.
		 */
		String idUrl = "";
		/**
		 * Field initialisers run before the constructor body, so this default is replaced by
		 * whatever the switch chooses.
		 */
		String messge = getResources().getString(R.string.logging);
		
		public make_weblogin(String idurl) {
			idUrl = idurl;
			// A switch on a String calls hashCode on it, so a null idurl throws
			// NullPointerException.
			switch (idUrl)
			{
				case "1":
					messge = getResources().getString(R.string.callhistory_open);
					break;
				case "2":
					messge = getResources().getString(R.string.rates_open);
					break;
				case "3":
					messge = getResources().getString(R.string.callbalance_open);
					break;
				case "4":
					messge = getResources().getString(R.string.ewallet_open);
					break;
				case "5":
					messge = getResources().getString(R.string.logging);
					break;
				default:
					messge = getResources().getString(R.string.logging);
					break;
			}
		}
		/*
		 * 
		 * Before starting background thread Show Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			// Assigns the activity's static pDialog, so onPostExecute dismisses the dialog created
			// here.
			pDialog = new ProgressDialog(CallerIDListActivity.this);
			pDialog.setMessage(messge);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			// args[0] is the account phone and args[1] is the page to open; the result keeps the
			// page as its last "/_/" piece.
			String client = get_client_post(args[0]);
			new StringBuilder().append(args[1]);
			// Appending the page last makes segments[segments.length - 1] equal to the page, as
			// long as the page is not empty and contains no "/_/".
			return client  + "/_/" + args[1];
		}

		/*
		 * After completing background task Dismiss the progress dialog
		 */
		@Override
		protected void onPostExecute(String result) {
			// dismiss the dialog once done
			
			pDialog.dismiss();

			// String.split drops trailing empty pieces, so an empty page name would make the last
			// segment an earlier field.
			String segments[] = result.split("/_/");
			// The first piece is compared exactly and is case-sensitive.
			if (segments[0].equals("fail")) {
				
				// This reads the second piece, so the result must contain at least one "/_/",
				// which the page suffix guarantees.
				if ((result.split("/_/")[1]).equals("hash")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
					builder.setCancelable(false);
					builder.setTitle(getResources().getString(R.string.hash_button));
					builder.setMessage(getResources().getString(R.string.incorrect_hash));
					builder.setPositiveButton(getResources().getString(R.string.hash_button), new DialogInterface.OnClickListener() {
	                    
					    
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        Intent intent;
			             	String appPackageName = getPackageName();
							// The market: link opens the Play Store app. If nothing handles it,
							// the catch block opens the same listing over http instead.
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName));  
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException anfe) {  
							    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appPackageName)); 
							    startActivity(intent);
							}

							
	            			} 
	                    }); 
					builder.show();
				}
                 else {
                	// Any other failure text gets the generic "service unavailable" alert.
                	alert.showAlertDialog(CallerIDListActivity.this, getResources().getString(R.string.an_error_ocurred),
                			getResources().getString(R.string.service_unavailable), false);
				}
			} else {
				new StringBuilder().append(result);

				new StringBuilder().append(segments[4]);
				// Stores the sixth and seventh pieces as hash and timestamp. A successful result
				// from get_client_post must therefore split into at least seven pieces, or these
				// indexes throw.
				loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
				loginPrefsEditor = loginPreferences.edit();
				loginPrefsEditor.putString("hash", segments[5]);
				loginPrefsEditor.putString("timestamp", segments[6]);
				loginPrefsEditor.commit();
				
				// The page requested in doInBackground's second argument.
				String web_url = segments[segments.length-1];

				Intent in = new Intent(getApplicationContext(),
						MobileOptions.class);
				// Here the "page" extra key, ACTION_MAIN and CATEGORY_HOME are written out
				// directly, whereas LaunchMobileOptions builds its intent from decode() strings.
				in.setAction(Intent.ACTION_MAIN);
				in.putExtra("page", web_url);
				in.addCategory(Intent.CATEGORY_HOME);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);

			}
		
		
		}
	}

		
		
	private class JSONParse_SETMAINNUMBER extends AsyncTask<String, String, JSONObject> {
		/**
		 * Shadows the activity's static pDialog, so this task shows and dismisses only its own
		 * dialog.
		 */
		private ProgressDialog pDialog;
        /**
         * Filled from the execute arguments in doInBackground and read back in onPostExecute,
         * which runs on the UI thread after it.
         */
        String FULLCALLERID= "";
        String LOCALCALLERID= "";
        String ISO2_CALLERID= "";
        String CC_CALLERID= "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(CallerIDListActivity.this);
			pDialog.setMessage(getResources().getString(R.string.dialog_progress));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

	/*
	 * Getting time in millis from a date string
	 */

	public long StringToMillis(String date) {
		// Parses with the pattern "yyyyy-M-dd hh:mm:ss" in the default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-M-dd hh:mm:ss");
		Date mDate = null;
		try {
			mDate = formatter.parse(date);
		} catch (ParseException e) {
		}

		// A string that does not match the pattern leaves mDate null, so getTime() throws
		// NullPointerException; callers must pass text in that pattern.
		return mDate.getTime();
	}
	/**
	 * Same behaviour as the activity's three-argument version: international format on success,
	 * the input unchanged on a parse failure.
	 */
	public String formatInternational(String inc, String country) {
		String toreturn = inc;
		String number =String.valueOf(inc); 
		new StringBuilder().append(inc).append(" ").append(country);
		try {
			phNumberProto = phoneUtil.parse(number, country.toUpperCase());
			String iso2 =   phoneUtil.getRegionCodeForNumber(phNumberProto);
			toreturn = phoneUtil.format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
		} catch (NumberParseException e2) {
			new StringBuilder().append(e2.getMessage());
		}
		return toreturn;
	}


	/*
	 * Format seconds as HH:mm:ss, or mm:ss under one hour
	 */
	public String formatMMSS(long totalSecs) {
		// totalSecs is in seconds. For example, 3725 gives secs 5, mins 62 % 60 = 2 and hour
		// (62 - 2) / 60 = 1, which formats as "01:02:05". 125 gives "02:05".
		int secs = (int) (totalSecs % 60);
		long mins = ((totalSecs - secs) / 60) % 60;
		long hour = (((totalSecs - secs) / 60) - mins) / 60;

		if (hour > 0)
			return String.format("%02d:%02d:%02d", hour, mins, secs);
		else
			return String.format("%02d:%02d", mins, secs);
	}	

	/*
	 * Returns the number unformatted
	 */

	public String unformatted(String inc, String country) {

		// Returns the number as given; the country is not used.
		return inc;
	}

		protected JSONObject doInBackground(String... args) {
			 // The execute arguments arrive in this order: full number, local digits, ISO2 region,
			 // country code.
			 FULLCALLERID = args[0];
			 LOCALCALLERID = args[1];
			 ISO2_CALLERID = args[2];
			 CC_CALLERID = args[3];
			 
			 String sender = (args[0]).replace(" ", "").trim();
				new StringBuilder().append(sender);
			 JSONObject json = null;
			 JSONArray response = null;
			 
			 loginPreferences = getSharedPreferences("loginPrefs",
						Context.MODE_PRIVATE);
			    loginPrefsEditor = loginPreferences.edit();
				
			    // Building Parameters
			 	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				 // The account is the stored country code followed by the stored phone number. If
				 // either is missing, an empty string takes its place.
				 String phone = loginPreferences.getString("country_code", "") +
		                 	loginPreferences.getString("phone_number", "");
			    params.add(new BasicNameValuePair("from", phone));
				// The full number goes after the "PUSHID " prefix with its spaces kept; only the
				// local sender variable has them removed.
				params.add(new BasicNameValuePair("text", "PUSHID "+ args[0]));
				new StringBuilder().append(params.toString());
				try {
					// Any failure of the request leaves response null. onPostExecute then only closes
					// the dialog and shows nothing.
					response = post.getserverdata( params, post.domain + "myaccount/custom/smsgateway/callback.php"); 
				} catch (Exception e1) {
					new StringBuilder().append(e1.getMessage());
				}
				
				// Only the first object of the response array is used, and it is left null when
				// the array is empty.
				if (response != null){
					if (response.length() > 0) {
						try {
							 json = response.getJSONObject(0);
						} catch (JSONException e) {
							new StringBuilder().append(e.getMessage());
						}

				}
				}
			return json;
		}

		/*
		 * After completing background task Dismiss the progress dialog
		 */
		protected void onPostExecute(JSONObject json) {
			// The dialog is dismissed before anything else, so it closes even when the response is
			// null or not a success.
			pDialog.dismiss();
			// A null or empty response ends the task silently.
			if (json != null) {
				if (json.length() > 0) {
					try {
						String result = json.getString("result");
						
						// A result other than "success" shows nothing and leaves the stored caller
						// ID unchanged.
						if (result.equals("success")) {
							// Tracking comes before the save. If the response lacks "callerid",
							// getString throws, the catch block below swallows it, and the
							// preferences and dialog are skipped.
							if (main.tracker != null) {
								
								// Setting up the visitor and identifiers. Always the first call
								main.setupVisitor();

								// Setting up a custom event
								WoopraEvent customEvent = new WoopraEvent("additionalNumbers-list:setDefaultCallerID"); 
								customEvent.setEventProperty("defaultcallerid", json.getString("callerid")); 
								// The number shown is the local digits formatted with the ISO2
								// region as default, replacing the _PHONE_ placeholder.
								customEvent.setEventProperty("result", getResources().getString(R.string.the_number_was_defined_as_main_number2).replace("_PHONE_", formatInternational(LOCALCALLERID, ISO2_CALLERID)));
								 
								// Tracking your event to your Woopra project
								main.tracker.trackEvent(customEvent);
							}
							// Save data into preferences
							loginPreferences = getSharedPreferences(
									"loginPrefs", Context.MODE_PRIVATE);
							// These four keys record the newly chosen caller ID, using the values
							// passed to execute.
							loginPrefsEditor = loginPreferences.edit();
							loginPrefsEditor.putString("active_fullcallerid",
									FULLCALLERID);
							loginPrefsEditor.putString("active_localcallerid",
									LOCALCALLERID);
							loginPrefsEditor.putString("active_iso2callerid",
									ISO2_CALLERID);
							loginPrefsEditor.putString(
									"active_countrycodecallerid", CC_CALLERID);
							loginPrefsEditor.commit();
							
							final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
								builder.setCancelable(false);
								builder.setTitle(getResources().getString(R.string.generic_title));
								// The same formatted text as in the tracking event, so both show
								// the same number.
								builder.setMessage(getResources().getString(R.string.the_number_was_defined_as_main_number2).replace("_PHONE_", formatInternational(LOCALCALLERID, ISO2_CALLERID)));
									
				                    
				                    builder.setPositiveButton(getResources().getString(R.string.continuebtn), new DialogInterface.OnClickListener() {
				                        
				                        @Override
				                        public void onClick(DialogInterface dialog, int which) {
				                    		// Check internet connection
											if (cd.isConnectingToInternet()) {

											// Reload the list
											lstOpciones_remote.setAdapter(null);
											// Detach the adapter, then clear the list and the
											// rows, in the same order as onRestart, before
											// JSONParse fills the list again.
											numbers_list.clear();
											records_array = null;
											new JSONParse().execute();
							 
								        }

							            else {
							            	// Offline at the moment Continue is pressed: the list
							            	// is not reloaded and still shows the old default.
							            	final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
							                builder.setCancelable(false);
							                builder.setTitle(getResources().getString(R.string.no_internet_title));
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
				                    }); 
				                
				           builder.show();
							
						}

					} catch (Exception e) {
			
					}

				}

			}
		
		}
	}


	/*
	 * JSONPARSE TO DELETE A NUMBER
	 */
	private class JSONParse_DELETENUMBER extends AsyncTask<String, String, JSONObject> {
		/**
		 * Private dialog of this task, hiding the activity's static pDialog.
		 */
		private ProgressDialog pDialog;
        /**
         * The phone with spaces removed, kept for the tracking events in onPostExecute.
         */
        String num = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(CallerIDListActivity.this);
			pDialog.setMessage(getResources().getString(R.string.dialog_progress));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
	/*
	 * Getting time in millis from a date string
	 */
	public long StringToMillis(String date) {
		// Same pattern and behaviour as the copy in JSONParse_SETMAINNUMBER: an unparseable string
		// leads to NullPointerException at getTime().
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-M-dd hh:mm:ss");
		Date mDate = null;
		try {
			mDate = formatter.parse(date);
		} catch (ParseException e) {
		}

		return mDate.getTime();
	}
	

	/*
	 * Format seconds as HH:mm:ss, or mm:ss under one hour
	 */
	public String formatMMSS(long totalSecs) {
		// For example, 59 gives secs 59, mins 0 and hour 0, so the result is "00:59"; 3600 gives
		// "01:00:00".
		int secs = (int) (totalSecs % 60);
		long mins = ((totalSecs - secs) / 60) % 60;
		long hour = (((totalSecs - secs) / 60) - mins) / 60;

		if (hour > 0)
			return String.format("%02d:%02d:%02d", hour, mins, secs);
		else
			return String.format("%02d:%02d", mins, secs);
	}

	/*
	 * Returns the number unformatted
	 */
	public String unformatted(String inc, String country) {
		// Returns the input as given.
		return inc;
	}


		/**
		 * args[0] is the number to delete and args[1] its country.
		 */
		protected JSONObject doInBackground(String... args) {
			 // Getting JSON Array from URL
			 JSONObject json = null;
			 JSONArray response = null;
			 
			 loginPreferences = getSharedPreferences("loginPrefs",
						Context.MODE_PRIVATE);
			    loginPrefsEditor = loginPreferences.edit();
				
			    // Building Parameters
			 	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			    // The account is the stored country code followed by the stored phone number, as
			    // in the other tasks.
			    String account = loginPreferences.getString("country_code", "") +
		                  loginPreferences.getString("phone_number", "");
			    params.add(new BasicNameValuePair("account", account));
			    // The same endpoint as the list load; the action parameter selects deletion.
			    params.add(new BasicNameValuePair("action", "deleteadditionalnumber"));
				// Spaces are removed before sending, so "612 34 56" is sent as "6123456".
				params.add(new BasicNameValuePair("phone", args[0].replace(" ", "").trim()));
				params.add(new BasicNameValuePair("country", args[1]));
				num = (args[0]).replace(" ", "").trim();
				new StringBuilder().append(params.toString());
				try {
					
				// Request failures are swallowed and leave response null, which onPostExecute
				// reports with the general error alert.
				response = post.getserverdata( params, post.domain + "myaccount/example_app_getclient.php"); 
				} catch (Exception e1) {
					new StringBuilder().append(e1.getMessage());
				}
				
				if (response != null){
					if (response.length() > 0) {
						try {
							 json = response.getJSONObject(0);
						} catch (JSONException e) {
							new StringBuilder().append(e.getMessage());
						}
					}
				}
		
			return json;
		}

		/*
		 * After completing background task Dismiss the progress dialog
		 */
		protected void onPostExecute(JSONObject json) {
			// Dismissed first, so the dialog closes on every path below.
			pDialog.dismiss();
			try {
				// A null or empty object goes to the general error alert in the else branch.
				if (json != null && json.length() > 0) {
					String result = json.getString("result");
					
					// Any result other than "success" is treated as a failure and shows the
					// server's "message" text.
					if (result.equals("success")) {
						
						if (main.tracker != null) {
							
							// Setting up the visitor and identifiers. Always the first call
							main.setupVisitor();

							// Setting up a custom event
							WoopraEvent customEvent = new WoopraEvent("additionalNumbers-list:deleteNumber"); 
							customEvent.setEventProperty("number", num); 
							customEvent.setEventProperty("result", getResources().getString(R.string.the_number_was_deleted_successfully));
							
							// Tracking your event to your Woopra project
							main.tracker.trackEvent(customEvent);
						 }
						
						// The Continue button reloads the list so the deleted row disappears.
						final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
						builder.setCancelable(false);
						builder.setTitle(getResources().getString(R.string.generic_title));
						builder.setMessage(getResources().getString(R.string.the_number_was_deleted_successfully));
							
		                    
		                    builder.setPositiveButton(getResources().getString(R.string.continuebtn), new DialogInterface.OnClickListener() {
		                        
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                    		// Check internet connection
									if (cd.isConnectingToInternet()) {

									// Detach the adapter before clearing the list it reads, then
									// reload.
									lstOpciones_remote.setAdapter(null);
									numbers_list.clear();
									records_array = null;
									// Getting JSON from URL
									new JSONParse().execute();
									
						                 
								        }

							            else {
							            	final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
							                builder.setCancelable(false);
							                builder.setTitle(getResources().getString(R.string.no_internet_title));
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
		                    }); 
		                
		           builder.show();
					}
					else {
						// Send error to Woopra
						if (main.tracker != null) {
							// Setting up the visitor and identifiers. Always the first call
							main.setupVisitor();

							// Setting up a custom event
							WoopraEvent customEvent = new WoopraEvent("additionalNumbers-list:deleteNumber"); 
							customEvent.setEventProperty("number", num); 
							// If "message" is missing, getString throws; the outer catch swallows
							// it, so no alert appears.
							customEvent.setEventProperty("result", json.getString("message"));
							
							// Tracking your event to your Woopra project
							main.tracker.trackEvent(customEvent);
						
						}
						// Shows the server's own message text to the user.
						new AlertDialogManager().showAlertDialog(CallerIDListActivity.this, getResources().getString(R.string.generic_title),
			    				json.getString("message"), false);
					}
				}
				else {
			    	// Shown both for a null response and for an object without any keys.
			    	new AlertDialogManager().showAlertDialog(CallerIDListActivity.this, getResources().getString(R.string.generic_title),
	    				  getResources().getString(R.string.general_error_description), false);
				}
			} catch (Exception e) {
	
			}

			
		}
	}


	/**
	 * Loads the caller IDs for the stored account and fills numbers_list and the list view.
	 * onPreExecute uses mFab and progressLayout, so onCreate must have set both before the first
	 * execute.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog pDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The floating button is hidden and disabled for the whole load, and onPostExecute
			// enables it again only on success.
			mFab.setEnabled(false);
			mFab.setVisibility(View.GONE);
			show_button = false;
			
			// The progress layout stays visible until one of the onPostExecute branches hides it.
			progressLayout.setVisibility(View.VISIBLE);
		}
	/*
	 * Getting time in millis from a date string
	 */
	public long StringToMillis(String date) {
		// Same pattern as the other copies; an unparseable string throws NullPointerException at
		// getTime().
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-M-dd hh:mm:ss");
		Date mDate = null;
		try {
			mDate = formatter.parse(date);
		} catch (ParseException e) {
		}

		return mDate.getTime();
	}
	

	/*
	 * Format seconds as HH:mm:ss, or mm:ss under one hour
	 */
	public String formatMMSS(long totalSecs) {
		// For example, 7322 gives secs 2, mins 122 % 60 = 2 and hour (122 - 2) / 60 = 2, so the
		// result is "02:02:02".
		int secs = (int) (totalSecs % 60);
		long mins = ((totalSecs - secs) / 60) % 60;
		long hour = (((totalSecs - secs) / 60) - mins) / 60;

		if (hour > 0)
			return String.format("%02d:%02d:%02d", hour, mins, secs);
		else
			return String.format("%02d:%02d", mins, secs);
	}	
	/*
	 * Format string phone to libphonenumber intl
	 */
	public String formatInternational(String inc, String country) {
		// Returned as given when the number cannot be parsed for the region.
		String toreturn = inc;
    	
		new StringBuilder().append(inc).append(" ").append(country);
    	try {
			// The region is upper-cased first, so "es" and "ES" give the same result.
			phNumberProto = phoneUtil.parse(inc, country.toUpperCase());
			String iso2 =   phoneUtil.getRegionCodeForNumber(phNumberProto);
			toreturn = phoneUtil.format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
		} catch (NumberParseException e2) {
			new StringBuilder().append(e2.getMessage());
		}

		return toreturn;
	}

		protected JSONObject doInBackground(String... args) {
			 // Getting JSON Array from URL
			 JSONObject json = null;
			 JSONArray response = null;
			 
			 loginPreferences = getSharedPreferences("loginPrefs",
						Context.MODE_PRIVATE);
			    loginPrefsEditor = loginPreferences.edit();
				
			    // Building Parameters
			 	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			    // The account key is built from the stored country_code and phone_number; either
			    // part is empty if it has not been stored.
			    String account = loginPreferences.getString("country_code", "") +
		                  loginPreferences.getString("phone_number", "");
			    params.add(new BasicNameValuePair("account", account));
				// The account is sent twice, as "account" and as "num".
				params.add(new BasicNameValuePair("action", "getcallerids"));
				params.add(new BasicNameValuePair("num", account));
				new StringBuilder().append(params.toString());
				try {
					
				// Any failure of the request leaves response null, which onPostExecute treats as an
				// empty response.
				response = post.getserverdata( params, post.domain + "myaccount/example_app_getclient.php"); 
				} catch (Exception e1) {
					new StringBuilder().append(e1.getMessage());
				}
				
				// A null or empty array leaves json null, which onPostExecute handles as a failed
				// load.
				if (response != null){
					if (response.length() > 0) {
						try {
							 json = response.getJSONObject(0);
						} catch (JSONException e) {
							new StringBuilder().append(e.getMessage());
						}
				}
				}
		
			return json;
		}

		/**
		 * Any JSONException, for example a row missing a key, ends in the outer catch, which
		 * swallows it. The progress layout then stays visible and the rows added before the bad
		 * row are never shown.
		 */
		protected void onPostExecute(JSONObject json) {
			try {
				if (json != null && json.length() > 0) {
					String result = json.getString("result");
					
					if (result.equals("success")) {
						
							// Only the exact value "1" enables the button. Any other value leaves
							// it disabled from onPreExecute.
							String product_localnumber = json.getString("product_localnumber");
							
							if (product_localnumber.equals("1")) {
								// Activate  FAB
								mFab.setEnabled(true);
								mFab.setVisibility(View.VISIBLE);
								show_button = true;
							}
							
						
				        	// Ends up holding the number of the last row whose "active" is "1", or
				        	// an empty string when there is none.
				        	String defaultCallerID = "";
				        	String callerIDList = "";
				        	
				        	//Get data breakdown array
				        	records_array = json.getJSONArray("rows");
				        	//for each item in array
				        	new StringBuilder().append(records_array.length());
				        	// Rows are added in server order, so list position i matches
				        	// records_array index i.
				        	for( int i = 0; i < records_array.length(); i++) {
				        		JSONObject datajson = records_array.getJSONObject(i);
				        		
				        		new StringBuilder().append(datajson.toString());

								// Get current line
								HashMap<String, String> map = new HashMap<String, String>();

				        		// Every number is followed by a comma, so the numbers 111 and 222
				        		// give "111,222,".
				        		callerIDList = callerIDList + datajson.getString("number") + ",";
				        		
				        		// The displayed number is built from country_code (with its "+")
				        		// and the digits of number_format together. It falls back to that
				        		// raw text when formatting for country_iso2 fails.
				        		map.put("phone", formatInternational(datajson.getString("country_code")+
												datajson.getString("number_format").replaceAll("[^0-9]", ""),
												datajson.getString("country_iso2")));
				        		// All non-digit characters are removed, so "(555) 123-4567"
				        		// becomes "5551234567".
				        		map.put("cleanphone", datajson.getString("number_format").replaceAll("[^0-9]", ""));
				        		map.put("ISO2", datajson.getString("country_iso2"));
				        		map.put("cc",datajson.getString("country_code"));
								map.put("description1", datajson.getString("description1"));
								map.put("description2", datajson.getString("description2"));
								map.put("full_did", datajson.getString("number"));
								// The row handlers compare this value with "0": only rows whose
								// value is exactly "0" offer to become the main number.
								map.put("default", datajson.getString("active"));
								map.put("icon", datajson.getString("icon"));
				        		
								
								// The active row gets one drawable resource URI and every other
								// row gets a second one; SimpleAdapter loads these into the point4
								// image view.
								if (datajson.getString("active").equals("1")) {
									defaultCallerID = datajson.getString("number");
					                map.put("mastericon",Uri.parse("android.resource://com.quaribex.application/2130838099").toString());
								}
								else {
									 map.put("mastericon",Uri.parse("android.resource://com.quaribex.application/2130838100").toString());
								}
								
								
								// The map is added only after all keys are set, so a JSONException
								// part-way through a row leaves that row out.
								numbers_list.add(map);
								
							} // End for - all numbers are saved
							// Reports the current default and the comma-joined list once per
							// successful load.
							if (main.tracker != null) {
								
								// Setting up the visitor and identifiers. Always the first call
								main.setupVisitor();

								// Setting up a custom event
								WoopraEvent customEvent = new WoopraEvent("App - CallerIDs-list"); 
								customEvent.setEventProperty("defaultCallerID", defaultCallerID); 
								customEvent.setEventProperty("callerIDList", callerIDList);
								
								// Tracking your event to your Woopra project
								main.tracker.trackEvent(customEvent);
							}
							
					
							// Set default data
							SimpleAdapter adapter = new SimpleAdapter(CallerIDListActivity.this, numbers_list,
		                R.layout.callerids_listitem, new String[] { "phone", "description1", "description2","mastericon"}, new int[] { R.id.tv_phone, R.id.tv_description,
		                        R.id.tv_datenum, R.id.point4}) {
									// Rebinds the click listener and the icon on every call,
									// because recycled views still carry the previous row's
									// listener and image.
									@Override
					                public View getView(final int pos, View inView, ViewGroup parent) {
					                    View v = super.getView(pos, inView, parent);

					                    Context context = getApplicationContext();
					                    
					                    NetworkImageView iconImage = v.findViewById(R.id.sponsor_img);
					                    // Points to the icon view of whichever row was bound most
					                    // recently.
					                    mainnumber_icon = v.findViewById(R.id.point4);
					                    
					                    row = v.findViewById(R.id.row);
					                   
					                    // Itemlisten for each number
					                    row.setOnClickListener(new View.OnClickListener()
					                    {
					                        @Override
					                        public void onClick(View view)
					                        {
					                        	// Captured per row, so the listener acts on the row
					                        	// it was bound for even after recycling.
					                        	index_position = pos;
					    				        	final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
					    							builder.setCancelable(false);
					    							builder.setTitle(getResources().getString(R.string.generic_title));
					    							// cc plus cleanphone is the same input that built
					    							// the row's "phone" text, so the dialog shows the
					    							// number as displayed in the list.
					    							builder.setMessage(getResources().getString(R.string.do_you_want_to_set_callerid) +" "+getResources().getString(R.string._as_main_number_calleid)  +formatInternational(numbers_list.get(pos).get("cc")+numbers_list.get(pos).get("cleanphone"), numbers_list.get(pos).get("ISO2")));
    								                    
    								                    builder.setPositiveButton(getResources().getString(R.string.continuebtn), new DialogInterface.OnClickListener() {
    								                        
    								                        @Override
    								                        public void onClick(DialogInterface dialog, int which) {
    								                    		// Check internet connection
    															if (cd.isConnectingToInternet()) {
    																
    																// Both checks must pass; when offline, pressing
    																// Continue simply closes the dialog.
    																if (cd.isConnectingToInternet()) {
    																	new JSONParse_SETMAINNUMBER().execute(
    																			numbers_list.get(pos).get("full_did"),
    								                    					numbers_list.get(pos).get("cleanphone"),
    								                    					numbers_list.get(pos).get("ISO2"),
    								                    					numbers_list.get(pos).get("cc"));
    														
    											               }
    														
    												        }
    													
    													} 
    								                    }); 
    								                builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
							                        
							                        @Override
							                        public void onClick(DialogInterface dialog, int which) {
													} 
							                    }); 

				                    
				                    	      // The builder is always prepared, but it is shown
				                    	      // only for rows that are not the current default.
				                    	      if (numbers_list.get(pos).get("default").equals("0")) {
				                    	    	  	// Show
				                    	    	  builder.show();
				                    	      }
					                        }
					                    });

					                    // A null URL cancels any image request still pending for
					                    // this recycled view, so the previous row's icon does not
					                    // appear.
					                    iconImage.setImageUrl(null, imageLoader);
					        			// Show a default drawable
					        			iconImage.setDefaultImageResId(R.drawable.transparent);
					        			iconImage.setErrorImageResId(R.drawable.transparent);
					        			
					        			try {
					        				// The icon file name from the row is appended to the
					        				// server's content path. Until it loads, or if it
					        				// fails, the transparent drawable set above is shown.
					        				iconImage.setImageUrl(post.domain + "myaccount/content/additionalnumbers/"+numbers_list.get(pos).get("icon"), imageLoader);
										}
										catch( Exception e ){
											new StringBuilder("El error es: ").append(e.getMessage());
									   }

					                    
					                   
					                    return v;
					                }
					            };

					  // The adapter is attached only while empty_flag is 0; otherwise the empty
					  // view replaces the list.
					  if (empty_flag == 0) {
				          // The same view as in onCreate; looking it up again keeps the long-press
				          // listener set there.
				          lstOpciones_remote = findViewById(R.id.contactList);
				          lstOpciones_remote.setAdapter(adapter);
						   	progressLayout.setVisibility(View.GONE);
					  }
					  else { 
						  progressLayout.setVisibility(View.GONE);
						  noempty.setVisibility(View.GONE);
						  empty.setVisibility(View.VISIBLE);
					  }
					}
					else {

						// Switches to the empty view and marks the failure so later loads keep
						// showing it.
						empty_flag = 1;
						progressLayout.setVisibility(View.GONE);
						noempty.setVisibility(View.GONE);
						empty.setVisibility(View.VISIBLE);

						final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
						builder.setCancelable(false);
						builder.setTitle(getResources().getString(R.string.generic_title));
						builder.setMessage(getResources().getString(R.string.general_error_description));
						
					
							// OK closes this screen, because no list can be shown.
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                        
								@Override
								public void onClick(DialogInterface dialog, int which) {
								// Go back to home                 
									finish();
								}
							});
						
						  builder.show();
					}
				}
				else {
					     	// Reached when the response was null or empty; it shows the same empty
					     	// view and error dialog as a non-success result.
					     	empty_flag = 1;
							progressLayout.setVisibility(View.GONE);
							noempty.setVisibility(View.GONE);
							empty.setVisibility(View.VISIBLE);

							final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
							builder.setCancelable(false);
							builder.setTitle(getResources().getString(R.string.generic_title));
							builder.setMessage(getResources().getString(R.string.general_error_description));
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                        
								@Override
								public void onClick(DialogInterface dialog, int which) {
								// Go back to home                 
									finish();
								}
							});
							  builder.show();
				}
			} catch (Exception e) {
	
			}

			
		}
	}
   

	@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Setup order matters: phoneUtil, post, cd, mFab and progressLayout must exist before
			// JSONParse runs, because its callbacks use all of them.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_callerid_list);
			// Portrait only, so the activity is not recreated by rotation while a task and its
			// dialog are running.
			this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.setTitle(decode((short) 245, (byte) ENCODED[22], (byte) -ENCODED[300]));
			final Toolbar toolbar = findViewById(R.id.toolbarprincipal);
	        toolbar.setTitleTextColor(Color.WHITE);
	        toolbar.setLogo(R.drawable.icon_action_logo1);
	        
	        setSupportActionBar(toolbar);
	     // GET WOOPRA
	       	main = new MainActivity ();
			  
	    	// post is used by every request and supplies post.domain for all URLs and the icon
	    	// path.
	    	post = new Httppostaux(this);
			 
			//Check Internet connection
	        cd = new ConnectionDetector(getApplicationContext());
	        // Static and shared: every formatInternational reads it, so it is set before the first
	        // load.
	        phoneUtil = PhoneNumberUtil.getInstance();
	        
			 requestQueue = Volley.newRequestQueue (this.getApplicationContext());
		       // Icon loads go through this Volley queue, with a BitmapCache created with the
		       // value 10.
		       imageLoader = new ImageLoader(requestQueue, new BitmapCache(10));
		       
			     mFab = findViewById(R.id.fabbutton);
			     // Made visible here but hidden again further down, until JSONParse allows it.
			     mFab.setVisibility(View.VISIBLE); 
			     
			     // Homescreen replace description
			     additional_description = findViewById(R.id.additional_description);
			     // The description string has one piece of text replaced, and a more-info text is
			     // appended between strings from decode(), before being rendered as HTML.
			     additional_description.setText(Html.fromHtml(getResources().getString(R.string.caller_idlist_description).replace(decode((short) 708, (byte) ENCODED[44], (byte) ENCODED[44]), decode((short) 612, (byte) ENCODED[25], (byte) ENCODED[0])) +
			    		 decode((short) 617, (byte) ENCODED[44], (byte) ENCODED[132]) + decode((short) (ENCODED[693] - 1), (byte) ENCODED[688], (byte) ENCODED[0]) + getResources().getString(R.string.caller_idmoreinfo) + decode((short) 270, (byte) ENCODED[25], (byte) ENCODED[0])));
			     // LinkMovementMethod makes links in the HTML text respond to taps.
			     additional_description.setMovementMethod(LinkMovementMethod.getInstance());
								     
			     // The colour string from decode() must be a format Color.parseColor accepts, or
			     // it throws IllegalArgumentException.
			     mFab.setColor(Color.parseColor(decode((short) 295, (byte) ENCODED[46], (byte) -ENCODED[673])));
		     	 Drawable myDrawable = getResources().getDrawable(R.drawable.ic_action_new);
			     mFab.setDrawable(myDrawable);
			     mFab.setOnClickListener(new View.OnClickListener() {
			         @Override
			         public void onClick(View v) {
			        	 // The button does nothing until JSONParse has reported
			        	 // product_localnumber "1".
			        	 if (show_button) {
								if (cd.isConnectingToInternet()) {
			        			// Always starts empty, so the account is always read from the
			        			// saved country code and phone number.
			        			String account_number = "";
								if (account_number.equals("")) {
									// Get from saved information
							    	account_number = (main.loginPreferences.getString("country_code", "")) +
					                  	main.loginPreferences.getString("phone_number", "");
								 

									if (account_number.equals("")) {
										
									}
							
								 		}
								
								// When CheckLoginTimestamp returns true, make_weblogin first
								// fetches fresh client data and a hash; otherwise MobileOptions
								// opens at once.
								if (post.CheckLoginTimestamp()) {
					        		// Code "5" selects the generic logging message; the page name
					        		// travels as the second argument.
					        		new make_weblogin("5").execute(account_number, "configuredid.php");
									return;
									
								}
								else {
									// Go to Mobile Options
									LaunchMobileOptions("configuredid.php");
									return;
								}
								 }

			            else {
			            	
			            	// No connection: an alert with an OK button that only closes it.
			            	final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
			                builder.setCancelable(false);
			                builder.setTitle(getResources().getString(R.string.no_internet_title));
			                //LOAD CONNECTION DETECTOR
					        cd = new ConnectionDetector(getApplicationContext());
							builder.setMessage(cd.LangOffline());
			                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                 
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                    }
			                });
			                builder.show();
			                return;
			                  }
			             }
			       }
			     });
			     
					// Disable button
					mFab.setEnabled(false);
					// The button stays disabled and hidden until JSONParse enables it.
					mFab.setVisibility(View.GONE);
		       
		        lstOpciones_remote = findViewById(R.id.contactList);
		        // The long-press follows the same confirmation path as a row click, through
		        // JSONParse_SETMAINNUMBER.
		        lstOpciones_remote.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {

		     	    public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
		     	            long id) {
		     	    	// Stored in the field so the Continue handler reads the row chosen by the
		     	    	// latest long-press.
		     	    	index_position = position;
		     	    	final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
		                builder.setCancelable(false);
		                new StringBuilder().append(formatInternational(numbers_list.get(index_position).get("cc") + numbers_list.get(index_position).get("cleanphone"),
		     					numbers_list.get(index_position).get("ISO2"),
		     					1));
		                builder.setTitle(getResources().getString(R.string.generic_title));
		                // The number shown is cc plus cleanphone formatted for the row's ISO2
		                // region, as in the row click dialog.
		                builder.setMessage(getResources().getString(R.string.do_you_want_to_set_callerid)
		                		+" "+getResources().getString(R.string._as_main_number_calleid) 
		                		+ formatInternational(numbers_list.get(index_position).get("cc") + numbers_list.get(index_position).get("cleanphone"),
								numbers_list.get(index_position).get("ISO2"),
								1)); 

		                builder.setPositiveButton(getResources().getString(R.string.continuebtn), new DialogInterface.OnClickListener() {
		                    
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                		// Check internet connection
									if (cd.isConnectingToInternet()) {
										
										// Both checks must pass; if offline, Continue does nothing
										// else.
										if (cd.isConnectingToInternet()) {
					                    		  new JSONParse_SETMAINNUMBER().execute(
					                    					numbers_list.get(index_position).get("full_did"),
					                    					numbers_list.get(index_position).get("cleanphone"),
					                    					numbers_list.get(index_position).get("ISO2"),
					                    					numbers_list.get(index_position).get("cc"));
												
									               }
										
								        }
						
						} 
		                    }); 
		                builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
						} 
                        }); 
		                
		                // Only non-default rows show the dialog; for the current default the
		                // handler returns at once.
		                if (numbers_list.get(position).get("default").equals("0")) {
	                	    	  	// Show
	                	    	  builder.show();
	                	      }
	                	      else {
	                	    	  return false;
	                	      }
		     	      
		     	      // Both paths return false, so the long-press is not reported as consumed.
		     	      return false;
		     	    }
		     	});  
			     // These views must be found before JSONParse.execute below, because its
			     // onPreExecute and onPostExecute change their visibility.
			     progressLayout = findViewById(R.id.progress_layout);
			     empty =  findViewById(R.id.view_emptycall);
				 noempty  =  findViewById(R.id.list_noempty);
			     // Connects the floating button to the list view through the library's listenTo.
			     mFab.listenTo(lstOpciones_remote);
					//Check internet connection
			
			      
				   if (!cd.isConnectingToInternet()) {
			        // Internet Connection is not present
					
						try {
							// Offline at start: no load is started, and the screen keeps its empty
							// layout until onRestart or a reload.
							final AlertDialog.Builder builder = new AlertDialog.Builder(CallerIDListActivity.this);
							builder.setCancelable(false);
							builder.setTitle(getResources().getString(R.string.no_internet_title));
							//LOAD CONNECTION DETECTOR
							cd = new ConnectionDetector(getApplicationContext());
							builder.setMessage(cd.LangOffline());
							builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							    
							    @Override
							    public void onClick(DialogInterface dialog, int which) {
							    }
							});
							builder.show();
						} catch (Exception e) {
							throw e;
						}
					
				    }
				   else {
						// The first load of the list; onRestart and the confirmation dialogs run
						// later reloads.
						new JSONParse().execute();
				   }
				   
			      
			      // Add number
					btn_addnumber =  findViewById(R.id.btn_addnumber);
      
    				// Opens the screen for adding a number; when the user comes back, onRestart
    				// reloads the list.
    				btn_addnumber.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View view) {
							
    							// Go to additional number activity                 
							    Intent in = new Intent(getApplicationContext(), NewAdditonalNumberActivity.class);
		                    
							    in.setAction(Intent.ACTION_MAIN);
							    in.addCategory(Intent.CATEGORY_HOME);
							    // CLEAR_TOP reuses an instance of that activity already on the
							    // task's back stack.
							    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                    
							    startActivity(in);
    					    
    					    }
    					}); 
    				
				   
		}
		
		//Add menu options 
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// The menu is inflated from R.menu.webview.
			getMenuInflater().inflate(R.menu.webview, menu);
			for (int i = 0; i < menu.size(); i++){
			        MenuItem item = menu.getItem(i);
			        // Every inflated item is forced into the toolbar instead of the overflow menu.
			        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			    }

			return true;
		}
		//Select Menu Options
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection

			switch (item.getItemId()) {
		
			// The back action closes this screen; other items go straight to the superclass.
			case R.id.action_back_options:
					finish();
					break;
		
			}

			// Called after the switch too, so the superclass also sees the back item.
			return super.onOptionsItemSelected(item);
		}
}
