// Stand-in for Google Play services sign-in, which this build does not use (sign-in
// services are not rebuilt). Only the members the app calls; it signs nobody in: every connect
// fails as on a phone without Google Play services.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** A dialog telling the user why Google Play services can't be used. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is not available on this phone.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
