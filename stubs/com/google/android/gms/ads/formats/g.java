// Stand-in for Google Mobile Ads' NativeContentAd (no ad server here, so none is ever made):
// the asset getters ShareActivity reads, and the listener for a loaded content ad.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class g {

    // getHeadline
    public abstract CharSequence b();

    // getImages
    public abstract List<b_2.a_2> c();

    // getBody
    public abstract CharSequence d();

    // getLogo
    public abstract b_2.a_2 e();

    // getCallToAction
    public abstract CharSequence f();

    // getAdvertiser
    public abstract CharSequence g();

    // OnContentAdLoadedListener
    public interface a_2 {
        void a(g contentAd);
    }
}
