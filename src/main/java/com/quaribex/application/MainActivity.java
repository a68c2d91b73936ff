package com.quaribex.application;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.widget.TabHost;

import com.woopra.tracking.android.WoopraTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The hub opened by the splash: a tab for each main screen, which opens that screen. Other screens
 * go back to its first tab, and to its last one when no phone number is stored.
 */
public class MainActivity extends AppCompatActivity implements TabHost.OnTabChangeListener {

    public static TabHost tabHost;
    public static WoopraTracker tracker;
    public static SharedPreferences loginPreferences;
    public static SharedPreferences.Editor loginPrefsEditor;

    private final Map<String, Class<?>> tabScreens = new LinkedHashMap<>();
    private final Map<Integer, Class<?>> menuScreens = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        if (tracker == null) {
            tracker = new WoopraTracker(getPackageName());
        }
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
        menuScreens.put(R.id.menu_invitations, InvitationsActivity.class);
        menuScreens.put(R.id.menu_countries, FlagsActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen = menuScreens.get(item.getItemId());
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    private void addTab(String tag, int label, Class<?> screen) {
        tabScreens.put(tag, screen);
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label))
                .setContent(unused -> new View(this)));
    }

    @Override
    public void onTabChanged(String tag) {
        Class<?> screen = tabScreens.get(tag);
        if (screen != null) {
            startActivity(new Intent(this, screen));
        }
    }

    /** Names the visitor of the tracked events after the stored account. */
    public void setupVisitor() {
        if (tracker == null || loginPreferences == null) {
            return;
        }
        tracker.setVisitorProperty("phone", loginPreferences.getString("country_code", "")
                + loginPreferences.getString("phone_number", ""));
        tracker.setVisitorProperty("email", loginPreferences.getString("account_email", ""));
    }

    /** As setupVisitor(), and marks the visitor with the given status, such as "paid". */
    public void setupVisitor(String status) {
        setupVisitor();
        if (tracker != null) {
            tracker.setVisitorProperty("status", status);
        }
    }
}
