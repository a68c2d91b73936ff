package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaribex.backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.time.Duration;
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
