// Stand-in for the Facebook Android SDK log-in, which this build does not use (sign-in
// services are not rebuilt). Only the members the app calls; it signs nobody in.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
