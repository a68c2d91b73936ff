package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hub's joins: settings for a user with no phone, and the transfer screen from its menu. The
 * transfer screen itself can't open here: it needs the country asset howtocall.txt, whose separator
 * the code hides.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private static void storePhone(String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
                .edit().putString("country_code", "1").putString("phone_number", phone).commit();
    }

    @Test
    public void hubSendsUserWithoutPhoneToSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("settings", MainActivity.tabHost.getCurrentTabTag());
    }

    @Test
    public void hubMenuStartsTransfer() {
        storePhone("2025550143");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NotificationsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_transfer);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TransferActivity.class.getName(), next.getComponent().getClassName());
    }
}
