// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package com.google.android.gms.internal.ads;

/** The size of an app-open ad. */
public class zzvn {
    public static zzvn i() {
        return new zzvn();
    }
}
