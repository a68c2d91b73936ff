// Stand-in for Google Play services sign-in, which this build does not use (sign-in
// services are not rebuilt). Only the members the app calls; it signs nobody in: every connect
// fails as on a phone without Google Play services.
package com.google.android.gms.plus.model.people;

/** A Google+ user's profile. */
public interface Person {

    Image getImage();

    String getDisplayName();

    String getId();

    interface Image {
        String getUrl();
    }
}
