// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package f.f.b.c.e.a;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.zzvw;

/** Loads one app-open ad: A5 sets the orientation, o3 the callback, h4 sends the request. */
public class ui2 {
    private pd2 callback;

    public void A5(zzvw orientation) {
    }

    public void o3(pd2 callback) {
        this.callback = callback;
    }

    public void h4(ih2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null && callback.callback != null) {
                callback.callback.onAppOpenAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }
}
