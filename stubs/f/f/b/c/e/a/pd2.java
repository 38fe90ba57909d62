// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package f.f.b.c.e.a;

import com.google.android.gms.ads.appopen.AppOpenAd;

/** Carries an app-open load callback to the loader. */
public class pd2 {
    public final AppOpenAd.AppOpenAdLoadCallback callback;

    public pd2(AppOpenAd.AppOpenAdLoadCallback callback) {
        this.callback = callback;
    }
}
