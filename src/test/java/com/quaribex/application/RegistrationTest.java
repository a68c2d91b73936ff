package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quaribex.backend.BackendServer;
import com.quaribex.backend.LoginActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private Thread.UncaughtExceptionHandler handler;
    private Locale locale;

    @Before
    public void keep() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        locale = Locale.getDefault();
    }

    @After
    public void restore() {
        // RegistrationOptionsActivity installs its crash handler and may change the language for the whole process.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Locale.setDefault(locale);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The splash, online with no saved phone, opens the sign-up choices. */
    private RegistrationOptionsActivity openRegistration() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegistrationOptionsActivity.class.getName(), next.getComponent().getClassName());
        RegistrationOptionsActivity registration = Robolectric.buildActivity(RegistrationOptionsActivity.class, next).setup().get();
        idle();
        return registration;
    }

    private LoginActivity openLogin() {
        RegistrationOptionsActivity registration = openRegistration();
        registration.findViewById(R.id.btnHaveAccount).performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(registration).getNextStartedActivity()).setup().get();
    }

    /** Port 8089 may be held for a while by another test run on this machine. */
    private static void startBackend() throws Exception {
        for (int i = 0; ; i++) {
            try {
                BackendServer.start();
                return;
            } catch (java.net.BindException e) {
                if (i == 1200) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Lets the log-in request run on its worker thread until done holds (10 s at most). */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static String latestDialogMessage() {
        CharSequence message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        return message == null ? null : message.toString();
    }

    @Test
    public void emailSignUpOpensMain() {
        RegistrationOptionsActivity registration = openRegistration();
        registration.findViewById(R.id.btnLogEmail).performClick();
        Intent next = shadowOf(registration).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void haveAccountOpensLogin() {
        RegistrationOptionsActivity registration = openRegistration();
        registration.findViewById(R.id.btnHaveAccount).performClick();
        Intent next = shadowOf(registration).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("dialed_number"));
    }

    @Test
    public void logInStoresAccountAndOpensMain() throws Exception {
        startBackend();
        LoginActions.addAccount("ana@example.com", "secret", "34", "600111222", "ES");
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_email)).setText("ana@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();

        waitUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        assertEquals("ana@example.com", prefs.getString("account_email", null));
        assertEquals("34600111222", prefs.getString("country_code", "") + prefs.getString("phone_number", ""));
        assertFalse(prefs.getString("hash", "").isEmpty());
        assertFalse(prefs.getString("timestamp", "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        startBackend();
        LoginActions.addAccount("bea@example.com", "secret", "34", "600333444", "ES");
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login_email)).setText("bea@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();

        waitUntil(() -> "The e-mail or the password is not right.".equals(latestDialogMessage()));
        assertEquals("The e-mail or the password is not right.", latestDialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString("hash", null));
    }

    @Test
    public void forgotPasswordOpensItsPage() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_forgot).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassActivity.class.getName(), next.getComponent().getClassName());
        ForgotPassActivity forgot = Robolectric.buildActivity(ForgotPassActivity.class, next).setup().get();
        String loaded = shadowOf((WebView) forgot.findViewById(R.id.navegador)).getLastLoadedUrl();
        assertTrue(loaded.startsWith(new Httppostaux(forgot).domain_web));
    }

    private static void chooseLanguage(RegistrationOptionsActivity registration, int item) {
        registration.findViewById(R.id.spinner_lang).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void languageSwitchesToSpanishAndBack() {
        RegistrationOptionsActivity registration = openRegistration();
        chooseLanguage(registration, 1);
        assertEquals("Ya tengo una cuenta", ((TextView) registration.findViewById(R.id.btnHaveAccount)).getText().toString());
        chooseLanguage(registration, 0);
        assertEquals("I already have an account", ((TextView) registration.findViewById(R.id.btnHaveAccount)).getText().toString());
    }

    @Test
    public void storedLanguageIsAppliedOnNextStart() {
        chooseLanguage(openRegistration(), 1);
        // As a new start of the app: the phone's own language again.
        Locale.setDefault(locale);
        org.robolectric.RuntimeEnvironment.setQualifiers("en-rUS");
        RegistrationOptionsActivity again = openRegistration();
        assertEquals("Ya tengo una cuenta", ((TextView) again.findViewById(R.id.btnHaveAccount)).getText().toString());
    }

    @Test
    public void facebookSignsNobodyIn() {
        RegistrationOptionsActivity registration = openRegistration();
        registration.findViewById(R.id.btn_facebookcustom).performClick();
        idle();
        assertNull(shadowOf(registration).getNextStartedActivity());
        assertNull(registration.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString("login_name", null));
    }

    @Test
    public void googleShowsServicesMissingAndSignsNobodyIn() {
        RegistrationOptionsActivity registration = openRegistration();
        // The connect made on start fails without a resolution: the code shows the services' error dialog.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        registration.findViewById(R.id.btn_googlecustom).performClick();
        idle();
        assertNull(shadowOf(registration).getNextStartedActivity());
        assertFalse(registration.isFinishing());
    }

    @Test
    public void twitterWithoutNetworkOpensNothing() {
        RegistrationOptionsActivity registration = openRegistration();
        registration.findViewById(R.id.btnLoginEmail).performClick();
        idle();
        assertNull(shadowOf(registration).getNextStartedActivity());
        assertFalse(registration.isFinishing());
    }

    @Test
    public void twitterPageHandsBackTheVerifier() {
        Intent start = new Intent().putExtra(TwitterWebviewActivity.EXTRA_URL, "https://api.twitter.com/oauth/authenticate");
        TwitterWebviewActivity page = Robolectric.buildActivity(TwitterWebviewActivity.class, start).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                TwitterWebviewActivity.TWITTER_CALLBACK_URL + "?oauth_verifier=v42"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("v42", shadowOf(page).getResultIntent().getStringExtra("oauth_verifier"));
    }
}
