// Stand-in for Facebook Audience Network's internal OpenLinkAction (the "open_link" link): keeps what it was
// built with.
package com.facebook.ads.internal.action;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.internal.config.AdConfig;

import java.util.Map;

public class OpenLinkAction extends AdAction {

    protected final Map<String, String> data;

    public OpenLinkAction(Context context, AdConfig adConfig, String placementId, Uri uri, Map<String, String> data) {
        super(context, adConfig, placementId, uri);
        this.data = data;
    }
}
