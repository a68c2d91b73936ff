package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qs.samsungbadger.Badge;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The push message's fields arrive under names the code hides, so no test can hand GCMIntentService
 * a message it accepts. The stored messages come from its own save_notification, called with the
 * fields in the order onMessage passes them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream err = System.err;

    /**
     * Robolectric prints every broadcast intent to System.err, and the app's broadcast action is a
     * hidden name: those lines are left out of the test output.
     */
    @Before
    public void quietBroadcasts() {
        System.setErr(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                line.write(b);
                if (b == '\n') {
                    if (!line.toString().startsWith("Intent = ")) {
                        err.print(line);
                    }
                    line.reset();
                }
            }
        }, true));
    }

    @After
    public void restoreErr() {
        System.setErr(err);
    }

    private static void store(String id, String title, String message, String type, String url) {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        service.save_notification(title, id, message, type, url, "");
    }

    /** Runs the main looper until the list's load has finished. */
    private static NotificationsActivity loaded(ActivityController<NotificationsActivity> controller) throws Exception {
        NotificationsActivity activity = controller.get();
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (activity.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end);
        return activity;
    }

    private static View row(NotificationsActivity activity, int position) {
        ListView list = activity.findViewById(R.id.LstOpciones);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int mark(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.point4)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row and gives the screen it starts. */
    private static Intent tap(NotificationsActivity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.LstOpciones)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void messagesAreListedAndTheOpenedOneIsMarkedRead() throws Exception {
        store("1", "Welcome", "Your account is ready", "message", "welcome.php");
        store("2", "Promotion", "Half-price calls today", "custom", "promo.php");
        new Httppostaux(app).saveLoginTimestamp();
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
        NotificationsActivity list = loaded(controller);

        // newest first, both unread
        assertEquals(2, ((ListView) list.findViewById(R.id.LstOpciones)).getAdapter().getCount());
        assertEquals("Promotion", text(row(list, 0), R.id.tv_phone));
        assertEquals("Your account is ready", text(row(list, 1), R.id.tv_description));
        assertEquals(R.drawable.ic_action_unread, mark(row(list, 1)));

        assertEquals(NotificationTypeActivity.class.getName(), tap(list, 0).getComponent().getClassName());
        Intent details = tap(list, 1);
        assertEquals(NotificationDetailsActivity.class.getName(), details.getComponent().getClassName());
        Robolectric.buildActivity(NotificationDetailsActivity.class, details).setup();
        assertEquals(1, Badge.getBadge(app).mBadgeCount);

        controller.pause().stop().restart().resume();
        loaded(controller);
        assertEquals(R.drawable.ic_action_read, mark(row(list, 1)));
        assertEquals(R.drawable.ic_action_unread, mark(row(list, 0)));
    }

    @Test
    public void anEmptyListShowsTheEmptyViewUntilAPushedMessageArrives() throws Exception {
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
        NotificationsActivity list = loaded(controller);
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_emptycall).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.list_noempty).getVisibility());

        store("1", "Welcome", "Your account is ready", "message", "welcome.php");
        CommonUtilities.displayMessage(app, "Your account is ready");
        shadowOf(Looper.getMainLooper()).idle();
        loaded(controller);
        assertEquals(View.VISIBLE, list.findViewById(R.id.list_noempty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.view_emptycall).getVisibility());
        assertEquals("Welcome", text(row(list, 0), R.id.tv_phone));
    }

    @Test
    public void theDetailPageOpensTheNotificationsPageOnline() throws Exception {
        store("1", "Welcome", "Your account is ready", "message", "welcome.php");
        new Httppostaux(app).saveLoginTimestamp();
        NotificationsActivity list = loaded(Robolectric.buildActivity(NotificationsActivity.class).setup());
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, tap(list, 0)).setup().get();

        String url = shadowOf((WebView) details.findViewById(R.id.navegador)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(app.getString(R.string.server_domain_web)) && url.contains("welcome.php"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineNothingOpensAndTheDetailPageClosesAfterItsDialog() throws Exception {
        store("1", "Welcome", "Your account is ready", "message", "welcome.php");
        NotificationsActivity list = loaded(Robolectric.buildActivity(NotificationsActivity.class).setup());
        Intent details = tap(list, 0);
        offline();

        assertNull(tap(list, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_internet_description), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        NotificationDetailsActivity page = Robolectric.buildActivity(NotificationDetailsActivity.class, details).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_internet_title), shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf((WebView) page.findViewById(R.id.navegador)).getLastLoadedUrl());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theHubShowsTheListAndKeepsTheRegistrationGcmHandsOver() throws Exception {
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putString("phone_number", "2025550143").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("notifications", MainActivity.tabHost.getCurrentTabTag());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), started.getComponent().getClassName());
        NotificationsActivity list = loaded(Robolectric.buildActivity(NotificationsActivity.class, started).setup());
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_emptycall).getVisibility());

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-device-1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent handed = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GCMIntentService.class, handed).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        while (!MainActivity.loginPreferences.getAll().containsValue("APA91-device-1") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(MainActivity.loginPreferences.getAll().containsValue("APA91-device-1"));
    }

    @Test
    public void aMessagePushedWhileTheListFirstLoadsIsListed() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
        store("1", "Welcome", "Your account is ready", "message", "welcome.php");
        CommonUtilities.displayMessage(app, "Your account is ready");
        shadowOf(Looper.getMainLooper()).idle();
        loads.forEach(Runnable::run);
        assertEquals("Welcome", text(row(loaded(controller), 0), R.id.tv_phone));
    }

    @Test
    public void countingThePushedMessagesLeavesNoDatabaseOpen() {
        store("1", "Welcome", "Your account is ready", "message", "welcome.php");
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        assertEquals(1, service.getNotification_counter());
        assertFalse(service.db.isOpen());
    }
}
