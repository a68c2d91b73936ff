package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The web page screens, opened from the hub the way the app opens them. WebViews load nothing
 * here, so a failed load is the WebView calling the screen's client back with an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private static final String WEB = "http://127.0.0.1:8089/";

    /** Starts the hub, opens the screen from its tab (by tag) or menu item, and builds it. */
    static <T extends Activity> T open(Class<T> screen, String tab, int menuItem) {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
                .edit().putString("country_code", "1").putString("phone_number", "2025550143").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (tab != null && tab.equals(MainActivity.tabHost.getCurrentTabTag())) {
            // choosing the tab that is already current starts nothing: pass by another one first
            MainActivity.tabHost.setCurrentTab(MainActivity.tabHost.getCurrentTab() == 0 ? 1 : 0);
        }
        while (shadowOf(main).getNextStartedActivity() != null) { }
        if (tab != null) {
            MainActivity.tabHost.setCurrentTabByTag(tab);
        } else {
            shadowOf(main).clickMenuItem(menuItem);
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.navegador);
    }

    private static String url(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** The WebView reports that the current page could not be loaded. */
    private static AlertDialog failLoad(Activity activity) {
        WebView web = web(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", url(activity));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Offline, a failed load shows the code's dialog with the offline message; OK closes or not. */
    private static void assertOfflineDialog(Activity activity, boolean okCloses) {
        AlertDialog dialog = failLoad(activity);
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.no_internet_description),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(okCloses, activity.isFinishing());
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows a link, then back returns to the page, and back again closes the screen. */
    private static void assertBackWalksHistory(Activity activity) {
        // the WebView keeps the pages it showed in its history
        shadowOf(web(activity)).pushEntryToHistory(url(activity));
        shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), WEB + "link");
        assertEquals(WEB + "link", url(activity));
        shadowOf(web(activity)).pushEntryToHistory(WEB + "link");
        back(activity);
        assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    // --- FAQ (hub menu) ---

    @Test
    public void faqLoadsItsPageOnline() {
        FAQActivity faq = open(FAQActivity.class, null, R.id.menu_faq);
        assertTrue(url(faq).startsWith(WEB));
        assertTrue(url(faq).length() > WEB.length());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void faqOfflineShowsDialog() {
        offline();
        assertOfflineDialog(open(FAQActivity.class, null, R.id.menu_faq), true);
    }

    @Test
    public void faqBackWalksHistory() {
        assertBackWalksHistory(open(FAQActivity.class, null, R.id.menu_faq));
    }

    // --- Terms (hub menu) ---

    @Test
    public void termsLoadsItsPageOnline() {
        assertTrue(url(open(TermsOptionActivity.class, null, R.id.menu_terms)).startsWith(WEB));
    }

    @Test
    public void termsOfflineShowsDialog() {
        offline();
        assertOfflineDialog(open(TermsOptionActivity.class, null, R.id.menu_terms), true);
    }

    // --- More info (hub menu) ---

    @Test
    public void moreInfoLoadsItsPageOnline() {
        MoreInfoActivity info = open(MoreInfoActivity.class, null, R.id.menu_more_info);
        assertTrue(url(info).startsWith(WEB));
        assertTrue(url(info).length() > WEB.length());
    }

    @Test
    public void moreInfoOfflineShowsDialog() {
        offline();
        assertOfflineDialog(open(MoreInfoActivity.class, null, R.id.menu_more_info), true);
    }

    // --- Quality poll (hub tab) ---

    @Test
    public void qualityPollLoadsItsPageOnline() {
        QualityPoll poll = open(QualityPoll.class, "quality_poll", 0);
        assertTrue(url(poll).startsWith(WEB));
        assertTrue(url(poll).length() > WEB.length());
    }

    @Test
    public void qualityPollOfflineShowsDialog() {
        offline();
        assertOfflineDialog(open(QualityPoll.class, "quality_poll", 0), true);
    }

    @Test
    public void qualityPollBackWalksHistoryThenFirstTab() {
        QualityPoll poll = open(QualityPoll.class, "quality_poll", 0);
        assertBackWalksHistory(poll);
        assertEquals(0, MainActivity.tabHost.getCurrentTab());
    }

    @Test
    public void qualityPollMenuClosesToFirstTab() {
        QualityPoll poll = open(QualityPoll.class, "quality_poll", 0);
        shadowOf(poll).clickMenuItem(R.id.action_back_options);
        assertTrue(poll.isFinishing());
        assertEquals(0, MainActivity.tabHost.getCurrentTab());
    }

    // --- Confirmation email (hub tab) ---

    @Test
    public void confirmationEmailLoadsStoredAddressOnline() {
        // its address is a stored value under a hidden key: with none stored, it loads ""
        ConfirmationEmailActivity page = open(ConfirmationEmailActivity.class, "confirmation_email", 0);
        assertEquals("", url(page));
    }

    @Test
    public void confirmationEmailOfflineDialogOnlyCloses() {
        offline();
        assertOfflineDialog(open(ConfirmationEmailActivity.class, "confirmation_email", 0), false);
    }

    @Test
    public void confirmationEmailBackWalksHistoryThenFirstTab() {
        assertBackWalksHistory(open(ConfirmationEmailActivity.class, "confirmation_email", 0));
        assertEquals(0, MainActivity.tabHost.getCurrentTab());
    }

    @Test
    public void confirmationEmailMenuClosesToFirstTab() {
        ConfirmationEmailActivity page = open(ConfirmationEmailActivity.class, "confirmation_email", 0);
        shadowOf(page).clickMenuItem(R.id.action_back_options);
        assertTrue(page.isFinishing());
        assertEquals(0, MainActivity.tabHost.getCurrentTab());
    }

    // --- Unlimited (hub tab) ---

    @Test
    public void unlimitedLoadsStoredAddressOnline() {
        // base address and UID are stored values under hidden keys: only the fixed part is loaded
        WebviewUnlimitedActivity page = open(WebviewUnlimitedActivity.class, "unlimited", 0);
        assertNotNull(url(page));
        assertFalse(url(page).isEmpty());
    }

    @Test
    public void unlimitedOfflineShowsDialog() {
        offline();
        assertOfflineDialog(open(WebviewUnlimitedActivity.class, "unlimited", 0), true);
    }

    @Test
    public void unlimitedBackWalksHistoryThenFirstTab() {
        assertBackWalksHistory(open(WebviewUnlimitedActivity.class, "unlimited", 0));
        assertEquals(0, MainActivity.tabHost.getCurrentTab());
    }

    @Test
    public void unlimitedMenuCloses() {
        WebviewUnlimitedActivity page = open(WebviewUnlimitedActivity.class, "unlimited", 0);
        shadowOf(page).clickMenuItem(R.id.action_back_options);
        assertTrue(page.isFinishing());
    }
}
