// Stand-in for Google Mobile Ads' VideoOptions (no ad server here): carries nothing.
package com.google.android.gms.ads;

public final class j {

    private j() {
    }

    // VideoOptions.Builder
    public static final class a_2 {

        // setStartMuted
        public a_2 a(boolean startMuted) {
            return this;
        }

        public j a() {
            return new j();
        }
    }
}
