// Stand-in for Facebook Audience Network's InterstitialAdListener (no ad server here).
package com.facebook.ads;

public interface i {

    // onAdLoaded
    void a(a_2 ad);

    // onError
    void a(a_2 ad, c_2 error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
