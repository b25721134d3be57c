/*
 * Stand-in for com.google.android.ads.nativetemplates.NativeTemplateStyle of Google's AdMob native
 * templates (sample code with no published artifact). The app only builds the default style, so
 * it holds no settings: just the Builder and build().
 */
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
