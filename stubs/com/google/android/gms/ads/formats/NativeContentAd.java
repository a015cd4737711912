// Stand-in for Google Mobile Ads' NativeContentAd (no ad server here, so none is ever made):
// the asset getters ShareActivity reads, and the listener for a loaded content ad.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd {

    public abstract CharSequence getHeadline();

    public abstract List<NativeAd.Image> getImages();

    public abstract CharSequence getBody();

    public abstract NativeAd.Image getLogo();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getAdvertiser();

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }
}
