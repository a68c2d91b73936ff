// Stand-in for Google Play services sign-in, which this build does not use (sign-in
// services are not rebuilt). Only the members the app calls; it signs nobody in: every connect
// fails as on a phone without Google Play services.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The Google sign-in button: a frame holding its label. */
public class SignInButton extends FrameLayout {

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new TextView(context));
        setClickable(true);
    }

    /** The size is the frame's own layout here. */
    public void setSize(int buttonSize) {
    }
}
