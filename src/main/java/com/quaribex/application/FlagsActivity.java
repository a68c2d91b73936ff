/*
 * Shows a searchable list of countries with dialing codes, rates and flag images, and hands the
 * chosen country back to the activity that started it. onCreate loads countries_list from a
 * delimited string saved in shared preferences or, when that string is empty, from a bundled text
 * asset. initialize_drawables then resolves one drawable per row, and get_all_flags parses each
 * row into a flag object and attaches a CustomFlagList adapter. The adapter renders rows, builds a
 * first-letter index for fast scrolling and filters as the user types in flag_filter. Tapping a
 * row finishes with result code 2 and the country's fields as extras; tapping its rate area opens
 * RatesActivity when a connection is present.
 */
package com.quaribex.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Parsed country data lives in instance fields, while the preference handles and flags_array are
 * static and so are shared by every instance of this activity.
 */
public class FlagsActivity extends AppCompatActivity {

    /**
     * Byte table read by decodeString; each call picks a run of entries by its offset argument, so
     * changing one entry changes every string whose run covers it.
     */
    private static final byte[] encodedData = {
            26, 97, 119, 126, -50, 46, -16, 15, -24, 20, -3, -12, 5, -13, -10, 7, 0, -5, 12, -5, -3, -1, 3, -6, -14, -8, 5, -8, 0, 7, 2, -16, -29, -7,
            17, -13, 74, -70, -13, -10, 7, 0, -5, 12, -5, -3, -1, 66, -69, -14, -8, 5, -8, 0, 7, 2, -16, 81, -38, -7, 6, -13, -6, 13, -5, -14, -8, 5,
            -8, 0, -9, 24, -6, -14, 9, -3, -1, -4, -10, -20, 1, -2, 11, -11, 9, -24, 24, -19, -4, 11, -3, -5, -17, -3, 14, -9, -8, 9, -8, -2, -2,
            -2, -2, -2, -2, -2, -2, -2, -2, 8, -13, -2, -2, 9, -43, -39, 3, 4, -8, 6, -13, 1, -19, 23, -15, 8, -13, 77, -78, -5, -6, 81, -70, -16,
            15, -24, 20, -3, -12, 5, -16, 81, -81, 11, -20, 13, -11, 3, 2, -11, 8, -13, 77, -78, -5, -6, 8, 3, -17, -32, -5, 1, 63, -43, -13, 13,
            -10, 43, -38, -3, 35, -38, -16, 15, -24, 20, -3, -12, 5, -20, 1, -2, 11, -11, 9, -24, 24, -6, -14, 9, -3, 1, 4, -21, 2, -5, -7, -7,
            5, 69, -40, -37, -5, 5, 11, -20, 13, -11, 3, 2, -11, 8, -13, 77, -75, 3, -17, -1, 12, 23, -13, -30, 3, 5, 36, -32, -13, -2, -8, 9,
            -8, 6, -5, 6, -4, -7, 28, -36, 11, -3, -15, -32, -5, 1, 63, -43, -13, 13, -10, 43, -38, -3, 35, -38, -16, 15, -24, 20, -3, -12, 5, 35,
            -48, -3, 0, 9, -18, 11, 35, -38, -3, -9, 9, 31, -36, -1, -15, 8, -3, -15, 15
    };
    private static int seed = 143;
    private static int stateLow = 0;
    private static int stateHigh = 1;

    /**
     * Keyed by the row index as a string, so keys never collide; LinkedHashMap keeps insertion
     * order, so values() returns flags in row order.
     */
    private LinkedHashMap<String, flag> flags_list = new LinkedHashMap<>();
    /**
     * Static, so it outlives a single activity instance; get_all_flags replaces it with a fresh
     * list on every build.
     */
    private static ArrayList<flag> flags_array = null;
    private ListView flag_list;
    CustomFlagList adapter;
    RelativeLayout progressLayout;
    EditText flag_filter;
    /**
     * Opened in onCreate and opened again in the rate click handler; the editor is taken from
     * whichever instance was opened last.
     */
    public static SharedPreferences loginPreferences;
    public static SharedPreferences.Editor loginPrefsEditor;
    MainActivity main;
    ConnectionDetector cd;
    TextView txRateSide;
    /**
     * Holds the field's starting value; onCreate overwrites it with the stored preference, whose
     * default is this same decoded constant.
     */
    String currency_prefix = decodeString(encodedData[16],encodedData[74],encodedData[117]);
    String[] countries_list;
    Integer[] flag_images;
    String selected_flag;
    /**
     * Filled by the CustomFlagList constructor with the first list position for each upper-case
     * initial; sections holds the same letters sorted.
     */
    HashMap<String, Integer> alphaIndexer;
    String[] sections;

    /**
     * Every entry of countries_list must split into at least three fields, because the third field
     * is the ISO code used to build the resource name; a shorter row throws
     * ArrayIndexOutOfBoundsException.
     */
    public void initialize_drawables() {
        decodeString(60,(short) 95,(byte) (-encodedData[14]) );
        decodeString(encodedData[63],(short) 200,(short) 79 );
        Resources r = getApplicationContext().getResources();
        // flag_images is index-aligned with countries_list. get_all_flags reads
        // flag_images[i], so this must run after countries_list is set and before get_all_flags.
        flag_images = new Integer[countries_list.length];
        for (int ii =0; ii < countries_list.length ; ii++){
            decodeString(encodedData[9],(short) 155,encodedData[170]);
            new StringBuilder().append(countries_list[ii]);
            String[] flag_item = countries_list[ii].split(decodeString(encodedData[16],encodedData[74],(byte) (encodedData[74] | 18)));
            byte lookupKey = (byte) (-encodedData[200]);
            decodeString(lookupKey,(short) (lookupKey | 0xc5),encodedData[170]);
            new StringBuilder().append(decodeString(encodedData[117],(short) 224,(byte) (-encodedData[37]))).append(flag_item[2].toLowerCase());

            // The ISO code is lower-cased and appended to a fixed prefix, since Android resource
            // names are lower case; getIdentifier returns 0 when no resource of that name and type
            // exists.
            int drawableId = r.getIdentifier(decodeString(encodedData[117],(short) 224,(byte) (-encodedData[37])) + flag_item[2].toLowerCase(), decodeString(encodedData[15],(short) encodedData[30],(byte) (encodedData[199]-1)),
                    getApplicationContext().getPackageName());
            // Only positive ids are real resources, so 0 sends the row to the fallback lookup
            // below.
            if(drawableId>0){
                flag_images[ii]=drawableId;
            }else{
                // No drawable for this ISO code: use the fallback resource
                drawableId =  r.getIdentifier(decodeString(encodedData[60],(short) 89,(byte) (-encodedData[128])), decodeString(encodedData[15], (short) encodedData[30],(byte) (encodedData[199]-1)),
                        getApplicationContext().getPackageName());
                flag_images[ii]=drawableId;
            }
        }

    }

    /**
     * Reads the asset line by line, joins the lines with a decoded separator and splits on that
     * same separator, so each line normally becomes one entry of countries_list.
     */
    public void initialize_arrays() {
        BufferedReader reader;
        String text="";

        String line;
        try {
            reader = new BufferedReader(new InputStreamReader(getResources().getAssets().open("howtocall.txt"), decodeString(encodedData[117],(short) (encodedData[117] | 209),(byte) ((short) (encodedData[117] | 209) >>> 2) )));

            line = reader.readLine();
            while (line != null) {
                decodeString(encodedData[82],(short) 189,(byte) (-encodedData[4]) );
                // The separator is appended after every line, including the last; the split below
                // drops that trailing empty piece, because String.split discards trailing empty
                // strings.
                text = text + line + decodeString(encodedData[30],(short) encodedData[16],encodedData[7]);
                line = reader.readLine();
            }
            reader.close();
            countries_list = text.split(decodeString(encodedData[30],(short) encodedData[16],encodedData[7]));
            // Runs inside the try, so an exception thrown while resolving drawables is also
            // swallowed by the catch below.
            initialize_drawables();
        } catch (Exception localProblem) {
            // An unreadable asset leaves the country list unset
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, returns result code 2, the same code a row tap uses, so the caller must tell
        // the two apart by the extras.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(decodeString(encodedData[82],(short) 61,(byte) (encodedData[47]+1) ),decodeString(encodedData[22],(short) 72,encodedData[47]));
            returnIntent.putExtra( decodeString(encodedData[30],(short) (encodedData[30] | 185),(short) 85 ), decodeString(encodedData[22],(short) 72,encodedData[47]));
            setResult(2, returnIntent);
            finish();
        }
        return false;
    }

    /**
     * Builds one flag per row from its split fields: 0 name, 1 country code, 2 ISO code, 3 rate,
     * and optionally 4 and 5 for fixed and mobile. Every row needs at least four fields. The
     * method then creates a new adapter, attaches it to the list and enables the filter box, so it
     * must run on the UI thread after countries_list and flag_images are set.
     */
    public void get_all_flags() {
        flags_array = new ArrayList<>();
        flags_list = new LinkedHashMap<>();
        flags_list.clear();
        flags_array.clear();
        for (int i = 0; i < countries_list.length; i++) {
            String item = countries_list[i];
            String[] flag_item = item.split(decodeString(encodedData[16],encodedData[74],(byte) (encodedData[74] | 18)));
            String country_code = flag_item[1];
            flag new_flag = new flag();
            new_flag.set_id(i);
            new_flag.set_country_name(flag_item[0]);
            new_flag.set_country_code(flag_item[1]);
            // All four prefix fields get the same value: the country code with one decoded
            // substring removed.
            new_flag.set_prefix_00(country_code.replace( decodeString(encodedData[16],encodedData[74],encodedData[82]),""));
            new_flag.set_prefix_011(country_code.replace(decodeString(encodedData[16],encodedData[74],encodedData[82]),""));
            new_flag.set_prefix_010(country_code.replace(decodeString(encodedData[16],encodedData[74],encodedData[82]),""));
            new_flag.set_prefix_0011(country_code.replace(decodeString(encodedData[16],encodedData[74],encodedData[82]),""));

            new_flag.set_iso2(flag_item[2]);
            if (flag_item[3].equals(decodeString(encodedData[16],encodedData[30],encodedData[16]))) {
                new_flag.set_rate(decodeString(encodedData[16],encodedData[30],encodedData[16]));
            } else {
                new_flag.set_rate(flag_item[3]);
            }
            // Example: a row with six fields sets fixed from field 4 and mobile from field 5; a
            // row with five fields copies field 4 into both; a row with four fields leaves both
            // empty.
            if (flag_item.length == 6) {
                new_flag.set_fixed(flag_item[4]);
                new_flag.set_mobile(flag_item[5]);
            } else  if (flag_item.length == 5) {
                new_flag.set_fixed(flag_item[4]);
                new_flag.set_mobile(flag_item[4]);
            } else {
                new_flag.set_fixed("");
                new_flag.set_mobile("");
            }
            // flag_images[i] belongs to the same row because both arrays are indexed by position
            // in countries_list.
            new_flag.set_flag_image(flag_images[i]);
            flags_list.put(String.valueOf(i), new_flag);
        }
        flags_array.clear();
        flags_array.addAll(flags_list.values());

        // The resource id goes only to the ArrayAdapter base; the overridden getView inflates its
        // own row layout.
        adapter = new CustomFlagList(FlagsActivity.this, R.id.flag_list,flags_array);
        adapter.notifyDataSetChanged();
        flag_list.setAdapter(adapter);
        // flag_filter stays disabled from onCreate until this line, so filtering cannot start
        // before an adapter exists.
        flag_filter.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(decodeString(encodedData[15],(short) 217,(short) 57));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The views are looked up after setContentView, since findViewById returns views only from
        // the inflated layout.
        this.setContentView(R.layout.activity_flags);
        final android.support.v7.widget.Toolbar toolbar = findViewById(R.id.toolbarprincipal);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLogo(R.drawable.icon_action_logo1);
        setSupportActionBar(toolbar);
        flag_list = findViewById(R.id.flag_list);
        progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.GONE);
        flag_filter = findViewById(R.id.flag_filter);
        main = new MainActivity();
        cd = new ConnectionDetector(getApplicationContext());
        txRateSide = findViewById(R.id.txRateSide);
        loginPreferences = getSharedPreferences(decodeString(encodedData[74],(short) 228,(byte) (encodedData[127]-1) ), MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        // Reads the currency prefix shown before each rate; with no stored value it keeps the
        // decoded default.
        currency_prefix = loginPreferences.getString( decodeString(encodedData[94],(short) -encodedData[214],(byte) (-encodedData[214]& 503) ), decodeString(encodedData[16],encodedData[74],encodedData[117]) );

        // The side label gets the rate-in text plus the stored value only when that value is
        // non-empty.
        boolean user_empty = loginPreferences.getString(decodeString(encodedData[18],(short) (encodedData[18] | 163),(byte) (encodedData[47]+1) ), "").equals("");
        if (!user_empty) {
            txRateSide.setText(txRateSide.getText().toString() + getResources().getString(R.string.ratein) + loginPreferences.getString( decodeString(encodedData[18],(short) (encodedData[18] | 163),(byte) (encodedData[47]+1) ), ""));
        }

        // A country string saved in preferences takes priority over the asset and is split with
        // the same separator that initialize_arrays uses.
        String countries = loginPreferences.getString( decodeString(-encodedData[87],encodedData[74],(byte) (encodedData[199]-1)), "");
        if (!countries.equals("")) {
            countries_list = countries.split(decodeString(encodedData[30],(short) encodedData[16],encodedData[7]));
            initialize_drawables();
            decodeString(33,(short) encodedData[236],(short) 52);
            new StringBuilder().append(countries_list.length);
        } else {
            initialize_arrays();
        }
        // Each keystroke starts an asynchronous filter pass; the try also absorbs a call made
        // while adapter is still null.
        flag_filter.addTextChangedListener(new TextWatcher() {
                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                   try {
                                                       adapter.getFilter().filter(s.toString());
                                                   } catch (Exception ignore)  {}
                                               }

                                               @Override
                                               public void afterTextChanged(Editable s) {}
                                           }
        );
        flag_filter.setEnabled(false);
        // Both branches end in get_all_flags, which rebuilds flags_array and re-enables
        // flag_filter.
        if(flags_array==null){
            flags_array = new ArrayList<>();
            get_all_flags();
        }else{
            get_all_flags();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview, menu);
        // Forces every inflated menu item onto the toolbar instead of the overflow menu.
        for (int i = 0; i < menu.size(); i++)
            menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_back_options:
                // This path finishes without calling setResult, so the caller receives whatever
                // result was set before, by default RESULT_CANCELED.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Decodes an obfuscated string constant stored in encodedData
    private static String decodeString(int length, short offset, short start) {
        int size = length + 1;
        int position = offset + 4;
        byte[] data = encodedData;
        int out = 0;
        int current = start + 32;
        byte[] target = new byte[size];
        int last = size - 1;
        int step;
        if (data == null) {
            step = position;
        } else {
            target[out] = (byte) current;
            // With size 1 the single character is already written, so the method returns before
            // reading the table.
            if (out == last) {
                return new String(target, 0).intern();
            }
            out++;
            step = data[position];
        }
        while (true) {
            // Arithmetic is done in int and narrowed when stored, so values wrap modulo 256.
            current = current - step - 2;
            position++;
            target[out] = (byte) current;
            if (out == last) {
                break;
            }
            out++;
            step = data[position];
        }
        return new String(target, 0).intern();
    }

    /**
     * doInBackground runs get_all_flags on a worker thread; onPostExecute then runs on the UI
     * thread, reattaches the adapter, hides the progress layout and enables the filter box.
     */
    private class AsyncLoadFlags extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {}

        @Override
        protected Void doInBackground(Void... arg0) {
            get_all_flags();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            flag_list.setAdapter(adapter);
            progressLayout.setVisibility(View.GONE);
            flag_filter.setEnabled(true);
        }
    }

    /**
     * Keeps two copies of the rows: originalList stays whole and is the source for every filter
     * pass, while flags_items holds the rows currently shown. Inside this class, encodedData and
     * decodeString refer to the class's own table and method, which hide the activity's.
     */
    public class CustomFlagList extends ArrayAdapter<flag> implements SectionIndexer {
        /**
         * Read only by this adapter's decodeString, with indices 0 to 20.
         */
        private final byte[] encodedData = {
                14,125 , 33, 93, -42, 24, 15, 31, -4, 30, 14, 21,41, 10, 15, 28, 14,31, 1, 35, 7
        };
        private int seed = 159;
        private int stateLow = 0;
        private int stateHigh = 1;

        private ArrayList<flag> flags_items;
        Activity context;
        ImageView img_details;
        private ArrayList<flag> originalList;
        private CountryFilter filter;
        private List<flag> countryList = null;
        private boolean[] itemSelection;


        public CustomFlagList(Context context, int resource, ArrayList<flag> countriesList) {
            super(context, resource, countriesList);
            countryList = countriesList;
            flags_items = new ArrayList<>();
            originalList = new ArrayList<>();
            // Copies are taken, so later changes to the list the base adapter holds do not alter
            // originalList or the starting flags_items.
            flags_items.addAll(countriesList);
            originalList.addAll(countriesList);
            alphaIndexer = new HashMap<>();
            int size = flags_items.size();
            itemSelection = new boolean[size];
            for (int ii = 0; ii < size; ii++) {
                if (flags_items.get(ii) != null) {
                    String char_country = (flags_items.get(ii).get_country_name().substring(0, 1)).toUpperCase();
                    // Each letter keeps the first position whose name starts with it: names at
                    // 0, 1 and 2 all starting with A give A → 0. An empty country name throws here.
                    if (!alphaIndexer.containsKey(char_country))
                        alphaIndexer.put(char_country, ii);
                }
            }
            // The letters are sorted so section indices run alphabetically. Example: names
            // starting with A at 0 and B at 5 give sections A, B, and getPositionForSection(1)
            // returns 5. Positions refer to the unfiltered order built here.
            Set<String> sectionLetters = alphaIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sectionList.toArray(sections);

        }

        @Override
        public Filter getFilter() {
            // Created once and reused, so every call shares one filter instance.
            if (filter == null) {
                filter = new CountryFilter();
            }
            return filter;
        }

        private class CountryFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence filterStr) {
                FilterResults results;
                CharSequence filterString = filterStr.toString().toLowerCase();
                String countryName;
                String countryCode;
                String codeDigits;
                String pcode00;
                String pcode010;
                String pcode0011;
                String pcode011;
                results = new FilterResults();
                if ((filterString == null) || (filterString.toString().length() <= 0)) {
                    synchronized (this) {
                        results.values = originalList;
                        results.count = originalList.size();
                    }
                } else {
                    ArrayList<flag> matches = new ArrayList<>();
                    for (int ij = 0; ij < originalList.size(); ij++) {
                        flag item = originalList.get(ij);
                        if (filterString.length() > 1) {
                              switch (filterString.toString()) {
                                    case "00":
                                        pcode00 = item.get_prefix_00().toLowerCase();
                                        if (pcode00.contains(filterString)) {
                                            matches.add(item);
                                         }
                                         break;
                                    case "011":
                                        pcode011 = item.get_prefix_011().toLowerCase();
                                        if (pcode011.contains(filterString)) {
                                            matches.add(item);
                                        }
                                        break;
                                    case "010":
                                        pcode010 = item.get_prefix_010().toLowerCase();
                                        if (pcode010.contains(filterString)) {
                                            matches.add(item);
                                        }
                                        break;
                                    case "0011":
                                        pcode0011 = item.get_prefix_0011().toLowerCase();
                                        if (pcode0011.contains(filterString)) {
                                            matches.add(item);
                                        }
                                        break;
                                    default:
                                      pcode00 = item.get_prefix_00().toLowerCase();
                                      pcode011 = item.get_prefix_011().toLowerCase();
                                      pcode010 = item.get_prefix_010().toLowerCase();
                                      pcode0011 = item.get_prefix_0011().toLowerCase();
                                      countryName = item.get_country_name().toLowerCase();
                                      countryCode = item.get_country_code().toLowerCase();
                                      codeDigits = item.get_country_code().replace("+","").toLowerCase();
                                      if ((pcode00.contains(filterString)) || (pcode011.contains(filterString)) || (pcode010.contains(filterString)) || (pcode0011.contains(filterString))
                                              || (item.get_country_code().toLowerCase().contains(filterString)) || (codeDigits.contains(filterString)) || (countryName.contains(filterString)) || (countryCode.contains(filterString))) {
                                            matches.add(item);
                                      }
                                      break;
                              }
                        }
                    }
                    results.values = matches;
                    results.count = matches.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // For an empty query this makes flags_items the originalList object itself. clear
                // and add then act on the base adapter's own list, which is the list given to the
                // constructor, not originalList.
                flags_items = (ArrayList<flag>) results.values;
                CustomFlagList.this.notifyDataSetChanged();
                CustomFlagList.this.clear();
                int size = flags_items.size();
                for (int ii = 0; ii < size; ii++) {
                    CustomFlagList.this.add(flags_items.get(ii));
                }
                // Runs after the base list has been refilled with the new matches so the list view
                // redraws from them.
                CustomFlagList.this.notifyDataSetInvalidated();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView txt_country;
            TextView txt_code;
            TextView txt_rate;
            View row = convertView;
            // A recycled row is reused as it is; only a missing one is inflated, which avoids
            // inflating a layout for every scroll step.
            if (row == null) {
                byte serviceKey = (byte) (encodedData[18] - 1);
                LayoutInflater inflater = (LayoutInflater) getSystemService(decodeString(serviceKey,serviceKey,(byte) (serviceKey | 0x4c)).intern());
                row = inflater.inflate(R.layout.flags_view, null);
            }
            // position indexes flags_items, so it points into the current filtered rows.
            final flag flag_details = flags_items.get(position);
            txt_country = row.findViewById(R.id.rate_name);
            txt_code = row.findViewById(R.id.fla_country);
            txt_rate = row.findViewById(R.id.rate_value);
            ImageView img_details = row.findViewById(R.id.sponsor_img);
            txt_country.setText(flag_details.get_country_name());
            txt_code.setText(flag_details.get_country_code());
            // A rate equal to the decoded marker is shown bare; any other rate gets
            // currency_prefix in front and a decoded suffix after it.
            if(flag_details.get_rate().equals((decodeString(encodedData[18],encodedData[0],(byte) (encodedData[18]-1)).intern()))){
                txt_rate.setText(flag_details.get_rate());
            }else{
                txt_rate.setText(currency_prefix+flag_details.get_rate()+ decodeString(encodedData[18],(byte) (encodedData[18] | 10),encodedData[6]).intern() );
            }
            img_details.setImageResource(flag_details.get_flag_image());
            LinearLayout details = row.findViewById( R.id.layout_ratedetails );
            LinearLayout flag_details_layout = row.findViewById(R.id.flag_details);
            // Tapping the row returns result code 2 with the country's fields; the "url" extra
            // carries the drawable id as an int.
            flag_details_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("country_code",flag_details.get_country_code());
                    returnIntent.putExtra("url",flag_details.get_flag_image());
                    returnIntent.putExtra("fixed",flag_details.get_fixed());
                    returnIntent.putExtra("mobile",flag_details.get_mobile());
                    returnIntent.putExtra("rate",flag_details.get_rate());
                    returnIntent.putExtra("flag_iso2",flag_details.get_iso2());
                    setResult(2, returnIntent);
                    finish();
                }
            }
            );
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rates screen opens only with a connection; otherwise a non-cancelable
                    // dialog appears, and its OK button just closes it.
                    if(cd.isConnectingToInternet()) {
                        new StringBuilder("To: ").append(flag_details.get_country_name());
                        new StringBuilder("Flag: ").append(flag_details.get_flag_image());
                        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                        loginPrefsEditor = loginPreferences.edit();
                        String user_iso2 = loginPreferences.getString("user_iso2", "");
                        String user_country_name = loginPreferences.getString("geo_country_name", getResources().getString(R.string.unitedLabel));
                        String user_currency = "USD";
                        // The origin ISO code falls back first to geo_iso2 and then to "US"; the
                        // currency stays "USD" unless currency_code is non-empty.
                        if (user_iso2.equals("")) {
                            user_iso2 = loginPreferences.getString("geo_iso2", "US");
                        }
                        if (!loginPreferences.getString("currency_code", "").equals("")) {
                            user_currency = loginPreferences.getString("currency_code", "USD");
                        }
                        // Builds the origin flag's resource name from "flag_" and the lower-cased
                        // ISO code; getIdentifier yields 0 when no such drawable exists.
                        int from_flag = getResources().getIdentifier("flag_" + user_iso2.toLowerCase(), "drawable", getApplicationContext().getPackageName());
                        Intent intent = new Intent(getApplicationContext(), RatesActivity.class);
                        intent.setAction("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.HOME");
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing RatesActivity in the task to
                        // the top and clears the activities above it, instead of stacking a second
                        // copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("value_from", user_iso2);
                        intent.putExtra("value_from_name", user_country_name);
                        intent.putExtra("value_from_img", from_flag);
                        intent.putExtra("value_to", flag_details.get_iso2());
                        intent.putExtra("value_to_name", flag_details.get_country_name());
                        intent.putExtra("value_to_img", flag_details.get_flag_image());
                        intent.putExtra("value_currency", user_currency);
                        startActivity(intent);

                    }else{
                        AlertDialog.Builder alertDiag = new AlertDialog.Builder(FlagsActivity.this);
                        alertDiag.setCancelable(false);
                        alertDiag.setTitle(getResources().getString(R.string.no_internet_title));
                        cd = new ConnectionDetector(getApplicationContext());
                        alertDiag.setMessage(cd.LangOffline());
                        alertDiag.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }
                        );
                        alertDiag.show();
                    }
                }
            }
            );
            return row;
        }

        @Override
        public Object[] getSections() {
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // sectionIndex must lie within sections, and the Integer from alphaIndexer is unboxed
            // into the returned int.
            return alphaIndexer.get(sections[sectionIndex]);
        }

        @Override
        public int getSectionForPosition(int arg0) {
            // Reports section 0 for every position.
            return 0;
        }

        // Decodes an obfuscated string constant stored in this adapter's encodedData
        private String decodeString(int inputLength, byte seedNumber, byte offsetIndex){
            // Returns 15 - seedNumber characters, so seedNumber must be at most 14. The first
            // character is offsetIndex+32, and each later one is the previous value minus the next
            // table entry plus 20. The table is read from index 7 - 3*inputLength onward, so those
            // indices must stay in 0..20. Example with made-up values: offsetIndex 10 gives 42; a
            // table entry of 5 then gives 42-5+20 = 57.
            int pos = 6 - inputLength * 3;
            int keyOffset = offsetIndex + 32;
            byte[] data = encodedData;
            int targetOffset = -1;
            byte[] target = new byte[15 - seedNumber];
            int last = target.length - 1;
            if (data == null) {
                keyOffset = last - pos + 20;
            }
            while (true) {
                targetOffset++;
                pos++;
                target[targetOffset] = (byte) keyOffset;
                if (targetOffset == last) {
                    return new String(target, 0);
                }
                keyOffset = keyOffset - data[pos] + 20;
            }
        }

    }

}
