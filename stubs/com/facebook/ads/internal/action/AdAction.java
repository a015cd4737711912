// Stand-in for Facebook Audience Network's internal AdAction: keeps what it was built with.
package com.facebook.ads.internal.action;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.internal.config.AdConfig;

public abstract class AdAction {

    protected final Context context;
    protected final AdConfig adConfig;
    protected final String placementId;
    protected final Uri uri;

    protected AdAction(Context context, AdConfig adConfig, String placementId, Uri uri) {
        this.context = context;
        this.adConfig = adConfig;
        this.placementId = placementId;
        this.uri = uri;
    }
}
