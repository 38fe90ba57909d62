// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package com.google.android.gms.ads;

/** Callbacks of a banner, interstitial or native ad load; all do nothing by default. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
