package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CallStateTest {

    @Before
    public void freshProcess() {
        MainActivity.callListener = null;
        PhoneStateChangeListener.contestada = false;
    }

    private static int changedEntries(Map<String, ?> before) {
        Map<String, ?> now = PhoneStateChangeListener.loginPreferences.getAll();
        int n = 0;
        for (String key : now.keySet()) {
            if (!now.get(key).equals(before.get(key))) n++;
        }
        return n;
    }

    /**
     * A call from the service number (as Telephony_global reads it) rings, is answered and ends.
     * Ringing stores its two values. Answered and idle act only when the listener's gate
     * preference holds its value; that key is hidden and nothing in the app writes it, so both
     * states leave the stored values alone and send nothing.
     */
    @Test
    public void serviceCallRingsIsAnsweredAndEnds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowTelephonyManager phone =
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        assertSame(MainActivity.callListener, phone.getListener());
        String serviceNumber = ((Telephony_global) app).getQuaribex();
        int broadcasts = shadowOf(app).getBroadcastIntents().size();

        Map<String, ?> before = new HashMap<>(PhoneStateChangeListener.loginPreferences.getAll());
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+" + serviceNumber);
        assertEquals(2, changedEntries(before));

        before = new HashMap<>(PhoneStateChangeListener.loginPreferences.getAll());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(PhoneStateChangeListener.contestada);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(0, changedEntries(before));
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
    }
}
