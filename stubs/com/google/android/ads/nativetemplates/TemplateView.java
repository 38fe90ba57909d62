// Stand-in for the ads SDK (stubs/, see README): there is no ad network here, so every load ends
// in its failure callback ("no fill"), posted to the main thread as the SDK does.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** The view a native ad is shown in; it keeps the ad and its style, and draws nothing of them. */
public class TemplateView extends FrameLayout {
    private NativeTemplateStyle styles;
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
