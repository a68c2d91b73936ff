package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The payment page, opened as CreditOptionsActivity opens it after its login. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWebviewTest {

    private Context app;

    @Before
    public void hub() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private WebviewActivity open() {
        Intent intent = new Intent(app, WebviewActivity.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).putExtra("payment_id", "paypal");
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    private static WebView page(WebviewActivity activity) {
        return activity.findViewById(R.id.navegador);
    }

    @Test
    public void onlineLoadsPageFromWebDomain() {
        WebviewActivity activity = open();
        assertTrue(shadowOf(page(activity)).getLastLoadedUrl().startsWith(app.getString(R.string.server_domain_web)));
    }

    @Test
    public void offlineShowsDialog() {
        WebviewActivity activity = open();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebView page = page(activity);
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED",
                shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ConnectionDetector(app).LangOffline(),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void backWalksHistoryThenCloses() {
        WebviewActivity activity = open();
        WebView page = page(activity);
        String link = page.getUrl() + "&step=2";
        shadowOf(page).pushEntryToHistory(page.getUrl()); // the engine keeps each page it showed
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        shadowOf(page).pushEntryToHistory(link);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(page.canGoBack());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuCloses() {
        WebviewActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_back_options);
        assertTrue(activity.isFinishing());
    }
}
