// Stand-in for Google Mobile Ads' AdLoader for native ads (no ad server here): every load
// answers no fill (error code 3) to its listener on the main looper, so no native ad ever
// reaches the content-ad listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class b_2 {

    private final com.google.android.gms.ads.a_2 listener;

    private b_2(com.google.android.gms.ads.a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(3);
            }
        });
    }

    // AdLoader.Builder
    public static final class a_2 {

        private com.google.android.gms.ads.a_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        // forContentAd: no content ad ever loads, so this listener is never called.
        public a_2 a(com.google.android.gms.ads.formats.g.a_2 contentAdListener) {
            return this;
        }

        // withNativeAdOptions
        public a_2 a(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        // withAdListener
        public a_2 a(com.google.android.gms.ads.a_2 listener) {
            this.listener = listener;
            return this;
        }

        public b_2 a() {
            return new b_2(listener);
        }
    }
}
