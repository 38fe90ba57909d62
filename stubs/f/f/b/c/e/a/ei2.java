// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package f.f.b.c.e.a;

/** The SDK's client; j is the one instance and b its API. */
public class ei2 {
    public static final ei2 j = new ei2();

    public final Object b = new Object();
}
