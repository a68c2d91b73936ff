package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.Menu;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /** Installs the handler as RegistrationOptionsActivity does, lets a thread die, returns the intent. */
    private static Intent crash(Activity host) throws InterruptedException {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new QuariBexExceptionManager(host));
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker fell over");
            });
            worker.start();
            worker.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void uncaughtErrorOpensReportScreen() throws Exception {
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent report = crash(host);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(DisplayErrorsActivity.class.getName(), report.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(DisplayErrorsActivity.class, report).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.error_report)).getText().toString();
        assertTrue(shown.contains("IllegalStateException: worker fell over"));
        assertTrue(shown.contains(android.os.Build.MODEL));
    }

    @Test
    public void reportMenuSettingsItemIsConsumed() throws Exception {
        Intent report = crash(Robolectric.buildActivity(MainActivity.class).setup().get());
        Activity screen = Robolectric.buildActivity(DisplayErrorsActivity.class, report).setup().get();
        Menu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
        assertEquals(R.id.action_settings, menu.getItem(0).getItemId());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_settings));
        assertFalse(screen.isFinishing());
    }
}
