// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package f.f.b.c.e.a;

/** An ad request built from its data. */
public class ik2 {
    public final gk2 data;

    public ik2(gk2 data) {
        this.data = data;
    }
}
