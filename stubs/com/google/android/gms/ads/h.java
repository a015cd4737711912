// Stand-in for Google Mobile Ads' InterstitialAd (no ad server here): every load answers no fill
// (error code 3) on the main looper, as the real SDK calls back asynchronously; it is never
// loaded, so show does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class h {

    private a_2 listener;

    public h(Context context) {
    }

    // Sets the ad unit id, which nothing here uses.
    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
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

    // isLoaded
    public boolean a() {
        return false;
    }

    // show
    public void b() {
    }
}
