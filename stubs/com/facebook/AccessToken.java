// Stand-in for the Facebook Android SDK log-in, which this build does not use (sign-in
// services are not rebuilt). Only the members the app calls; it signs nobody in.
package com.facebook;

public final class AccessToken {

    private AccessToken() {
    }

    /** No one is signed in, so there is never a current token. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
