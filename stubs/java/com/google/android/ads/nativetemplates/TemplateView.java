/*
 * Stand-in for com.google.android.ads.nativetemplates.TemplateView, the view of Google's AdMob
 * native templates (sample code with no published artifact). An empty FrameLayout, inflatable from
 * a layout, that keeps the style and the native ad it is given and renders nothing. It reads no
 * layout attributes (the real one reads gnt_template_type).
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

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
