// Stand-in for Facebook Audience Network's InterstitialAd (no ad server here): every load answers
// the error "No fill" on the main looper, as the real SDK calls back asynchronously; it is never
// loaded, so show does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g implements a_2 {

    private i listener;

    public g(Context context, String placementId) {
    }

    public void a(i listener) {
        this.listener = listener;
    }

    // loadAd
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(g.this, new c_2("No fill"));
            }
        });
    }

    // isAdLoaded
    public boolean b() {
        return false;
    }

    // show
    public boolean c() {
        return false;
    }
}
