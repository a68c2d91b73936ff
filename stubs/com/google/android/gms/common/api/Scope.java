// Stand-in for Google Play services sign-in, which this build does not use (sign-in
// services are not rebuilt). Only the members the app calls; it signs nobody in: every connect
// fails as on a phone without Google Play services.
package com.google.android.gms.common.api;

/** A permission asked of the signed-in user. */
public final class Scope {
}
