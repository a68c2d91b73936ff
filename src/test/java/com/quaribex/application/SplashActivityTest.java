package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app as the launcher does and reports the screen the splash opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launch(boolean online) {
        if (!online) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, main).setup();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.get().isFinishing());
        Intent opened = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("Started: the splash opened " + opened.getComponent().getShortClassName());
        return opened;
    }

    @Test
    public void startOfflineOpensTheHub() {
        assertEquals(MainActivity.class.getName(), launch(false).getComponent().getClassName());
    }

    @Test
    public void startOnlineWithNoSavedPhoneOpensRegistration() {
        Intent opened = launch(true);
        assertEquals(RegistrationOptionsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("no_number", opened.getStringExtra("dialed_number"));
    }

    @Test
    public void backKeyDoesNotLeaveTheSplashEarly() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
