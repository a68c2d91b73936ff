// Stand-in for Google Play services sign-in, which this build does not use (sign-in
// services are not rebuilt). Only the members the app calls; it signs nobody in: every connect
// fails as on a phone without Google Play services.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** Why a connect failed, and whether the user could resolve it. */
public class ConnectionResult {

    /** Google Play services is not on this phone. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** There is nothing the user can do about missing services. */
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
    }
}
