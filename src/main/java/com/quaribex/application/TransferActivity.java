/*
 * Runs a funds-transfer screen. The user picks a source and a target account, a country and phone
 * number when the target is another account, and an amount. The request then goes to a server
 * through Httppostaux, or, when the device is offline, out as an SMS command. The spinner
 * listeners and the confirmation dialogs fill shared instance fields such as ACCOUNT_FROM,
 * ACCOUNT_TO, from_param, amount_param and account_to_param, and JSONParse_TRANSFER reads them on
 * a worker thread. A second path checks the other account with getclient_api and then sends
 * through call_transfer. Phone numbers are validated and reformatted with libphonenumber against
 * ISO2_LIST, which follows spinner_country, while the country list is read from an asset and
 * preselected from the launch extras or a geo-IP reply.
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
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferActivity extends AppCompatActivity {

    /**
     * Four shared dialog builders, created once in onCreate with their titles and OK actions;
     * callers only set a message and call show(). Each show() builds a new dialog from the
     * builder's current settings, so a message set for one use stays in the builder until the next
     * setMessage replaces it.
     */
    public static AlertDialog.Builder alertDialog_TRV_fail;
    public static AlertDialog.Builder alertDialog_TRV_success;
    public static AlertDialog.Builder alertDialog_TR_fail;
    public static AlertDialog.Builder alertDialog_TR_success;
    /**
     * Reassigned from getSharedPreferences before most reads and writes below, so no code depends
     * on an earlier assignment. loginPrefsEditor is likewise re-created before each commit.
     */
    public static SharedPreferences loginPreferences;
    public static SharedPreferences.Editor loginPrefsEditor;
    /**
     * Progress dialog shared by call_transfer, getclient_api and the offline SMS paths. Each
     * creates a fresh one here, and the later dismiss() acts on whichever dialog this field holds
     * at that moment. JSONParse_TRANSFER keeps its own field instead.
     */
    public static ProgressDialog pDialog;
    /**
     * Assigned in onCreate. getNumberFormat and ValidateNumber call it, so neither may run before
     * onCreate has set it.
     */
    public static PhoneNumberUtil phoneUtil;
    public static EditText phone_num;
    public static Boolean savePhone;
    public static EditText tx_code;
    public static EditText tx_tamount;

    /**
     * Step table for decodeString. Each decoded label, key, path and separator in this class is a
     * run of consecutive bytes here, picked by an offset and a length key, so changing one byte
     * changes every string whose run covers it.
     */
    private static final byte[] encodedStrings = {122, -69, 47, 18, 7, -9, 79, -84, 13, -14, -5, 16, -14, 81, -83, 12, -15, 2, 0, 0,
            -6, 13, 1, -11, 5, -8, -10, 3, 0, 45, -1, -49, 47, -45, -7, 6, -7, 1, -8, 88, -37, -34, -16, 14, 1, -18, 14,
            0, 66, 0, 7, 21, -12, -1, 6, -16, -12, 12, -15, -3, 8, -9, 1, -12, -1, 6, -14, 8, 4, 3, 4, 6, 2, -10, 0, 45,
            -51, 12, -13, -5, 15, -15, -2, -2, 0, 0, -3, 1, -2, -7, 4, -8, 0, -56, 28, 0, -12, 10, -14, 10, -3, -27, 53,
            -48, 6, 10, -18, 10, -7, 0, 77, -46, -21, -11, 5, 68, -66, 64, -40, 1, -11, 5, -8, -11, 3, 60, 4, -9, -4,
            60, -49, 47, -64, -2, 11, -10, 2, 3, -10, -7, -13, 23, -3, -1, -13, -7, 6, -7, 68, -75, 3, 4, 6, 5, 1, -12,
            -1, 12, -5, -10, 2, 3, -10, -7, 20, -24, 16, -14, 8, 2, -4, 5, 1, -20, 10, -7, 0, 63, -67, 7, -9, -3, 17,
            -1, -3, -15, -1, 3, 4, 6, 5, 1, -12, -1, 12, -3, -16, -1, 10, -12, 7, 6, -48, 6, 10, -18, 10, -7, 0, 77,
            -46, -21, -11, 5, 68, -66, 64, -72, 1, -16, 48, -42, 2, 3, -10, -7, -10, 2, 3, -10, -7, 7, -15, -1, 17, -7,
            1, -46, -1, 2, -4, 81, -69, -2, 68, -77, 10, 64, -77, 2, 6, -17, 12, -14, 8, 7, 13, -10, 9, 16, 5, -7, 50,
            -39, -48, 6, 10, -18, 10, -7, 0, -4, -8, 7, 10, -4, -14, -6, 12, -3, -18, 10, -14, 16, 8, 14, -20, 3, -40,
            7, 7, -14, 2, 78, -47, -2, 46, -87, 20, -12, 2, 4, -12, 6, -19, 10, -56, 7, 21, -12, -1, 6, -16, -12, 53, 1,
            16, -14, -6, 12, 0, -14, 49, 1, -12, -1, 9, 0, -12, 10, -14, 10, -3, 12, -3, -3, -11, -2, 1, 12, -14, 49,
            -52, 5, -7, 16, -17, 2, 13, -4, 0, 1, -19, -2, -2, -4, 4, 11, -12, -29, 4, 6, 5, 1, -12, -1, -31, -16, 83,
            -36, -42, 2, 3, -10, -7, 83, -51, -20, -15, 2, 0, 0, -6, 13, -32, -12, 10, -14, 10, -3, 68, -53, -31, 16,
            -14, -6, 12, 0, -14, -13, -7, 6, -7, 1, -8, 25, -16, 12, -13, 7, 5, -11, -6, 9, -2, -20, -5, -29, 4, 6, 37,
            -31, -12, -1, -1, 6, -19, 10, 56, -1, -56, 4, -9, -4, 4, -9, -4, 60, -49, 47, -58, 6, -19, 10, -13, -7, 6,
            -7, 1, -8, 25, -5, -13, 10, -2, 5, -11, -6, 9, -2, -20, -14, 9, -15, 2, 5, 4, 53, -67, -3, 2, -8, 12, 4, -2,
            -14, 67, -39, -18, -8, 6, -12, 7, -8, 0, -12, 74, -38, 5, -7, -13, 12, 12, 1, -3, -5, -14, 16, 0, 1, -10, 8,
            -14, 16, -12, 60, -1, -56, 4, -9, -4, -14, -1, 2, -4, -13, 23, -3, -1, -13, -7, 6, -7, 68, -53, -19, 1, -2,
            4, 1, 61, -69, 5, -7, 11, 5, -20, 14, -19, 21, -25, 73, -53, 1, -12, -1, 9, 0, -3, -9, 11, -11, 4, -1, 53,
            -67, 7, -9, -16, -1, 13, -10, 9, -3, -16, 6, 9, -16, -48, -1, 79, -14, 12, -35, -32, -12, 10, -14, 10, -3,
            68, -53, -31, 16, -14, -6, 12, 0, -14, -9, 11, -9, -4, 10, -5, 7, -15, -2, 18, -13, -4, -13, -7, 6, -7, 1,
            -8, -13, -7, 6, -7, 1, -8, 21, -13, 10, -2, 12, 3, -4, 35, -45, 2, -6, 8, 36, -42, -6, 45, -49, -3, 2, 8,
            -4, -4, 6, 3, -7, 2, 14, -3, 6, -5, 12, -3, -3, -11, -2, 14, 0, 12, 3, -19, 1, 4, 13, -3, -1, -13, -7, 6,
            -7, 12, 1, -3, -5, -14, 16, 0, 35, -42, -11, 3, 28, 17, -34, -3, -1, -13, -7, 6, -7, 51, -53, 4, -46, -1, 2,
            -4, 81, -69, -2, -8, 75, -43, -10, 3, 0, 6, 7, -15, -1, 17, -7, 1, -15, 4, 5, -11, 3, 28, -4, -10, -2, -2,
            5, 12, -13, 7, 1, 16, -14, -6, 12, 0, -14, 18, -7, -19, 21, -12, -1, 6, -16, -13, 23, -3, -1, -13, -7, 6,
            -7, 68, -53, -19, 1, -2, 4, 1, 61, -57, 1, -16, 7, -4, 11, 1, -20, 10, -7, 0, 63, -67, 7, -9, 1, 16, -14,
            -6, 12, 0, -14, 18, -22, 4, -6, 8, 10, -68, -13, -7, 6, -7, 1, -8, 88, -68, -13, 10, -2, 42, 25, 12, -3, -3,
            -11, -2, 14, 0, 1, 16, -14, -6, 12, 0, -14, 49, -47, -2, -4, 4, 11, -12, 25, 10, -19, -2, 5, 12, -13, 7, 4,
            -9, -4, 3, 4, 6, 5, 1, -12, -1, 12, -16, -8, 7, 10, -4, -14, -40, 7, 7, -14, 2, 78, -87, 20, -12, 2, 4, -12,
            1, 16, -14, -6, 12, 0, -14, 18, -5, 1, -12, -1, 9, 0, -12, 10, -14, 10, -3, 0, -12, 10, -14, 10, -3, 68,
            -85, 1, 16, -14, -6, 12, 0, -14, -34, 78, -84, 13, 68, -81, -6, 15, 0, -2, 68, -77, 6, -1, -14, 81, -77, 10,
            64, -83, 12, -15, 2, -6, 15, -15, -2, 18, 64, -69, -2, -8, 75, -43, -10, 3, 0, -13, 2, 1, 6, -5, 12, -3, -3,
            -11, -2, 1, 12, -14, 49, -52, 5, -7, 16, -17, 2, 13, -4, 0, 1, -19, -2, -40, 7, 7, -14, 2, 78, -71, -10, -4,
            4, 11, -20, 14, 3, -4, -12, -4, 7, -3, -6, 29, -35, 12, -2, -14, -14, -1, 2, -4, 3, 4, 6, 2, -10, 0, 12, 1,
            -3, -5, -14, 16, 0, 35, -34, -3, -1, -13, -7, 6, -7, 51, -53, 4, 28, 0, -12, 10, -14, 10, -3, -27, -3, -1,
            -13, -7, 6, -7};
    /**
     * OR-ed into many decodeString offsets. For example, keyBase | 0x160 is 0x163, which is 355
     * while keyBase is 3. A different value would shift every such offset and so change every
     * string read through it.
     */
    private static int keyBase = 3;

    /**
     * Holds the number from the latest successful parse in getNumberFormat or ValidateNumber. A
     * failed parse throws before the assignment, so the previous value stays.
     */
    public static Phonenumber.PhoneNumber phNumberProto = null;

    EditText amount_field;
    Button btn_action;
    Button btn_cancel;
    Button btn_clear;
    Button btn_tra;
    ConnectionDetector cd;
    View checkBoxView;
    Button check_verify;
    CheckBox checkbox;
    /**
     * ISO region codes in the same sorted order as the spinner_country entries, so the country
     * listener can look up the region by spinner position.
     */
    List country_ISO2_list;
    ArrayAdapter dataAdapter;
    Geocoder geocoder;
    Location location;
    LinearLayout layout_otheraccount;
    RelativeLayout layout_transfer;
    LocationManager locationManager;
    LinearLayout ly_hide;
    MainActivity main;
    RelativeLayout myinformation_back_layout;
    Httppostaux post;
    String provider;
    Spinner spinner_country;
    Spinner spinner_country_code;
    Spinner spinner_from;
    Spinner spinner_to;
    String yupi_number;

    /**
     * Both limits are reloaded from the transfer_max and transfer_min preferences on every
     * btn_action click. When a preference is missing its default "0" applies, and with both at 0
     * only an amount of 0 passes the range test.
     */
    int TRANSFER_MAX =  0;
    int TRANSFER_MIN =  0;
    /**
     * True when the launching intent carries the send-funds extra. In that mode the target number
     * is prefilled, the accounts and the country are preselected, and the geo-IP lookup is
     * skipped.
     */
    boolean IS_SENDFUNDS = false;
    String TOACCOUNT = "";
    String TOISO2 = "";
    /**
     * This starts as the default region from decodeString and is replaced by the region of
     * spinner_country's selection. Both phone-field listeners validate against it.
     */
    String ISO2_LIST = decodeString((short) (keyBase | 0x160), (byte) encodedStrings[790], (byte) encodedStrings[102]);
    /**
     * Only ValidateNumber sets this to true. btn_action requires it for transfers to ANOTHER. The
     * empty-text watcher, a failed parse and a change of country reset it.
     */
    boolean VALID_PHONE = false;

    /**
     * Request values that the OK button of btn_action's confirmation dialog fills in and that
     * JSONParse_TRANSFER.doInBackground reads on a worker thread. They must be set before
     * execute(), and the OK handler does this.
     */
    String from_param = "";
    String to_param = "";
    String amount_param = "";
    String uid_param = "";
    String account_to_param = "";
    /**
     * Short account tags for the offline SMS command: "SAV" for WALLET and "CHK" for BALANCE.
     */
    String SMS_FROM = "";
    String SMS_TO = "";
    String confirmation_text = "";

    /**
     * The current choice of each account spinner: "", "WALLET", "BALANCE" or, for the target only,
     * "ANOTHER". The spinner listeners write these values and btn_action's handlers branch on
     * them.
     */
    String ACCOUNT_FROM = "";
    String ACCOUNT_TO = "";

    int is_quaribex_vmn = 0;
    AlertDialogManager alert = new AlertDialogManager();
    Boolean isInternetPresent = false;
    /**
     * Registered by registerBroadcastReceiver before each offline SMS send, and unregistered from
     * the OK buttons of alertDialog_TR_success and alertDialog_TRV_fail.
     */
    IncomingSms SMSbroadCastReceiver = new IncomingSms();

    private HashMap<String, ArrayList<Country>> countries = new HashMap<String, ArrayList<Country>>();

    /**
     * Fixed capacity of 229. The asset reader stores at most this many countries: a further valid
     * line throws ArrayIndexOutOfBoundsException, the reader's catch block absorbs it, and reading
     * stops there.
     */
    private Country [] sortedCountries = new Country[229];


    /**
     * Shorthand for a string resource lookup. The network helpers use it to build their fallback
     * replies.
     */
    String getResourceString(int resId)
    {
        return getResources().getString(resId);

    }

    /**
     * Returns the number without the decoded prefix and the region's calling code, as
     * libphonenumber's INTERNATIONAL format shows it. It never sets VALID_PHONE to true, so
     * callers run ValidateNumber first. ISO2 must not be null, because equals is called on it.
     */
    public String getNumberFormat(String number, String ISO2)
    {

        String default_region = decodeString((short) (keyBase | 0x160), (byte) encodedStrings[790], (byte) encodedStrings[102]);

        // An empty ISO2 selects 2, which falls to default and takes default_region. Any other
        // value selects case 4 and keeps ISO2 as given.
        switch(ISO2.equals("") ? 2 : 4 )
        {

            case 4:

                break;
            default:
                ISO2 = default_region;



        }

        try {

            // The region is upper-cased because libphonenumber looks up region codes in upper
            // case. When the number itself starts with the international plus sign, libphonenumber
            // takes the country from the number rather than from the region.
            phNumberProto = phoneUtil.parse(number, ISO2.toUpperCase());

            // Formats in INTERNATIONAL style, then deletes each occurrence of the decoded prefix
            // followed by getCountryCodeForRegion(ISO2). trim() then drops the remaining outer
            // spaces. When the parsed number belongs to a region other than ISO2, that text does
            // not match and the calling code is kept.
            String national_number = phoneUtil.format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).replace(decodeString(958, (byte) -encodedStrings[694], (byte) encodedStrings[134])+phoneUtil.getCountryCodeForRegion(ISO2), "");

            return national_number.trim();

        } catch (final NumberParseException e) {

            // On a parse failure the text comes back unchanged and VALID_PHONE is cleared, so a
            // later btn_action press rejects the number.
            VALID_PHONE = false;
            return number;


        }

    }






    /**
     * Reports whether number is valid for region ISO2, where an empty ISO2 means default_region,
     * and copies the answer into VALID_PHONE, which btn_action reads later. Input that cannot be
     * parsed counts as invalid.
     */
    public boolean ValidateNumber(String number, String ISO2)
    {
        String default_region = decodeString((short) (keyBase | 0x160), (byte) encodedStrings[790], (byte) encodedStrings[102]);
        switch(ISO2.equals("")?1:0)
        {

            case 1:
                ISO2 = default_region;

                break;

        }

        try {

            // parse accepts many strings that isValidNumber then rejects, such as numbers of the
            // wrong length for the region, so both steps are needed before VALID_PHONE may become
            // true.
            phNumberProto = phoneUtil.parse(number, ISO2.toUpperCase());

            if(phoneUtil.isValidNumber(phNumberProto))
            {
                VALID_PHONE = true;
                return true;
            }
            else
            {
                VALID_PHONE = false;
                return false;
            }

        } catch (final NumberParseException e) {
            VALID_PHONE = false;

        }
        // Reached only after a NumberParseException.
        return false;

    }



    /**
     * Trims the number, then deletes every occurrence of four decoded strings in this order. The
     * deletion is a plain text match rather than a pattern, so each string goes wherever it
     * appears, not only at the ends. A null argument throws NullPointerException.
     */
    public String formatNumber(String number)
    {
        return number.trim().replace(decodeString((short) (keyBase | 0x3cc), (byte) -encodedStrings[694], (byte) encodedStrings[18]),"").replace(decodeString(958, (byte) -encodedStrings[694], (byte) encodedStrings[8]),"").replace(decodeString(958, (byte) -encodedStrings[694], (byte) encodedStrings[60]),"").replace(decodeString(958, (byte) -encodedStrings[694], (byte) encodedStrings[258]),"");
    }


    /**
     * Making service call
     */
    public String make_a_transfer(String account_from, String amount, String account_to)
    {
        // Making a request to url and getting response
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        // Packs amount and account_to into one value: a fixed leading string, then the
        // amount and the account joined by the same string that formatNumber deletes first.
        nameValuePairs.add(new BasicNameValuePair(decodeString((short) (keyBase | 0x2d0), (byte) -encodedStrings[118], (byte) -encodedStrings[7]), decodeString(693, (byte) encodedStrings[620], (byte) -encodedStrings[342])+amount+decodeString((short) (keyBase | 0x3cc), (byte) -encodedStrings[694], (byte) encodedStrings[18])+account_to));
        // The sender account travels in its own field, and the third pair carries a constant
        // decoded value.
        nameValuePairs.add(new BasicNameValuePair(decodeString((short) -encodedStrings[297], (byte) -encodedStrings[118], 70), account_from));
        nameValuePairs.add(new BasicNameValuePair(decodeString(233, (byte) -encodedStrings[118], (byte) -encodedStrings[7]), decodeString(450, (byte) (encodedStrings[790] - 1), (byte) (encodedStrings[48] - 1))));
        // The endpoint is post.domain plus a decoded path. getserverdata may return null, and that
        // case falls through to the service_unavailable return at the end.
        JSONArray returnArray = post.getserverdata(nameValuePairs, post.domain + decodeString(493, (byte) encodedStrings[18], (byte) encodedStrings[110]));
        if(returnArray != null){
            if (returnArray.length() > 0) {

                try {
                    JSONObject obj = returnArray.getJSONObject(0);

                    // Only the first reply object is read. When its status field equals the
                    // decoded value compared here, the message field is returned unchanged for
                    // call_transfer to classify.
                    if (obj.getString(decodeString((short) (keyBase | 0x3b4), (byte) -encodedStrings[487], (byte) (encodedStrings[368] - 1))).equals(decodeString((short) (keyBase | 0x338), (byte) encodedStrings[420], (byte) encodedStrings[368]))) {
                        return obj.getString(decodeString(777, (byte) encodedStrings[420], (byte) encodedStrings[110]));
                    }
                    else {

                        String resultCode = obj.getString(decodeString(777, (byte) encodedStrings[420], (byte) encodedStrings[110]));
                        // Two known codes map to fixed decoded replies, and any other code is
                        // returned with a separator and suffix appended.
                        // call_transfer.onPostExecute compares the whole string with "fail" and
                        // splits it on "//", so these decoded pieces have to match those checks
                        // for the right dialog to appear.
                        if(resultCode.equals(decodeString(705, (byte) -encodedStrings[118], (byte) -encodedStrings[217])))
                        {
                            return decodeString((short) (keyBase | 0x244), (byte) -encodedStrings[41], (byte) -encodedStrings[217]);
                        }
                        else if(resultCode.equals(decodeString((short) (keyBase | 0x2d8), (byte) encodedStrings[625], (byte) encodedStrings[541])))
                        {
                            return decodeString(509, (byte) -encodedStrings[366], (byte) -encodedStrings[953]);
                        }
                        else
                        {
                            return resultCode + decodeString(584, (byte) encodedStrings[790], (byte) encodedStrings[80]) + decodeString((short) (keyBase | 0xb8), (byte) -encodedStrings[118], 70);
                        }
                    }

                } catch (JSONException ex) {

                    // A reply missing the status or message field ends here, with the same text a
                    // null or empty reply produces.
                    return getResourceString(R.string.service_unavailable) + decodeString(584, (byte) encodedStrings[790], (byte) encodedStrings[80]) + decodeString((short) (keyBase | 0xb8), (byte) -encodedStrings[118], 70);
                }
            }
        }

        return getResourceString(R.string.service_unavailable) + decodeString(584, (byte) encodedStrings[790], (byte) encodedStrings[80]) + decodeString((short) (keyBase | 0xb8), (byte) -encodedStrings[118], 70);
    }


    /**
     * Looks up another account for check_verify. It posts the stored hash and the formatted number
     * and turns the first reply object into a single string. getclient_api.onPostExecute treats
     * only the exact texts "fail/_/hash" and "fail/_/noclient" as errors, so its error dialogs
     * depend on the decoded replies here having those forms.
     */
    public String get_client_post(String HASH, String number)
    {

        // Making a request to url and getting response
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair(decodeString((short) encodedStrings[18], (byte) encodedStrings[420], (byte) (encodedStrings[48] - 1)), HASH));
        // numberKey is keyBase | 0xf0, that is 0xf3 or 243 while keyBase is 3. Masking with 0x2d
        // gives 0x21, so the length key is 33 and the name has 44 - 33 = 11 characters.
        short numberKey = (short) (keyBase | 0xf0);
        nameValuePairs.add(new BasicNameValuePair(decodeString(numberKey, (byte) (numberKey & 0x2d), (byte) -encodedStrings[7]) , number));
        // A null or empty reply returns the service_unavailable text, which getclient_api does not
        // treat as an error.
        JSONArray returnArray = post.getserverdata(nameValuePairs, post.domain + decodeString(868, (byte) encodedStrings[17], (byte) encodedStrings[110]));
        if(returnArray != null){
            if (returnArray.length() > 0) {

                try {
                    JSONObject obj = returnArray.getJSONObject(0);
                    // The status is read through the same decoded key that make_a_transfer uses.
                    String resultado = obj.getString(decodeString((short) (keyBase | 0x3b4), (byte) -encodedStrings[487], (byte) (encodedStrings[368] - 1)));
                    // A status other than the decoded success value returns one of two decoded
                    // texts, chosen by a second comparison.
                    if(!resultado.equals(decodeString((short) (keyBase | 0x338), (byte) encodedStrings[420], (byte) encodedStrings[368])))
                    {
                        if(resultado.equals(decodeString((short) encodedStrings[625], (byte) -encodedStrings[263], (byte) -encodedStrings[1])))
                        {
                            return decodeString(882, (byte) encodedStrings[967], 70);
                        }
                        else {
                            return decodeString(574, (byte) 33, 70);
                        }
                    }
                    else
                    {
                        // keyByte is read once, so the length key and the shifted start key below
                        // come from the same table byte. The reply is joined field by field in a
                        // fixed order with decoded separators. getString and getInt throw
                        // JSONException for a missing key, which ends in the empty-string return.
                        byte keyByte = (byte) encodedStrings[620];
                        return decodeString(737, (byte) encodedStrings[790], (byte) encodedStrings[60])
                                + obj.getString(decodeString(401, (byte) 33, (byte) encodedStrings[476]))
                                + decodeString(724, (byte) encodedStrings[790], (byte) encodedStrings[258])
                                + obj.getString(decodeString(736, (byte) -encodedStrings[487], (byte) encodedStrings[293]))
                                + decodeString(977, (byte) (encodedStrings[790] - 1), (byte) encodedStrings[80])
                                + obj.getString(decodeString(297, keyByte, (byte) (keyByte << 1)))
                                + decodeString((short) (keyBase | 0x3cc), (byte) -encodedStrings[694], (byte) encodedStrings[18])
                                + obj.getString(decodeString(194, (byte) encodedStrings[625], (byte) (encodedStrings[110] - 1)))
                                + decodeString(977, (byte) (encodedStrings[790] - 1), (byte) encodedStrings[80])
                                + obj.getString(decodeString((short) (keyBase | 0x1a0), (byte) -encodedStrings[263], (byte) -encodedStrings[1]))
                                + decodeString(977, (byte) (encodedStrings[790] - 1), (byte) encodedStrings[80])
                                + obj.getString(decodeString(685, (byte) 33, (byte) encodedStrings[476]))
                                + decodeString(977, (byte) (encodedStrings[790] - 1), (byte) encodedStrings[80])
                                + obj.getInt(decodeString(946, (byte) encodedStrings[625], (byte) encodedStrings[476]))
                                + decodeString(977, (byte) (encodedStrings[790] - 1), (byte) encodedStrings[80])
                                + obj.getString(decodeString(705, (byte) -encodedStrings[118], (byte) -encodedStrings[217]))
                                + decodeString(977, (byte) (encodedStrings[790] - 1), (byte) encodedStrings[80])
                                + obj.getString(decodeString((short) (keyBase | 0x19c), (byte) encodedStrings[620], (byte) -encodedStrings[7]))
                                + decodeString(977, (byte) (encodedStrings[790] - 1), (byte) encodedStrings[80])
                                + obj.getInt(decodeString(782, (byte) -encodedStrings[487], (byte) encodedStrings[476]))
                                + decodeString(977, (byte) (encodedStrings[790] - 1), (byte) encodedStrings[80])
                                + obj.getString(decodeString(401, (byte) 33, (byte) encodedStrings[476]));
                    }
                } catch (JSONException ex) {

                    // A missing field in either branch ends here with an empty string.
                    return "";
                }
            }
        }
        return getResourceString(R.string.service_unavailable);
    }

    /**
     * One row of the country asset: display name, calling code without its leading prefix, and ISO
     * region. Ordering is by name only, and Arrays.sort in onCreate relies on it to give all three
     * country lists the same order.
     */
    public static class Country implements Comparable<Country> {
        public String code;
        public String name;
        public String shortname;

        public String getname() {
            return name;
        }

        public String getcode() {
            return code;
        }
        public String getISO() {
            return shortname;
        }
        @Override
        public int compareTo(Country other) {
            // Compares names with String.compareTo, so the order is by UTF-16 code unit and is
            // case-sensitive, not locale-aware.
            return this.name.compareTo(other.name);
        }
    }

    /**
     * Runs make_a_transfer off the main thread with the arguments (from, amount, to), then
     * reports the outcome in dialogs and a tracker event. Fewer than three arguments make
     * doInBackground throw ArrayIndexOutOfBoundsException.
     */
    private class call_transfer extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog blocks input until onPostExecute dismisses it through the
            // same static field.
            pDialog = new ProgressDialog(TransferActivity.this);
            pDialog.setMessage(getResources().getString(R.string.dialog_progress));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // execute must pass sender, amount and recipient in this order.
            String account_from = args[0];
            String amount = args[1];
            String account_to = args[2];

            return make_a_transfer(account_from, amount, account_to);

        }

        // After completing background task
        @Override
        protected void onPostExecute(String transferResult) {

            // Dismissed before any branching, so every outcome closes the progress dialog.
            pDialog.dismiss();

            // The exact text "fail" is shown as an error. Any other text without "//" counts as
            // success, and text with "//" is an error whose code is the part before it. For
            // example, "hash//x" splits into ["hash","x"] and takes the hash branch, while
            // "hash//" splits into ["hash"] alone, because split drops trailing empty strings, and
            // so counts as success.
            if(!transferResult.equals("fail"))
            {
                String[] split = transferResult.split("//");
                if(split.length < 2)
                {
                    // Tracker events go out only when MainActivity.tracker has been set. Each
                    // branch rebuilds the recipient the same way btn_tra did before sending.
                    if(MainActivity.tracker != null ) {

                        String myAccount = MainActivity.loginPreferences.getString("country_code", "") + MainActivity.loginPreferences.getString("phone_number", "");
                        // substring(1) drops the first character of the code label, which the
                        // country list puts in front of each calling code. spinner_country_code must have a
                        // selection, or getSelectedItem returns null.
                        String num_format = formatNumber(spinner_country_code.getSelectedItem().toString().substring(1)+phone_num.getText().toString());

                        // main is the MainActivity object created in onCreate. This class uses it
                        // only to call setupVisitor before each event is tracked.
                        main.setupVisitor();

                        SimpleDateFormat sdf;
                        final String pattern = "yyyy/MM/dd HH:mm:ss";
                        sdf = new SimpleDateFormat(pattern);
                        Calendar cal = Calendar.getInstance();

                        // Every outcome of this task is tracked as a transfer event with the same
                        // properties; only the result value differs between branches.
                        WoopraEvent event = new WoopraEvent("transfer");
                            /* set event properties */

                        event.setEventProperty("timestamp", sdf.format(cal.getTime()));
                        event.setEventProperty("platform", "android");
                        event.setEventProperty("account-to", num_format);
                        event.setEventProperty("amount", tx_tamount.getText().toString());
                        event.setEventProperty("result", transferResult);


                            /* send the event to tracker */
                        MainActivity.tracker.trackEvent(event);
                    }
                    AlertDialog.Builder resultDialog = new AlertDialog.Builder(
                            TransferActivity.this);
                    resultDialog.setCancelable(false);
                    // Setting Dialog Title
                    resultDialog.setTitle(getResources().getString(R.string.success));
                    // The server's text itself is the success message.
                    resultDialog.setMessage(transferResult);

                    resultDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    tx_tamount.setText("");

                                }
                            });
                    resultDialog.show();
                    // show() returns at once, so the amount is cleared while the dialog is still
                    // open. The OK button clears it again.
                    tx_tamount.setText("");

                }
                else
                {
                    // The error codes "hash" and "general" get dedicated handling. Any other code
                    // is shown to the user as the message.
                    String error_code = split[0];
                    if(error_code.equals("hash") )
                    {
                        if(MainActivity.tracker != null ) {

                        String myAccount = MainActivity.loginPreferences.getString("country_code", "") + MainActivity.loginPreferences.getString("phone_number", "");
                        String num_format = formatNumber(spinner_country_code.getSelectedItem().toString().substring(1)+phone_num.getText().toString());

                        main.setupVisitor();

                        SimpleDateFormat sdf;
                        final String pattern = "yyyy/MM/dd HH:mm:ss";
                        sdf = new SimpleDateFormat(pattern);
                        Calendar cal = Calendar.getInstance();

                        WoopraEvent event = new WoopraEvent("transfer");
                            /* set event properties */

                        event.setEventProperty("timestamp", sdf.format(cal.getTime()));
                        event.setEventProperty("platform", "android");
                        event.setEventProperty("account-to", num_format);
                        event.setEventProperty("amount", tx_tamount.getText().toString());
                        // The tracked result is the localized incorrect_hash text rather than the
                        // raw code.
                        event.setEventProperty("result", getResources().getString(R.string.incorrect_hash));


                            /* send the event to tracker */
                        MainActivity.tracker.trackEvent(event);
                    }

                        AlertDialog.Builder resultDialog = new AlertDialog.Builder(
                                TransferActivity.this);
                        resultDialog.setCancelable(false);
                        // Setting Dialog Title
                        resultDialog.setTitle(getResources().getString(R.string.an_error_ocurred));
                        resultDialog.setMessage(getResources().getString(R.string.incorrect_hash));

                        // The button opens this app's page through a store app via a market URI.
                        // When no activity can handle that URI it opens the web store page for the
                        // same package. The activity stays open afterwards.
                        resultDialog.setPositiveButton(getResources().getString(R.string.hash_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Open the store page of this app
                                        final String appPackageName = getPackageName();
                                        try {
                                            startActivity(new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id="
                                                            + appPackageName)));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            startActivity(new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                                            + appPackageName)));
                                        }

                                    }
                                });
                        // Showing Alert Message
                        resultDialog.show();
                        // Returns so the tracking and dialogs of the other branches do not run.
                        return;
                    }
                    else if(error_code.equals("general")) {
                        if(MainActivity.tracker != null ) {

                        String myAccount = MainActivity.loginPreferences.getString("country_code", "") + MainActivity.loginPreferences.getString("phone_number", "");
                        String num_format = formatNumber(spinner_country_code.getSelectedItem().toString().substring(1)+phone_num.getText().toString());

                        main.setupVisitor();

                        SimpleDateFormat sdf;
                        final String pattern = "yyyy/MM/dd HH:mm:ss";
                        sdf = new SimpleDateFormat(pattern);
                        Calendar cal = Calendar.getInstance();

                        WoopraEvent event = new WoopraEvent("transfer");
                            /* set event properties */

                        event.setEventProperty("timestamp", sdf.format(cal.getTime()));
                        event.setEventProperty("platform", "android");
                        event.setEventProperty("account-to", num_format);
                        event.setEventProperty("amount", tx_tamount.getText().toString());
                        event.setEventProperty("result", "Error");

                            /* send the event to tracker */
                        MainActivity.tracker.trackEvent(event);
                    }

                        // The "general" code shows the service_inactive resource instead of the
                        // code itself.
                        alertDialog_TR_fail.setMessage(getResources().getString(R.string.service_inactive));
                        alertDialog_TR_fail.show();
                        // alertDialog_TR_fail's OK button finishes the activity, so each of the
                        // three paths that show it also closes the screen once the user confirms.
                        return;
                    }
                    else
                    {
                        if(MainActivity.tracker != null ) {

                        String myAccount = MainActivity.loginPreferences.getString("country_code", "") + MainActivity.loginPreferences.getString("phone_number", "");
                        String num_format = formatNumber(spinner_country_code.getSelectedItem().toString().substring(1)+phone_num.getText().toString());

                        main.setupVisitor();

                        SimpleDateFormat sdf;
                        final String pattern = "yyyy/MM/dd HH:mm:ss";
                        sdf = new SimpleDateFormat(pattern);
                        Calendar cal = Calendar.getInstance();

                        WoopraEvent event = new WoopraEvent("transfer");
                            /* set event properties */

                        event.setEventProperty("timestamp", sdf.format(cal.getTime()));
                        event.setEventProperty("platform", "android");
                        event.setEventProperty("account-to", num_format);
                        event.setEventProperty("amount", tx_tamount.getText().toString());
                        // The raw error code is tracked and then shown as the message.
                        event.setEventProperty("result", error_code);

                            /* send the event to tracker */
                        MainActivity.tracker.trackEvent(event);
                    }

                        alertDialog_TR_fail.setMessage(error_code);
                        alertDialog_TR_fail.show();
                        return;
                    }
                }

            }else{

                // The exact text "fail" reaches here. It is tracked and shown as the message.
                if(MainActivity.tracker != null ) {

                    String myAccount = MainActivity.loginPreferences.getString("country_code", "") + MainActivity.loginPreferences.getString("phone_number", "");
                    String num_format = formatNumber(spinner_country_code.getSelectedItem().toString().substring(1)+phone_num.getText().toString());

                    main.setupVisitor();

                    SimpleDateFormat sdf;
                    final String pattern = "yyyy/MM/dd HH:mm:ss";
                    sdf = new SimpleDateFormat(pattern);
                    Calendar cal = Calendar.getInstance();

                    WoopraEvent event = new WoopraEvent("transfer");
                            /* set event properties */

                    event.setEventProperty("timestamp", sdf.format(cal.getTime()));
                    event.setEventProperty("platform", "android");
                    event.setEventProperty("account-to", num_format);
                    event.setEventProperty("amount", tx_tamount.getText().toString());
                    event.setEventProperty("result", transferResult);


                            /* send the event to tracker */
                    MainActivity.tracker.trackEvent(event);
                }

                alertDialog_TR_fail.setMessage(transferResult);
                alertDialog_TR_fail.show();
                return;
            }

        }

    }


    /**
     * Checks the other account off the main thread with the arguments (hash, number). Fewer than
     * two arguments make doInBackground throw ArrayIndexOutOfBoundsException.
     */
    private class getclient_api extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            // The progress message is transfer_Title_s8, which sets it apart from the transfer
            // dialogs.
            pDialog = new ProgressDialog(TransferActivity.this);
            pDialog.setMessage(getResources().getString(R.string.transfer_Title_s8));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... args) {
            String HASH = args[0];
            String number = args[1];

            return get_client_post(HASH, number);

        }

        @Override
        protected void onPostExecute(String client_reply) {

            // Dismissed first, so both outcomes close the progress dialog.
            pDialog.dismiss();

            // Only these two exact replies are errors, and both clear phone_num. Every other reply
            // opens alertDialog_TRV_success, whose OK button shows the transfer section.
            if(client_reply.equals("fail/_/hash") || client_reply.equals("fail/_/noclient")) {

                // Clearing the text fires the empty-text watcher, which resets VALID_PHONE and
                // shows the unverified icon.
                phone_num.setText("");
                // Both accepted bodies contain "/_/" exactly once, so parts[1] always exists here.
                String[] parts = client_reply.split("/_/");
                // A hash error offers the store page and then finishes the activity. A missing
                // client shows a plain error, and the user may enter another number.
                if(parts[1].equals("hash")) {
                    AlertDialog.Builder resultDialog = new AlertDialog.Builder(
                            TransferActivity.this);
                    resultDialog.setCancelable(false);
                    // Setting Dialog Title
                    resultDialog.setTitle(getResources().getString(R.string.hash_button));
                    resultDialog.setMessage(getResources().getString(R.string.incorrect_hash));

                    resultDialog.setPositiveButton(getResources().getString(R.string.hash_button),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Open the store page of this app
                                    final String appPackageName = getPackageName();
                                    try {
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id="
                                                        + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id="
                                                        + appPackageName)));
                                    }
                                    // finish() runs after either startActivity call returns. The
                                    // store screen starts on its own, and this activity closes
                                    // behind it.
                                    finish();

                                }
                            });
                    // Showing Alert Message
                    resultDialog.show();
                }
                else
                {
                    // alert is the instance-level AlertDialogManager. The message comes from
                    // transfer_Title_s9, and the screen stays open.
                    alert.showAlertDialog(TransferActivity.this, getResources().getString(R.string.an_error_ocurred),
                            getResources().getString(R.string.transfer_Title_s9), false);
                }


                return;
            }
            else
            {

                // The message is a fixed resource, so the account details that get_client_post
                // joined together are not shown.
                alertDialog_TRV_success.setMessage(getResources().getString(R.string.transfer_Title_s12));
                alertDialog_TRV_success.show();
            }

        }
    }

    /**
     * Builds the screen and wires the two account pickers, the phone and amount fields and both
     * send buttons. It then loads the country list from the assets and picks a country, either
     * from the launch extras or from a geo-IP lookup. Listeners set up early read spinner_country_code,
     * tx_tamount and check_verify, which are assigned further down. This works because those
     * listeners only run after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window title comes from a decoded string. The toolbar set just below then takes over
        // as the action bar.
        this.setTitle(decodeString((short) (keyBase | 0x24c), (byte) encodedStrings[625], (byte) -encodedStrings[750]));
        // Portrait is forced, so a rotation does not recreate the activity while its dialogs and
        // tasks are running.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_transfer);

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = findViewById(R.id.toolbarprincipal);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLogo(R.drawable.icon_action_logo1);
        setSupportActionBar(toolbar);


        // The keyboard starts hidden even though a text field may take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        try
        {
            // Only the presence of the extra matters, not its value. Any exception leaves
            // IS_SENDFUNDS false.
            IS_SENDFUNDS = getIntent().hasExtra(decodeString(448, (byte) encodedStrings[620], (byte) encodedStrings[368]));

        }catch(Exception e)
        {
            // treated as a plain transfer
        }

        if(IS_SENDFUNDS)
        {
            // Both extras are needed in send-funds mode. getStringExtra returns null for an absent
            // key, and TOISO2 is compared with equals below.
            TOACCOUNT = getIntent().getStringExtra(decodeString(354, (byte) encodedStrings[620], (byte) -encodedStrings[342]));
            TOISO2 = getIntent().getStringExtra(decodeString(302, (byte) -encodedStrings[487], (byte) -encodedStrings[342]));
        }


        /**
         * Initiating the global Classes
         */

        cd = new ConnectionDetector(getApplicationContext());
        // post is the single HTTP helper for every request in this class. It must exist before any
        // task starts, and the tasks reach it through the outer instance.
        post = new Httppostaux(TransferActivity.this);

        /**
         * Initiating the layout Items
         */


        confirmation_text = getResources().getString(R.string._transfer_amount_from_from_to_to_);

        // isInternetPresent is sampled here, again before the geo-IP call and again in btn_tra.
        // btn_action checks connectivity at the moment of sending instead.
        isInternetPresent = cd.isConnectingToInternet();
        spinner_from=findViewById(R.id.spinner_from);
        amount_field=findViewById(R.id.amount_field);
        amount_field.setGravity(Gravity.CENTER);

        // Must come before the phone listeners below, which call ValidateNumber and
        // getNumberFormat.
        phoneUtil = PhoneNumberUtil.getInstance();

        phone_num=findViewById(R.id.tx_coupon2);


        // Prefills the target number. When TOISO2 differs from a decoded value,
        // post.formatInternational supplies the text, unless it returns that same decoded value,
        // in which case the raw TOACCOUNT is used. Either way focus moves to the amount field.
        if(IS_SENDFUNDS)
        {
            if(!TOISO2.equals(decodeString(592, (byte) encodedStrings[790], (byte) encodedStrings[8])))
            {
                String full_output = post.formatInternational(TOACCOUNT, TOISO2);

                if(!full_output.equals(decodeString(592, (byte) encodedStrings[790], (byte) encodedStrings[8])))
                    phone_num.setText(full_output);
                else
                    phone_num.setText(TOACCOUNT);
                amount_field.requestFocus();
            }
            else
            {
                phone_num.setText(TOACCOUNT);
                amount_field.requestFocus();
            }
        }




        // When phone_num loses focus with text in it, the number is validated against the current
        // ISO2_LIST region. A valid number is rewritten in national form and marked with the
        // verified icon. setText fires the text watchers again, including the as-you-type
        // formatter added later.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if(!TextUtils.isEmpty(phone_num.getText().toString()))
                    {


                        if(ValidateNumber(phone_num.getText().toString(), ISO2_LIST))
                        {

                                // ValidateNumber has just parsed the same text for the same
                                // region, so this second parse succeeds and the catch in
                                // getNumberFormat is not reached.
                                String format_number = getNumberFormat(phone_num.getText().toString(), ISO2_LIST);

                              phone_num.setText(format_number);
                              phone_num.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.icon_verifyemail, 0);

                        }
                        else
                            phone_num.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.icon_noverifyemail, 0);
                    }
                }
            }
        };
        phone_num.setOnFocusChangeListener(onFocusChangeListener);

        // Only the empty case is handled: clearing the field resets VALID_PHONE and shows the
        // unverified icon. Edits that leave text keep VALID_PHONE as it was until the next
        // validation on focus loss or IME next.
        TextWatcher onTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String texto = editable.toString();

                // The length is 0 only for an empty field. Whitespace-only text does not count as
                // empty here.
                if(texto.length() <= 0) {
                    VALID_PHONE = false;
                    phone_num.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.icon_noverifyemail, 0);

                }


            }
        };
        phone_num.addTextChangedListener(onTextWatcher);

        // IME next runs the same check as losing focus. Returning false lets the system still move
        // focus, so the focus listener may check the rewritten text once more.
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only IME_ACTION_NEXT is handled. Other actions, such as done, pass through
                // without validation.
                switch(actionId)
                {
                    case EditorInfo.IME_ACTION_NEXT:
                        if(!TextUtils.isEmpty(phone_num.getText().toString()))
                        {


                            if(ValidateNumber(phone_num.getText().toString(), ISO2_LIST))
                            {

                                String format_number = getNumberFormat(phone_num.getText().toString(), ISO2_LIST);

                                phone_num.setText(format_number);
                                phone_num.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.icon_verifyemail, 0);

                            }
                            else
                            phone_num.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.icon_noverifyemail, 0);
                        }
                        break;
                }
                return false;
            }
        };
        phone_num.setOnEditorActionListener(editorActionListener);

        layout_otheraccount = findViewById(R.id.layout_otheraccount);

        btn_action = findViewById(R.id.btn_sendcupon);

        // btn_action transfers between the user's own accounts or to ANOTHER. The checks run in a
        // fixed order and the first that fails shows its alert: source chosen, target chosen, then
        // for ANOTHER a non-empty and validated phone, then a non-empty amount inside the stored
        // limits. Only then does the confirmation dialog appear, and its OK starts the online or
        // SMS send.
        btn_action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Position 0 of both spinners is the placeholder row, so a real choice has
                // position 1 or higher.
                if(spinner_from.getSelectedItemPosition() > 0)
                {
                    if(spinner_to.getSelectedItemPosition() > 0)
                    {
                        if(ACCOUNT_TO.equals("ANOTHER"))
                        {
                            if(!TextUtils.isEmpty(phone_num.getText().toString()) && (VALID_PHONE == true))
                            {
                                if (!TextUtils.isEmpty(amount_field.getText().toString()) )
                                {

                                    loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                    loginPrefsEditor = loginPreferences.edit();

                                    // The limits are stored as strings. A stored value that is not
                                    // an integer throws NumberFormatException here.
                                    TRANSFER_MAX = Integer.parseInt(loginPreferences.getString("transfer_max",  "0"));
                                    TRANSFER_MIN = Integer.parseInt(loginPreferences.getString("transfer_min",  "0"));


                                    // Only digits count: every other character is stripped before
                                    // parsing, so "1,250" becomes 1250 and "12.50" becomes 1250 as
                                    // well. After stripping there must be at least one digit and
                                    // the value must fit in an int, or parseInt throws
                                    // NumberFormatException.
                                    if(Integer.parseInt(amount_field.getText().toString().replaceAll("[^0-9]", "")) >= TRANSFER_MIN && Integer.parseInt(amount_field.getText().toString().replaceAll("[^0-9]", "")) <= TRANSFER_MAX)
                                    {

                                        loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                        loginPrefsEditor     = loginPreferences.edit();




                                        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(
                                                TransferActivity.this);
                                        confirmDialog.setCancelable(false);
                                        // Setting Dialog Title

                                        confirmDialog.setTitle(getResources().getString(R.string.generic_title));
                                        // The template is reloaded from resources each time,
                                        // because confirmation_text still holds the previous
                                        // replacements.
                                        confirmation_text =  getResourceString(R.string._transfer_amount_from_from_to_to_);

                                        // _AMOUNT_ shows the amount as typed, between the stored
                                        // prefix, "$" by default, and the suffix. _TO_ shows the
                                        // country code label without its first character, followed
                                        // by the phone text.
                                        confirmation_text = confirmation_text.replace("_AMOUNT_", loginPreferences.getString("transfer_prefix", "$")+ amount_field.getText().toString() + " "+loginPreferences.getString("transfer_suffix", ""));
                                        confirmation_text = confirmation_text.replace("_FROM_", spinner_from.getSelectedItem().toString());
                                        confirmation_text = confirmation_text.replace("_TO_", spinner_country_code.getSelectedItem().toString().substring(1)+phone_num.getText().toString());
                                        confirmDialog.setMessage(getResources().getString(R.string.please_confirm_this_operation_)+" "+confirmation_text);

                                        confirmDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                });

                                        // OK turns the account choices into request values and
                                        // picks online or SMS delivery. All five request fields
                                        // are cleared first, so a choice that matches no case
                                        // leaves its field empty.
                                        confirmDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                from_param = "";
                                                to_param = "";
                                                amount_param = "";
                                                uid_param = "";
                                                account_to_param = "";

                                                switch(ACCOUNT_FROM)
                                                {
                                                    case "WALLET":

                                                        from_param = "Electronic_Wallet";
                                                        SMS_FROM = "SAV";
                                                        break;

                                                    case "BALANCE":
                                                        from_param = "Call_Balance";
                                                        SMS_FROM = "CHK";
                                                        break;
                                                }

                                                // For the user's own accounts account_to_param is
                                                // "0". SMS_TO is not set for ANOTHER, and the SMS
                                                // command for ANOTHER does not use it.
                                                switch(ACCOUNT_TO)
                                                {
                                                    case "WALLET":
                                                        to_param = "Electronic_Wallet";
                                                        SMS_TO = "SAV";
                                                        account_to_param = "0";
                                                        break;

                                                    case "BALANCE":
                                                        to_param = "Call_Balance";
                                                        SMS_TO = "CHK";
                                                        account_to_param = "0";
                                                        break;

                                                    case "ANOTHER":
                                                        to_param = "Other_Account";
                                                        // The same label-minus-first-character plus phone
                                                        // text as in the confirmation, passed through
                                                        // formatNumber.
                                                        String account_to = spinner_country_code.getSelectedItem().toString().substring(1)+phone_num.getText().toString();
                                                        String account_to_formatted = formatNumber(account_to);
                                                        account_to_param = account_to_formatted;
                                                        break;
                                                }

                                                loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                                loginPrefsEditor     = loginPreferences.edit();



                                                // The amount sent is the digit-only form that was
                                                // checked against the limits.
                                                amount_param = amount_field.getText().toString().replaceAll("[^0-9]", "");
                                                uid_param = loginPreferences.getString("transfer_uid",  "");


                                                // Connectivity is checked at this moment. Online
                                                // sends go through JSONParse_TRANSFER, which reads
                                                // the fields just set.
                                                if(cd.isConnectingToInternet())
                                                {
                                                    new JSONParse_TRANSFER().execute();
                                                }
                                                else
                                                {
                                                    // Checking the autoresend param
                                                    loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                                    loginPrefsEditor     = loginPreferences.edit();

                                                    // With auto_sms stored as true the SMS goes out
                                                    // without asking. Otherwise a dialog asks first, and
                                                    // its checkbox stores the choice.
                                                    if(loginPreferences.getBoolean("auto_sms", false))
                                                    {
                                                        // Unlike the online path, the whole code label is
                                                        // used here, and only then is the result passed
                                                        // through formatNumber.
                                                        String account_to = spinner_country_code.getSelectedItem().toString()+phone_num.getText().toString();
                                                        String account_to_format = formatNumber(account_to);

                                                        pDialog = new ProgressDialog(TransferActivity.this);
                                                        pDialog.setMessage(getResources().getString(R.string.dialog_progress));
                                                        pDialog.setIndeterminate(false);
                                                        pDialog.setCancelable(false);
                                                        pDialog.show();

                                                        // The receiver is registered before sending so a
                                                        // reply can reach it. The progress dialog stays
                                                        // until something dismisses pDialog, and sendSMS
                                                        // does so itself only when sending throws.
                                                        registerBroadcastReceiver();

                                                        // Command for ANOTHER: the word TRANSFER, the source
                                                        // tag, the digit-only amount and the formatted
                                                        // account, separated by single spaces.
                                                        sendSMS("TRANSFER "+SMS_FROM+" "+amount_field.getText().toString().replaceAll("[^0-9]", "")+" "+account_to_format);
                                                    }
                                                    else
                                                    {
                                                        LayoutInflater layoutinflater = LayoutInflater.from(TransferActivity.this);
                                                        View checkboxview = layoutinflater.inflate(R.layout.checkbox_view, null);

                                                        checkbox = checkboxview.findViewById(R.id.checkbox);
                                                        // Each checkbox change is committed at once.
                                                        // Continue keeps the stored value, and Cancel
                                                        // overwrites it with false.
                                                        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                            @Override
                                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                if (isChecked) {
                                                                    // Checking the autoresend param
                                                                    loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                                                    loginPrefsEditor     = loginPreferences.edit();

                                                                    loginPrefsEditor.putBoolean("auto_sms", true);
                                                                    loginPrefsEditor.commit();

                                                                } else {


                                                                    loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                                                    loginPrefsEditor     = loginPreferences.edit();

                                                                    loginPrefsEditor.putBoolean("auto_sms", false);
                                                                    loginPrefsEditor.commit();


                                                                }
                                                            }
                                                        });



                                                        AlertDialog.Builder smsDialog = new AlertDialog.Builder(
                                                                TransferActivity.this);
                                                        smsDialog.setView(checkboxview);
                                                        smsDialog.setCancelable(false);
                                                        // Setting Dialog Title
                                                        smsDialog.setTitle(getResources().getString(R.string.allow_smssend));
                                                        smsDialog.setMessage(getResources().getString(R.string.disclaimer_sms));

                                                        // Continue sends the same command as the auto_sms
                                                        // branch above.
                                                        smsDialog.setPositiveButton(getResources().getString(R.string.btn_continue),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        String account_to = spinner_country_code.getSelectedItem().toString()+phone_num.getText().toString();
                                                                        String account_to_format = formatNumber(account_to);

                                                                        pDialog = new ProgressDialog(TransferActivity.this);
                                                                        pDialog.setMessage(getResources().getString(R.string.dialog_progress));
                                                                        pDialog.setIndeterminate(false);
                                                                        pDialog.setCancelable(false);
                                                                        pDialog.show();

                                                                        registerBroadcastReceiver();

                                                                        sendSMS("TRANSFER "+SMS_FROM+" "+amount_field.getText().toString().replaceAll("[^0-9]", "")+" "+account_to_format);
                                                                    }
                                                                });
                                                        // Cancel turns auto_sms off whatever the checkbox
                                                        // showed, and nothing is sent.
                                                        smsDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                                                        loginPrefsEditor     = loginPreferences.edit();

                                                                        loginPrefsEditor.putBoolean("auto_sms", false);
                                                                        loginPrefsEditor.commit();
                                                                    }
                                                                });

                                                        smsDialog.show();

                                                    }
                                                }


                                            }
                                        });
                                        confirmDialog.show();

                                    }
                                    else if(Integer.parseInt(amount_field.getText().toString().replaceAll("[^0-9]", "")) < TRANSFER_MIN)
                                    {

                                        // Reached when the stripped amount is below TRANSFER_MIN.
                                        // This alert and the maximum check below are independent:
                                        // with transfer_min 100 and transfer_max 50, an amount of
                                        // 70 fails the range test, is below 100 and above 50, and
                                        // gets both alerts.
                                        final String message_text = getString(R.string.please_enter_another_amount_the_minimum_amount_is_);
                                        final String alert_message = message_text + loginPreferences.getString("transfer_prefix", "$")+TRANSFER_MIN+" "+loginPreferences.getString("transfer_suffix", "");
                                        final String Alert_Title = getResourceString(R.string.generic_title);

                                        new AlertDialogManager().showAlertDialog(TransferActivity.this, Alert_Title,
                                                alert_message, false);


                                    }

                                    // A separate test, not part of the else chain. For an amount
                                    // inside the range it is false.
                                    if(Integer.parseInt(amount_field.getText().toString().replaceAll("[^0-9]", "")) > TRANSFER_MAX)
                                    {

                                        final String message_text = getString(R.string.please_enter_another_amount_the_maximum_amount_is_);

                                        // Unlike the minimum message, no space separates the limit
                                        // from the suffix.
                                        final String alert_message = message_text + loginPreferences.getString("transfer_prefix", "$")+TRANSFER_MAX+loginPreferences.getString("transfer_suffix", "");
                                        final String Alert_Title = getResourceString(R.string.generic_title);

                                        new AlertDialogManager().showAlertDialog(TransferActivity.this, Alert_Title,
                                                alert_message, false);



                                    }



                                }
                                else
                                {
                                    final String alert_message = getResourceString(R.string.please_enter_a_valid_amount_);
                                    final String Alert_Title = getResourceString(R.string.generic_title);

                                    new AlertDialogManager().showAlertDialog(TransferActivity.this, Alert_Title,
                                            alert_message, false);
                                }

                            }
                            else
                            {
                                final String alert_message = getResourceString(R.string.please_enter_a_valid_phone_number);
                                final String Alert_Title = getResourceString(R.string.generic_title);

                                new AlertDialogManager().showAlertDialog(TransferActivity.this, Alert_Title,
                                        alert_message, false);
                            }

                        }else
                        {
                            // Own-account branch. It skips the phone check but applies the same
                            // amount and limit checks as the ANOTHER branch.
                            if (!TextUtils.isEmpty(amount_field.getText().toString()) )
                            {

                                loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                loginPrefsEditor = loginPreferences.edit();

                                TRANSFER_MAX = Integer.parseInt(loginPreferences.getString("transfer_max",  "0"));
                                TRANSFER_MIN = Integer.parseInt(loginPreferences.getString("transfer_min",  "0"));


                                if(Integer.parseInt(amount_field.getText().toString().replaceAll("[^0-9]", "")) >= TRANSFER_MIN && Integer.parseInt(amount_field.getText().toString().replaceAll("[^0-9]", "")) <= TRANSFER_MAX)
                                {

                                    AlertDialog.Builder confirmDialog = new AlertDialog.Builder(
                                            TransferActivity.this);
                                    confirmDialog.setCancelable(false);
                                    // Setting Dialog Title

                                    confirmDialog.setTitle(getResources().getString(R.string.generic_title));
                                    loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                    loginPrefsEditor     = loginPreferences.edit();
                                    confirmation_text =  getResourceString(R.string._transfer_amount_from_from_to_to_);
                                    confirmation_text = confirmation_text.replace("_AMOUNT_", loginPreferences.getString("transfer_prefix", "$")+ amount_field.getText().toString() + " "+loginPreferences.getString("transfer_suffix", ""));
                                    confirmation_text = confirmation_text.replace("_FROM_", spinner_from.getSelectedItem().toString());
                                    // _TO_ takes the target spinner's label instead of a phone
                                    // number.
                                    confirmation_text = confirmation_text.replace("_TO_", spinner_to.getSelectedItem().toString() );
                                    // No space is added between the prompt and confirmation_text
                                    // here, while the ANOTHER branch adds one.
                                    confirmDialog.setMessage(getResources().getString(R.string.please_confirm_this_operation_) + confirmation_text);

                                    confirmDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });

                                    confirmDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            from_param = "";
                                            to_param = "";
                                            amount_param = "";
                                            uid_param = "";
                                            account_to_param = "";

                                            switch(ACCOUNT_FROM)
                                            {
                                                case "WALLET":

                                                    from_param = "Electronic_Wallet";
                                                    SMS_FROM = "SAV";
                                                    break;

                                                case "BALANCE":
                                                    from_param = "Call_Balance";
                                                    SMS_FROM = "CHK";
                                                    break;
                                            }

                                            switch(ACCOUNT_TO)
                                            {
                                                case "WALLET":
                                                    to_param = "Electronic_Wallet";
                                                    SMS_TO = "SAV";
                                                    account_to_param = "0";
                                                    break;

                                                case "BALANCE":
                                                    to_param = "Call_Balance";
                                                    SMS_TO = "CHK";
                                                    account_to_param = "0";
                                                    break;

                                                case "ANOTHER":
                                                    to_param = "Other_Account";
                                                    String account_to = spinner_country_code.getSelectedItem().toString().substring(1)+phone_num.getText().toString();
                                                    String account_to_formatted = formatNumber(account_to);
                                                    account_to_param = account_to_formatted;
                                                    break;
                                            }

                                            loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                            loginPrefsEditor     = loginPreferences.edit();



                                            amount_param = amount_field.getText().toString().replaceAll("[^0-9]", "");
                                            uid_param = loginPreferences.getString("transfer_uid",  "");

                                            if(cd.isConnectingToInternet())
                                            {
                                                new JSONParse_TRANSFER().execute();
                                            }
                                            else
                                            {
                                                // Checking the autoresend param
                                                loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                                loginPrefsEditor     = loginPreferences.edit();

                                                if(loginPreferences.getBoolean("auto_sms", false))
                                                {
                                                    formatNumber(spinner_country_code.getSelectedItem().toString()+phone_num.getText().toString());

                                                    pDialog = new ProgressDialog(TransferActivity.this);
                                                    pDialog.setMessage(getResources().getString(R.string.dialog_progress));
                                                    pDialog.setIndeterminate(false);
                                                    pDialog.setCancelable(false);
                                                    pDialog.show();

                                                    registerBroadcastReceiver();

                                                    // Own-account command: the word TRANSFER, the source
                                                    // tag, the target tag and the digit-only amount,
                                                    // separated by single spaces.
                                                    sendSMS("TRANSFER "+SMS_FROM+" "+SMS_TO+" "+amount_field.getText().toString().replaceAll("[^0-9]", ""));
                                                }
                                                else
                                                {
                                                    LayoutInflater layoutinflater = LayoutInflater.from(TransferActivity.this);
                                                    View checkboxview = layoutinflater.inflate(R.layout.checkbox_view, null);

                                                    checkbox = checkboxview.findViewById(R.id.checkbox);
                                                    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                            if (isChecked) {
                                                                // Checking the autoresend param
                                                                loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                                                loginPrefsEditor     = loginPreferences.edit();

                                                                loginPrefsEditor.putBoolean("auto_sms", true);
                                                                loginPrefsEditor.commit();

                                                            } else {


                                                                loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                                                loginPrefsEditor     = loginPreferences.edit();

                                                                loginPrefsEditor.putBoolean("auto_sms", false);
                                                                loginPrefsEditor.commit();


                                                            }
                                                        }
                                                    });



                                                    AlertDialog.Builder smsDialog = new AlertDialog.Builder(
                                                            TransferActivity.this);
                                                    smsDialog.setView(checkboxview);
                                                    smsDialog.setCancelable(false);
                                                    // Setting Dialog Title
                                                    smsDialog.setTitle(getResources().getString(R.string.allow_smssend));
                                                    smsDialog.setMessage(getResources().getString(R.string.disclaimer_sms));

                                                    smsDialog.setPositiveButton(getResources().getString(R.string.btn_continue),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                    formatNumber(spinner_country_code.getSelectedItem().toString()+phone_num.getText().toString());

                                                                    pDialog = new ProgressDialog(TransferActivity.this);
                                                                    pDialog.setMessage(getResources().getString(R.string.dialog_progress));
                                                                    pDialog.setIndeterminate(false);
                                                                    pDialog.setCancelable(false);
                                                                    pDialog.show();

                                                                    registerBroadcastReceiver();

                                                                    sendSMS("TRANSFER "+SMS_FROM+" "+SMS_TO+" "+amount_field.getText().toString().replaceAll("[^0-9]", ""));
                                                                }
                                                            });
                                                    smsDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                                                    loginPrefsEditor     = loginPreferences.edit();

                                                                    loginPrefsEditor.putBoolean("auto_sms", false);
                                                                    loginPrefsEditor.commit();
                                                                }
                                                            });

                                                    smsDialog.show();

                                                }
                                            }


                                        }
                                    });
                                    confirmDialog.show();


                                }
                                else if(Integer.parseInt(amount_field.getText().toString().replaceAll("[^0-9]", "")) < TRANSFER_MIN)
                                {

                                    final String message_text = getResources().getString(R.string.please_enter_another_amount_the_minimum_amount_is_);
                                    final String alert_message = message_text + loginPreferences.getString("transfer_prefix", "$")+TRANSFER_MIN+" "+loginPreferences.getString("transfer_suffix", "");
                                    final String Alert_Title = getResourceString(R.string.generic_title);

                                    new AlertDialogManager().showAlertDialog(TransferActivity.this, Alert_Title,
                                            alert_message, false);


                                }

                                if(Integer.parseInt(amount_field.getText().toString().replaceAll("[^0-9]", "")) > TRANSFER_MAX)
                                {

                                    final String message_text = getResources().getString(R.string.please_enter_another_amount_the_maximum_amount_is_);

                                    final String alert_message = message_text + loginPreferences.getString("transfer_prefix", "$")+TRANSFER_MAX+loginPreferences.getString("transfer_suffix", "");
                                    final String Alert_Title = getResourceString(R.string.generic_title);

                                    new AlertDialogManager().showAlertDialog(TransferActivity.this, Alert_Title,
                                            alert_message, false);



                                }



                            }
                            else
                            {
                                final String alert_message = getString(R.string.please_enter_a_valid_amount_);
                                final String Alert_Title = getResourceString(R.string.generic_title);

                                new AlertDialogManager().showAlertDialog(TransferActivity.this, Alert_Title,
                                        alert_message, false);
                            }
                        }

                    }
                    else
                    {
                        // Shown when the target spinner is still on its placeholder row.
                        final String alert_message = getResourceString(R.string.please_select_to_account);
                        final String Alert_Title = getResourceString(R.string.generic_title);

                        new AlertDialogManager().showAlertDialog(TransferActivity.this, Alert_Title,
                                alert_message, false);
                    }

                }
                else
                {

                    // Shown when the source spinner is still on its placeholder row. This check
                    // runs before all others.
                    final String alert_message = getResourceString(R.string.please_select_from_account);
                    final String Alert_Title = getResourceString(R.string.generic_title);

                    new AlertDialogManager().showAlertDialog(TransferActivity.this, Alert_Title,
                            alert_message, false);

                }

            }

        });




        // The preferences file here is named by a decoded string, while the other reads use the
        // literal "loginPrefs".
        loginPreferences     = getSharedPreferences(decodeString((short) encodedStrings[29], (byte) -encodedStrings[41], (byte) (encodedStrings[110] - 1)), MODE_PRIVATE);
        loginPrefsEditor     = loginPreferences.edit();


        final String [] type_accounts;

        // Labels for the source spinner. Entries 1 and 2 carry a decoded token: when both named
        // preferences are non-empty it is replaced with their values, otherwise it is removed. The
        // listener maps position 1 to WALLET and 2 to BALANCE, so the resource order must match.
        type_accounts          = getResources().getStringArray(R.array.type_accounts);
        if(!loginPreferences.getString(decodeString(289, (byte) encodedStrings[94], (byte) -encodedStrings[7]), "").equals("") && !loginPreferences.getString(decodeString(158, (byte) -encodedStrings[165], (byte) -encodedStrings[7]), "").equals(""))
        {
            type_accounts[1]    = type_accounts[1].replace(decodeString(958, (byte) encodedStrings[625], (byte) encodedStrings[177]), loginPreferences.getString(decodeString(289, (byte) encodedStrings[94], (byte) -encodedStrings[7]), ""));
            type_accounts[2]    = type_accounts[2].replace(decodeString((short) encodedStrings[60], (byte) encodedStrings[620], (byte) encodedStrings[177]),loginPreferences.getString(decodeString(158, (byte) -encodedStrings[165], (byte) -encodedStrings[7]), ""));
        }
        else
        {
            type_accounts[1]    = type_accounts[1].replace(decodeString(702, (byte) -encodedStrings[41], (byte) encodedStrings[60]), "");
            type_accounts[2]    = type_accounts[2].replace(decodeString((short) (keyBase | 0x390), (byte) 33, (byte) encodedStrings[60]),"");
        }

        // Arrays.asList wraps the edited array as the adapter's fixed-size backing list.
        List<String> drop_from = Arrays.asList(type_accounts);

        // Creating adapter for spinner
        ArrayAdapter dataAdapter_from = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, drop_from);

        // Drop down layout style
        dataAdapter_from.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // This call replaces the layout set just before it, so dropdown rows use
        // R.layout.dropdown_spinner.
        dataAdapter_from.setDropDownViewResource(R.layout.dropdown_spinner);

        // attaching data adapter to spinner
        spinner_from.setAdapter(dataAdapter_from);

        spinner_to=findViewById(R.id.spinner_to);

        final String [] type_accounts_to;
        // Target labels follow the same token rules. This array also has position 3, which the
        // listener maps to ANOTHER.
        type_accounts_to          = getResources().getStringArray(R.array.type_accounts_to);

        if(!loginPreferences.getString(decodeString(289, (byte) encodedStrings[94], (byte) -encodedStrings[7]), "").equals("") && !loginPreferences.getString(decodeString(158, (byte) -encodedStrings[165], (byte) -encodedStrings[7]), "").equals(""))
        {
            type_accounts_to[1]    = type_accounts_to[1].replace(decodeString(958, (byte) encodedStrings[625], (byte) encodedStrings[177]), loginPreferences.getString(decodeString(289, (byte) encodedStrings[94], (byte) -encodedStrings[7]), ""));
            type_accounts_to[2]    = type_accounts_to[2].replace(decodeString((short) encodedStrings[60], (byte) encodedStrings[620], (byte) encodedStrings[177]),loginPreferences.getString(decodeString(158, (byte) -encodedStrings[165], (byte) -encodedStrings[7]), ""));

        }
        else
        {
            type_accounts_to[1]    = type_accounts_to[1].replace(decodeString(702, (byte) -encodedStrings[41], (byte) encodedStrings[60]), "");
            type_accounts_to[2]    = type_accounts_to[2].replace(decodeString((short) (keyBase | 0x390), (byte) 33, (byte) encodedStrings[60]),"");
        }

        List<String> drop_to = Arrays.asList(type_accounts_to);

        // Creating adapter for spinner
        ArrayAdapter dataAdapter_to = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, drop_to);

        // Drop down layout style
        dataAdapter_to.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapter_to.setDropDownViewResource(R.layout.dropdown_spinner);

        // attaching data adapter to spinner
        spinner_to.setAdapter(dataAdapter_to);

        // Maps the position to ACCOUNT_FROM. When both sides are set and equal, a dialog asks for
        // another account and resets this spinner to its placeholder.
        spinner_from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                switch (position)
                {
                    case 1:
                        ACCOUNT_FROM = "WALLET";
                        break;
                    case 2:
                        ACCOUNT_FROM = "BALANCE";
                        break;
                    default:
                        ACCOUNT_FROM = "";
                        break;
                }

                // Equality is checked only when both sides are set, so the placeholder row never
                // counts as a conflict.
                if(!ACCOUNT_FROM.equals("") && !ACCOUNT_TO.equals("") )
                {
                    if(ACCOUNT_FROM.equals(ACCOUNT_TO))
                    {


                        AlertDialog.Builder sameAccountDialog = new AlertDialog.Builder(
                                TransferActivity.this);
                        sameAccountDialog.setCancelable(false);
                        // Setting Dialog Title

                        sameAccountDialog.setTitle(getResources().getString(R.string.generic_title));
                        sameAccountDialog.setMessage(getResources().getString(R.string.please_selecct_another_account_to_transfer_));


                        sameAccountDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // setSelection(0) makes onItemSelected run again and set
                                // ACCOUNT_FROM to "". The direct assignment clears it for any code
                                // that runs before that callback.
                                spinner_from.setSelection(0);
                                ACCOUNT_FROM = "";
                            }
                        });
                        sameAccountDialog.show();
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        // Same mapping for the target, plus ANOTHER at position 3. ANOTHER shows the phone section
        // and focuses phone_num; every other choice hides the section.
        spinner_to.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                switch (position)
                {
                    case 1:
                        ACCOUNT_TO = "WALLET";
                        break;
                    case 2:
                        ACCOUNT_TO = "BALANCE";
                        break;
                    case 3:
                        ACCOUNT_TO = "ANOTHER";
                        break;
                    default:
                        ACCOUNT_TO = "";
                        break;
                }

                if(!ACCOUNT_FROM.equals("") && !ACCOUNT_TO.equals("") )
                {
                    if(ACCOUNT_TO.equals(ACCOUNT_FROM))
                    {


                        AlertDialog.Builder sameAccountDialog = new AlertDialog.Builder(
                                TransferActivity.this);
                        sameAccountDialog.setCancelable(false);
                        // Setting Dialog Title

                        sameAccountDialog.setTitle(getResources().getString(R.string.generic_title));
                        sameAccountDialog.setMessage(getResources().getString(R.string.please_selecct_another_account_to_transfer_));


                        sameAccountDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                spinner_to.setSelection(0);
                                ACCOUNT_TO = "";
                            }
                        });
                        sameAccountDialog.show();
                    }
                }

                if(ACCOUNT_TO.equals("ANOTHER")) {
                    layout_otheraccount.setVisibility(View.VISIBLE);
                    phone_num.requestFocus();

                }
                else
                {
                    layout_otheraccount.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        // Send-funds mode preselects WALLET as source and ANOTHER as target. The target listener
        // then shows the phone section.
        if(IS_SENDFUNDS)
        {
            spinner_from.setSelection(1);
            spinner_to.setSelection(3);
        }



        // These spinners are filled later from the asset file. Listeners above that read
        // spinner_country_code only run after onCreate has assigned it.
        spinner_country=findViewById(R.id.spinner1_prof);
        spinner_country_code=findViewById(R.id.spinner2_prof);
        btn_tra = findViewById(R.id.btn_transfer);

        btn_cancel = findViewById(R.id.btn_sendfunds);

        myinformation_back_layout = findViewById(R.id.myinformation_back_layout);
        // The back area just finishes the activity.
        myinformation_back_layout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }
        });




        // btn_tra sends to the verified account. An empty tx_tamount does nothing, and an amount
        // above 200 shows transfer_Title_s11. No stripping happens here, so non-numeric text
        // throws NumberFormatException in parseInt. Online it starts call_transfer; offline it
        // follows the same auto_sms prompt as btn_action.
        btn_tra.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(!tx_tamount.getText().toString().equals("")) {


                    if (Integer.parseInt(tx_tamount.getText().toString()) <= 200) {



                        // Connectivity is sampled at click time.
                        isInternetPresent = cd.isConnectingToInternet();

                        if(isInternetPresent)
                        {
                            // The sender is read from MainActivity's static preferences, so
                            // MainActivity must have set them before this screen is used.
                            String from = MainActivity.loginPreferences.getString("country_code", "") + MainActivity.loginPreferences.getString("phone_number", "");
                            // The recipient is the code label without its first character plus
                            // phone_num, passed through formatNumber, built the same way as in
                            // check_verify.
                            String to = formatNumber(spinner_country_code.getSelectedItem().toString().substring(1)+phone_num.getText().toString());

                            // The arguments follow call_transfer.doInBackground: sender, amount,
                            // recipient.
                            new call_transfer().execute(from, tx_tamount.getText().toString(), to);
                        }
                        else
                        {

                            // Checking the autoresend param
                            loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                            loginPrefsEditor     = loginPreferences.edit();

                            if(loginPreferences.getBoolean("auto_sms", false))
                            {
                                String account_to = spinner_country_code.getSelectedItem().toString()+phone_num.getText().toString();
                                String account_to_format = formatNumber(account_to);

                                pDialog = new ProgressDialog(TransferActivity.this);
                                pDialog.setMessage(getResources().getString(R.string.dialog_progress));
                                pDialog.setIndeterminate(false);
                                pDialog.setCancelable(false);
                                pDialog.show();

                                registerBroadcastReceiver();

                                // Offline command for this path: the word TRANSFER, the amount as
                                // typed and the formatted account. No account tags are included.
                                sendSMS("TRANSFER "+tx_tamount.getText().toString()+" "+account_to_format);
                            }
                            else
                            {
                                LayoutInflater layoutinflater = LayoutInflater.from(TransferActivity.this);
                                View checkboxview = layoutinflater.inflate(R.layout.checkbox_view, null);

                                checkbox = checkboxview.findViewById(R.id.checkbox);
                                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            // Checking the autoresend param
                                            loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                            loginPrefsEditor     = loginPreferences.edit();

                                            loginPrefsEditor.putBoolean("auto_sms", true);
                                            loginPrefsEditor.commit();

                                        } else {


                                            loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                            loginPrefsEditor     = loginPreferences.edit();

                                            loginPrefsEditor.putBoolean("auto_sms", false);
                                            loginPrefsEditor.commit();


                                        }
                                    }
                                });



                                AlertDialog.Builder smsDialog = new AlertDialog.Builder(
                                        TransferActivity.this);
                                smsDialog.setView(checkboxview);
                                smsDialog.setCancelable(false);
                                // Setting Dialog Title
                                smsDialog.setTitle(getResources().getString(R.string.allow_smssend));
                                smsDialog.setMessage(getResources().getString(R.string.disclaimer_sms));

                                smsDialog.setPositiveButton(getResources().getString(R.string.btn_continue),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                String account_to = spinner_country_code.getSelectedItem().toString()+phone_num.getText().toString();
                                                String account_to_format = formatNumber(account_to);

                                                pDialog = new ProgressDialog(TransferActivity.this);
                                                pDialog.setMessage(getResources().getString(R.string.dialog_progress));
                                                pDialog.setIndeterminate(false);
                                                pDialog.setCancelable(false);
                                                pDialog.show();

                                                registerBroadcastReceiver();

                                                sendSMS("TRANSFER "+tx_tamount.getText().toString()+" "+account_to_format);
                                            }
                                        });
                                smsDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                                                loginPrefsEditor     = loginPreferences.edit();

                                                loginPrefsEditor.putBoolean("auto_sms", false);
                                                loginPrefsEditor.commit();
                                            }
                                        });

                                smsDialog.show();

                            }
                        }

                    }
                    else
                    {
                        alert.showAlertDialog(TransferActivity.this, getResources().getString(R.string.an_error_ocurred),
                                getResources().getString(R.string.transfer_Title_s11), false);
                    }

                }

            }

        });


        // btn_cancel closes the screen without sending.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        layout_transfer = findViewById(R.id.layout_transfer_details);

        // main is used only to call setupVisitor before tracker events.
        main = new MainActivity();

        if(MainActivity.tracker != null ) {

            main.setupVisitor();

            // One event records that the screen opened. Its name, property keys and values are
            // decoded strings.
            WoopraEvent event = new WoopraEvent(decodeString(440, (byte) -encodedStrings[773], 33));
        /* set event properties */
            event.setEventProperty(decodeString(358, (byte) -encodedStrings[118], 86), decodeString((short) (keyBase | 0x88), (byte) encodedStrings[94], (byte) encodedStrings[48]));
            event.setEventProperty(decodeString(810, (byte) -encodedStrings[263], (byte) -encodedStrings[7]), decodeString(624, (byte) encodedStrings[94], (byte) -encodedStrings[41]));

            MainActivity.tracker.trackEvent(event);
        }

        //Initialize the alertDialogs
        alertDialog_TR_success = new AlertDialog.Builder(
                TransferActivity.this);
        alertDialog_TR_success.setCancelable(false);
        // Setting Dialog Title
        alertDialog_TR_success.setTitle(getResources().getString(R.string.success));


        // OK clears the amount and unregisters SMSbroadCastReceiver, which must be registered at
        // that moment.
        alertDialog_TR_success.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tx_tamount.setText("");
                        unregisterBroadcastReceiver();
                    }
                });

        alertDialog_TR_fail = new AlertDialog.Builder(
                TransferActivity.this);
        alertDialog_TR_fail.setCancelable(false);
        // Setting Dialog Title
        alertDialog_TR_fail.setTitle(getResources().getString(R.string.an_error_ocurred));


        // OK clears the amount and closes the activity.
        alertDialog_TR_fail.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tx_tamount.setText("");
                finish();
            }
        });

        alertDialog_TRV_success = new AlertDialog.Builder(
                TransferActivity.this);
        alertDialog_TRV_success.setCancelable(false);
        // Setting Dialog Title
        alertDialog_TRV_success.setTitle(getResources().getString(R.string.success));


        // OK locks the verified number by disabling check_verify, phone_num and spinner_country,
        // then shows the transfer section that holds tx_tamount and btn_tra.
        alertDialog_TRV_success.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        check_verify.setEnabled(false);
                        phone_num.setEnabled(false);
                        spinner_country.setEnabled(false);
                        layout_transfer.setVisibility(View.VISIBLE);

                    }
                });



        alertDialog_TRV_fail = new AlertDialog.Builder(
                TransferActivity.this);
        alertDialog_TRV_fail.setCancelable(false);
        // Setting Dialog Title
        alertDialog_TRV_fail.setTitle(getResources().getString(R.string.an_error_ocurred));


        // OK clears phone_num and unregisters the SMS receiver, which must be registered at that
        // moment.
        alertDialog_TRV_fail.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        phone_num.setText("");
                        unregisterBroadcastReceiver();

                    }
                });

        // check_verify and tx_tamount are assigned only here, after the listeners that use them
        // were attached. Those listeners run only after onCreate returns.
        check_verify = findViewById(R.id.check_verify);
        tx_tamount = findViewById(R.id.tx_tamount);

        // Checks that the other account exists before its transfer details are shown.
        check_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is built the same way btn_tra builds its recipient. The hash comes
                // from the literal "loginPrefs" file and is empty when it is absent.
                String number = formatNumber(spinner_country_code.getSelectedItem().toString().substring(1)+phone_num.getText().toString());
                new getclient_api().execute(getSharedPreferences("loginPrefs", MODE_PRIVATE).getString("hash", ""), number);
            }
        });

        // Parallel lists filled from sortedCountries below, one entry per country.
        List<String> countryNames = new ArrayList<String>();
        List<String> countryCodes = new ArrayList<String>();

        country_ISO2_list = new ArrayList<String>();

        // Adds the locale-based as-you-type formatter after the two listeners above, so both text
        // watchers see every edit.
        addNumberFormatting();

        // Reads the country asset line by line. try-with-resources closes the reader even when the
        // catch absorbs an error.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().getAssets().open("howtocall.txt")))) {
            String line;
            // counter is the next free slot in sortedCountries and, at the end, the number of
            // countries stored.
            int counter = 0;

            while(true) {
                if(!((line = reader.readLine()) != null)) {
                    break;
                }

                // Each line must split into at least three fields: name, code and ISO region.
                // Shorter lines are skipped without taking a slot, so stored countries stay
                // contiguous from index 0.
                String[] fields = line.split(decodeString(958, (byte) -encodedStrings[694], (byte) -encodedStrings[101]));

                final Country c = new Country();
                if (fields.length > 2) {
                    c.name = fields[0];
                    // The same string is put back in front of each code when the spinner_country_code labels
                    // are built below, and getNumberFormat strips it together with the calling
                    // code.
                    c.code = fields[1].replace(decodeString(958, (byte) -encodedStrings[694], (byte) encodedStrings[134]),"");
                    c.shortname = fields[2];
                    sortedCountries[counter] = c;
                    ++counter;
                }
            }
        } catch(Exception e) {
            // keep the countries read so far
        }

        // Sorted by name before the lists are built. The geo-IP and send-funds code store
        // positions in this order.
        Arrays.sort(sortedCountries);
        // All three lists are built from the same sorted array. One index therefore means the same
        // country in spinner_country, spinner_country_code and country_ISO2_list.
        for(int i = 0; i < sortedCountries.length; i++) {
            countryNames.add(sortedCountries[i].getname());
            countryCodes.add( decodeString(958, (byte) -encodedStrings[694], (byte) encodedStrings[134])+sortedCountries[i].getcode());
            country_ISO2_list.add(sortedCountries[i].getISO());
        }


        // Country names for spinner_country.
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countryNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Set the adapter of spinner_country
        spinner_country.setAdapter(dataAdapter);

        // Code labels for spinner_country_code, in the same order and number as the names, so
        // index i in each spinner is the same country.
        ArrayAdapter dataAdapter_codes = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countryCodes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Set the adapter of spinner_country_code
        spinner_country_code.setAdapter(dataAdapter_codes);

        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // spinner_country_code follows spinner_country by index. A country change drops the validation mark,
                // because the number was checked against the old region.
                ISO2_LIST = country_ISO2_list.get(position).toString();
                spinner_country_code.setSelection(position);

                phone_num.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
                VALID_PHONE = false;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });


        // The code picker is display-only and moves only with spinner_country.
        spinner_country_code.setEnabled(false);



        // Send-funds mode with a usable TOISO2. Each country whose region equals TOISO2 has its
        // index stored under two decoded keys, and both spinners move there. The loop does not
        // stop at a match, so when two rows share a region the last one wins, and the return skips
        // the geo-IP lookup.
        if(IS_SENDFUNDS && !TOISO2.equals(decodeString(592, (byte) encodedStrings[790], (byte) encodedStrings[8])))
        {
            for(int i=0; i < sortedCountries.length; i++)
            {
                if(sortedCountries[i].getISO().equals(TOISO2))
                {
                    loginPreferences     = getSharedPreferences(decodeString((short) encodedStrings[29], (byte) -encodedStrings[41], (byte) (encodedStrings[110] - 1)), MODE_PRIVATE);
                    loginPrefsEditor     = loginPreferences.edit();
                    // The same index goes under both keys, which keeps the name and code spinners
                    // aligned.
                    loginPrefsEditor.putInt(decodeString(609, (byte) (encodedStrings[405] + 1), (byte) encodedStrings[476]), i);

                    // Storing the country installation value
                    loginPrefsEditor.putInt(decodeString(564, (byte) (encodedStrings[405] + 1), (byte) encodedStrings[476]), i);
                    loginPrefsEditor.commit();

                    // Selecting in spinner_country fires its listener, which also sets ISO2_LIST
                    // and clears VALID_PHONE. The prefilled number therefore has to be validated
                    // again before btn_action accepts it.
                    spinner_country.setSelection(loginPreferences.getInt(decodeString(609, (byte) (encodedStrings[405] + 1), (byte) encodedStrings[476]),0));

                    spinner_country_code.setSelection(loginPreferences.getInt(decodeString(564, (byte) (encodedStrings[405] + 1), (byte) encodedStrings[476]),0));
                }
            }
            return;
        }

        // Otherwise, when online, the country is taken from the geo-IP reply. Offline, the
        // spinners keep position 0.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent)
        {
            new call_geoIP().execute();
        }

    }

    /**
     * Asks the server for the caller's country and returns its name and region joined by a decoded
     * separator. call_geoIP uses the reply only when that separator matches the "/_/" delimiter it
     * splits on.
     */
    public String make_a_geoip()
    {

        // Making a request to url and getting response
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        // The request carries one constant pair whose name and value are both decoded.
        nameValuePairs.add(new BasicNameValuePair(decodeString(372, (byte) -encodedStrings[487], (byte) encodedStrings[368]), decodeString(821, (byte) -encodedStrings[384], (byte) (encodedStrings[39] + 1))));
        // The endpoint is post.domain plus a decoded path.
        JSONArray returnArray = post.getserverdata(nameValuePairs, post.domain + decodeString(274, (byte) encodedStrings[15], (byte) encodedStrings[110]));
        if(returnArray != null){
            if (returnArray.length() > 0) {

                try {
                    JSONObject obj = returnArray.getJSONObject(0);

                    // Country name first, then region, which is the order in which call_geoIP
                    // reads the two parts.
                    String final_result =  obj.getString(decodeString((short) (keyBase | 0x194), (byte) encodedStrings[420], (byte) encodedStrings[476])) + decodeString(977, (byte) (encodedStrings[790] - 1), (byte) encodedStrings[80]) + obj.getString(decodeString(885, (byte) -encodedStrings[118], (byte) encodedStrings[541]));

                    if(final_result.length() >0)
                    {
                        return final_result;


                    }
                    else
                    {

                        // An empty join returns the same decoded value that make_a_transfer
                        // appends as its suffix.
                        return decodeString((short) (keyBase | 0xb8), (byte) -encodedStrings[118], 70);
                    }




                } catch (JSONException ex) {

                    // A missing field gives "", which call_geoIP ignores.
                    return "";
                }
            }
        }

        return getResourceString(R.string.service_unavailable);
    }


    /**
     * Runs make_a_geoip off the main thread, then moves both country spinners to the match on the
     * main thread. No progress dialog is shown.
     */
    private class call_geoIP extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... args) {



            return make_a_geoip();
        }

        @Override
        protected void onPostExecute(String geoIP_answer) {



            // Only a reply with both parts around "/_/" is used: the country name first and the
            // ISO code second. "fail", "" and the service_unavailable text have no second part.
            if(geoIP_answer.split("/_/").length > 1)
            {
                // splited[0] is the country name and splited[1] the ISO region. Any text after a
                // second delimiter is ignored.
                String [] splited = geoIP_answer.split("/_/");

                String geo_COUNTRY = splited[0];
                String geo_ISO = splited[1];

                // A row matches by exact name first or, failing that, by region. The loop
                // continues after a match, so the last matching row decides the selection. The
                // index is stored under country_name_index and country_code_index before both
                // spinners are set from those stored values.
                for(int i=0; i < sortedCountries.length; i++)
                {
                    if (sortedCountries[i].getname().equals(geo_COUNTRY))
                    {


                        loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                        loginPrefsEditor     = loginPreferences.edit();
                        loginPrefsEditor.putInt("country_name_index", i);


                        loginPrefsEditor.putInt("country_code_index", i);

                        loginPrefsEditor.commit();

                        spinner_country.setSelection(loginPreferences.getInt("country_name_index",0));

                        spinner_country_code.setSelection(loginPreferences.getInt("country_code_index",0));

                    }
                    else if(sortedCountries[i].getISO().equals(geo_ISO))
                    {

                        loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                        loginPrefsEditor     = loginPreferences.edit();
                        loginPrefsEditor.putInt("country_name_index", i);


                        loginPrefsEditor.putInt("country_code_index", i);

                        loginPrefsEditor.commit();

                        spinner_country.setSelection(loginPreferences.getInt("country_name_index",0));

                        spinner_country_code.setSelection(loginPreferences.getInt("country_code_index",0));
                    }

                }


            }

        }
    }


    /**
     * Background Async Task that sends the transfer request
     * */
    private class JSONParse_TRANSFER extends AsyncTask<String, String, JSONObject> {
        /**
         * This field shadows the outer static pDialog, so the progress of this request is
         * independent of the dialogs the other tasks share.
         */
        private ProgressDialog pDialog;
        /**
         * Relative path that is appended to post.domain for the transfer request.
         */
        private static final String url_list = "myaccount/quaribex_app_getclient.php";
        String num = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(TransferActivity.this);
            pDialog.setMessage(getResources().getString(R.string.dialog_progress));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Parses time with the pattern yyyyy-M-dd hh:mm:ss in the default time zone and returns
         * epoch milliseconds. hh is the 1 to 12 hour field and no AM/PM field is read, so an hour
         * of 12 means midnight and 12:30:00 parses as 00:30:00. On a ParseException mDate stays
         * null and getTime throws NullPointerException.
         */
        public long StringToMillis(String time) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyy-M-dd hh:mm:ss");
            Date mDate = null;
            try {
                mDate = sdf.parse(time);
            } catch (ParseException ex) {
            }
            return mDate.getTime();
        }

        /**
         * Splits a count of seconds into hours, minutes and seconds. For 3725: sec is 5, 3720
         * remains, min is (3720 % 3600) / 60 = 2, 3600 remains, hour is 1, giving "01:02:05". For
         * 125 the hour is 0 and the result is "02:05".
         */
        public String formatMMSS(long seconds) {
            String hms = null;


            int sec = (int) (seconds % 60);
            seconds -= sec;
            long min = (seconds % (60 * 60)) / 60;
            seconds -= min * 60;
            long hour = seconds / (60 * 60);

            // Hours appear only when at least one full hour remains.
            if (hour > 0) {
                hms = String.format("%02d:%02d:%02d", hour, min, sec);
            } else {
                hms = String.format("%02d:%02d", min, sec);
            }

            return hms;
        }

        /**
         * Returns phoneNumber unchanged; formatMask is ignored.
         */
        public String unformatted(String phoneNumber, String formatMask)
        {
            return phoneNumber;
        }

        /**
         * Runs on a worker thread and reads the request fields that btn_action's OK handler set
         * just before execute. It writes the outer static loginPreferences and loginPrefsEditor as
         * it goes.
         */
        @Override
        protected JSONObject doInBackground(String... args) {

            // SharedPreferences
            TransferActivity.loginPreferences     = getSharedPreferences("loginPrefs", MODE_PRIVATE);
            TransferActivity.loginPrefsEditor     = loginPreferences.edit();

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            // The sender is built from this activity's own preferences, while btn_tra reads
            // MainActivity's static copy.
            String account = TransferActivity.loginPreferences.getString("country_code", "") + TransferActivity.loginPreferences.getString("phone_number", "");
            nameValuePairs.add(new BasicNameValuePair("account" , account));

            // The action name and the five request fields go out as form pairs. uid_param comes
            // from the transfer_uid preference.
            nameValuePairs.add(new BasicNameValuePair("action", "actiontransfer"));
            nameValuePairs.add(new BasicNameValuePair("amount_param", amount_param));
            nameValuePairs.add(new BasicNameValuePair("from_param", from_param));
            nameValuePairs.add(new BasicNameValuePair("to_param", to_param));
            nameValuePairs.add(new BasicNameValuePair("account_to_param", account_to_param));
            nameValuePairs.add(new BasicNameValuePair("uid_param", uid_param));

            JSONArray replyArray = null;
            try {

                // Any exception from the request counts as no reply, the same as a null array.
                replyArray = post.getserverdata(nameValuePairs,
                        post.domain + url_list);

            } catch (Exception e) {
                // no response, handled as a failed transfer
            }


            if(replyArray != null)
            {
                if (replyArray.length() > 0) {


                    try {
                        // Only the first reply object is used. null tells onPostExecute that the
                        // transfer failed.
                        return replyArray.getJSONObject(0);

                    } catch (JSONException ex) {
                        // handled as a failed transfer
                    }
                }
            }

            // Also reached after a JSONException on the first element.
            return null;

        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(JSONObject reply) {
            // Dismisses this task's own dialog, not the shared static one.
            pDialog.dismiss();

            // Everything below sits inside one catch-all. A reply without "result" counts as failed,
            // and a failed one without "message" shows the general error.
            try {
                // reply.length() counts the keys, so an empty object takes the general error
                // branch.
                if (reply != null && reply.length() > 0) {

                        // optString gives "" when result is missing, so only an exact "success"
                        // counts as success.
                        String resultString = reply.optString("result");

                        if(resultString.equals("success"))
                        {
                            if(MainActivity.tracker != null ) {

                                main.setupVisitor();

                                SimpleDateFormat sdf;
                                final String pattern = "yyyy/MM/dd HH:mm:ss";
                                sdf = new SimpleDateFormat(pattern);
                                Calendar cal = Calendar.getInstance();

                                    WoopraEvent event = new WoopraEvent("transfer");
                                /* set event properties */


                                    event.setEventProperty("timestamp", sdf.format(cal.getTime()));
                                    event.setEventProperty("platform", "android");
                                    event.setEventProperty("account-from", from_param);
                                    event.setEventProperty("account-to", to_param);
                                    event.setEventProperty("account-another", account_to_param);
                                    event.setEventProperty("amount", amount_field.getText().toString());
                                    event.setEventProperty("result", getResources().getString(R.string.the_transfer_has_been_successfully));


                                /* send the event to tracker */
                                MainActivity.tracker.trackEvent(event);
                            }

                            AlertDialog.Builder successDialog = new AlertDialog.Builder(
                                    TransferActivity.this);
                            successDialog.setCancelable(false);
                            // Setting Dialog Title
                            successDialog.setTitle(getResources().getString(R.string.generic_title));
                            successDialog.setMessage(getResources().getString(R.string.the_transfer_has_been_successfully));
                            successDialog.setPositiveButton(getResources().getString(R.string.continuebtn),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Continue closes the activity after a successful
                                            // transfer.
                                            finish();
                                        }
                                    });
                            // Showing Alert Message
                            successDialog.show();
                        }
                        else
                        {
                            if(MainActivity.tracker != null ) {

                                main.setupVisitor();

                                    SimpleDateFormat sdf;
                                    final String pattern = "yyyy/MM/dd HH:mm:ss";
                                    sdf = new SimpleDateFormat(pattern);
                                    Calendar cal = Calendar.getInstance();


                                    WoopraEvent event = new WoopraEvent("transfer");
                                /* set event properties */


                                    event.setEventProperty("timestamp", sdf.format(cal.getTime()));
                                    event.setEventProperty("platform", "android");
                                    event.setEventProperty("account-from", from_param);
                                    event.setEventProperty("account-to", to_param);
                                    event.setEventProperty("account-another", account_to_param);
                                    event.setEventProperty("amount", amount_field.getText().toString());
                                    // The server's message, or the general error text when it is
                                    // absent, is tracked here and shown below.
                                    event.setEventProperty("result", reply.optString("message", getResources().getString(R.string.general_error_description)));


                                /* send the event to tracker */
                                MainActivity.tracker.trackEvent(event);
                            }

                            // A failure shows only a dialog, and the activity stays open for
                            // another try.
                            new AlertDialogManager().showAlertDialog(TransferActivity.this, getResources().getString(R.string.generic_title),
                                    reply.optString("message", getResources().getString(R.string.general_error_description)), false);

                        }

                }
                else
                {
                        if(MainActivity.tracker != null ) {

                            main.setupVisitor();

                                SimpleDateFormat sdf;
                                final String pattern = "yyyy/MM/dd HH:mm:ss";
                                sdf = new SimpleDateFormat(pattern);
                                Calendar cal = Calendar.getInstance();


                                WoopraEvent event = new WoopraEvent("transfer");
                                /* set event properties */


                                event.setEventProperty("timestamp", sdf.format(cal.getTime()));
                                event.setEventProperty("platform", "android");
                                event.setEventProperty("account-from", from_param);
                                event.setEventProperty("account-to", to_param);
                                event.setEventProperty("account-another", account_to_param);
                                event.setEventProperty("amount", amount_field.getText().toString());
                                event.setEventProperty("result", getResources().getString(R.string.general_error_description));


                                /* send the event to tracker */
                                MainActivity.tracker.trackEvent(event);
                        }

                        // A null or empty reply shows the general error and also leaves the
                        // activity open.
                        new AlertDialogManager().showAlertDialog(TransferActivity.this, getResources().getString(R.string.generic_title),
                                getResources().getString(R.string.general_error_description), false);

                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Listens for a decoded broadcast action. Each offline send path calls it just before sendSMS.
     */
    public void registerBroadcastReceiver() {

        IntentFilter intentFilter;
        intentFilter = new IntentFilter(decodeString((short) (keyBase | 0x220), (byte) encodedStrings[24], (byte) (encodedStrings[48] - 1)));
        // For ordered broadcasts, receivers with higher priority get the intent first, so 1000
        // places this receiver near the front.
        intentFilter.setPriority(1000);
        this.registerReceiver(SMSbroadCastReceiver, intentFilter);

    }

    public void unregisterBroadcastReceiver() {

        // The receiver must be registered at this point, or unregisterReceiver throws
        // IllegalArgumentException.
        unregisterReceiver(SMSbroadCastReceiver);

    }


    /**
     * Sends message as one text through the default SmsManager to a number stored in preferences.
     */
    public void sendSMS(String message) {
        // The destination comes from MainActivity's static preferences under a decoded key, with a
        // decoded default when the key is unset.
        String phoneNumber = MainActivity.loginPreferences.getString(decodeString(184, (byte) encodedStrings[967], (byte) (encodedStrings[39] + 1)), decodeString(925, (byte) 33, (byte) encodedStrings[182]));

        try{

            // send SMS message via default SMS app without displaying it.
            SmsManager sms = SmsManager.getDefault();
            // With null sent and delivery intents, no callback reports the outcome; only the
            // registered receiver can see a reply. An exception closes the caller's progress
            // dialog and shows the general error.
            sms.sendTextMessage(phoneNumber, null, message, null, null);// phoneNumber is the receiver of message



        }catch(Exception exp){
            // On failure, the caller's progress dialog, held in the static pDialog, is closed and
            // the general error is shown. The receiver registered before the send stays
            // registered.
            pDialog.dismiss();
            new AlertDialogManager().showAlertDialog(TransferActivity.this, getResources().getString(R.string.generic_title),
                    getResources().getString(R.string.general_error_description), false);
        }
    }

    private void addNumberFormatting() {
        // PhoneNumberFormattingTextWatcher groups digits as the user types, using the rules of the
        // device locale's country rather than ISO2_LIST.
        phone_num.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    // Rebuilds a string from encodedStrings: each stored byte is the step to the next character.
    private static String decodeString(int offset, byte lengthKey, int start){

        // The first character code is start + 32; for example, a start of 65 gives 97.
        int value = start + 32;
        // index starts one slot before the first step read, because it is incremented at the top
        // of each pass. The steps used are encodedStrings[1008 - offset] onward, one per character
        // after the first.
        int index = 1007 - offset;
        // lengthKey must be below 44. A value of 44 makes a zero-length array, and the first write
        // throws ArrayIndexOutOfBoundsException. Anything larger throws
        // NegativeArraySizeException. For example, a lengthKey of 33 gives 11 characters.
        int length = 44 - lengthKey;
        byte[] result = new byte[length];
        int last = length - 1;
        int position = 0;
        while (true)
        {
            index++;
            // Each code is cast to a byte, so codes above 127 wrap to negative values. The String
            // constructor below maps each byte back into the range 0 to 255.
            result[position] = (byte) value;
            // Stops right after writing the last character, so no step is read past it.
            if (position == last)
            {
                break;
            }
            // The next code is the current code minus the stored step minus 1. For example, 97
            // with a step of -2 gives 97 + 2 - 1 = 98. The last step read is encodedStrings[1008 -
            // offset + length - 2], which must lie inside the table, or
            // ArrayIndexOutOfBoundsException is thrown.
            value = value - encodedStrings[index] - 1;
            position++;
        }

        // The deprecated String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
        // the char of the same value from U+0000 to U+00FF, without any charset. intern() returns
        // the canonical instance, so equal results share one object.
        return (new String (result,0).intern());

    }
}
