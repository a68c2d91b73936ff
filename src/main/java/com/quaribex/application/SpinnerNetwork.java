package com.quaribex.application;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/** The icon of a row of the icon spinner (spinner_layout): an image loaded from the server. */
public class SpinnerNetwork extends NetworkImageView {

    public SpinnerNetwork(Context context) {
        super(context);
    }

    public SpinnerNetwork(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerNetwork(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
