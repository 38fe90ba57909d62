// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package f.f.b.c.e.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzvn;

/** Builds the app-open ad loader for one ad unit. */
public class vh2 {
    public vh2(Object clientApi, Context context, zzvn adSize, String adUnitId, cb adapterCreator) {
    }

    public Object b(Context context, boolean unused) {
        return new ui2();
    }
}
