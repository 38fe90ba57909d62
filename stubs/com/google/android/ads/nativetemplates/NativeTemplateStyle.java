// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package com.google.android.ads.nativetemplates;

/** The style of a native ad template. */
public class NativeTemplateStyle {
}
