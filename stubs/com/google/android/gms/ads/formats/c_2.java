// Stand-in for Google Mobile Ads' NativeAdOptions (no ad server here): carries nothing.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.j;

public final class c_2 {

    private c_2() {
    }

    // NativeAdOptions.Builder
    public static final class a_2 {

        // setVideoOptions
        public a_2 a(j videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
