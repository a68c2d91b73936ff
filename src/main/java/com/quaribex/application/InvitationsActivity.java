package com.quaribex.application;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.woopra.tracking.android.WoopraEvent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InvitationsActivity extends AppCompatActivity {

	/**
	 * Every decodeString call addresses this table by offset, and some calls also take a key from
	 * one of its entries. Inserting, removing or changing any entry therefore changes many decoded
	 * strings at once.
	 */
	private static final byte[] encodedStrings = {31, 83, 119, 57, 0, -37, -8, 13, -11, 15, 69, -89, 10, -6, 3, 82, -70, -12, 9, 4,
			-9, 10, -15, -2, -5, 6, 15, -18, 0, -4, 8, -3, 14, -9, 4, 1, 46, 0, 10, 41, -40, 7, -24, 57, -41, -5, -8,
			13, -11, 19, -3, -11, -4, -27, -11, 0, -3, 79, -69, -7, 76, -69, -9, -8, 13, -6, 79, -68, -1, 69, -51, 6,
			-6, -13, 0, 3, -3, -48, 48, -15, 0, 17, 19, -21, -13, 7, -14, 20, -6, 2, 15, -8, -3, 48, -41, -5, -8, 13,
			-14, -2, 9, -8, 13, -14, 3, -5, 16, -14, -1, 19, 33, -36, -1, -7, 44, -48, 8, -8, -5, -8, 13, -11, 19, -3,
			-11, -4, 51, 3, -19, 19, 47, -5, -8, 13, -11, 15, 6, -7, -3, -15, 19, 1, 3, -19, 19, 48, 8, -7, -5, 5, -12,
			1, -6, 19, -2, -17, 5, -4, 51, -37, -9, -8, 13, 8, -17, 24, 26, 4, -4, 8, -15, -5, 9, 11, -12, 1, -6, 19,
			-2, -17, 1, -9, 10, 3, 6, -19, -2, 18, 0, -2, -14, 0, -5, -8, 13, -11, 15, 6, -4, -12, 1, -6, 15, -9, -6,
			-33, 79, -83, 14, 69, -69, -9, -8, 13, -6, 79, -69, -7, 76, -77, 8, -9, -5, 18, -9, 5, 69, -65, 65, 9, 9,
			-1, -17, 11, 7, -17, 13, 36, -34, -17, 11, -6, 1, -25, 11, -5, 3, 2, -8, 75, -65, -11, 0, -18, 3, 0, 13, -9,
			11, -22, 26, -17, -2, 13, -1, -3, -15, 5, 4, -3, 14, -3, -15, -1, 19, -19, -1, 2, 54, 29, -1, 47, -40, 7,
			-24, 57, -41, -5, -8, 13, -11, 19, -3, -11, -4, -27, -5, 19, -11, 76, -68, -1, 69, -83, 14, -7, 7, 2, 0, -6,
			-6, 1, 13, -3, -11, -4, 83, -89, 89, -78, -1, 79, -73, -5, -8, 13, -11, 19, -3, -11, -4, 7, -18, 20, -17, 8,
			-7, 1, 9, 6, -15, -7, 8, 11, -3, -13, 53, 12, 17, -33, -13, 10, 36, -73, -5, 15, -23, 13, -10, 10, 7, -10,
			7, 6, -8, -11, 3, -6, 5, 51, 29, -17, 17, -33, -13, 10, 36, -68, 3, -19, 19, 48, 17, -1, -28, 29, -7, 0, 7,
			-33, -13, 10, 36, -68, 3, -19, 19, 48, 17, -1, -28, 29, -7, 7, -7, -5, -8, 13, -11, 15, 1, 5, -13, 3, -10,
			-1, -5, -10, 3, 4, 11, -24, 26, -15, 13, -12, 8, 69, -33, -18, 16, 1, 1, -2, 2, -1, -6, 5, -7, 1, 11, 7,
			-17, 13, 34, -44, 1, -6, 15, -9, -6, 84, 0, 5, -8, -3, -5, -8, 13, -11, 15, 6, -4, -12, -6, 5, 1, 1, 8, 10,
			54, -51, -13, 10, -14, 3, 6, 5, 54, -53, -18, 3, -1, 4, -3, 68, -59, -11, 15, -8, 62, -65, 8, -7, 1, 9, 6,
			-23, 68, -27, -5, 19, -11, 76, -67, -12, 1, -6, 19, -2, -17, 1, 57, 26, 4, 5, 7, 6, 2, -11, 0, 13, -15, -7,
			8, 11, -3, -13, 5, -5, 19, -11, 44, -36, -1, 37, -35, -12, 1, -6, 19, -2, -17, 5, -4, 51, -44, 7, -4, 5,
			-11, -4, 25, 26, -12, 1, -6, 19, -2, -17, 21, -10, 5, 68, -29, 29, -37, 3, 2, -8, 75, -65, -11, 0, 4, 12,
			-6, 8, -11, 30, -23, -15, -3, 8, -3, 7, -23, 9, -18, 30, -22, 22, -17, 14, -27, -5, -10, 3, 4, 11, -24, 26,
			-15, 13, -12, 8, 2, -20, 2, 14, 1, 68, -66, -23, 89, -28, 5, 7, 38, -30, -11, 0, 18, -21, 17, 1, 68, -76,
			11, -13, 7, -3, 8, -2, -5, 30, -34, 13, -1, -13, 28, -12, -6, 5, 1, 1, -6, 5, 4, 6, -9, -17, 28, -12, -6, 5,
			1, 1, -17, -12, 1, -6, 19, -2, -17, 21, -10, 5, 5, -5, 19, -11, -22, 22, -17, 14, -44, 1, -6, 19, -2, -17,
			5, 79, -50, -19, -8, -2, -7, 13, 5, -11, -12, 0, 4, 54, 11, 0, -68, 6, -6, 12, 6, -19, 15, 55, -53, -12, 64,
			-50, -15, 0, 65, -70, 5, 4, -3, 14, -3, 1, -12, 1, -6, 19, -2, -17, 1, 69, -66, 8, -8, -27, -5, 19, -11, 76,
			-68, -1, 69, -67, -12, 1, -6, 19, -2, -17, 5, -4, 57, 26, -3, 29, 20, -45, -7, 52, -77, 74, 3, -12, -36, 5,
			4, -3, 14, -3, -15, -1, 19, -19, -1, 2, 83, 2, 14, -13};
	/**
	 * This is not final, and it is added into some index keys, such as the title and the phone
	 * query. Changing it moves those decodes to other table positions.
	 */
	private static int stringKey = 153;

	/**
	 * Static and shared by all instances of this activity. getContacts clears and refills it on
	 * every load.
	 */
	private static ArrayList<Contact> contacts = null;
	JSONObject JsonContacts;
	JSONArray arreglo_contactos;
	ImageButton btnUpload;
	ImageButton btn_invite;
	String final_contacts_string;
	String[] sections;
	HashMap<String, Integer> alphaIndexer;
	boolean result_back;
	EditText tx_invitation;
	String URL_connect = decodeString((byte) -encodedStrings[536], (byte) encodedStrings[81], (short) (encodedStrings[81] | 0x40));
	private LinkedHashMap<String, Contact> allContacts = new LinkedHashMap<String, Contact>();

	LoginActivity login;

	public static SharedPreferences loginPreferences;
	public static SharedPreferences.Editor loginPrefsEditor;

	TextView chars_countdown;

	JSONObject json_contact;

	MainActivity main;

	JSONArray arreglo_contactos_empty = new JSONArray();
	JSONArray arreglo_contactos_selected = new JSONArray();

	String labelContacto;

	private ContactAdapter contactAdapter = null;
	CheckBox checkbox;
	AlertDialogManager alert = new AlertDialogManager();
	private ProgressDialog pDialog;

	int total_sent;
	int total_contacts;

	String username_value;
	String password_value;

	private int progressStatus = 0;
	private Handler handler = new Handler();
	private ProgressBar progressBar;
	private TextView textView;
	Httppostaux post;
	RelativeLayout progressLayout;
	private ListView lv;
	ArrayList<String> lvdocontactos = new ArrayList<String>();
	Menu menu;
	MenuItem chk_all;
	boolean select_all = false;
	String unique_coupon = "";
	ConnectionDetector cd;
	boolean isConnected;
	ConnectivityManager conMgr;
	NetworkInfo activeNetwork;
	Boolean isInternetPresent = false;
	EditText myFilter;
	TextView tx_fixed_message;
	Boolean flag_select = false;
	ImageView doneSelect;
	RelativeLayout empty;
	RelativeLayout noempty;
	RelativeLayout layout_messagesend;
	int empty_flag = 0;
	SearchView mSearchView;

	ArrayList<String> recipients = new ArrayList<String>();
	ArrayList<String> inviteds = new ArrayList<String>();
	ArrayList<String> invited_confirmed = new ArrayList<String>();
	String invited_contacts = "";

	BroadcastReceiver smsSentReceiver;
	BroadcastReceiver smsDeliveredReceiver;

	/**
	 * Holds one decoded default entry until a stored list replaces it in onCreate.
	 */
	String [] invited_array = {decodeString((byte) -encodedStrings[322], (byte) -encodedStrings[322], (short) 769)};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.contacts_select:
			// The title is picked from the old value before the flip, so it names what the next
			// tap will do.
			item.setTitle(select_all ? decodeString((byte) -encodedStrings[612], (byte) encodedStrings[278], (short) 207) : decodeString((byte) encodedStrings[708], (byte) encodedStrings[237], (short) 530));
			select_all = !select_all;
			select_All(select_all);
			contactAdapter.notifyDataSetChanged();
			return super.onOptionsItemSelected(item);

		default:
			return super.onOptionsItemSelected(item);

		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();
	    }
	    // Returns false for every key, so nothing is consumed here. Back also finishes the
	    // activity.
	    return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(/* Menu resource */R.menu.contacts, menu);

		for (int i = 0; i < menu.size(); i++) {
			(menu.getItem(i)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		chk_all = menu.findItem(R.id.contacts_select);

		// Enabled in AsyncLoadContacts only once a non-empty contact list exists.
		chk_all.setEnabled(false);

		return true;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_invitations);

        setTitle(decodeString((byte) -encodedStrings[504], (byte) (encodedStrings[110] - 1), (short) (stringKey + 5)));

		Toolbar toolbar = findViewById(R.id.toolbarprincipal);

	    toolbar.setTitleTextColor(Color.WHITE);
	    toolbar.setLogo(R.drawable.icon_action_logo1);

	    setSupportActionBar(toolbar);

	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	    main = new MainActivity();
	    cd = new ConnectionDetector(getApplicationContext());

	    loginPreferences = getSharedPreferences(decodeString((byte) encodedStrings[228], (byte) encodedStrings[7], (short) 142), Context.MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
	    String invitedNumbers = loginPreferences.getString(decodeString((byte) (encodedStrings[708] - 1), (byte) encodedStrings[106], (short) (encodedStrings[106] | 0x160)), decodeString((byte) encodedStrings[757], (byte) encodedStrings[60], (short) 694));

	    // Numbers already invited are stored as one separated string
	    if (!invitedNumbers.equals(decodeString((byte) encodedStrings[757], (byte) encodedStrings[60], (short) 694))){
	    	// split takes a regular expression, and this separator must match the one appended
	    	// after each sent number in check_Selctedcontacts. A stored value of two numbers, each
	    	// followed by the separator, gives exactly two elements, because split drops trailing
	    	// empty strings.
	    	invited_array = invitedNumbers.split(decodeString(72, (byte) encodedStrings[757], (short) 696));
	    }

		unique_coupon = loginPreferences.getString(decodeString((byte) encodedStrings[490], (byte) encodedStrings[106], (short) (encodedStrings[106] | 0x12d)), "");

	    btn_invite = findViewById(R.id.btn_send_invitation);

	    btn_invite.setOnClickListener(new View.OnClickListener() {

	      @SuppressLint("NewApi")
	      public void onClick(View v) {

	    	  // Sending needs non-blank text and at least one selected, not yet invited contact.
	    	  if (tx_invitation.getText().toString().trim().length() > 0){
		    	  if (total_selecteds() > 0){

		    		  loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		    		  loginPrefsEditor = loginPreferences.edit();

		    		  // When auto_sms is true the consent dialog is skipped. Only the dialog's
		    		  // checkbox sets it to true, and Cancel resets it to false.
		    		  boolean autoSms = loginPreferences.getBoolean("auto_sms", false);

		    		  if (autoSms == false){
		    		  	    LayoutInflater factory = LayoutInflater.from(InvitationsActivity.this);

		    		  		final View view = factory.inflate(R.layout.checkbox_view, null);

		    		  		checkbox = view.findViewById(R.id.checkbox);
		    		  		// The preference is written on every toggle, before either button is
		    		  		// pressed.
		    		  		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    		            @Override
		    		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    		                if (isChecked) {

		    		                	loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		    		        	    	loginPrefsEditor = loginPreferences.edit();
		    		        	    	loginPrefsEditor.putBoolean("auto_sms", true);
		    		        	    	loginPrefsEditor.commit();
		    		                } else {
		    		                	loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		    		        	    	loginPrefsEditor = loginPreferences.edit();
		    		        	    	loginPrefsEditor.putBoolean("auto_sms", false);
		    		        		    loginPrefsEditor.commit();
		    		                }
		    		            }
		    		    });

		    		    AlertDialog.Builder dialog = new AlertDialog.Builder(InvitationsActivity.this);
		    		    dialog.setView(view);
		    		    dialog.setCancelable(false);
		    		    dialog.setTitle(getResources().getString(R.string.allow_smssend));
		    		    dialog.setMessage(getResources().getString(R.string.disclaimer_sms));

		    		    dialog.setPositiveButton( getResources().getString(R.string.btn_continue), new DialogInterface.OnClickListener() {
		    		          public void onClick(DialogInterface dialog, int id) {

		    		        	new asyncSMS().execute();

		    		          }
		    		    });
		    		    dialog.setNegativeButton( getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
		    		          public void onClick(DialogInterface dialog, int id) {
		    		        	loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		    		        	loginPrefsEditor = loginPreferences.edit();
		    		        	loginPrefsEditor.putBoolean("auto_sms", false);
		    		        	loginPrefsEditor.commit();
		    		          }
		    		    });
		    		    dialog.show();

		    		  } else {
		    			  	new asyncSMS().execute();

		    		  }

		    	  } else {
		    		  AlertDialog.Builder dialog = new AlertDialog.Builder(InvitationsActivity.this);

		    		  dialog.setCancelable(false);
		    		  dialog.setTitle(getResources().getString(R.string.an_error_ocurred));
		    		  dialog.setMessage(getResources().getString(R.string.invite_title1));
		    		  dialog.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
		    		          public void onClick(DialogInterface dialog, int id) {
		    		          }
		    		  });
		    		  dialog.show();

		    	  }

	    	  } else {

	    		  alert.showAlertDialog(InvitationsActivity.this, getResources().getString(R.string.an_error_ocurred), getResources().getString(R.string.invite_title2), false);

	    	  }

	      }

	    });

		post = new Httppostaux(this);
	    cd = new ConnectionDetector(getApplicationContext());
	    isInternetPresent = cd.isConnectingToInternet();

	    loginPreferences = getSharedPreferences(decodeString((byte) encodedStrings[228], (byte) encodedStrings[7], (short) 142), Context.MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();

	    tx_fixed_message = findViewById(R.id.tx_fixed_message);
	    tx_fixed_message.setText(replace_url(replace_tokens_content((loginPreferences.getString(decodeString((byte) (encodedStrings[708] - 1), (byte) encodedStrings[106], (short) 642),  getResources().getString(R.string.lang_invite_yourfrieds_fixed))))));

	    tx_invitation = findViewById(R.id.tx_invitation);
	    tx_invitation.setGravity(Gravity.TOP | Gravity.LEFT);
	    tx_invitation.setText(replace_url(replace_tokens_content((loginPreferences.getString(decodeString((byte) (encodedStrings[490] - 1), (byte) encodedStrings[106], (short) 581),  getResources().getString(R.string.lang_invite_yourfrieds))))));

	    // The editable part may only fill what the fixed part leaves of one SMS
	    InputFilter[] filters = {new InputFilter.LengthFilter(160-(tx_fixed_message.length()))};
	    tx_invitation.setFilters(filters);

	    login = new LoginActivity();

	    empty = findViewById(R.id.view_emptycall);
	    noempty = findViewById(R.id.list_noempty);
	    layout_messagesend = findViewById(R.id.layout_numbers2);
	    layout_messagesend.setVisibility(View.GONE);

	    chars_countdown = findViewById(R.id.chars_countdown);

	    // For example, a 40-character fixed part and 100 characters in the editable part start the
	    // counter at 20.
	    int limite = (160-(tx_invitation.length() + tx_fixed_message.length()));

	    chars_countdown.setText(String.valueOf(limite) + decodeString(71, (byte) encodedStrings[757], (short) (encodedStrings[757] | 0x2a4)));

	    tx_invitation.addTextChangedListener(new TextWatcher() {
	        public void beforeTextChanged(CharSequence s, int start, int before, int count) {}
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        }

	        public void afterTextChanged(Editable s) {

	        		int limite = (160-(s.toString().length()));

	        		if (limite >= 0){

	        		    // The filter caps the editable part at 160 minus the fixed length, so
	        		    // while the fixed part is at most 160 this never shows a negative number.
	        		    chars_countdown.setText(
	        		    		 (160-(s.toString().length() + tx_fixed_message.length())) + "/160");
	        		}
	        }
	      });

	    progressLayout = findViewById(R.id.progress_layout);
	    progressLayout.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            return false;
	        }
	    });

	    progressLayout.setVisibility(View.GONE);

		lv = findViewById(R.id.contactList);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		myFilter = findViewById(R.id.search_txt);

		// The search field stays disabled until contactAdapter exists, so filtering cannot start
		// before the load finishes.
		myFilter.setEnabled(false);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		myFilter.addTextChangedListener(new TextWatcher() {
             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

            	 try {
				contactAdapter.getFilter().filter(s.toString());}
				catch(Exception ex){
				}
             }

             public void afterTextChanged(Editable s) {

             }

             public void beforeTextChanged(CharSequence s, int start, int count,
                         int after) {}
     });

		if (contacts == null){
			contacts = new ArrayList<Contact>();
		}

		new AsyncLoadContacts().execute();

	}

    /**
     * Sends to every eligible selected contact off the UI thread behind a non-cancelable progress
     * dialog, then marks the sent contacts as invited.
     */
    class asyncSMS extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
		   pDialog = new ProgressDialog(InvitationsActivity.this);
		   pDialog.setMessage(getResources().getString(R.string.dialog_progress));
		   pDialog.setIndeterminate(false);
		   pDialog.setCancelable(false);
		   pDialog.show();
	    }

		@Override
		protected String doInBackground(String... params) {

			return String.valueOf(check_Selctedcontacts());

		}

		@Override
		protected void onPostExecute(String result) {
	        pDialog.dismiss();

			// result is the number of send calls that did not throw.
			if (Integer.parseInt(result) > 0){

				for(int x = 0; x < invited_confirmed.size(); x++){
					contactAdapter.originalList.get(Integer.parseInt(invited_confirmed.get(x))).setContactInvited(1);
				}

				alert.showAlertDialog(InvitationsActivity.this, getResources().getString(R.string.invite_title7), getResources().getString(R.string.invite_title9) + " : " + result + " " + getResources().getString(R.string.invite_title10) + " " + recipients.size(), true);

			} else {
				alert.showAlertDialog(InvitationsActivity.this, getResources().getString(R.string.an_error_ocurred), getResources().getString(R.string.invite_title8), false);
			}

			// These lists are emptied after every run so the next send starts from nothing.
			recipients.clear();

			inviteds.clear();
			invited_confirmed.clear();

			// All uninvited contacts are deselected after every send, whether or not it succeeded.
			select_All(false);

	        contactAdapter.notifyDataSetChanged();

		}
	}

    private class getLANGS extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... results) {
            return make_a_getLang(results[0]);
        }

		private String make_a_getLang(String lang) {

			JSONArray jArray;

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

	    	nameValuePairs.add(new BasicNameValuePair("uid", loginPreferences.getString("uid", "")));
	    	nameValuePairs.add(new BasicNameValuePair("iso_lang", readLanguage_preference()));
	    	nameValuePairs.add(new BasicNameValuePair("lang", lang));

	    	jArray = post.getserverdata(nameValuePairs, post.domain + "myaccount/app_getlangs.php");

	        if (jArray != null && jArray.length() > 0){

		        try{

		        	JSONObject json_data = jArray.getJSONObject(0);

		            if (json_data.getString("result").equals("success")){
		    			return json_data.getString("text");

		            } else {
		            	return getResources().getString(R.string.invite_title6);

		            }
		        }catch(JSONException e){
		        	// an unreadable answer leaves the text empty
		        }

	        // A JSON error yields an empty invitation text.
	        return "";

	        } else {
	        	// "fail" marks an empty or missing answer. A server text that is literally "fail"
	        	// would also be shown as invite_title6.
	        	return "fail";
	        }

		}

    	@Override
        protected void onPostExecute(String result) {

    		if (result.equals("fail")){
    			tx_invitation.setText(getResources().getString(R.string.invite_title6));
    		} else {
    			tx_invitation.setText(result);
    		}

    	}

    }

    public String replace_tokens_content(String input){

    	// Each replacement works on the previous result, so a value inserted here that contains a
    	// later token is replaced again by the steps below.
    	String text_replace = input.replace(decodeString((byte) encodedStrings[490], (byte) encodedStrings[166], (short) 133),
    			getString(R.string.invite_title4) + decodeString((byte) encodedStrings[757], (byte) encodedStrings[318], (short) 694)
    			+ loginPreferences.getString(decodeString((byte) encodedStrings[490], (byte) encodedStrings[106], (short) (encodedStrings[106] | 0x12d)), "")
    			+ decodeString((byte) encodedStrings[757], (short) 87, (short) 694));

    	// This reads the same coupon preference as unique_coupon in onCreate.
    	text_replace = text_replace.replace(decodeString((byte) -encodedStrings[504], (byte) encodedStrings[166], (short) 121),
    			loginPreferences.getString(decodeString((byte) encodedStrings[490], (byte) encodedStrings[106], (short) (encodedStrings[106] | 0x12d)), ""));

    	text_replace = text_replace.replace(decodeString((byte) -encodedStrings[16], (byte) encodedStrings[166], (short) 544),
    			loginPreferences.getString(decodeString(60, (byte) encodedStrings[4], (short) (encodedStrings[4] | 0x103)),
    					decodeString((byte) encodedStrings[228], (byte) (encodedStrings[228] | 6), (short) 342)));

    	text_replace = text_replace.replace(decodeString((byte) encodedStrings[485], (byte) encodedStrings[166], (short) 184),
    			loginPreferences.getString(decodeString(60, (byte) encodedStrings[591], (short) 520), decodeString((byte) encodedStrings[757], (byte) (encodedStrings[451] + 1), (short) 694))
    			+ loginPreferences.getString(decodeString((byte) -encodedStrings[16], (byte) encodedStrings[165], (short) 101), decodeString((byte) encodedStrings[757], (byte) (encodedStrings[757] - 2), (short) 694)));

    	return text_replace;
    }

    public String replace_url(String input){

    	return input.replace(decodeString((byte) -encodedStrings[16], (byte) encodedStrings[166], (short) 591), getString(R.string.custom_url));

    }

    public String readLanguage_preference() {

    	String iso_local = decodeString((byte) -encodedStrings[322], (byte) encodedStrings[87], (short) 592);

    	iso_local = Locale.getDefault().getLanguage();

    	if (iso_local == null)
    		iso_local = decodeString((byte) -encodedStrings[322], (byte) encodedStrings[87], (short) 592);

    	String app_lang = decodeString((byte) (encodedStrings[708] - 1), (byte) encodedStrings[165], (short) 694);

    	loginPreferences = getSharedPreferences(decodeString((byte) encodedStrings[228], (byte) encodedStrings[7], (short) 142),Context.MODE_PRIVATE);

    	// A saved app language overrides the device language, which is only the fallback.
    	app_lang = loginPreferences.getString(app_lang, iso_local);

    	return app_lang;

    }

	/**
	 * Counts contacts that have a name and a number, are selected and are not yet invited.
	 */
	public int total_selecteds(){
		int total_selected = 0;

		ArrayList<Contact> temp_contacts = new ArrayList<Contact>();
		temp_contacts = contactAdapter.originalList;

		for (int x=0;x < temp_contacts.size(); x++){

				Contact contact = temp_contacts.get(x);

				if (contact != null){
					if (contact.getContactNumber() != null
							&& contact.getContactName() != null
							&& contact.isSelected()){
								if (contact.getContactInvited() == 0){
									total_selected += 1;
								}
					}
				}
		}

	return total_selected;

	}

	private int check_Selctedcontacts(){

		recipients.size();
		int sent_count = 0;
		ArrayList<Contact> temp_contacts = new ArrayList<Contact>();

		temp_contacts = contactAdapter.originalList;

		arreglo_contactos = new JSONArray();

		for (int x=0;x < temp_contacts.size(); x++){

			Contact contact = temp_contacts.get(x);

			if (contact != null){
				if (contact.getContactNumber() != null
						&& contact.getContactName() != null
						&& contact.isSelected()){
							// This is the same eligibility test as in total_selecteds. The two
							// must agree, or the button check and the actual send would count
							// different contacts.
							if (contact.getContactInvited() == 0){
								recipients.add( contact.getContactNumber());
								// The stored value is the contact's index set by the adapter
								// constructor. It is its position in originalList, which
								// onPostExecute uses to mark it invited.
								inviteds.add( String.valueOf(contact.getContactIndex()) );

							}
				}
			}
		}

		// With no eligible recipient this returns 0 without tracking or sending, and onPostExecute
		// reports that as an error.
		if (recipients.size() > 0){

			if (MainActivity.tracker != null){
				main.setupVisitor();
				WoopraEvent event = new WoopraEvent(decodeString((byte) encodedStrings[708], (byte) encodedStrings[25], (short) 540));

				event.setEventProperty(decodeString((byte) encodedStrings[490], (byte) encodedStrings[25], (short) (encodedStrings[25] | 0xc1)), decodeString((byte) (encodedStrings[3] - 1), (byte) encodedStrings[78], (short) 768));
				event.setEventProperty(decodeString((byte) (encodedStrings[490] - 1), (byte) encodedStrings[25], (short) 333), tx_invitation.getText().toString()
										+ decodeString((byte) encodedStrings[757], (byte) encodedStrings[318], (short) 694)
										+ tx_fixed_message.getText().toString());
				MainActivity.tracker.trackEvent(event);
			}

			// recipients and inviteds are filled together in the loop above, so y indexes both
			// lists.
			for(int y=0;y < (recipients.size()); y++){

				try {

				    SmsManager sms_man = SmsManager.getDefault();
				    // The message is the editable part, a separator and then the fixed part.
				    // divideMessage splits anything longer than one SMS into several parts.
				    ArrayList<String> parts =sms_man.divideMessage(tx_invitation.getText().toString()
				    								+ decodeString((byte) encodedStrings[757], (byte) encodedStrings[318], (short) 694)
				    								+ tx_fixed_message.getText().toString());

				    // The decoded pattern is stripped from the number only for sending. The
				    // unstripped number is what gets stored as invited and later matched in the
				    // adapter.
				    sms_man.sendMultipartTextMessage(recipients.get(y).replaceAll(decodeString((byte) (encodedStrings[708] - 1), (byte) encodedStrings[579], (short) -encodedStrings[356]), ""), null, parts, null, null);

					// A contact is confirmed and stored only after the send call returns without
					// throwing. No sent or delivery intents are passed, so confirmed means handed
					// to the system, not delivered.
					invited_confirmed.add( inviteds.get(y) );

					// Each number is followed by the separator that onCreate splits on, so the
					// stored value always ends with a separator.
					invited_contacts += recipients.get(y)+decodeString(72, (byte) encodedStrings[757], (short) 696);

			    } catch (Exception e) {
			    	// A failed send skips both the count and the invited mark, so that contact
			    	// stays uninvited and can be selected again.
			    	continue;
			    }
				sent_count++;

			}

			if (sent_count > 0){

				if (!invited_contacts.equals("")){
					loginPreferences = getSharedPreferences(decodeString((byte) encodedStrings[228], (byte) encodedStrings[7], (short) 142), Context.MODE_PRIVATE);
				}
				loginPrefsEditor = loginPreferences.edit();

				String arrays = loginPreferences.getString(decodeString((byte) (encodedStrings[708] - 1), (byte) encodedStrings[106], (short) (encodedStrings[106] | 0x160)), "");

				// This appends to the stored list rather than replacing it, so the list grows with
				// every send.
				loginPrefsEditor.putString(decodeString((byte) (encodedStrings[708] - 1), (byte) encodedStrings[106], (short) (encodedStrings[106] | 0x160)), arrays + invited_contacts);
				loginPrefsEditor.commit();

				invited_contacts = "";
			}

			return sent_count;
		} else {
			return 0;
		}

		}

	/**
	 * Only uninvited contacts are touched. itemSelection is as long as originalList was when the
	 * adapter was built.
	 */
	private void select_All(boolean doSelect){

		 for(int i=0; i < contactAdapter.itemSelection.length; i++)
		 {
			 if (contactAdapter.originalList.get(i).getContactInvited() == 0){
				 contactAdapter.itemSelection[i] = doSelect;
				 contactAdapter.originalList.get(i).setSelected(contactAdapter.itemSelection[i]);
			 }
		 }

       }

	/**
	 * originalList is the full list and contactList is the shown, possibly filtered one. Selection
	 * lives in itemSelection, indexed by each contact's own index.
	 */
	public class ContactAdapter extends ArrayAdapter<Contact> implements SectionIndexer {

		/**
		 * Only decodeAdapterString reads this table, by position, so its entries cannot be
		 * reordered or resized.
		 */
		private static final byte[] encodedAdapterStrings = {85, -79, -128, -89, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12};

		private ArrayList<Contact> contactList = new ArrayList<Contact>();
		private ArrayList<Contact> originalList = new ArrayList<Contact>();
		private boolean[] itemSelection;
		private ContactFilter filter;

		public ContactAdapter(Context context, int textViewResourceId, ArrayList<Contact> objects) {

			super(context, textViewResourceId, objects);

			this.contactList.addAll(objects);
			this.originalList.addAll(objects);

			alphaIndexer = new HashMap<String, Integer>();

			int size = contactList.size();
			// There is one flag per entry in originalList, including contacts without a name or
			// number, so every index from setIndex falls inside it.
			this.itemSelection = new boolean[size];

			for (int i = 0; i < size; i++) {

				if (contactList.get(i) != null){
					if (contactList.get(i).getContactNumber() != null && contactList.get(i).getContactName() != null){
						String contactName = contactList.get(i).getContactName();
						// At construction this index equals the position in both lists.
						// itemSelection, select_All and invited_confirmed all rely on it.
						contactList.get(i).setIndex(i);

						if (invited_array.length > 0){

							for (int l=0;l < invited_array.length; l++){

								// Matching is exact string equality with the stored numbers.
								if (contactList.get(i).getContactNumber().equals(invited_array[l])){
									contactList.get(i).setContactInvited(1);
									break;

								} else {
									continue;
								}
							}

						}

					    String name = contactName.substring(0, 1).toUpperCase();

					    if (!alphaIndexer.containsKey(name)) {
					    	alphaIndexer.put(name, i);
					    }
					}
				}

			}

			Set<String> sectionLetters = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			// Sections follow String order of the uppercased first letters.
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];

			sectionList.toArray(sections);

		}

		@Override
		public Filter getFilter() {
	        if(filter==null) {
	            filter = new ContactFilter();
	        }

	        return filter;
	    }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			if (v == null) {
				// The returned object is cast to LayoutInflater, so the decoded name must select a
				// service of that type.
				LayoutInflater vi = (LayoutInflater) getSystemService(decodeAdapterString((short) 0, (short) 0, 0).intern());

				v = vi.inflate(R.layout.invite_item, null);

			}

			final Contact contact = contactList.get(position);

			if (contact != null) {
				if (contact.getContactNumber() != null && contact.getContactName() != null) {

					final TextView tv = v.findViewById(R.id.name);
					final TextView tx_invite_tag = v.findViewById(R.id.tx_taginvited);
					tx_invite_tag.setVisibility(View.GONE);

					final CheckBox cb = v.findViewById(R.id.checkBox);
					cb.setVisibility(View.GONE);
					final TextView tp = v.findViewById(R.id.contac_phone);

					ImageView imag = v.findViewById(R.id.thumb);

					imag.setImageURI(contact.getContactPhotoUri());

					tv.setText(contact.getContactName());
					tp.setText(contact.getContactNumber());

					if (imag.getDrawable() == null){
						imag.setImageResource(R.drawable.calling2);
					}

					// Invited contacts get no visible checkbox, and select_All skips them, so they
					// cannot be selected from this screen.
					if (contact.getContactInvited() == 1){
						tx_invite_tag.setVisibility(View.VISIBLE);
						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					        @Override
					        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					        	// Selection is stored by the contact's index, not the row
					        	// position, so it survives filtering, where row positions shift.
					        	itemSelection[contact.getContactIndex()] = cb.isChecked();
					        	contact.setSelected(itemSelection[contact.getContactIndex()]);
					        }
					    });

					} else {

						cb.setVisibility(View.VISIBLE);
						// The listener is replaced before setChecked, so a recycled row's old
						// listener cannot write this contact's state into another contact's slot.
						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					        @Override
					        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					        	itemSelection[contact.getContactIndex()] = cb.isChecked();
					        	contact.setSelected(itemSelection[contact.getContactIndex()]);
					        }
					    });

						cb.setChecked(itemSelection[contact.getContactIndex()]);

					}

				}

			}

			return v;

		}

		@Override
		public int getPositionForSection(int section) {

			return alphaIndexer.get(sections[section]);

		}

		@Override
		public int getSectionForPosition(int position) {

			return 0;
		}

		@Override
		public Object[] getSections() {

			return sections;
		}

		// Decodes a string from this adapter's encoded table
		private static String decodeAdapterString(short lengthKey, short indexKey, int valueKey) {
			// Steps forward through its own table. The length is lengthKey*4+15, the first byte is
			// valueKey*4+108, and each later byte adds the next entry plus 1. With all keys 0 it
			// yields 15 bytes and reads entries 4 through 17, which is the last entry.
			byte[] source = encodedAdapterStrings;
			int length = lengthKey * 4 + 15;
			int value = valueKey * 4 + 108;
			int index = 3 - indexKey * 3;
			byte[] out = new byte[length];
			int pos = 0;
			while (true) {
				out[pos] = (byte) value;
				index++;
				if (pos == length - 1) {
					return new String(out, 0);
				}
				pos++;
				value = value + source[index] + 1;
			}
		}

		/**
		 * Filters on the full list, so narrowing and then widening the search never loses
		 * contacts.
		 */
		private class ContactFilter extends Filter {

	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {

	            // Both sides are lowercased, so matching against each contact's toString() ignores
	            // case.
	            constraint = constraint.toString().toLowerCase();
	            FilterResults result = new FilterResults();
	            if(constraint != null && constraint.toString().length() > 0) {

	                ArrayList<Contact> filteredContactList = new ArrayList<Contact>();
	                int originalListSize = originalList.size();
	                for (int m = 0; m < originalListSize; m++) {
	                    Contact k = originalList.get(m);
	                    if (k.toString().toLowerCase().contains(constraint)) {
	                        filteredContactList.add(k);
	                    }
	                }
	                // set the Filtered result to return
	                result.count = filteredContactList.size();
	                result.values = filteredContactList;
	            }  else {
	                synchronized(this) {

	                    // An empty filter returns originalList itself, so publishResults then
	                    // makes contactList the very same list object.
	                    result.values = originalList;
	                    result.count = originalList.size();
	            }
	            }
	            return result;
	        }

	        @Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {

	            contactList = (ArrayList<Contact>)results.values;
	            notifyDataSetChanged();
	            // clear and add rebuild the adapter's own item list from the filtered contacts.
	            ContactAdapter.this.clear();
	            int contactListSize = contactList.size();
				for(int l = 0; l < contactListSize; l++)
	            ContactAdapter.this.add(contactList.get(l));
	            notifyDataSetInvalidated();
	        	}
	    }
	}

	@SuppressLint("InlinedApi")
	private void getContacts() throws JSONException {

		ContentResolver cr = this.getContentResolver();
	    Cursor pCur;

		Uri uri = ContactsContract.Data.CONTENT_URI;
		String[] projection = new String[] { decodeString((byte) encodedStrings[228], (byte) encodedStrings[591], (short) 114),
				decodeString((byte) -encodedStrings[504], (byte) encodedStrings[347], (short) (encodedStrings[347] | 0x252)),
				decodeString((byte) (encodedStrings[708] - 1), (byte) encodedStrings[560], (short) 178),
				decodeString((byte) -encodedStrings[16], (byte) encodedStrings[560], (short) (encodedStrings[560] | 0x262))
		};
		String where = decodeString((byte) encodedStrings[4], (byte) encodedStrings[81], (short) 442);
		String sortOrder = decodeString((byte) -encodedStrings[486], (byte) encodedStrings[560], (short) 357);

		Cursor cursor = cr.query(uri, projection, where, null, sortOrder);

		if (cursor.getCount() > 0){

			while (cursor.moveToNext()){

				final String id = cursor.getString(cursor.getColumnIndex(decodeString((byte) encodedStrings[228], (byte) encodedStrings[591], (short) 114)));
				String contact_thumb = cursor.getString(cursor.getColumnIndex(decodeString((byte) -encodedStrings[504], (byte) encodedStrings[347], (short) (encodedStrings[347] | 0x252))));

				Contact contact;

                // Data has several rows per contact. Keying by contact id gives one Contact per
                // id, and the LinkedHashMap keeps the first-seen order of the sorted query.
                if (!(allContacts.containsKey(id))) {
                	contact = new Contact();
                    allContacts.put(id, contact);
                    contact.setContactPhotoUri(getContactPhotoUri(Long.parseLong(id)));

                } else {
                    contact = allContacts.get(id);

                }

                contact.setContactID(id);

				// Phones are looked up only for rows where this column equals the decoded value.
				// Other rows only register the contact and its photo URI.
				if (contact_thumb.equals(decodeString((byte) (encodedStrings[114] - 1), (byte) encodedStrings[14], (short) 305))) {
					pCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, decodeString((byte) encodedStrings[490], (byte) encodedStrings[591], (short) (stringKey | 0x42)) + id, null, null);
					while (pCur.moveToNext()) {

						int phoneType = pCur.getInt(pCur.getColumnIndex(decodeString((byte) -encodedStrings[16], (byte) encodedStrings[560], (short) 646)));

						// Only a mobile number counts, and the first mobile row ends the lookup. A
						// contact with no mobile number keeps a null name and number.
						if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {

							String phone = pCur.getString(pCur.getColumnIndex(decodeString((byte) -encodedStrings[16], (byte) encodedStrings[560], (short) (encodedStrings[560] | 0x262))));

							phone = phone.replaceAll(decodeString((byte) -encodedStrings[322], (byte) encodedStrings[279], (short) (stringKey | 0x22)), "");

              				contact.setContactName(cursor.getString(cursor.getColumnIndex(decodeString((byte) (encodedStrings[708] - 1), (byte) encodedStrings[560], (short) 178))));
							contact.setContactName(cursor.getString(cursor.getColumnIndex(decodeString((byte) (encodedStrings[708] - 1), (byte) encodedStrings[560], (short) 178))));
							contact.setContactNumber(phone);

							break;
						}

					}
					pCur.close();

				}

			}

		}

		cursor.close();
		contacts.clear();

		contacts.addAll(allContacts.values());

		// Every contact missing a name or number is dropped
		for (Iterator<Contact> iter = contacts.iterator(); iter.hasNext();) {
		    Contact element = iter.next();

		    if (element.getContactName() == null) {
		        // Removing through the iterator lets the loop go on to the other incomplete
		        // contacts, which would otherwise show as blank rows.
		        iter.remove();
		        continue;
		    }
		    if (element.getContactNumber() == null) {
		        iter.remove();
		    }

		}

		if (contacts.size() == 0){
			// This is set only here and never reset, so this activity instance shows the empty
			// view once no contacts are found.
			empty_flag = 1;
		}

		// The adapter is built on the background thread and attached to the list only in
		// onPostExecute.
		contactAdapter = new ContactAdapter(InvitationsActivity.this, R.id.contactList, contacts);

		contactAdapter.notifyDataSetChanged();
	}

	public Uri getContactPhotoUri(long contactId) {
	Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
	return Uri.withAppendedPath(contactUri, decodeString((byte) -encodedStrings[16], (byte) encodedStrings[18], (short) 627));
	}

  public boolean UploadContacts(String contac_posteados, String username, String password){

		// Starting at -1 means a missing or unreadable count makes the result false.
		int contac_posteados_count = -1;

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		String encoded_contacts = URLEncoder.encode(contac_posteados);

	    nameValuePairs.add(new BasicNameValuePair(decodeString((byte) -encodedStrings[504], (byte) encodedStrings[591], (short) (encodedStrings[591] | 0x241)), encoded_contacts));
	    nameValuePairs.add(new BasicNameValuePair(decodeString(71, (byte) encodedStrings[19], (short) encodedStrings[4]), username));
	    nameValuePairs.add(new BasicNameValuePair(decodeString((byte) -encodedStrings[504], (byte) encodedStrings[18], (short) (encodedStrings[18] | 0x2e2)), password));

	    JSONArray contacts_jArray = post.getserverdata(nameValuePairs, URL_connect);

	    if (contacts_jArray != null && contacts_jArray.length() > 0){

	        try{

	            JSONObject json_data = contacts_jArray.getJSONObject(0);

	            contac_posteados_count = json_data.getInt(decodeString((byte) encodedStrings[10], (byte) encodedStrings[41], (short) 676));

	            // These totals are set only if the count above parsed without error.
	            total_sent = json_data.getInt(decodeString((byte) -encodedStrings[16], (byte) encodedStrings[149], (short) 105));
	            total_contacts = json_data.getInt(decodeString(72, (byte) encodedStrings[173], (short) 186));

	        }catch(JSONException e){
	        	// the count read so far decides the result
	        }

	        // The server answers 0 on success
	        return contac_posteados_count == 0;

        } else {
        	return false;
        }

  }

	// Decodes a string from the encoded table
	private static String decodeString(int lengthKey, short valueKey, short indexKey) {
		// Builds the string from the keys: reading starts at index 773 minus indexKey, the length
		// is 75 minus lengthKey, and the first byte is 121 minus valueKey. Each later byte is the
		// previous byte minus the next table entry. For example, a length of 3 starting at index
		// 10 uses only entries 10 and 11. The entries it reads must stay inside the table.
		int index = 773 - indexKey;
		byte[] source = encodedStrings;
		int value = 121 - valueKey;
		int length = 75 - lengthKey;
		byte[] out = new byte[length];
		int pos = 0;
		while (true) {
			// The int value is cut to its low 8 bits here, so a running value outside the byte
			// range wraps instead of failing.
			out[pos++] = (byte) value;
			if (pos == length) {
				break;
			}
			value = value - source[index];
			index++;
		}
		// The hibyte constructor with 0 gives one char per byte, with negative bytes becoming
		// chars 128 to 255. Interning makes equal results share one instance.
		return new String(out, 0).intern();
	}

  /**
   * Loads contacts off the UI thread while progressLayout is shown. The list, search field and
   * select-all are enabled only when at least one contact was found.
   */
  private class AsyncLoadContacts extends AsyncTask<Void, Void, Void> {

	  	@Override
	  	protected void onPreExecute() {

			progressLayout.setVisibility(View.VISIBLE);
	  	}

	  	@Override
	  	protected Void doInBackground(Void... params) {

	  	    try {

		    	getContacts();

	  	    } catch (JSONException e1) {
	  	    }

	  	    return null;
	  	}

	  	@Override
	  	protected void onPostExecute(Void result) {

	  		super.onPostExecute(result);

		  	if (empty_flag == 0){

	    		lv.setAdapter(contactAdapter);

	    		myFilter.setEnabled(true);
	  	    	chk_all.setEnabled(true);
	  	    	layout_messagesend.setVisibility(View.VISIBLE);

  	    	} else {
  	    		noempty.setVisibility(View.GONE);
  	    		empty.setVisibility(View.VISIBLE);
  	    	}
	  	    progressLayout.setVisibility(View.GONE);

	  	}
  }

}
