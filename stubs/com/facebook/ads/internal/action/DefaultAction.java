// Stand-in for Facebook Audience Network's internal DefaultAction (any other link): keeps what it
// was built with.
package com.facebook.ads.internal.action;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.internal.config.AdConfig;

public class DefaultAction extends AdAction {

    public DefaultAction(Context context, AdConfig adConfig, String placementId, Uri uri) {
        super(context, adConfig, placementId, uri);
    }
}
