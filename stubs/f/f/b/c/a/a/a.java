// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package f.f.b.c.a.a;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** An app-open ad; none loads here. */
public abstract class a {
    /** Shows the ad over activity. */
    public abstract void a(Activity activity, FullScreenContentCallback callback);

    /** The result of an app-open ad load: a(error) on failure, b(ad) on success. */
    public abstract static class a_2 {
        public abstract void a(LoadAdError loadAdError);

        public abstract void b(f.f.b.c.a.a.a ad);
    }
}
