package com.quaribex.application;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.TabHost;

import com.google.android.gcm.GCMRegistrar;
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
    /** The one call-state listener of the process, registered with the telephony service. */
    static PhoneStateChangeListener callListener;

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
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup();
        addTab("notifications", R.string.tab_notifications, NotificationsActivity.class);
        addTab("unlimited", R.string.tab_unlimited, WebviewUnlimitedActivity.class);
        addTab("confirmation_email", R.string.tab_confirmation_email, ConfirmationEmailActivity.class);
        addTab("quality_poll", R.string.tab_quality_poll, QualityPoll.class);
        addTab("settings", R.string.tab_settings, SettingsActivity.class);
        menuScreens.put(R.id.menu_transfer, TransferActivity.class);
        menuScreens.put(R.id.menu_faq, FAQActivity.class);
        menuScreens.put(R.id.menu_terms, TermsOptionActivity.class);
        menuScreens.put(R.id.menu_more_info, MoreInfoActivity.class);
        menuScreens.put(R.id.menu_tour, TourActivity.class);
        menuScreens.put(R.id.menu_survey, SurveyActivity.class);
        menuScreens.put(R.id.menu_callerids, CallerIDListActivity.class);
        menuScreens.put(R.id.menu_additional_numbers, AdditionNumbersListActivity.class);
        menuScreens.put(R.id.menu_invitations, InvitationsActivity.class);
        menuScreens.put(R.id.menu_countries, FlagsActivity.class);
        // A user without a stored phone number is sent to the settings, the last tab.
        if (loginPreferences.getString("phone_number", "").isEmpty()) {
            tabHost.setCurrentTab(tabScreens.size() - 1);
        }
        listenToCalls();
        tabHost.setOnTabChangedListener(this);
        onTabChanged(tabHost.getCurrentTabTag());
        // Push notifications: GCMIntentService.onRegistered keeps the id in the login preferences.
        if (GCMRegistrar.getRegistrationId(this).equals("")) {
            GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            listenToCalls();
        }
    }

    /**
     * Has the telephony service tell PhoneStateChangeListener about every call state, once per
     * process; asks for the phone permissions first when they are not granted.
     */
    private void listenToCalls() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG}, 1);
        } else if (callListener == null) {
            callListener = new PhoneStateChangeListener(getApplicationContext());
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                    .listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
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
                .setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String unused) {
                        return new View(MainActivity.this);
                    }
                }));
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
