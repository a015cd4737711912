// Stand-in for Google Mobile Ads' NativeAd (no ad server here): only its Image type is used.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class b_2 {

    // NativeAd.Image
    public abstract static class a_2 {

        // getDrawable
        public abstract Drawable a();
    }
}
