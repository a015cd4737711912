// Stand-in for Google Mobile Ads' AdLoader for native ads (no ad server here): every load
// answers no fill (error code 3) to its listener on the main looper, so no native ad ever
// reaches the content-ad listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {

    private final AdListener listener;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without withAdListener this throws on a null listener, while the SDK needs no
                // listener.
                listener.onAdFailedToLoad(3);
            }
        });
    }

    public static final class Builder {

        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        // No content ad ever loads, so this listener is never called.
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener contentAdListener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
