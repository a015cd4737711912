// Stand-in for Google Mobile Ads' AdListener (no ad server here): every callback is empty;
// onAdFailedToLoad is the only one the stand-ins call.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
