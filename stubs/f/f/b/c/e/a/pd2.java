// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package f.f.b.c.e.a;

/** Carries an app-open load callback to the loader. */
public class pd2 {
    public final f.f.b.c.a.a.a.a_2 callback;

    public pd2(f.f.b.c.a.a.a.a_2 callback) {
        this.callback = callback;
    }
}
