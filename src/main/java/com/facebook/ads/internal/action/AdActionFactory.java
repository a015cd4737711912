package com.facebook.ads.internal.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import com.facebook.ads.internal.config.AdConfig;
import org.json.JSONException;
import org.json.JSONObject;

public class AdActionFactory {

    private static final String TAG = AdActionFactory.class.getSimpleName();

    /**
     * Returns null for a null uri, and for a store link that carries a video_url. Any other
     * authority falls through to DefaultAction.
     */
    public static AdAction getAdAction(Context context, AdConfig adConfig, String placementId, Uri uri, Map<String, String> extraData) {
        if (uri == null) {
            return null;
        }

        String authority = uri.getAuthority();
        String videoUrl = uri.getQueryParameter("video_url");

        if (!TextUtils.isEmpty(uri.getQueryParameter("data"))) {
            try {
                // Entries from the "data" JSON are written into extraData, replacing existing keys,
                // so extraData must be mutable when "data" is present.
                JSONObject dataObj = new JSONObject(uri.getQueryParameter("data"));
                Iterator<String> iter = dataObj.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    extraData.put(key, dataObj.getString(key));
                }
            } catch (JSONException e) {
                // On malformed JSON, keys copied before the failure stay in extraData.
                Log.w(TAG, "Unable to parse json data in AdActionFactory.", e);
            }
        }

        // Matching is case-sensitive, unlike isStoreOrOpenLinkAuthority.
        switch (authority == null ? "" : authority) {
            case "store":
                // Store links that carry a video URL get no action
                return videoUrl != null ? null : new StoreAction(context, adConfig, placementId, uri, extraData);

            case "open_link":
                return new OpenLinkAction(context, adConfig, placementId, uri, extraData);

            case "passthrough":
                return new PassthroughAction(context, adConfig, placementId, uri, extraData);

            default:
                // Only this action is built without extraData.
                return new DefaultAction(context, adConfig, placementId, uri);
        }
    }

    public static boolean isStoreOrOpenLinkAuthority(String authority) {
        return "store".equalsIgnoreCase(authority) || "open_link".equalsIgnoreCase(authority);
    }
}
