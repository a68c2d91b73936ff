/*
 * Shows the account's additional phone numbers fetched from a server script and lets the user make
 * one the main number or delete one. Three AsyncTasks post to the same script with different
 * actions. JSONParse loads the list into numbers_list and binds it through a SimpleAdapter.
 * JSONParse_SETMAINNUMBER and JSONParse_DELETENUMBER each change one entry and, once the user
 * confirms the result dialog, clear numbers_list and start JSONParse again. Every request names
 * the account by the country code and phone number stored in the "loginPrefs" preferences, which
 * setting a new main number overwrites, while row taps read the maps in numbers_list by list
 * position.
 */
package com.quaribex.application;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

/**
 * The activity owns the state the inner tasks share: numbers_list, records_array, empty_flag,
 * show_button and the views the tasks toggle. All of it is read and written from onPostExecute and
 * UI callbacks, which run on the main thread. The doInBackground methods only read preferences,
 * build request pairs and fill task fields such as ISO and num.
 */
public class AdditionNumbersListActivity extends AppCompatActivity {

    /**
     * decodeString reads this table as signed deltas starting at an offset, and onCreate takes
     * several decodeString arguments from entries of the same table. It has 77 entries, so any
     * call that reads past index 76 throws ArrayIndexOutOfBoundsException.
     */
    @SuppressWarnings("all")
    private static final byte[] encodedData =
            {103, 98, 70, -107, 63, -56, 3, -9, -8, -4, -17, 46, -39, 34, 12, -56, 33, -69, 79, -3,
                    1, -17, -11, -44, -31, 61, 8, -7, -1, -1, -60, -27, 30, -8, -16, 8, -21, -4, 7,
                    -29, -6, 68, 6, -17, -3, -45, -31, 66, 8, -4, -8, -58, -15, -4, 52, 4, 1, -5,
                    -73, 59, 2, -72, 46, -1, -4, 6, 3, -12, -79, 24,
                    24, -9, -11, -42, 26, 7, -4};

    private static int decodeKey = 115;

    // Rebuilds an obfuscated string of len + 1 characters from encodedData
    private static String decodeString(short len, int decr, short incr) {
        // The first character code is 89 - decr, and each later one adds the next table byte plus
        // 4 to the running value. For the shape of a call: len 2 with incr 1 yields three bytes,
        // namely the start value followed by two running sums that use encodedData[7] and then
        // encodedData[8].
        int value = 89 - decr;
        int index = 0;
        byte[] data = encodedData;
        // Reading starts at incr * 3 + 4. When len is positive, that start must be at least 0 and
        // start plus len at most 77, so every read stays inside the table.
        int pos = incr * 3 + 4;
        // The output holds len + 1 bytes because the start value is written before the first delta
        // is added. A len below zero throws, either here or on the first write.
        byte[] out = new byte[len + 1];
        if (data == null) {
            value = pos++ + value + 4;
        }
        while (true) {
            // The byte cast keeps only the low 8 bits, so only the running value modulo 256
            // matters. The String constructor with high byte 0 turns each byte into a char from 0
            // to 255.
            out[index] = (byte) value;
            // index is compared before it is incremented, so the loop ends right after writing
            // out[len]. intern() hands back the pooled copy of the resulting text.
            if (index++ == len) return (new String(out, 0)).intern();
            value = value + data[pos++] + 4;
        }
    }

    /**
     * Sends a setadditionalnumber request for one number, started as execute(phone, iso2) with the
     * raw number and ISO2 code taken from a row of numbers_list. On success it stores the returned
     * number as the account's own in loginPrefs, then offers to reload the list.
     */
    private class JSONParse_SETMAINNUMBER extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        /**
         * Region used to format the returned number in the result dialog. doInBackground replaces
         * it with args[1] before sending, and AsyncTask makes that write visible to onPostExecute
         * on the UI thread.
         */
        String ISO = "US";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AdditionNumbersListActivity.this);
            pDialog.setMessage(getResources().getString(R.string.dialog_progress));
            pDialog.setIndeterminate(false);
            // Not cancelable, so pressing back cannot dismiss the spinner while the request runs;
            // only onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Parses stringTime with the pattern below, using the default locale and time zone, and
         * returns the result as epoch milliseconds.
         */
        public long StringToMillis(String stringTime)
        {
            Date d = null;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-M-dd hh:mm:ss");//Defines how is your Time inside stringTime
            try {
                d = formatter.parse(stringTime);
            } catch (ParseException e) {
                //If error occurred during conversion between Date and String
            }

            return d.getTime();
        }

        // Formats a number of seconds as MM:SS, or HH:MM:SS when there are hours
        public String formatMMSS(long start)
        {
            long tmp;
            long secs = start;
            // The input is a count of seconds. 3725 gives "01:02:05"; 125 gives "02:05" because the
            // hour field is dropped when it is zero.
            int ss = (int) (secs % 60);
            // Taking off the seconds first makes the following division exact: with 3725, secs
            // becomes 3720 and tmp becomes 62.
            secs -= ss;
            tmp = secs/60;
            long mm = tmp % 60;
            // Continuing 3725, tmp 62 minus mm 2 leaves 60, so hh becomes 1 and the three-field
            // form is chosen.
            tmp -= mm;
            long hh = tmp/60;
            if (hh>0) {
                return String.format("%02d:%02d:%02d", hh,mm,ss);
            }
            return String.format("%02d:%02d", mm,ss);
        }

        /**
         * Parses _number with Country, upper-cased, as the default region and returns the
         * INTERNATIONAL form; on a NumberParseException the input comes back unchanged. For
         * example, "2025550123" with "us" gives "+1 202-555-0123". The parsed value goes through
         * the static phNumberProto, which the JSONParse copy also writes, and every call in this
         * class runs on the UI thread, so the two never overlap.
         */
        public String formatInternational(String _number,String Country) {
            String source = _number + " " + Country;
            try {
                phNumberProto = phoneUtil.parse(_number, Country.toUpperCase());
                phoneUtil.getRegionCodeForNumber(phNumberProto);
                return phoneUtil.format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            } catch (NumberParseException e) {
                source += e.getMessage();
            }
            return _number;

        }
        /**
         * This version returns the number unchanged, unlike JSONParse.formatInternational, which
         * formats it.
         */
        public String unformatted(String _number,String Country) {
            return _number;

        }

        @Override
        @SuppressWarnings("all")
        protected JSONObject doInBackground(String... args) {
            // Runs off the UI thread. args[0] is the phone number and args[1] the ISO2 code; fewer
            // than two arguments throws ArrayIndexOutOfBoundsException before any request is
            // built.
            JSONArray json = null;
            ISO = args[1];
            // Spaces are stripped, so "600 11 22" becomes "6001122". The same cleaning is applied
            // again to the phone parameter below.
            String phone_db = args[0].replace(" ","").trim();
            String country_db = args[1];

            String msg = phone_db+ " " +country_db;

            // The static preference handles are fetched again on every request, so the account
            // parameter reflects whatever main number was stored last.
            loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
            loginPrefsEditor = loginPreferences.edit();

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // The account key is the stored country code followed by the stored number; for
            // example, "44" and "123456" give "44123456".
            String acct = loginPreferences.getString("country_code", "") + loginPreferences.getString("phone_number", "");
            params.add(new BasicNameValuePair("account", acct));
            params.add(new BasicNameValuePair("action", "setadditionalnumber"));
            params.add(new BasicNameValuePair("phone", args[0].replace(" ","").trim()));
            params.add(new BasicNameValuePair("country", args[1]));

            msg += " ---- >"+params.toString();
            //Getting user details in background thread
            try{
                // Any exception from getserverdata leaves json null, and that ends in a null
                // result.
                json = post.getserverdata(params, post.domain+"myaccount/example_app_getclient.php");
            }catch (Exception e){
                msg += e.getMessage();
            }
            // Only the first element of the returned array is used. A null or empty array, or a
            // first element that is not an object, gives null, which onPostExecute reports as a
            // general error.
            JSONObject this_row = null;
            if(json!=null) {
                if(json.length()>0){
                    try {
                        this_row = json.getJSONObject(0);
                    } catch (JSONException e) {
                        msg+= e.getMessage();
                    }
                }
            }
            return this_row;
        }

        protected void onPostExecute(JSONObject json) {
            // The spinner is dismissed before anything else, so no result dialog ends up beneath
            // it.
            pDialog.dismiss();
            // Any JSONException from a missing key jumps to the catch at the end, which shows the
            // general error instead of the remaining dialogs and preference writes.
            try {
                if(json!=null){
                    if(json.length()>0) {
                        // result must equal "success"; any other value leads to the server's
                        // message field being tracked and shown.
                        if(json.getString("result").equals("success")){
                            // Tracking runs only when MainActivity.tracker exists; main is the
                            // MainActivity object created in onCreate.
                            if(MainActivity.tracker!=null) {
                                main.setupVisitor();
                                WoopraEvent info = new WoopraEvent("additionalNumbers-list:setMainNumber");
                                info.setEventProperty("mainNumber", json.getString("countrycode") + json.getString("phonenumber"));
                                info.setEventProperty("result", getResources().getString(R.string.the_number_was_defined_as_main_number).replace("_PHONE_", formatInternational(json.getString("phonenumber"), ISO)));
                                MainActivity.tracker.trackEvent(info);
                            }

                            // The returned number becomes the account's own. Every task builds its
                            // account parameter from these keys, so the reload started below
                            // already names the account by the new main number. commit() writes
                            // synchronously, so the values are stored before the user can press
                            // continue.
                            loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                            loginPrefsEditor = loginPreferences.edit();
                            loginPrefsEditor.putString("country_code", json.getString("countrycode"));
                            loginPrefsEditor.putString("phone_number", json.getString("phonenumber"));
                            loginPrefsEditor.putString("user_iso2", json.getString("countryiso2"));
                            loginPrefsEditor.commit();

                            // Not cancelable, so the only way out is the continue button, and that
                            // button is what starts the reload.
                            AlertDialog.Builder builder = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle(getResources().getString(R.string.generic_title));
                            builder.setMessage(getResources().getString(R.string.the_number_was_defined_as_main_number).replace("_PHONE_", formatInternational(json.getString("phonenumber"), ISO)));
                            builder.setPositiveButton(getResources().getString(R.string.continuebtn), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // numbers_list is cleared because JSONParse appends to it;
                                    // without the clear, a reload would list every number twice.
                                    // When offline, only a notice appears and the old rows stay on
                                    // screen.
                                    if(cd.isConnectingToInternet()) {
                                        numbers_list.clear();
                                        records_array = null;
                                        new JSONParse().execute();
                                    }else{
                                        AlertDialog.Builder builder = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                                        builder.setCancelable(false);
                                        builder.setTitle(getResources().getString(R.string.no_internet_title));
                                        // A fresh ConnectionDetector supplies the offline message,
                                        // and it also replaces cd for every later check.
                                        cd = new ConnectionDetector(getApplicationContext());
                                        builder.setMessage(cd.LangOffline());
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) { }
                                        });
                                        builder.show();
                                    }
                                }
                            });
                            builder.show();
                        }else{
                            // On the failure path, the server's message field is sent to tracking
                            // and also shown in the dialog below.
                            if (MainActivity.tracker != null) {
                                main.setupVisitor();
                                WoopraEvent info = new WoopraEvent("additionalNumbers-list:setMainNumber");
                                info.setEventProperty("mainNumber", json.getString("countrycode") + json.getString("phonenumber"));
                                info.setEventProperty("result", json.getString("message"));
                                MainActivity.tracker.trackEvent(info);
                            }

                            AlertDialogManager alert = new AlertDialogManager();
                            String tittle = getResources().getString(R.string.generic_title);
                            alert.showAlertDialog(AdditionNumbersListActivity.this, tittle, json.getString("message"),false);
                        }
                    }else{
                        // A response object with no keys is handled the same way as no response at
                        // all.
                        String tittle = getResources().getString(R.string.generic_title);
                        AlertDialogManager alert = new AlertDialogManager();
                        alert.showAlertDialog(AdditionNumbersListActivity.this, tittle, getResources().getString(R.string.general_error_description),false);
                    }
                }else{
                    String tittle = getResources().getString(R.string.generic_title);
                    AlertDialogManager alert = new AlertDialogManager();
                    alert.showAlertDialog(AdditionNumbersListActivity.this, tittle, getResources().getString(R.string.general_error_description),false);

                }
            }catch(Exception ex) {
                // An answer lacking a key is reported as a failed request.
                new AlertDialogManager().showAlertDialog(AdditionNumbersListActivity.this, getResources().getString(R.string.generic_title), getResources().getString(R.string.general_error_description),false);
            }
        }
    }

    /**
     * Sends a deleteadditionalnumber request for one number, started as execute(phone, iso2), and
     * on success offers the same reload as JSONParse_SETMAINNUMBER, without any preference update.
     * Only rows whose "default" entry is "0" reach it, because both long-press handlers show the
     * confirm dialog only for those rows.
     */
    private class JSONParse_DELETENUMBER extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        /**
         * The cleaned number is kept from doInBackground so that the tracking events in
         * onPostExecute can report exactly the value that was sent.
         */
        String num = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AdditionNumbersListActivity.this);
            pDialog.setMessage(getResources().getString(R.string.dialog_progress));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Works the same way as the JSONParse_SETMAINNUMBER copy: default locale and time zone,
         * with epoch milliseconds returned.
         */
        public long StringToMillis(String stringTime)
        {
            Date d = null;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-M-dd hh:mm:ss");//Defines how is your Time inside stringTime
            try {
                d = formatter.parse(stringTime);
            } catch (ParseException e) {
                //If error occurred during conversion between Date and String
            }

            return d.getTime();
        }

        // Formats a number of seconds as MM:SS, or HH:MM:SS when there are hours
        public String formatMMSS(long start)
        {
            // Traced examples: 59 gives "00:59". 3600 gives ss 0, tmp 60, mm 0 and hh 1, so the
            // result is "01:00:00".
            long tmp;
            long secs = start;
            int ss = (int) (secs % 60);
            secs -= ss;
            tmp = secs/60;
            long mm = tmp % 60;
            tmp -= mm;
            long hh = tmp/60;
            if (hh>0) {
                return String.format("%02d:%02d:%02d", hh,mm,ss);
            }
            return String.format("%02d:%02d", mm,ss);
        }


        /**
         * Returns the number exactly as passed; Country is ignored.
         */
        public String unformatted(String _number,String Country) {
            return _number;
        }

        @Override
        @SuppressWarnings("all")
        protected JSONObject doInBackground(String... args) {
            // Follows the same request flow as JSONParse_SETMAINNUMBER.doInBackground with action
            // deleteadditionalnumber. The result is the first object of the response array, or
            // null.
            JSONArray json = null;

            loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
            loginPrefsEditor = loginPreferences.edit();

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String acct = loginPreferences.getString("country_code", "") + loginPreferences.getString("phone_number", "");
            params.add(new BasicNameValuePair("account", acct));
            params.add(new BasicNameValuePair("action", "deleteadditionalnumber"));
            params.add(new BasicNameValuePair("phone", args[0].replace(" ","").trim()));
            params.add(new BasicNameValuePair("country", args[1]));
            // Cleaned the same way as the phone parameter, so tracking reports the value the
            // server received.
            num = args[0].replace(" ","").trim();

            String msg = params.toString();
            //Getting user details in background thread
            try{
                json = post.getserverdata(params, post.domain+"myaccount/example_app_getclient.php");
            }catch (Exception e){
                msg += e.getMessage();
            }
            JSONObject this_row = null;
            if(json!=null) {
                if(json.length()>0){
                    try {
                        this_row = json.getJSONObject(0);
                    } catch (JSONException e) {
                        msg+= e.getMessage();
                    }
                }
            }
            return this_row;
        }

        protected void onPostExecute(JSONObject json) {
            // The spinner goes first so that the result dialogs are not left hidden beneath it.
            pDialog.dismiss();
            try {
                if(json!=null){
                    if(json.length()>0) {
                        // On success the fixed "deleted" resource text is both tracked and shown;
                        // otherwise the server's message field is used for both.
                        if(json.getString("result").equals("success")){
                            if (MainActivity.tracker != null) {
                                main.setupVisitor();
                                WoopraEvent info = new WoopraEvent("additionalNumbers-list:deleteNumber");
                                info.setEventProperty("number", num);
                                info.setEventProperty("result", getResources().getString(R.string.the_number_was_deleted_successfully));
                                MainActivity.tracker.trackEvent(info);
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle(getResources().getString(R.string.generic_title));
                            builder.setMessage(getResources().getString(R.string.the_number_was_deleted_successfully));
                            builder.setPositiveButton(getResources().getString(R.string.continuebtn), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same reload as after setting a main number: clear
                                    // numbers_list, drop records_array, then fetch the list again
                                    // when a connection is reported.
                                    if(cd.isConnectingToInternet()) {
                                        numbers_list.clear();
                                        records_array = null;
                                        new JSONParse().execute();
                                    }else{
                                        AlertDialog.Builder builder = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                                        builder.setCancelable(false);
                                        builder.setTitle(getResources().getString(R.string.no_internet_title));
                                        cd = new ConnectionDetector(getApplicationContext());
                                        builder.setMessage(cd.LangOffline());
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) { }
                                        });
                                        builder.show();
                                    }
                                }
                            });
                            builder.show();
                        }else{
                            if (MainActivity.tracker != null) {
                                main.setupVisitor();
                                WoopraEvent info = new WoopraEvent("additionalNumbers-list:deleteNumber");
                                info.setEventProperty("number", num);
                                info.setEventProperty("result", json.getString("message"));
                                MainActivity.tracker.trackEvent(info);
                            }

                            AlertDialogManager alert = new AlertDialogManager();
                            String tittle = getResources().getString(R.string.generic_title);
                            alert.showAlertDialog(AdditionNumbersListActivity.this, tittle, json.getString("message"),false);
                        }
                    }else{
                        // An empty response object is reported with the general error text.
                        String tittle = getResources().getString(R.string.generic_title);
                        AlertDialogManager alert = new AlertDialogManager();
                        alert.showAlertDialog(AdditionNumbersListActivity.this, tittle, getResources().getString(R.string.general_error_description),false);
                    }
                }else{
                    String tittle = getResources().getString(R.string.generic_title);
                    AlertDialogManager alert = new AlertDialogManager();
                    alert.showAlertDialog(AdditionNumbersListActivity.this, tittle, getResources().getString(R.string.general_error_description),false);

                }
            }catch(Exception ex) {
                // An answer lacking a key is reported as a failed request.
                new AlertDialogManager().showAlertDialog(AdditionNumbersListActivity.this, getResources().getString(R.string.generic_title), getResources().getString(R.string.general_error_description),false);
            }
        }
    }

    /**
     * Loads every additional number of the account, fills numbers_list and binds the list view. On
     * any failure it shows the empty view and a dialog whose OK closes the activity. Callers clear
     * numbers_list first, because each run appends one map per returned account.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs inside execute() on the calling thread, so progressLayout and
            // lstOpciones_remote must already be set when the task starts.
            progressLayout.setVisibility(View.VISIBLE);
            // The callers clear numbers_list before a reload, so the list lets go of the adapter
            // over it until onPostExecute binds the new rows.
            lstOpciones_remote.setAdapter(null);
        }

        /**
         * Same parsing as the other copies: the pattern below, default locale and time zone,
         * returning epoch milliseconds.
         */
        public long StringToMillis(String stringTime)
        {
            Date d = null;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-M-dd hh:mm:ss");//Defines how is your Time inside stringTime
            try {
                d = formatter.parse(stringTime);
            } catch (ParseException e) {
                //If error occurred during conversion between Date and String
            }

            return d.getTime();
        }

        // Formats a number of seconds as MM:SS, or HH:MM:SS when there are hours
        public String formatMMSS(long start)
        {
            // Traced example: 61 leaves ss 1, tmp 1, mm 1 and hh 0, so only "01:01" is returned.
            long tmp;
            long secs = start;
            int ss = (int) (secs % 60);
            secs -= ss;
            tmp = secs/60;
            long mm = tmp % 60;
            tmp -= mm;
            long hh = tmp/60;
            if (hh>0) {
                return String.format("%02d:%02d:%02d", hh,mm,ss);
            }
            return String.format("%02d:%02d", mm,ss);
        }

        /**
         * Same as the JSONParse_SETMAINNUMBER copy: the INTERNATIONAL form for a parsable number,
         * otherwise the input unchanged. Both onPostExecute and the set-main dialog pass country
         * code plus number together with the row's ISO2 region.
         */
        public String formatInternational(String _number,String Country) {
            String source = _number + " " + Country;
            try {
                phNumberProto = phoneUtil.parse(_number, Country.toUpperCase());
                phoneUtil.getRegionCodeForNumber(phNumberProto);
                return phoneUtil.format(phNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            } catch (NumberParseException e) {
                source += e.getMessage();
            }
            return _number;

        }

        @Override
        @SuppressWarnings("all")
        protected JSONObject doInBackground(String... args) {
            // Takes no arguments. The account built from loginPrefs is sent both as account and as
            // num, with action getAdditionalNumbers.
            JSONArray json = null;

            loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
            loginPrefsEditor = loginPreferences.edit();

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String acct = loginPreferences.getString("country_code", "") + loginPreferences.getString("phone_number", "");
            params.add(new BasicNameValuePair("account", acct));
            params.add(new BasicNameValuePair("action", "getAdditionalNumbers"));
            params.add(new BasicNameValuePair("num", acct));

            String msg = params.toString();
            //Getting user details in background thread
            try{
                json = post.getserverdata(params, post.domain+"myaccount/example_app_getclient.php");
            }catch (Exception e){
                msg += e.getMessage();
            }
            // The first array element carries the result, freecalls and accounts fields that
            // onPostExecute reads.
            JSONObject this_row = null;
            if(json!=null) {
                if(json.length()>0){
                    try {
                        this_row = json.getJSONObject(0);
                    } catch (JSONException e) {
                        msg += e.getMessage();
                    }
                }
            }
            return this_row;
        }

        protected void onPostExecute(JSONObject json) {
            // Runs on the UI thread, and every getString or getJSONArray below throws
            // JSONException for a missing key. The catch then re-runs this method with null, which
            // reaches the last else branch. The json!=null guard stops a second recursion if that
            // pass throws too.
            try {
                if(json!=null){
                    if(json.length()>0) {

                        if(json.getString("result").equals("success")){
                            // The add button, disabled in onCreate and onRestart, is enabled again
                            // only here after a successful load.
                            mFab.setEnabled(true);
                            // freecalls equal to "0" lets the add button open the new-number
                            // screen. Any other value leaves show_button as it was, and nothing in
                            // this class sets it back to false.
                            if(json.getString("freecalls").equals("0")) {
                                show_button = true;
                            }

                            // records_array keeps the raw accounts array; callers set it to null
                            // before each reload.
                            records_array = json.getJSONArray("accounts");
                            String mainnumber = "";
                            String numberlist = "";

                            String msg =records_array.length()+"";
                            // Builds one map per account in server order, so list positions match
                            // the indexes in numbers_list and in records_array.
                            for (int contadorArray = 0; contadorArray < records_array.length(); contadorArray++) {
                                JSONObject this_row = records_array.getJSONObject(contadorArray);

                                msg += this_row.toString();

                                HashMap<String, String> map = new HashMap<String, String>();

                                // phone holds the display form. cleanphone, ISO2 and cc keep the
                                // raw parts that the tap handlers send back to the server or
                                // format again.
                                map.put("phone", formatInternational(this_row.getString("countrycode") + this_row.getString("mobilenumber"), this_row.getString("country")));
                                map.put("cleanphone", this_row.getString("mobilenumber"));
                                map.put("ISO2", this_row.getString("country"));
                                map.put("cc", this_row.getString("countrycode"));

                                map.put("description", this_row.getString("description"));
                                map.put("date", this_row.getString("date"));
                                map.put("type", this_row.getString("icon"));
                                map.put("type_icon", this_row.getString("iconURL"));
                                // default holds accountmaster as text. The tap handlers treat "0"
                                // as an ordinary number, and the check below treats "1" as the
                                // main one.
                                map.put("default", this_row.getString("accountmaster"));

                                // Builds a comma list that ends with a trailing comma; for
                                // example, numbers 111 and 222 give "111,222,".
                                numberlist = numberlist + this_row.getString("mobilenumber") + ",";

                                // If several rows are marked "1", mainnumber ends up as the last
                                // of them; if none is marked, it stays empty.
                                if (this_row.getString("accountmaster").equals("1")) {
                                    mainnumber = this_row.getString("mobilenumber");
                                    // SimpleAdapter treats a String bound to an ImageView that is
                                    // not a plain integer as an image URI. This android.resource
                                    // URI therefore makes point4 show the ic_action_favoriteon
                                    // drawable, and the other branch shows ic_action_favoriteoff.
                                    map.put("mastericon",Uri.parse("android.resource://com.quaribex.application/" + R.drawable.ic_action_favoriteon).toString());
                                }
                                else {
                                    map.put("mastericon",Uri.parse("android.resource://com.quaribex.application/" + R.drawable.ic_action_favoriteoff).toString());
                                }

                                numbers_list.add(map);
                            }

                            // Tracking receives the main number and the comma list built in the
                            // loop.
                            if (MainActivity.tracker != null) {
                                main.setupVisitor();
                                WoopraEvent info = new WoopraEvent("App - additionalNumbers-list");
                                info.setEventProperty("mainNumber", mainnumber);
                                info.setEventProperty("numberList", numberlist);
                                MainActivity.tracker.trackEvent(info);
                            }

                            // Binds phone, description, date and mastericon to the four views of
                            // each item. The getView override adds the tap handlers and loads the
                            // remote icon.
                            SimpleAdapter adapter = new SimpleAdapter(AdditionNumbersListActivity.this, numbers_list,  R.layout.additionalnumber_listitem, new String[] { "phone","description","date","mastericon"}, new int[] { R.id.tv_phone, R.id.tv_description, R.id.tv_datenum, R.id.point4 }) {

                                @Override
                                public View getView(final int position, View convertView, ViewGroup parent) {
                                    // super.getView reuses convertView when possible and fills the
                                    // four bound views before the handlers are attached.
                                    View view = super.getView(position, convertView, parent);
                                    NetworkImageView iconImage = view.findViewById(R.id.sponsor_img);

                                    // mainnumber_icon and row are activity fields that are
                                    // overwritten for each item bound, so afterwards they refer to
                                    // the item built last.
                                    mainnumber_icon = view.findViewById(R.id.point4);

                                    row = view.findViewById(R.id.row);
                                    // The listener captures position and reads numbers_list only
                                    // when the press happens, so it acts on whatever map sits at
                                    // that index at that moment.
                                    row.setOnLongClickListener(new View.OnLongClickListener() {
                                        public boolean onLongClick(View v) {
                                            String phone = numbers_list.get(position).get("cleanphone");
                                            String iso2 = numbers_list.get(position).get("ISO2");

                                            AlertDialog.Builder deleteDialog = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                                            deleteDialog.setTitle(getResources().getString(R.string.generic_title));
                                            deleteDialog.setMessage(getResources().getString(R.string.delete_record));
                                            deleteDialog.setPositiveButton(getResources().getString(R.string.delete_btn), new DialogInterface.OnClickListener() {
                                                @SuppressWarnings("all")
                                                public void onClick(DialogInterface dialog, int id) {

                                                    // The delete request is sent only when a connection
                                                    // is reported; otherwise pressing delete just closes
                                                    // the dialog.
                                                    if(cd.isConnectingToInternet()) {
                                                        new JSONParse_DELETENUMBER().execute(phone,iso2);
                                                    }
                                                }
                                            });
                                            deleteDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {}
                                            });

                                            // Only non-main rows, with default "0", get the delete
                                            // dialog and consume the press. The main row returns
                                            // false and leaves the long press unhandled.
                                            if(numbers_list.get(position).get("default").equals("0")) { deleteDialog.show(); return true; }

                                            return false;
                                        }
                                    });
                                    row.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // index_position records the tapped row, while the
                                            // dialog below still reads numbers_list by the
                                            // captured position.
                                            index_position = position;

                                            AlertDialog.Builder setMainDialog = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                                            setMainDialog.setCancelable(false);
                                            setMainDialog.setTitle(getResources().getString(R.string.generic_title));
                                            // The prompt joins two string resources with a space
                                            // between them and appends the number formatted from
                                            // cc plus cleanphone in the row's ISO2 region.
                                            setMainDialog.setMessage(getResources().getString(R.string.do_you_want_to_set_) + " " + getResources().getString(R.string._as_main_number) + formatInternational(numbers_list.get(position).get("cc") + numbers_list.get(position).get("cleanphone"), numbers_list.get(position).get("ISO2")));
                                            setMainDialog.setPositiveButton(getResources().getString(R.string.continuebtn), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The row's raw number and ISO2 are sent, matching
                                                    // the args[0] and args[1] that
                                                    // JSONParse_SETMAINNUMBER.doInBackground expects.
                                                    if(cd.isConnectingToInternet()) {
                                                        if(cd.isConnectingToInternet()){
                                                            new JSONParse_SETMAINNUMBER().execute(numbers_list.get(position).get("cleanphone"),numbers_list.get(position).get("ISO2"));
                                                        }
                                                    }
                                                }
                                            });
                                            setMainDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {}
                                            });

                                            // Tapping the main number does nothing, because the
                                            // dialog is shown only for rows whose default is "0".
                                            if(numbers_list.get(position).get("default").equals("0")) {
                                                setMainDialog.show();
                                            }
                                        }
                                    });

                                    // A null URL first drops the image a recycled view still shows
                                    // from an earlier row. The transparent default and error
                                    // images keep the spot blank while the icon loads or if
                                    // loading fails.
                                    iconImage.setImageUrl(null,imageLoader);
                                    iconImage.setDefaultImageResId(R.drawable.transparent);
                                    iconImage.setErrorImageResId(R.drawable.transparent);

                                    try{
                                        // The icon URL is the server domain, a fixed path, and the
                                        // row's type value upper-cased with ".png" appended. Any
                                        // exception while building or setting it leaves the
                                        // transparent default in place.
                                        String url = post.domain + "myaccount/content/additionalnumbers/" + numbers_list.get(position).get("type").toUpperCase() + ".png";
                                        iconImage.setImageUrl(url, imageLoader);
                                    }catch (Exception e){
                                        String err = "El error es: "+e.getMessage();
                                    }
                                    return view;
                                }
                            };

                            // empty_flag is 0 unless an earlier load in this activity failed.
                            // While it is nonzero, the rows just parsed are not bound and the
                            // empty view is shown instead.
                            if (empty_flag == 0) {
                                lstOpciones_remote = findViewById(R.id.contactList);
                                lstOpciones_remote.setAdapter(adapter);
                                progressLayout.setVisibility(View.GONE);
                            }
                            else {
                                noempty.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                            }



                        }else{
                            // Each failure path sets empty_flag to 1, replaces the list area with
                            // the empty view and shows a non-cancelable dialog whose OK finishes
                            // the activity.
                            empty_flag = 1;
                            progressLayout.setVisibility(View.GONE);
                            noempty.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle(getResources().getString(R.string.generic_title));
                            builder.setMessage(getResources().getString(R.string.general_error_description));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                }
                            });
                            builder.show();
                        }
                    }else{
                        // An empty response object fails in the same way.
                        empty_flag = 1;
                        progressLayout.setVisibility(View.GONE);
                        noempty.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle(getResources().getString(R.string.generic_title));
                        builder.setMessage(getResources().getString(R.string.general_error_description));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                }else{
                    // A null result, caused by a request exception or an empty or malformed
                    // response array, fails in the same way; the catch also routes a missing key
                    // here.
                    empty_flag = 1;
                    progressLayout.setVisibility(View.GONE);
                    noempty.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(getResources().getString(R.string.generic_title));
                    builder.setMessage(getResources().getString(R.string.general_error_description));
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();
                }
            }catch(Exception ex) {
                // An answer lacking a key fails the load like an unusable one.
                if(json!=null) onPostExecute(null);
            }
        }
    }

    /**
     * Static handles to the "loginPrefs" file that every task reassigns. Its country_code and
     * phone_number entries form the account parameter of every request.
     */
    public static SharedPreferences loginPreferences;
    public static SharedPreferences.Editor loginPrefsEditor;

    /**
     * Assigned in onCreate before the first load starts. Every formatInternational call
     * dereferences it.
     */
    public static PhoneNumberUtil phoneUtil;
    private MainActivity main;
    JSONArray records_array = null;
    /**
     * Scratch field written by each formatInternational call; it holds the last number parsed.
     */
    public static Phonenumber.PhoneNumber phNumberProto = null;
    /**
     * Sends the requests and supplies domain, the base of both the script URL and the icon URLs.
     */
    Httppostaux post;

    FloatingActionButton mFab;
    ConnectionDetector cd;
    boolean isConnected;
    TextView additional_description;

    /**
     * Volley loader for the row icons, backed by requestQueue; onDestroy stops that queue.
     */
    ImageLoader imageLoader;
    RequestQueue requestQueue;

    ListView lstOpciones_remote;
    Button btn_addnumber;
    Button btn_cancel;
    RelativeLayout progressLayout;
    RelativeLayout empty;
    RelativeLayout noempty;
    /**
     * 0 until a load fails, then 1. While it is nonzero, later successful loads show the empty
     * view instead of binding rows.
     */
    int empty_flag = 0;
    ImageView btn_recall;
    ImageView mainnumber_icon;
    ImageView type_icon;

    /**
     * Position of the row tapped most recently.
     */
    int index_position = 0;
    /**
     * Gates the add button: true lets it open the new-number screen, while false shows the
     * low-balance dialog.
     */
    boolean show_button = false;

    /**
     * One map per account with keys phone, cleanphone, ISO2, cc, description, date, type,
     * type_icon, default and mastericon. It backs the adapter, and the tap handlers index it by
     * list position.
     */
    ArrayList<HashMap<String, String>> numbers_list = new ArrayList<HashMap<String, String>>();
    LinearLayout row;
    @Override
    protected void onRestart() {
        super.onRestart();
        // Disabled until the reload succeeds, because only the success branch of JSONParse enables
        // it again.
        mFab.setEnabled(false);
        if(cd.isConnectingToInternet()) {
            // Cleared first because JSONParse appends rows; records_array is dropped along with
            // it.
            numbers_list.clear();
            records_array = null;
            new JSONParse().execute();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(AdditionNumbersListActivity.this);
            builder.setCancelable(false);
            builder.setTitle(getResources().getString(R.string.no_internet_title));
            cd = new ConnectionDetector(getApplicationContext());
            builder.setMessage(cd.LangOffline());
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { }
            });
            builder.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addition_numbers_list);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The title, and below it the HTML around the description and the add button's colour, are
        // produced by decodeString from entries of encodedData. Each byte cast keeps only the low
        // 8 bits of the computed argument.
        setTitle(decodeString((byte) encodedData[38], (byte) (encodedData[20] - 1), (byte) (encodedData[20] - 1 | 0x16)));

        Toolbar toolbar = findViewById(R.id.toolbarprincipal);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLogo(R.drawable.icon_action_logo1);
        setSupportActionBar(toolbar);

        // main is used only to call setupVisitor before tracking events are sent.
        main = new MainActivity();
        post = new Httppostaux(this);
        cd = new ConnectionDetector(getApplicationContext());
        // Set before the first JSONParse starts further down, so its onPostExecute can format
        // numbers.
        phoneUtil = PhoneNumberUtil.getInstance();

        requestQueue = Volley.newRequestQueue(getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new BitmapCache(10));

        mFab = findViewById(R.id.fabbutton);

        additional_description = findViewById(R.id.additional_description);
        // One decoded piece of the description resource is replaced by another. Decoded text, the
        // additionalviewmore resource and a closing decoded piece are then appended, and
        // Html.fromHtml renders the combined markup.
        additional_description.setText(Html.fromHtml(getResources().getString(R.string.additional_description).replace(decodeString((byte) (encodedData[20] - 1), (byte)encodedData[18], (byte)encodedData[60]), decodeString((byte)encodedData[6], (byte)-encodedData[39], (byte)encodedData[6]))
                + decodeString((byte) (encodedData[20] - 1), (byte) (encodedData[20] - 1 | 0x39), (byte) (encodedData[20] - 1))
                + decodeString((short) 54, (byte)-encodedData[39], (byte)encodedData[55]) + getResources().getString(R.string.additionalviewmore)
                + decodeString((byte)encodedData[6], (byte)-encodedData[39], (byte)encodedData[60])));

        // Without this movement method, link spans in the rendered text would not react to taps.
        additional_description.setMovementMethod(LinkMovementMethod.getInstance());

        // Color.parseColor throws IllegalArgumentException unless the decoded text is a colour
        // format it accepts.
        mFab.setColor(Color.parseColor(decodeString((byte) (encodedData[42]), (byte) (encodedData[42] | 0x30), (byte) (encodedData[20] - 1))));
        Drawable myIcon = getResources().getDrawable( R.drawable.ic_action_new);
        mFab.setDrawable(myIcon);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // show_button comes from the freecalls field of a successful load.
                if(show_button){
                    Intent intent = new Intent(getApplicationContext(),NewAdditonalNumberActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of
                    // the target in the task, instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    AlertDialog.Builder lowBalanceDialog = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                    lowBalanceDialog.setTitle(getResources().getString(R.string.generic_title));
                    lowBalanceDialog.setMessage(getResources().getString(R.string.showbutton_description));
                    lowBalanceDialog.setPositiveButton(getResources().getString(R.string.showbutton_description_more), new DialogInterface.OnClickListener() {
                        @SuppressWarnings("all")
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(getApplicationContext(),WebViewLowBalanceActivity.class);
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            // Tells the low-balance screen which tracking event to report.
                            intent.putExtra("woopra_event", "lowBalance_AdditionalNumbers");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    lowBalanceDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    lowBalanceDialog.show();
                }
            }
        });
        // Stays disabled until the first load succeeds.
        mFab.setEnabled(false);

        lstOpciones_remote = findViewById(R.id.contactList);
        // This list-level long press mirrors the per-row handler in getView: only non-main rows
        // get the delete dialog, but this handler reports the press as handled in every case.
        lstOpciones_remote.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                String phone = numbers_list.get(position).get("cleanphone");
                String iso2 = numbers_list.get(position).get("ISO2");

                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                deleteDialog.setTitle(getResources().getString(R.string.generic_title));
                deleteDialog.setMessage(getResources().getString(R.string.delete_record));
                deleteDialog.setPositiveButton(getResources().getString(R.string.delete_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(cd.isConnectingToInternet()) {
                            new JSONParse_DELETENUMBER().execute(phone,iso2);
                        }
                    }
                });
                deleteDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}
                });

                if(numbers_list.get(position).get("default").equals("0")) {
                    deleteDialog.show();
                }

                return true;
            }
        });

        mFab.listenTo(lstOpciones_remote);

        // Looked up before the first JSONParse starts below, because its onPreExecute and
        // onPostExecute use progressLayout, empty and noempty.
        empty = findViewById(R.id.view_emptycall);
        noempty = findViewById(R.id.list_noempty);
        progressLayout = findViewById(R.id.progress_layout);

        // When offline at start, only a notice is shown and no load runs, so the list stays empty
        // and the add button stays disabled until onRestart tries again.
        switch (cd.isConnectingToInternet() ? 1 : 0) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(AdditionNumbersListActivity.this);
                builder.setCancelable(false);
                builder.setTitle(getResources().getString(R.string.no_internet_title));
                cd = new ConnectionDetector(getApplicationContext());
                builder.setMessage(cd.LangOffline());
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { }
                });
                builder.show();
                break;
            default:

                new JSONParse().execute();
        }

        // Opens the same screen as the floating button, but without the show_button check.
        btn_addnumber = findViewById(R.id.btn_addnumber);
        btn_addnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(),NewAdditonalNumberActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview, menu);

        // Forces every inflated menu item into the toolbar as an always-visible action.
        for(int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The back item closes the screen, and the call still falls through to the superclass
            // afterwards.
            case R.id.action_back_options:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the worker threads of the queue made in onCreate.
        requestQueue.stop();
    }


}
