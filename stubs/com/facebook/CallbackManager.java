// Stand-in for the Facebook Android SDK log-in, which this build does not use (sign-in
// services are not rebuilt). Only the members the app calls; it signs nobody in.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Hands an activity result to the log-in flow; true when it was a Facebook result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // No Facebook screen is ever started, so no result is ever one of its own.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
