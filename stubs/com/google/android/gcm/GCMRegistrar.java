// Stand-in for Google's GCM client library (com.google.android.gcm), whose push service can't be
// had here. There is no GCM server to hand out registration ids: register() only records the
// request, and an id arrives when a registration intent is handed to GCMBroadcastReceiver
// (com.google.android.c2dm.intent.REGISTRATION with the "registration_id" extra).
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_SENDERS = "senders";

    private GCMRegistrar() {
    }

    /** Asks for a registration id for these senders. */
    public static void register(Context context, String... senderIds) {
        preferences(context).edit().putString(PROPERTY_SENDERS, String.join(",", senderIds)).commit();
    }

    /** The registration id this app got, or "" when it has none yet. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
