package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quaribex.backend.BackendServer;
import com.quaribex.backend.CallerIdActions;
import com.quaribex.backend.CallerIdActions.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {

    private static int next = 10;
    private Account account;
    private String phone;

    /** A stored login whose account has its main US number and one more, German, number. */
    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        phone = "20255501" + (next++);
        account = CallerIdActions.createAccount("1", phone, "US");
        CallerIdActions.addLine(account, "49", "151234567" + (next++), "DE", "Berlin office", "work");
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString("country_code", "1").putString("phone_number", phone).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T poll(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(100);
        }
        fail("timed out");
        return null;
    }

    /** Opens a screen from the hub's menu, as the app does. */
    private static Activity fromMenu(int item) {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(hub).clickMenuItem(item);
        return start(shadowOf(hub).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list's rows once the server's answer is shown. */
    private static ListView rows(Activity screen, int count) throws InterruptedException {
        ListView list = screen.findViewById(R.id.contactList);
        return poll(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && list.getChildCount() == count ? list : null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int marker(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.point4)).getDrawable()).getCreatedFromResId();
    }

    private static AlertDialog dialogSaying(String message) throws InterruptedException {
        return poll(() -> {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf(dialog).getMessage())) ? dialog : null;
        });
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void listsCallerIdsAndSetsOneAsCallerId() throws Exception {
        Activity screen = fromMenu(R.id.menu_callerids);
        ListView list = rows(screen, 2);
        View us = list.getChildAt(0), de = list.getChildAt(1);
        assertEquals("+1 202-555-01" + phone.substring(8), text(us, R.id.tv_phone));
        assertEquals("+49 1512 345" + account.lines.get(1).phone.substring(7), text(de, R.id.tv_phone));
        assertEquals("Berlin office", text(de, R.id.tv_description));
        assertEquals(0x7f020253, marker(us));
        assertEquals(0x7f020254, marker(de));

        de.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog done = dialogSaying(string(R.string.the_number_was_defined_as_main_number2)
                .replace("_PHONE_", "+49 1512 345" + account.lines.get(1).phone.substring(7)));
        assertSame(account.lines.get(1), account.callerId);

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        poll(() -> {
            ListView reloaded = screen.findViewById(R.id.contactList);
            return reloaded.getChildCount() == 2 && marker(reloaded.getChildAt(1)) == 0x7f020253;
        });
    }

    @Test
    public void listsAdditionalNumbersAndSetsOneAsMain() throws Exception {
        Activity screen = fromMenu(R.id.menu_additional_numbers);
        ListView list = rows(screen, 2);
        assertEquals(R.drawable.ic_action_favoriteon, marker(list.getChildAt(0)));
        assertEquals(R.drawable.ic_action_favoriteoff, marker(list.getChildAt(1)));

        list.getChildAt(1).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog done = dialogSaying(string(R.string.the_number_was_defined_as_main_number)
                .replace("_PHONE_", "+49 1512 345" + account.lines.get(1).phone.substring(7)));
        assertSame(account.lines.get(1), account.main);
        assertEquals("49", screen.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString("country_code", ""));

        // The reload asks for the numbers as the new main number's account.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        poll(() -> {
            ListView reloaded = screen.findViewById(R.id.contactList);
            return reloaded.getChildCount() == 2 && marker(reloaded.getChildAt(1)) == R.drawable.ic_action_favoriteon;
        });
    }

    @Test
    public void deletesAnAdditionalNumberWithALongPress() throws Exception {
        Activity screen = fromMenu(R.id.menu_additional_numbers);
        ListView list = rows(screen, 2);
        assertTrue(list.getChildAt(1).performLongClick());
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.delete_record), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AlertDialog done = dialogSaying(string(R.string.the_number_was_deleted_successfully));
        assertEquals(1, account.lines.size());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rows(screen, 1);
    }

    @Test
    public void mainNumberOffersNoDelete() throws Exception {
        Activity screen = fromMenu(R.id.menu_additional_numbers);
        ListView list = rows(screen, 2);
        list.getChildAt(0).performLongClick();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, account.lines.size());
    }

    @Test
    public void addButtonsOpenTheNewNumberScreen() throws Exception {
        Activity callerIds = fromMenu(R.id.menu_callerids);
        rows(callerIds, 2);
        callerIds.findViewById(R.id.btn_addnumber).performClick();
        assertEquals(NewAdditonalNumberActivity.class.getName(),
                shadowOf(callerIds).getNextStartedActivity().getComponent().getClassName());

        Activity numbers = fromMenu(R.id.menu_additional_numbers);
        rows(numbers, 2);
        numbers.findViewById(R.id.fabbutton).performClick();
        assertEquals(NewAdditonalNumberActivity.class.getName(),
                shadowOf(numbers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutBalanceTheAddButtonOffersTheLowBalancePage() throws Exception {
        account.freecalls = "1";
        Activity numbers = fromMenu(R.id.menu_additional_numbers);
        rows(numbers, 2);
        numbers.findViewById(R.id.fabbutton).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent low = shadowOf(numbers).getNextStartedActivity();
        assertEquals(WebViewLowBalanceActivity.class.getName(), low.getComponent().getClassName());
        assertEquals("lowBalance_AdditionalNumbers", low.getStringExtra("woopra_event"));
        Activity page = start(low);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.navegador)).getLastLoadedUrl()
                .startsWith("http://127.0.0.1:8089/"));
    }

    /** Opens the caller-ID set-up page from the caller-ID list's button, within a web login. */
    private Activity openMobileOptions() throws Exception {
        account.productLocalNumber = "1";
        new Httppostaux(RuntimeEnvironment.getApplication()).saveLoginTimestamp();
        Activity callerIds = fromMenu(R.id.menu_callerids);
        rows(callerIds, 2);
        View fab = callerIds.findViewById(R.id.fabbutton);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent intent = shadowOf(callerIds).getNextStartedActivity();
        assertEquals(MobileOptions.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    @Test
    public void mobileOptionsLoadsItsPage() throws Exception {
        Activity page = openMobileOptions();
        String url = shadowOf((WebView) page.findViewById(R.id.navegador)).getLastLoadedUrl();
        assertTrue(url.startsWith("http://127.0.0.1:8089/"));
        assertTrue(url.contains("configuredid.php"));
    }

    @Test
    public void mobileOptionsOfflineShowsTheDialog() throws Exception {
        Activity page = openMobileOptions();
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebView web = page.findViewById(R.id.navegador);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", web.getUrl());
        AlertDialog dialog = dialogSaying(new ConnectionDetector(page).LangOffline());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void mobileOptionsBackWalksTheHistory() throws Exception {
        Activity page = openMobileOptions();
        WebView web = page.findViewById(R.id.navegador);
        String first = web.getOriginalUrl();
        // Robolectric's WebView loads nothing, so it is told which pages were shown.
        shadowOf(web).pushEntryToHistory(first);
        String link = "http://127.0.0.1:8089/myaccount/other.php";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(link);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(first.equals(web.getOriginalUrl()));
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void mobileOptionsMenuCloses() throws Exception {
        Activity page = openMobileOptions();
        shadowOf(page).clickMenuItem(R.id.action_back_options);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNumberWithoutDescriptionEndsTheLoadWithTheError() throws Exception {
        // The server leaves out the key of a value it doesn't have.
        CallerIdActions.addLine(account, "44", "77009001" + (next++), "GB", null, "home");
        Activity screen = fromMenu(R.id.menu_additional_numbers);
        dialogSaying(string(R.string.general_error_description)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reloadOnReturnLetsGoOfTheClearedRows() throws Exception {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(hub).clickMenuItem(R.id.menu_additional_numbers);
        ActivityController<AdditionNumbersListActivity> numbers = Robolectric.buildActivity(
                AdditionNumbersListActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        ListView list = rows(numbers.get(), 2);
        numbers.pause().stop().restart();
        // The rows are cleared for the reload; a tap on one still shown would crash.
        assertEquals(0, list.getChildCount());
        numbers.start().resume();
        rows(numbers.get(), 2);
    }

    @Test
    public void returningToTheListKeepsItConsistentDuringTheReload() throws Exception {
        ActivityController<CallerIDListActivity> controller =
                Robolectric.buildActivity(CallerIDListActivity.class).setup();
        ListView list = rows(controller.get(), 2);
        // The reload waits behind this until the rows have been touched.
        CountDownLatch reload = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                reload.await();
            } catch (InterruptedException e) {
            }
        });
        try {
            controller.pause().stop().restart().start().resume();
            for (int i = 0; i < list.getChildCount(); i++) {
                list.getChildAt(i).performClick();
            }
        } finally {
            reload.countDown();
        }
        rows(controller.get(), 2);
    }
}
