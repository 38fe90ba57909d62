// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package com.google.android.gms.ads;

import android.app.Activity;

/** The screen a full-screen ad shows in; never started here, since no ad loads. */
public class AdActivity extends Activity {
}
