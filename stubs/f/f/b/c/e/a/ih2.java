// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package f.f.b.c.e.a;

import android.content.Context;

/** An ad request made ready to send. */
public class ih2 {
    public final ik2 request;

    private ih2(ik2 request) {
        this.request = request;
    }

    public static ih2 a(Context context, ik2 request) {
        return new ih2(request);
    }
}
