// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package com.google.android.gms.internal.ads;

/** The orientation of an app-open ad. */
public class zzvw {
    public final int orientation;

    public zzvw(int orientation) {
        this.orientation = orientation;
    }
}
