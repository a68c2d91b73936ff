package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaribex.backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RatesTest {

    @Test
    public void hubOpensTheCountries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_countries));
        Intent started = shadowOf(main).getNextStartedActivity();
        // The screen itself cannot open here: it reads the country list from the asset
        // howtocall.txt, whose separator the code hides, so no asset ships.
        assertEquals(FlagsActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A country's rates, opened with the intent FlagsActivity builds for a row's rate details. */
    @Test
    public void showsACountrysRatesFromTheServer() throws Exception {
        BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatesActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("value_from", "US");
        intent.putExtra("value_from_name", "United States");
        intent.putExtra("value_from_img", R.drawable.flag_us);
        intent.putExtra("value_to", "MX");
        intent.putExtra("value_to_name", "Mexico");
        intent.putExtra("value_to_img", R.drawable.flag_mx);
        intent.putExtra("value_currency", "USD");
        RatesActivity rates = Robolectric.buildActivity(RatesActivity.class, intent).setup().get();
        ListView list = rates.findViewById(R.id.flag_list);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        View mobile = rows.getView(1, null, list);
        assertEquals("Mexico - All networks - Mobile", ((TextView) mobile.findViewById(R.id.rate_name)).getText().toString());
        assertTrue(((TextView) mobile.findViewById(R.id.rate_value)).getText().toString().endsWith("0.089/min"));
        assertEquals("Mexico", ((TextView) rates.findViewById(R.id.tx_to)).getText().toString());
        assertTrue(((TextView) rates.findViewById(R.id.txRateSide)).getText().toString().endsWith(" in USD"));
        assertEquals(View.GONE, rates.findViewById(R.id.progress_layout).getVisibility());
    }

    /** Three countries as the country lists take them; Albania and Algeria share the letter A. */
    private static ArrayList<flag> countries() {
        ArrayList<flag> list = new ArrayList<>();
        for (String[] row : new String[][] {{"Albania", "+355"}, {"Algeria", "+213"}, {"Mexico", "+52"}}) {
            flag country = new flag();
            country.set_country_name(row[0]);
            country.set_country_code(row[1]);
            country.set_prefix_00(row[1].substring(1));
            country.set_prefix_011(row[1].substring(1));
            country.set_prefix_010(row[1].substring(1));
            country.set_prefix_0011(row[1].substring(1));
            country.set_flag_image(R.drawable.flag_mx);
            list.add(country);
        }
        return list;
    }

    @Test
    public void countryRowShowsItsCountryWhenRecycled() {
        CustomCountriesArray adapter = new CustomCountriesArray(RuntimeEnvironment.getApplication(), R.layout.flags_view, countries());
        View row = adapter.getView(2, adapter.getView(0, null, null), null);
        assertEquals("Mexico", ((TextView) row.findViewById(R.id.rate_name)).getText().toString());
        assertEquals("+52", ((TextView) row.findViewById(R.id.fla_country)).getText().toString());
    }

    @Test
    public void countrySectionStartsAtItsFirstCountry() {
        CustomCountriesArray adapter = new CustomCountriesArray(RuntimeEnvironment.getApplication(), R.layout.flags_view, countries());
        assertEquals("A", adapter.getSections()[0]);
        assertEquals(0, adapter.getPositionForSection(0));
    }

    @Test
    public void countryListFindsACountryByName() {
        CustomCountriesArray adapter = new CustomCountriesArray(RuntimeEnvironment.getApplication(), R.layout.flags_view, countries());
        adapter.getFilter().filter("Mex");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCount());
        assertEquals("Mexico", adapter.getItem(0).get_country_name());
    }

    @Test
    public void countryDialogFindsACountryByName() {
        FlagDialogList dialog = new FlagDialogList(RuntimeEnvironment.getApplication(), countries());
        ((EditText) dialog.findViewById(R.id.EditBox)).setText("Alg");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dialog.adapter.getCount());
        assertEquals("Algeria", dialog.adapter.getItem(0).get_country_name());
    }

    /** A success reply whose rates list is empty takes the progress away and says there are none. */
    @Test
    public void emptyRatesShowTheNoRatesText() throws Exception {
        BackendServer server = BackendServer.start();
        Field field = BackendServer.class.getDeclaredField("actions");
        field.setAccessible(true);
        BackendServer.Action table = ((Map<String, BackendServer.Action>) field.get(server)).get("getrates");
        server.on("getrates", form -> new JSONArray().put(new JSONObject().put("result", "success").put("rates", new JSONArray())));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatesActivity.class);
            intent.putExtra("value_from", "US");
            intent.putExtra("value_from_name", "United States");
            intent.putExtra("value_to", "MX");
            intent.putExtra("value_to_name", "Mexico");
            intent.putExtra("value_currency", "USD");
            RatesActivity rates = Robolectric.buildActivity(RatesActivity.class, intent).setup().get();
            View none = rates.findViewById(R.id.progress_ratelayout);
            for (int i = 0; i < 100 && none.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            assertEquals(View.VISIBLE, none.getVisibility());
            assertEquals(View.GONE, rates.findViewById(R.id.progress_layout).getVisibility());
        } finally {
            server.on("getrates", table);
        }
    }
}
