// Stand-in for Google Mobile Ads' AdRequest (no ad server here): carries nothing.
package com.google.android.gms.ads;

public final class c_2 {

    private c_2() {
    }

    // AdRequest.Builder
    public static final class a_2 {

        public c_2 a() {
            return new c_2();
        }
    }
}
