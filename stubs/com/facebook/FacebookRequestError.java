// Stand-in for the Facebook Android SDK log-in, which this build does not use (sign-in
// services are not rebuilt). Only the members the app calls; it signs nobody in.
package com.facebook;

/** What went wrong with a Graph request. */
public class FacebookRequestError {

    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
