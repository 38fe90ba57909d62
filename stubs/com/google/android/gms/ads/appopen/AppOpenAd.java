// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package com.google.android.gms.ads.appopen;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** An app-open ad; none loads here. */
public abstract class AppOpenAd {
    public abstract void show(Activity activity, FullScreenContentCallback callback);

    /** The result of an app-open ad load. */
    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAppOpenAdFailedToLoad(LoadAdError loadAdError);

        public abstract void onAppOpenAdLoaded(AppOpenAd ad);
    }
}
