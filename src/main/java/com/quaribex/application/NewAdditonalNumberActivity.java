/*
 * Lets the user add another phone number to their account in two server steps, and then a
 * confirmation code. onCreate builds the form. The number is checked with libphonenumber against
 * the region in ISO2_LIST, the icon spinner is filled from the server by JSONParse, and the
 * country spinners are loaded from an asset file, with call_geoIP possibly preselecting a country.
 * The next-step button runs JSONParse_ADDNUMBER, which swaps the form for a code layout and starts
 * a five-minute countdown. The code button then runs JSONParse_REGISTERNUMBER with every field
 * plus the code. Listeners write the shared fields VALID_PHONE, VALID_DESCRIPTION, TYPE_NUMBER,
 * ICON and ISO2_LIST, and the tasks read them.
 */
package com.quaribex.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.woopra.tracking.android.WoopraEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAdditonalNumberActivity extends AppCompatActivity {

	
	Spinner spinner_type ;
	Spinner spinner_icon ;
	/**
	 * Both are created in onCreate after JSONParse is started. The icon adapter that uses
	 * imageLoader is only built in that task's onPostExecute, which runs on the UI thread after
	 * onCreate returns, so imageLoader is set by then.
	 */
	RequestQueue requestQueue;
	ImageLoader imageLoader;
	/**
	 * Spinner adapter for the icon list. Each row shows the item's text next to a network image
	 * whose URL is built from the server domain and the item's image id. getDropDownView reuses
	 * getView, so the open list and the closed spinner draw rows the same way.
	 */
	public class SpinnerAdapter extends ArrayAdapter<ItemData> {

		// encoded strings used by this adapter
		private final byte[] adapterCipherBytes = {10, 58, -28, 79, 21, 19, -2, 1, -8, 7, -78, 86, -6, -77, 70, 14, 1, -2, 4, -81,
				66, 12, -75, 86, -1, -17, 18, -81, 87, -6, -2, 1, -6, 21, -88, 77, -2, -6, 17, -16, 18, 8, -10, 25, -9,
				7, 0, -20, 11, 6, -7, 7, -10, 20, -14, 14, 40, -75, 70, 14, 1, -2, 4, -81, 70, 15, -56, -25, 13, -23, 3,
				1, 13, 7, -6, 7, -68, 53, 13, 0, 7, -14, 10, 7, -68, 51, 4, 1, 6, 12, -10, 7, 0, -12, 12, 3, 8, -7, -10,
				4, 14, 2, -67, 67, -1, -6};

		Activity context;
		LayoutInflater inflater;
		/**
		 * Layout resource that getView inflates for every row; the id passed to super is only used
		 * by the base ArrayAdapter.
		 */
		int groupid;
		ArrayList<ItemData> list;

		/**
		 * The inflater comes from a system service whose name is decoded from adapterCipherBytes,
		 * so it depends on the bytes in that table staying unchanged.
		 */
		public SpinnerAdapter(Activity context, int groupid, int id,
				ArrayList<ItemData> list) {
			super(context, id, list);
			this.list = list;
			inflater = (LayoutInflater) context
					.getSystemService(decryptAdapterString((short) 62, (short) adapterCipherBytes[48], (short) 38));
			this.groupid = groupid;
		}


		/**
		 * Builds the row for one position: inflates groupid, resets the image view to the
		 * transparent drawable for the default and error states, then sets the URL and the label
		 * from list.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; a fresh row is inflated on every call, so the row state
			// from the earlier steps never carries over.
			View itemView = inflater.inflate(groupid, parent, false);
			SpinnerNetwork iv = itemView
					.findViewById(R.id.icon_img);
			iv.setImageUrl(null, imageLoader);
			iv.setDefaultImageResId(R.drawable.transparent);
			iv.setErrorImageResId(R.drawable.transparent);

			// Any exception while building the URL is swallowed, leaving the transparent default
			// image in place; the label below is still set.
			try {
				String imagePath = decryptAdapterString((short) 63, (short) 32, (short) 64);
				// The value stored in ItemData is upper-cased with the default locale before it
				// becomes part of the URL. The header row added by JSONParse also gets a URL built
				// this way.
				String imageName = list.get(position).getImageId().toUpperCase();
				// The same table byte serves as both the seed and the length key here, and is ORed
				// with a constant to form the offset.
				byte suffixSeed = adapterCipherBytes[46];
				iv.setImageUrl(post.domain + imagePath + imageName
						+ decryptAdapterString(suffixSeed, suffixSeed, (byte) (suffixSeed | 0x63)), imageLoader);
			} catch (Exception e) {
				// the default image stays when the URL cannot be built
			}
			TextView txt = itemView.findViewById(R.id.txt);
			txt.setText(list.get(position).getText());
			return itemView;
		}

		/**
		 * Same view as getView, so the dropdown rows also carry the icon.
		 */
		public View getDropDownView(int position, View convertView,ViewGroup parent) {
			return getView(position, convertView, parent);
		}

		// Decodes a string stored in adapterCipherBytes
		private String decryptAdapterString(short seed, short lengthKey, short offset) {
			// The result has lengthKey + 4 characters. The first is seed + 46; each later one adds
			// adapterCipherBytes[index] - 1 to the running value, starting at index offset + 4. So
			// lengthKey + 3 table bytes are read, and offset + lengthKey + 6 must stay inside the
			// table or an ArrayIndexOutOfBoundsException is thrown.
			byte[] array = new byte[lengthKey + 4];
			int count = seed + 46;
			int index = offset + 4;
			int pos = 0;
			while (true) {
				array[pos] = (byte) count;
				// The position is compared before it is incremented, so the loop stops right after
				// filling the last slot and reads no table byte past it.
				if (pos++ == array.length - 1) {
					break;
				}
				count = count + adapterCipherBytes[index] - 1;
				index++;
			}
			// The hibyte constructor puts 0 in the high byte of each char, so every char is the
			// unsigned value of one byte (0 to 255); intern returns the shared pooled instance.
			return new String(array, 0).intern();
		}

	}
	/**
	 * One icon choice: text is the label shown in the spinner, value is the id sent to the server
	 * as ICON and used to build the image URL.
	 */
	public class ItemData {
		String text;
		String value;

		public ItemData(String text, String image) {
			this.text = text;
			this.value = image;
		}

		public String getText() {
			return text;
		}

		public String getImageId() {
			return value;
		}
	}
	/**
	 * Holds the phone form; JSONParse_ADDNUMBER hides it when the code layout is shown.
	 */
	ScrollView scroll_phone;
	
	/**
	 * Static, so every instance shares the same preferences object; onCreate, call_geoIP and the
	 * three server tasks each reassign it.
	 */
	public static SharedPreferences loginPreferences;
	public static SharedPreferences.Editor loginPrefsEditor;
	/**
	 * Static; the background tasks read its text directly when building their requests.
	 */
	public static EditText phone_num;
	
	Spinner spinner_country;
	Spinner spinner_country_code;
	/**
	 * Read once in onCreate after the country file is loaded; only a true value starts call_geoIP.
	 */
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	
	
	public static RelativeLayout captcha_layout;
	public static RelativeLayout layout_phone;
	public static RelativeLayout layout_code;
	
	private TextView tx_callyou;
	private TextView tx_callyou2;
	
	/**
	 * Static; the code entered here is sent as vcode by JSONParse_REGISTERNUMBER and must be
	 * non-empty before the code button sends anything.
	 */
	public static EditText tx_code;
	public static EditText tx_description;
    private TextView tx_counter;
    private TextView tv_entered_num;
	public static RelativeLayout layout_user_verification;
	
	Button btn_nextstep;
	private Button btn_cancel;
	Button btn_code;
	
	/**
	 * Sends the name-value pairs to post.domain plus a path; each caller checks the returned array
	 * for null and for length 0.
	 */
	Httppostaux post;
	/**
	 * Set only after a successful add-number request; onDestroy cancels it if it exists.
	 */
	CountDownTimer contador;
	
	// encoded strings used by this activity
	private static final byte[] cipherBytes = {93, -18, 68, -60, 7, -9, 79, -84, 13, -14, -5, 16, -14, 81, -83, 12, -15, 2, 0, 0,
			-6, 13, -10, 3, 0, 45, -1, -49, 47, -48, -1, 79, -14, 12, -34, -36, -1, -6, -12, 10, -7, 0, 12, -12, 29,
			-40, 7, 10, -4, -14, -2, 69, -53, -4, -1, 21, -40, 7, 10, -4, -14, 2, -6, 8, 36, -51, 12, 3, -4, -2, 0, 3,
			4, 6, 2, -10, 0, 45, -51, 12, -13, -5, 15, -15, -2, -11, 3, 60, 3, 4, 6, 5, 1, -12, -1, 12, -3, -16, -1, 10,
			-12, 7, 6, -46, -1, 2, -4, 81, -69, -2, 68, -77, 10, 64, -77, 2, 6, -17, 12, -14, 8, 7, 6, 7, -15, -1, 17,
			-7, 1, -15, 64, -40, 7, 7, -14, 2, 78, -47, -2, 46, -87, 20, -12, 2, 4, -12, -36, -1, -6, -12, 10, -7, 0,
			12, -12, 29, -40, 7, 10, -4, -14, -2, 69, -53, -4, -1, 21, -40, 7, 10, -4, -14, 81, -84, 15, -16, 12, -1,
			-10, -3, -8, -1, -29, 4, 6, 37, -31, -12, -1, -48, 6, 10, -18, 10, -7, 0, 77, -46, -21, -11, 5, 68, -66, 64,
			-52, 13, -16, -1, 10, -6, 6, -13, 50, -40, 1, -11, 5, -8, -14, -1, 2, -4, -13, -7, 6, -7, 1, -8, 3, -7, 2,
			14, -3, 12, 3, -19, 1, -46, -1, 2, -4, 81, -69, -2, -8, 75, -43, -10, 3, 0, -13, 23, -3, -1, -13, -7, 6, -7,
			68, -53, -19, 1, -2, 4, 1, 61, -57, 1, -16, 7, -4, 11, 1, -20, 10, -7, 0, 63, -67, 7, -9, -68, -13, -7, 6,
			-7, 1, -8, 88, -68, -13, 10, -2, 42, 25, 4, -9, -4, -40, 7, 7, -14, 2, 78, -87, 20, -12, 2, 4, -12, -34, 78,
			-84, 13, 68, -81, -6, 15, 0, -2, 68, -77, 6, -1, -14, 81, -77, 10, 64, -83, 12, -15, 2, -6, 15, -15, -2, 18,
			64, -69, -2, -8, 75, -43, -10, 3, 0, -40, 7, 7, -14, 2, 78, -71, -10, -4, 4, 11, -20, 14, 3, -4, -12, -4, 7,
			-3, -6, 29, -35, 12, -2, -14};
	/**
	 * Combined with constants to build two of the decryptString offsets in make_a_geoip.
	 */
	private static int cipherOffset = 213;
	
	
	/**
	 * Runs on call_geoIP's background thread. It posts one name-value pair, reads the first object
	 * of the answer and joins two of its string fields with a decoded separator. A null answer, an
	 * empty array, a missing field or a JSON error gives failResult instead.
	 */
	public String make_a_geoip(){
		// call_geoIP compares the result with "fail" and splits it on "/_/", so the fail value and
		// the separator decoded here must match those literals for a lookup to be used.
		String failResult = decryptString((byte) -cipherBytes[235], (short) 290, (byte) -cipherBytes[34]);
		String GEOIP_DATA= "";
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		byte requestKeySeed = (byte) cipherBytes[73];
		nameValuePairs.add(new BasicNameValuePair(decryptString(requestKeySeed, (short) (requestKeySeed | 0xd9), (byte) 32),
				decryptString((byte) cipherBytes[18], (short) -cipherBytes[14], (byte) (cipherBytes[294] + 1))));
		JSONArray data= post.getserverdata(nameValuePairs,post.domain+decryptString((byte) cipherBytes[15], (short) (cipherOffset | 0x20), (byte) cipherBytes[73]));
		
		if (data != null){
			// An empty array is treated the same as no answer.
			if(data.length() > 0){
				try {
					JSONObject obj_resp = data.getJSONObject(0);
					// getString throws JSONException when a key is missing; this inner catch turns
					// that into failResult, and the outer catch covers getJSONObject(0).
					try{
						String firstField = obj_resp.getString(decryptString((byte) (cipherBytes[251] - 1), (short) (cipherOffset + 4), (byte) -cipherBytes[186]));
						String separator = decryptString((byte) (cipherBytes[245] - 1), (short) (cipherBytes[251] - 1), (byte) -cipherBytes[368]);
						byte secondKeySeed = (byte) cipherBytes[11];
						GEOIP_DATA=
						firstField
						+separator
						+ obj_resp.getString(decryptString(secondKeySeed, (short) (secondKeySeed | 0x40), (byte) -cipherBytes[34]));
					}catch(Exception e){
						return failResult;
					}
				} catch (JSONException e) {
					return failResult;
				}
				// An empty joined string also falls back to failResult.
				if (GEOIP_DATA.length() > 0) {
					return GEOIP_DATA;
				}
				GEOIP_DATA=failResult;
			}else{
				GEOIP_DATA=failResult;
			}
		}else{
			GEOIP_DATA=failResult;
		}
        
        return GEOIP_DATA;
	}
	/**
	 * The formatter rewrites the text as the user types, so the value later read from phone_num
	 * may hold spaces; the tasks strip spaces before sending.
	 */
	private void addNumberFormatting() {

		phone_num
				.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
	
	}

    /**
     * Parses the number for the region, formats it in INTERNATIONAL form and removes the decoded
     * prefix followed by the region's calling code. For a region with calling code 44, the leading
     * prefix-plus-44 is removed and the remaining national part is trimmed and returned.
     */
    public String getNumberFormat(String phone,String country_code){
		byte regionSeed = (byte) cipherBytes[64];
		// Decoded default region, used only when country_code is empty; this local shadows the
		// ISO2_LIST field.
		String ISO2_LIST=decryptString(regionSeed, (short) (regionSeed | 0xc3), (byte) cipherBytes[64]);
		
		// The region is upper-cased below because the country list may hold ISO codes in either
		// case.
		ISO2_LIST = country_code.equals("")?ISO2_LIST:country_code;
		
        try {
        
			phNumberProto = phoneUtil.parse(phone,ISO2_LIST.toUpperCase());
		     // getCountryCodeForRegion returns 0 for an unknown region, in which case the replace
		     // looks for prefix plus "0".
		     String nationalNumber = phoneUtil.format(phNumberProto,PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace(decryptString((byte) cipherBytes[136], (short) (cipherBytes[294] - 1), (byte) cipherBytes[185])+ phoneUtil.getCountryCodeForRegion(ISO2_LIST),"");
			return  nationalNumber.trim();
		} catch (NumberParseException e) {
			// On a parse failure the input comes back unchanged and VALID_PHONE is cleared, even
			// though the caller had just validated the same text.
			VALID_PHONE=false;
			return phone;

		}
 	}

	/**
	 * Used only to call setupVisitor before a tracking event is sent.
	 */
	MainActivity main;


	/**
	 * cipherBytes is static, so it is filled before this instance initializer calls decryptString.
	 * This default region applies until a country is picked in spinner_country.
	 */
	String ISO2_LIST=decryptString((byte) cipherBytes[64], (short) ((byte) cipherBytes[64] | 0xc3), (byte) cipherBytes[64]);
	/**
	 * Set to true only by ValidateNumber. It is cleared by an empty field, a change of country and
	 * any failed parse. The next-step button requires it.
	 */
	boolean VALID_PHONE=false;
	/**
	 * Stays "" until spinner_type reaches position 1 or 2; it is sent as the type field by both
	 * server tasks.
	 */
	String TYPE_NUMBER = "";
	String CC = "";
	String PHONE = "";
	/**
	 * Replaced by the value of the icon picked in spinner_icon, which can be the "INDEX" header at
	 * position 0; the next-step check rejects position 0.
	 */
	String ICON = decryptString((byte) 54, (short) 174, (byte) -cipherBytes[34]);
	String DESCRIPTION = "";
	/**
	 * Follows whether tx_description is non-empty; it is updated on each edit and on losing focus.
	 */
	boolean VALID_DESCRIPTION = false;
	/**
	 * Builds the whole form. The icon request is started before imageLoader and the views are set
	 * up, which works because its result is only handled after onCreate returns. The phone,
	 * description and code listeners read views that are assigned later in this method; they can
	 * only fire after it finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_additonal_number);
		// Portrait only, so the activity is not recreated by rotation while a request or the
		// countdown is running.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setTitle(decryptString((byte) 32, (short) 177, (byte) (cipherBytes[44] + 1)));
		Toolbar toolbar = findViewById(R.id.toolbarprincipal);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setLogo(R.drawable.icon_action_logo1);
		setSupportActionBar(toolbar);
		// The preferences name is decoded here, while the tasks below open "loginPrefs" directly.
		loginPreferences = getSharedPreferences(decryptString((byte) cipherBytes[8], (short) 358, (byte) (cipherBytes[44] - 1)), MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		cd= new ConnectionDetector(getApplicationContext());
		post= new Httppostaux(this);
		
		main = new MainActivity();
		 tx_callyou = findViewById(R.id.tx_callyou);
			
		  tx_callyou2= findViewById(R.id.tx_callyou2);
		/**
		 * tracking
		 * */
		WoopraEvent event;
		// Tracking runs only when the shared tracker exists; the same decoded value is set for
		// both event properties.
		if(MainActivity.tracker != null){
			main.setupVisitor();
			
			event = new WoopraEvent(decryptString((byte) 56, (short) 24, (byte) cipherBytes[91]));
			event.setEventProperty(decryptString((byte) cipherBytes[23], (short) 228, (byte) -cipherBytes[34]),
					decryptString((byte) 56, (short) 141, (byte) cipherBytes[72]));
			event.setEventProperty(decryptString((byte) cipherBytes[91], (short) (cipherBytes[0] + 1), (byte) 33),
					decryptString((byte) 56, (short) 141, (byte) cipherBytes[72]));
			MainActivity.tracker.trackEvent(event);
		}
		  
		  phoneUtil = PhoneNumberUtil.getInstance();
		  
	   
	        spinner_icon= findViewById(R.id.spinner_icon);
	        // Copies the chosen icon's value into ICON, including the header's "INDEX" when
	        // position 0 is selected.
	        spinner_icon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        	@Override
	        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					ItemData item_selected = (ItemData) parent.getAdapter().getItem(position);
					ICON=item_selected.getImageId();
	        	}
	        	@Override
	        	public void onNothingSelected(AdapterView<?> parent) {    }
	        });
	        

			// check for Internet status
			if (cd.isConnectingToInternet()) {
				// Loads the icon list; while offline no icons are loaded, and the dialog below
				// closes the screen.
				new JSONParse().execute();
		 
			} else {
				// Internet connection is not present
				// Ask user to connect to Internet
				AlertDialog.Builder alertDialog =  new AlertDialog.Builder(NewAdditonalNumberActivity.this);
				// Not cancellable, so OK is the only way out, and OK finishes the activity.
				alertDialog.setCancelable(false);
				alertDialog.setTitle(getResources().getString(R.string.no_internet_title));
				// A new ConnectionDetector is created before LangOffline supplies the offline
				// message; the same pattern repeats in the button handlers.
				cd= new ConnectionDetector(getApplicationContext());
		        
				alertDialog.setMessage(cd.LangOffline());

				// Setting OK Button
			
				alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						NewAdditonalNumberActivity.this.finish();
					
					}
				});

				// Showing Alert Message
				alertDialog.show();
			}

			// Image cache sized by BitmapCache(10), shared by every row that SpinnerAdapter draws.
			requestQueue = Volley.newRequestQueue(getApplicationContext());
			imageLoader = new ImageLoader(requestQueue, new BitmapCache(10));
	        
	        
			layout_code = findViewById(R.id.layout_code);
			scroll_phone = findViewById(R.id.scroll_phone);
			
			tx_counter = findViewById(R.id.tx_counter);
			// The code layout stays hidden until JSONParse_ADDNUMBER succeeds.
			layout_code.setVisibility(View.GONE);
		
			
		
			
			

			spinner_type = findViewById(R.id.spinner_type);

			List listSpinner = new ArrayList();

			String[] values = getResources().getStringArray(R.array.typephone);
			List wordList = new ArrayList<String>();
			// Arrays.asList gives a fixed-size view of the resource array; the adapter only reads
			// it.
			wordList = Arrays.asList(values);

			ArrayAdapter dataAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, wordList);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// This call replaces the dropdown layout set just above, so the list uses
			// R.layout.dropdown_spinner.
			dataAdapter.setDropDownViewResource(R.layout.dropdown_spinner);
			spinner_type.setAdapter(dataAdapter);

			listSpinner.clear();

			spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					
					// Position 0 matches no case, so TYPE_NUMBER keeps its last value; the
					// next-step check separately requires a position above 0. The texts under the
					// form change with the type.
					switch (pos) {
					
					case 1:
						TYPE_NUMBER="mobile";
						 tx_callyou.setText(getResources().getString(R.string.sent_activation));
						  tx_callyou2.setText(getResources().getString(R.string.code_to));
						break;
					case 2:
						TYPE_NUMBER="landline";
						 tx_callyou.setText(getResources().getString(R.string.quaribex_callyou_new));
						  tx_callyou2.setText(getResources().getString(R.string.quaribex_callyou2_new));
						break;
					}

				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			btn_nextstep = findViewById(R.id.btn_nextstep);
		    btn_cancel= findViewById(R.id.btn_sendfunds);
		    // Asks for confirmation first; accepting finishes the activity, and the negative
		    // button only closes the dialog.
		    btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					AlertDialog.Builder alertDialog =  new AlertDialog.Builder(NewAdditonalNumberActivity.this);
							alertDialog.setCancelable(false);
							alertDialog.setTitle(getResources().getString(R.string.generic_title));
							alertDialog.setMessage(getResources().getString(R.string.do_you_want_to_cancel_and_exit_));
											alertDialog.setPositiveButton(getResources().getString(R.string.btn_accept),new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													 
													NewAdditonalNumberActivity.this.finish();
												}
											});
											alertDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel),new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
												}
											});
											alertDialog.show();
				}
			});
			btn_code= findViewById(R.id.btn_code);
		    // Sends the verification step only when tx_code is non-empty and the device is online;
		    // an empty code shows a prompt instead.
		    btn_code.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// check for Internet status
					if (!TextUtils.isEmpty(tx_code.getText().toString())) {
					
					// Going offline at this point closes the whole screen through the OK button,
					// dropping the entered code.
					if(!cd.isConnectingToInternet()){
					
						// Internet connection is not present
						// Ask user to connect to Internet
						AlertDialog.Builder alertDialog =  new AlertDialog.Builder(NewAdditonalNumberActivity.this);
						alertDialog.setCancelable(false);
						alertDialog.setTitle(getResources().getString(R.string.no_internet_title));
						cd= new ConnectionDetector(getApplicationContext());
				        
						alertDialog.setMessage(cd.LangOffline());

						// Setting OK Button
					
						alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								NewAdditonalNumberActivity.this.finish();
							
							}
						});

						// Showing Alert Message
						alertDialog.show();
						
					}else{
						new JSONParse_REGISTERNUMBER().execute();
					}
					}else{
						AlertDialogManager alert = new AlertDialogManager();
						
						alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),
								getResources().getString(R.string.please_enter_verification_code), false);
					}
				}
			});
		    tv_entered_num=findViewById(R.id.tv_entered_num);
		    
			// Checks run in this order: valid non-empty number, valid non-empty description, a
			// type above position 0, an icon above position 0, then connectivity. Only the first
			// failing check shows its message. A bad number or description also gets the red mark.
			btn_nextstep.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
		if( !TextUtils.isEmpty(phone_num.getText().toString()) && VALID_PHONE){
								
						
							if( !TextUtils.isEmpty(tx_description.getText().toString()) && VALID_DESCRIPTION){
								
								// Position 0 of spinner_type is treated as no selection.
								if(spinner_type.getSelectedItemPosition() > 0){
									
									// Position 0 is the header row that JSONParse inserts before
									// the real icons.
									if(spinner_icon.getSelectedItemPosition() > 0){
										// check for Internet status
										if(cd.isConnectingToInternet()){
								
											new JSONParse_ADDNUMBER().execute();
										
										}else{
											// Internet connection is not present
											// Ask user to connect to Internet
											AlertDialog.Builder alertDialog =  new AlertDialog.Builder(NewAdditonalNumberActivity.this);
											alertDialog.setCancelable(false);
											alertDialog.setTitle(getResources().getString(R.string.no_internet_title));
											cd= new ConnectionDetector(getApplicationContext());
									        
											alertDialog.setMessage(cd.LangOffline());

											// Setting OK Button
										
											alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													NewAdditonalNumberActivity.this.finish();
												
												}
											});

											// Showing Alert Message
											alertDialog.show();
										}
									}else{
										AlertDialogManager alert = new AlertDialogManager();
										
										alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),
												getResources().getString(R.string.please_select_icon2), false);
									}
								
								}else{
									AlertDialogManager alert = new AlertDialogManager();
									
									alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),
											getResources().getString(R.string.please_select_phone_type2), false);
								}
							}else{
								AlertDialogManager alert = new AlertDialogManager();
								
								alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),
										getResources().getString(R.string.please_select_enter_valid_description), false);
								
								// The red mark is shown even if the field was never focused.
								tx_description.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_noverifyemail,0);
							}
							
							

				}else{
						AlertDialogManager alert = new AlertDialogManager();
						
						alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),
								getResources().getString(R.string.please_select_enter_valid_phone_number), false);
			
					
						phone_num.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_noverifyemail,0);
					
				}
					
				}
			});
		    
		    
	    	spinner_country = findViewById(R.id.spinner1_prof);
			spinner_country_code = findViewById(R.id.spinner2_prof);

			tx_code = findViewById(R.id.tx_code);		
			// Centers the typed code inside the field.
			tx_code.setGravity(Gravity.CENTER);
			           tx_description = findViewById(R.id.tx_description);
			       
			phone_num = findViewById(R.id.tx_coupon2);

			// Attached before the validity watchers below, so the field's formatting is active
			// before any of them run.
			addNumberFormatting();
			
			phone_num.requestFocus();
			// On losing focus a non-empty description gets the green mark and VALID_DESCRIPTION;
			// an empty one gets the red mark.
			tx_description
			.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {

					if (!hasFocus) {
						
						
						if (!TextUtils.isEmpty(tx_description.getText()
								.toString())) {
							tx_description
									.setCompoundDrawablesWithIntrinsicBounds(
											0,
											0,
											R.drawable.icon_verifyemail,
											0);
							VALID_DESCRIPTION = true;
							
								
						} else {
							tx_description
									.setCompoundDrawablesWithIntrinsicBounds(
											0,
											0,
											R.drawable.icon_noverifyemail,
											0);
							
							VALID_DESCRIPTION = false;
						}
					}
				}
			});
			

			// Same rule as the focus listener, applied after every edit, so VALID_DESCRIPTION
			// tracks the text without waiting for a focus change.
			tx_description.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,int before, int count) {}
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
				public void afterTextChanged(Editable s) {
					if (s.toString().length() > 0) {
						tx_description
								.setCompoundDrawablesWithIntrinsicBounds(
										0,
										0,
										R.drawable.icon_verifyemail,
										0);
						VALID_DESCRIPTION = true;
					} else {
						VALID_DESCRIPTION = false;
						tx_description
								.setCompoundDrawablesWithIntrinsicBounds(
										0,
										0,
										R.drawable.icon_noverifyemail,
										0);
					}
				}
			});
			phone_num
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						public boolean onEditorAction(TextView v,
								int actionId, KeyEvent event) {
							
							if (actionId == EditorInfo.IME_ACTION_DONE) {

								if (!TextUtils.isEmpty(phone_num.getText()
										.toString())) {
									tx_description
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													0,
													R.drawable.icon_verifyemail,
													0);
									VALID_DESCRIPTION = true;
										
								} else {
									tx_description
											.setCompoundDrawablesWithIntrinsicBounds(
													0,
													0,
													R.drawable.icon_noverifyemail,
													0);
									VALID_DESCRIPTION = false;
								}
								

							}
							return false;
						}
					});
	   
	    
			
			// On losing focus a non-empty number is validated for ISO2_LIST; if valid, it is
			// replaced by its national format and marked green, otherwise marked red. VALID_PHONE
			// is set by ValidateNumber itself.
			phone_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				public void onFocusChange(View v, boolean hasFocus) {

					if (!hasFocus) {
						if (!TextUtils.isEmpty(phone_num.getText()
								.toString())) {
							if (ValidateNumber(phone_num.getText().toString(),ISO2_LIST)) {
								// setText fires the text watcher below; since VALID_PHONE is now
								// true, the reformatted text is validated once more.
								phone_num
										.setText(getNumberFormat(phone_num.getText().toString(),ISO2_LIST));
								phone_num
										.setCompoundDrawablesWithIntrinsicBounds(
												0,
												0,
												R.drawable.icon_verifyemail,
												0);
								
							} else {
								phone_num
										.setCompoundDrawablesWithIntrinsicBounds(
												0,
												0,
												R.drawable.icon_noverifyemail,
												0);
								
							}
						}
					}
				}
			});
			phone_num.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,int before, int count) {}
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
				public void afterTextChanged(Editable s) {
					// An empty field clears VALID_PHONE here. Other edits of a validated number
					// check it again.
					if (s.toString().length() <= 0) {
						VALID_PHONE=false;
						phone_num
								.setCompoundDrawablesWithIntrinsicBounds(
										0,
										0,
										R.drawable.icon_noverifyemail,
										0);
					} else if (VALID_PHONE) {
						// The return value is ignored; ValidateNumber updates VALID_PHONE itself.
						// Only the flag changes here, not the mark.
						ValidateNumber(s.toString(),ISO2_LIST);
					}
				}
			});
			
			// Same validate-and-reformat rule as the focus listener, run when the keyboard's next
			// action is pressed.
			phone_num
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						public boolean onEditorAction(TextView v,
								int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_NEXT) {
								if (!TextUtils.isEmpty(phone_num.getText()
										.toString())) {

									if (ValidateNumber(phone_num.getText()
											.toString(),ISO2_LIST)) {
										phone_num
												.setText(getNumberFormat(phone_num.getText().toString(),ISO2_LIST));
										phone_num
												.setCompoundDrawablesWithIntrinsicBounds(
														0,
														0,
														R.drawable.icon_verifyemail,
														0);
									} else {
										phone_num
												.setCompoundDrawablesWithIntrinsicBounds(
														0,
														0,
														R.drawable.icon_noverifyemail,
														0);
									}
								}

							}
							// Returning false lets the system still handle the next action, so
							// focus moves on and the focus listener runs too.
							return false;
						}
					});
			
	    
			// Filled in onCreate and consumed right after by the spinner adapters.
			List<String> list = new ArrayList<String>();
			List<String> list_phone = new ArrayList<String>();
			country_ISO2_list = new ArrayList<String>();
			// try-with-resources closes the asset reader when the loop ends or fails.
			try (BufferedReader rd = new BufferedReader(
						new InputStreamReader(getResources().getAssets()
								.open("howtocall.txt")))) {
				String line;
				
				int i= 0 ;
				
				while ((line = rd.readLine()) != null) {
					byte separatorSeed = (byte) (cipherBytes[277] - 1);
					// Each line is split by a decoded separator; lines with three or more fields
					// become a country, and shorter lines are skipped.
					String[] fields = line.split(decryptString(separatorSeed, (short) (separatorSeed & 0xf8), (byte) cipherBytes[185]));
					SettingsActivity.Country c= new SettingsActivity.Country();
					boolean flag_country = false;
					
					// Lines with exactly two or fewer fields are ignored, so only complete lines
					// reach sortedCountries.
					if(fields.length > 2){
						flag_country = true;
					}
					switch (flag_country ? 1 : 0) {
					case 1:
						 
						
						c.name = fields[0];
						// The decoded prefix is removed from the calling code here and added back
						// when list_phone is built.
						c.code = fields[1].replace(decryptString((byte) cipherBytes[136], (short) (cipherBytes[294] - 1), (byte) cipherBytes[185]),"");
						c.shortname = fields[2];
						// The array has 229 slots. More complete lines than that throw and end
						// reading through the catch below. Arrays.sort and the loop after it read
						// every slot, so the asset must fill all 229.
						sortedCountries[i]=c;
						// only complete lines take a slot
						i++;
						
						break;
					}
				}
			} catch (Exception e) {
				// the country list keeps the entries read so far
			}
			// Sorts by Country's natural order; the position of each country in this array becomes
			// its spinner index and the index saved by call_geoIP.
			Arrays.sort(sortedCountries);
			
			// Checked again here, so the location lookup depends on connectivity at this point
			// rather than at the start of onCreate.
			isInternetPresent = cd.isConnectingToInternet();
			 
			if(isInternetPresent) {
				try {
					// Like JSONParse, this result arrives on the UI thread after onCreate
					// finishes, when spinner_country and spinner_country_code already have adapters.
					new call_geoIP().execute();
				} catch (Exception e) {
					// the country spinners are still filled without the location lookup
				}
			}
			
			
			int i=0;
			// list, list_phone and country_ISO2_list are filled from the same sorted array. Index
			// i refers to the same country in all three, and spinner_country and spinner_country_code rely on that.
			for (i=0;i<sortedCountries.length;i++){
			    list.add(sortedCountries[i].getname());
		        // Each code entry is the decoded prefix plus the calling code; JSONParse_ADDNUMBER
		        // later drops the first character of this text.
		        list_phone.add(decryptString((byte) cipherBytes[136], (short) (cipherBytes[294] - 1), (byte) cipherBytes[185])+sortedCountries[i].getcode());
		        country_ISO2_list.add(sortedCountries[i].getISO());
		        
			}
			ArrayAdapter countryAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, list);

			countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			// As with spinner_type, this replaces the dropdown layout set on the previous line.
			countryAdapter.setDropDownViewResource(R.layout.dropdown_spinner);
			spinner_country.setAdapter(countryAdapter);
			
			ArrayAdapter countryCodeAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, list_phone);
			// Uses the simple item layout only; it mirrors spinner_country and is disabled below.
			spinner_country_code.setAdapter(countryCodeAdapter);

		
			spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					        public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
					        	// Choosing a country moves spinner_country_code to the same index. It also
					        	// resets the validity mark, so the number must be validated again
					        	// for the new region.
					        	ISO2_LIST=country_ISO2_list.get(i).toString();
					        	
					        	spinner_country_code.setSelection(i);
					        	phone_num.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
					        	VALID_PHONE=false;
					        }
					        public void onNothingSelected(AdapterView<?> adapterView) {}
					});    
			// spinner_country_code only mirrors spinner_country and cannot be changed by the user.
			spinner_country_code.setEnabled(false);
	
		
		}
	@Override
	protected void onDestroy() {
		// The code countdown stops with the screen.
		if (contador != null) {
			contador.cancel();
		}
		super.onDestroy();
	}
	/**
	 * Parses the number for the given region, or for the decoded default when the region is empty,
	 * and stores the isValidNumber result in VALID_PHONE as well as returning it. A parse error
	 * counts as invalid.
	 */
	public boolean ValidateNumber(String phone,String country_code) {
	byte regionSeed = (byte) cipherBytes[64];
	String ISO2_LIST=decryptString(regionSeed, (short) (regionSeed | 0xc3), (byte) cipherBytes[64]);
	// The parameter wins whenever it is non-empty; the local copy of ISO2_LIST never touches the
	// field.
	ISO2_LIST = country_code.equals("")?ISO2_LIST:country_code;
	try {
			phNumberProto = phoneUtil.parse(phone,ISO2_LIST.toUpperCase());
			
			 // isValidNumber checks the parsed number against the patterns known for its region,
			 // which is stricter than a successful parse.
			 if (phoneUtil.isValidNumber(phNumberProto)) {
				VALID_PHONE=true;
				return true;
			 }else{
				 VALID_PHONE=false;
				  return false;
			 }
			} catch (NumberParseException e) {
				VALID_PHONE=false;
			return false;
		}
		
	}
	
	/**
	 * ISO codes in the same sorted order as the country spinner; spinner_country's listener reads
	 * ISO2_LIST from it by index.
	 */
	List country_ISO2_list;
	
	private HashMap<String,ArrayList<SettingsActivity.Country>> countries = new HashMap<String,ArrayList<SettingsActivity.Country>>();
	
	/**
	 * Assigned from PhoneNumberUtil.getInstance in onCreate before any listener that uses it is
	 * attached.
	 */
	public static PhoneNumberUtil phoneUtil;
	/**
	 * Holds the last number parsed by ValidateNumber or getNumberFormat; each parse replaces it.
	 */
	public static Phonenumber.PhoneNumber phNumberProto = null;
	
	
	/**
	 * Fixed at 229 countries; the asset loop fills it in file order and Arrays.sort reorders it.
	 */
	private SettingsActivity.Country[] sortedCountries = new SettingsActivity.Country[229];
	
	/**
	 * Items for the icon spinner; JSONParse puts the header first, then one item per server icon.
	 */
	ArrayList<ItemData> list = new ArrayList<ItemData>();
	
	/**
	 * Fetches the location off the UI thread with make_a_geoip, then selects the matching country
	 * on the UI thread.
	 */
	private class call_geoIP extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			return make_a_geoip();
		}
		protected void onPostExecute(String result) {
			// No break: when several rows match by name or ISO code, the last match decides the
			// saved index. Setting spinner_country fires its listener, which updates ISO2_LIST and
			// spinner_country_code.
			if(!result.equals("fail")){
			// A result other than "fail" must contain "/_/", since segments[1] is read right after
			// the split.
			String[] segments = result.split("/_/");
			String country_name= segments[0];
			String ISO_GEO= segments[1];
			
		
			int g=0;
			
			for(g=0;g<sortedCountries.length;g++){
				if(sortedCountries[g].getname().equals(country_name) || sortedCountries[g].getISO().equals(ISO_GEO) ){

					// The matching index g is saved for both spinners, together with the ISO code,
					// then read back to set the selections.
					loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					loginPrefsEditor.putInt("country_name_index", g);
					loginPrefsEditor.putInt("country_code_index", g);
					loginPrefsEditor.putString("geo_iso2",ISO_GEO);
					loginPrefsEditor.commit();
					// Selecting the country fires spinner_country's listener, which also resets
					// VALID_PHONE and the mark on phone_num.
					spinner_country.setSelection(loginPreferences.getInt("country_name_index",0));
					spinner_country_code.setSelection(loginPreferences.getInt("country_code_index",0));
			
				}
			}
			
			}
		}
	}
	/**
	 * Icon records from the last JSONParse answer; each entry needs name and value fields.
	 */
	JSONArray records_array;

	/**
	 * Loads the custom icons for the stored account and fills spinner_icon; the result is handled
	 * on the UI thread after onCreate has finished.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
	 	private ProgressDialog pDialog;
		

		 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		
		/**
		 * Parses the text with the pattern below in the default time zone and returns epoch
		 * milliseconds.
		 */
		public long StringToMillis(String dateToconvert){
			SimpleDateFormat f = new SimpleDateFormat("yyyyy-M-dd hh:mm:ss");
			    Date d = null;
			    try {
			       d = f.parse(dateToconvert);
	
			    } catch (ParseException e) {
			    }
			    return d.getTime();
			
		}
			/**
			 * The argument is a count of seconds. For example, 3725
			 * gives seconds 5, minutes 62 % 60 = 2 and hours (62 - 2) / 60 = 1, so the result is
			 * "01:02:05". Under one hour the result is "MM:SS" only.
			 */
			public String formatMMSS(long totalSecs){
			
				int seconds = (int) (totalSecs % 60);
				long minutes = ((totalSecs - seconds) / 60) % 60;
				long hours   = (((totalSecs - seconds) / 60) - minutes) / 60;
		
				String response = String.format("%02d:%02d", minutes, seconds);
				if(hours > 0)
					response = String.format("%02d:%02d:%02d",hours, minutes, seconds);
				
				return response;
			}
			/**
			 * Returns the number as given; prefix is not used.
			 */
			public String unformatted(String phone_number,String prefix) {
				return phone_number;
			}
	 
		/**
		 * The account is the stored country code followed by the stored phone number, both read
		 * from the login preferences with "" as default.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
	
			loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
			loginPrefsEditor = loginPreferences.edit();
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			String Account = loginPreferences.getString("country_code", "")+ loginPreferences.getString("phone_number", "");
			
			nameValuePairs.add(new BasicNameValuePair("account", Account));

			nameValuePairs.add(new BasicNameValuePair("action", "geticonscustom"));

			// The same account value is also sent as num.
			nameValuePairs.add(new BasicNameValuePair("num", Account));
			
			JSONArray data = null;
			// Any exception from the request is swallowed, so a network failure reaches
			// onPostExecute as null.
			try{
			data = post.getserverdata(nameValuePairs,post.domain+"myaccount/acme_app_getclient.php");
		  }catch(Exception e){
		    	// no data is handled in onPostExecute
		   }
		    JSONObject obj_resp = null;
			if (data != null) {
				if (data.length() > 0) {
					try {
					obj_resp = data.getJSONObject(0);
					
					} catch (JSONException e) {
						// an unreadable answer is handled in onPostExecute
					}
				}
			}
			return obj_resp;
		}
		
		

		/**
		 * Only a non-empty answer whose result is "success" fills the spinner; otherwise a generic
		 * error is shown. A missing key throws JSONException into the empty catch, so nothing is
		 * shown then.
		 */
		@Override
		protected void onPostExecute(JSONObject json) {
			try {
				if (json != null && json.length() > 0) {
						String result = json.getString("result");

							if (result
									.equals("success")) {
						records_array = json.getJSONArray("icons");
						 
						 int j=0;
						 // The header row uses "INDEX" as its value; the next-step check treats
						 // its position 0 as no icon.
						 list.add(new ItemData(getResources().getString(R.string.select_icon), "INDEX"));
						 
						for (j = 0; j < records_array.length(); j++) {
							
							JSONObject obj_records_array = records_array.getJSONObject(j);
							// Each record adds one item in server order, so positions 1 and up
							// match the icons array.
							list.add(new ItemData(obj_records_array.getString("name"), obj_records_array.getString("value")));
								
						}
						
						// groupid and id are the same layout here, so rows and the base adapter
						// use one layout.
						SpinnerAdapter adapter = new SpinnerAdapter(NewAdditonalNumberActivity.this,
								R.layout.spinner_layout, R.layout.spinner_layout,
								list);
						adapter.setDropDownViewResource(R.layout.dropdown_spinner);
						spinner_icon.setAdapter(adapter);

				
				} else {

					AlertDialogManager alert = new AlertDialogManager();
					
					alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),getResources().getString(R.string.general_error_description), false);
				
				}

			} else {
				AlertDialogManager alert = new AlertDialogManager();
				
				alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),getResources().getString(R.string.general_error_description), false);
			
			}
			
		} catch (Exception e) {

		}
	
		}
}
	/**
	 * Asks the server to check the new number and, on success, switches to the code layout and
	 * starts a five-minute countdown. A progress dialog blocks the screen while the request runs.
	 */
	private class JSONParse_ADDNUMBER extends AsyncTask<String, String, JSONObject> {
	 			private ProgressDialog pDialog;
		 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancellable, so the user waits for onPostExecute, which dismisses it first.
			pDialog = new ProgressDialog(NewAdditonalNumberActivity.this);
			pDialog.setMessage(getResources().getString(R.string.dialog_progress));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		
		/**
		 * Same date parsing as in JSONParse.
		 */
		public long StringToMillis(String dateToconvert){
			SimpleDateFormat f = new SimpleDateFormat("yyyyy-M-dd hh:mm:ss");
			    Date d = null;
			    try {
			       d = f.parse(dateToconvert);
	
			    } catch (ParseException e) {
			    }
			    return d.getTime();
			
		}
			/**
			 * Same computation as JSONParse.formatMMSS; for example 59 seconds gives "00:59".
			 */
			public String formatMMSS(long totalSecs){
			
				int seconds = (int) (totalSecs % 60);
				long minutes = ((totalSecs - seconds) / 60) % 60;
				long hours   = (((totalSecs - seconds) / 60) - minutes) / 60;
		
				String response = String.format("%02d:%02d", minutes, seconds);
				if(hours > 0)
					response = String.format("%02d:%02d:%02d",hours, minutes, seconds);
				
				return response;
			}
			/**
			 * Returns the number unchanged; prefix is ignored.
			 */
			public String unformatted(String phone_number,String prefix) {
				return phone_number;
			}
	 
		/**
		 * Sends the account, the number with spaces removed, the region in ISO2_LIST and
		 * TYPE_NUMBER; a failed request returns null.
		 */
		@Override
		protected JSONObject doInBackground(String... args) {
	
			loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
			loginPrefsEditor = loginPreferences.edit();
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			String Account = loginPreferences.getString("country_code", "")+ loginPreferences.getString("phone_number", "");
			
			nameValuePairs.add(new BasicNameValuePair("account", Account));

		
			nameValuePairs.add(new BasicNameValuePair("action", "checkadditionalnumber"));
			 
			// Spaces added by the formatting watcher are removed before sending.
			nameValuePairs.add(new BasicNameValuePair("phone", phone_num.getText()
						.toString().replace(" ", "").trim()));
			    
			// The region of the country currently selected in spinner_country, or the decoded
			// default if none was chosen.
			nameValuePairs.add(new BasicNameValuePair("country",ISO2_LIST));
			nameValuePairs.add(new BasicNameValuePair("type",TYPE_NUMBER));
			
			JSONArray data = null;
			try{
			data = post.getserverdata(nameValuePairs,post.domain+"myaccount/acme_app_getclient.php");
		  }catch(Exception e){
		    	// no data is handled in onPostExecute
		   }
		    JSONObject obj_resp = null;
			if (data != null) {
				if (data.length() > 0) {
					try {
					obj_resp = data.getJSONObject(0);
					
					} catch (JSONException e) {
						// an unreadable answer is handled in onPostExecute
					}
				}
			}
			return obj_resp;
		}
		
		

		@Override
		protected void onPostExecute(JSONObject json) {
			// Dismissed before any branch, so the dialog closes whatever the answer is.
			pDialog.dismiss();
			
			
			try {
				if (json != null) {
					if (json.length() > 0) {
						String result = json.getString("result");

							if (result
									.equals("success")) {
								
								// The spinner_country_code entry loses its first character and gets "+"
								// instead. The entered number follows after one space.
								tv_entered_num.setText("+"+spinner_country_code.getSelectedItem().toString().substring(1)+" "+phone_num.getText().toString());
								// The phone form is hidden and the code form shown; no path in
								// this class shows the phone form again.
								scroll_phone.setVisibility(View.GONE);
								layout_code.setVisibility(View.VISIBLE);
								
								  // 300000 ms is five minutes, ticking every 1000 ms; the timer
								  // only updates tx_counter and does not block the code button.
								  contador = new CountDownTimer(300000, 1000) {
										 
							            // Shows minutes and the seconds left over after them; for
							            // 125000 ms the minutes are 2 and the seconds 125 - 120 =
							            // 5, so it shows "02:05".
							            public void onTick(long millisUntilFinished) {
							                tx_counter.setText(getResources().getString(R.string.please_wait)+"  "+String.format("%02d:%02d", 
							            		    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
							            		    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
							            		    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
							            	
							            }
							 
							            public void onFinish() {
							            	tx_counter.setText(getResources().getString(R.string.please_wait)+"  "+"00:00");
							            }
							        };
							        contador.start();
				
				} else {

					AlertDialogManager alert = new AlertDialogManager();
					
					// On a server refusal its message field is shown; if that field is missing,
					// the JSONException ends in the empty catch and no dialog appears.
					alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),json.getString("message"), false);
				
				}

			} else {
				AlertDialogManager alert = new AlertDialogManager();
				
				alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),getResources().getString(R.string.general_error_description), false);
			
			}
			} else {
				AlertDialogManager alert = new AlertDialogManager();
				
				alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),getResources().getString(R.string.general_error_description), false);
			}
			
		} catch (Exception e) {

		}
	
		}
}
	
	/**
	 * Sends the number with every chosen field and the verification code; on success it records a
	 * tracking event and finishes the screen after the user confirms.
	 */
	private class JSONParse_REGISTERNUMBER extends AsyncTask<String, String, JSONObject> {
		 			private ProgressDialog pDialog;
			 
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(NewAdditonalNumberActivity.this);
				pDialog.setMessage(getResources().getString(R.string.dialog_progress));
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}

			
			/**
			 * Same date parsing as in JSONParse.
			 */
			public long StringToMillis(String dateToconvert){
				SimpleDateFormat f = new SimpleDateFormat("yyyyy-M-dd hh:mm:ss");
				    Date d = null;
				    try {
				       d = f.parse(dateToconvert);
		
				    } catch (ParseException e) {
				    }
				    return d.getTime();
				
			}
				/**
				 * Same computation as JSONParse.formatMMSS; for example 3600 gives "01:00:00".
				 */
				public String formatMMSS(long totalSecs){
				
					int seconds = (int) (totalSecs % 60);
					long minutes = ((totalSecs - seconds) / 60) % 60;
					long hours   = (((totalSecs - seconds) / 60) - minutes) / 60;
			
					String response = String.format("%02d:%02d", minutes, seconds);
					if(hours > 0)
						response = String.format("%02d:%02d:%02d",hours, minutes, seconds);
					
					return response;
				}
				/**
				 * Returns the number unchanged; prefix is ignored.
				 */
				public String unformatted(String phone_number,String prefix) {
					return phone_number;
				}
		 
			/**
			 * Sends the same account, number, region and type as JSONParse_ADDNUMBER, plus icon,
			 * description and the typed code.
			 */
			@Override
			protected JSONObject doInBackground(String... args) {
		
				loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
				loginPrefsEditor = loginPreferences.edit();
				
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				String Account = loginPreferences.getString("country_code", "")+ loginPreferences.getString("phone_number", "");
				
				nameValuePairs.add(new BasicNameValuePair("account", Account));

			
				nameValuePairs.add(new BasicNameValuePair("action", "addadditionalnumber"));
				
				 
				
				nameValuePairs.add(new BasicNameValuePair("phone", phone_num.getText()
							.toString().replace(" ", "").trim()));
				    
				nameValuePairs.add(new BasicNameValuePair("country",ISO2_LIST));
				nameValuePairs.add(new BasicNameValuePair("type",TYPE_NUMBER));
				// ICON holds the value of the icon selected in spinner_icon, or its decoded
				// default if none was picked.
				nameValuePairs.add(new BasicNameValuePair("icon",ICON));
				nameValuePairs.add(new BasicNameValuePair("description",tx_description.getText()
						.toString()));
				// The code is sent as typed, without trimming.
				nameValuePairs.add(new BasicNameValuePair("vcode",tx_code.getText()
						.toString()));
				
				JSONArray data = null;
				try{
				data = post.getserverdata(nameValuePairs,post.domain+"myaccount/acme_app_getclient.php");
			  }catch(Exception e){
			    	// no data is handled in onPostExecute
			   }
			    JSONObject obj_resp = null;
				if (data != null) {
					if (data.length() > 0) {
						try {
						obj_resp = data.getJSONObject(0);
						
						} catch (JSONException e) {
							// an unreadable answer is handled in onPostExecute
						}
					}
				}
				return obj_resp;
			}
			
			

			@Override
			protected void onPostExecute(JSONObject json) {
				// Dismissed first, so every outcome below starts with the progress dialog closed.
				pDialog.dismiss();
				
				
				try {
					if (json != null) {
						if (json.length() > 0) {
							String result = json.getString("result");

								if (result
										.equals("success")) {
									
									// The event records the number with spaces removed and the
									// success text; it is skipped when no tracker exists.
									if (MainActivity.tracker != null) {
										main.setupVisitor();
										WoopraEvent event = new WoopraEvent("AdditionalNumbers-addNumber:RegisterNumber");
										event.setEventProperty("number", phone_num.getText()
												.toString().replace(" ", "").trim());
										event.setEventProperty("result", getResources().getString(R.string.new_additional_number_was_added_successfully));
										MainActivity.tracker.trackEvent(event);
									}
									
									AlertDialog.Builder alertDialog =  new AlertDialog.Builder(NewAdditonalNumberActivity.this);
									alertDialog.setCancelable(false);
									alertDialog.setTitle(getResources().getString(R.string.generic_title));
									alertDialog.setMessage(getResources().getString(R.string.new_additional_number_was_added_successfully));
									// The dialog cannot be cancelled; continuing finishes the
									// activity.
									alertDialog.setPositiveButton(getResources().getString(R.string.continuebtn),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

											NewAdditonalNumberActivity.this.finish();
										
											
										}
									});

									alertDialog.show();
									

					
					} else {

						AlertDialogManager alert = new AlertDialogManager();
						
						alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),json.getString("message"), false);
					
					}

				} else {
					AlertDialogManager alert = new AlertDialogManager();
					
					alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),getResources().getString(R.string.general_error_description), false);
				
				}
				} else {
					AlertDialogManager alert = new AlertDialogManager();
					
					alert.showAlertDialog(NewAdditonalNumberActivity.this, getResources().getString(R.string.generic_title),getResources().getString(R.string.general_error_description), false);
				}
				
			} catch (Exception e) {

			}
		
			}
	}
	// Decodes a string stored in cipherBytes
	private static String decryptString(byte seed,short offset,byte lengthKey){
		// The result has 38 - lengthKey characters, so lengthKey must be 37 or less; for lengthKey
		// 30 the result has 8 characters. The first character is 121 - seed.
		byte[] array = new byte[38 - lengthKey];
		int count = 121 - seed;
		// The index is advanced before each read, so the first byte used is cipherBytes[offset +
		// 5] and the last is offset + 3 + the result length, which must be inside cipherBytes.
		int index = offset + 4;
		int pos = 0;
		while (true) {
			array[pos] = (byte) count;
			if (pos++ == array.length - 1) {
				break;
			}
			// Each later value is the previous one minus cipherBytes[index] minus 1, truncated to
			// a byte when stored.
			index++;
			count = count - cipherBytes[index] - 1;
		}
		// With hibyte 0 each char is the unsigned value of its byte; intern returns the pooled
		// instance.
		return new String(array,0).intern();
	}
	
}
