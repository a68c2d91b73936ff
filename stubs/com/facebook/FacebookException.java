// Stand-in for the Facebook Android SDK log-in, which this build does not use (sign-in
// services are not rebuilt). Only the members the app calls; it signs nobody in.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
