// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package f.f.b.c.e.a;

/** The data of an ad request. */
public class gk2 {
}
