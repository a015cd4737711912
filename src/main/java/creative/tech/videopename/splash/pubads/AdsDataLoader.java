/*
 * Requests the ad list from the backend with a Volley GET and caches the raw JSON under the
 * ads_json preference key. It then passes the parsed AdItem list, or null on any failure, to the
 * Context, which must implement AdsLoadListener. Unlike the splash loader, it leaves the AppConfig
 * link fields untouched. Every failure path reports null, so callers handle a single failure
 * value.
 */
package creative.tech.videopename.splash.pubads;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import creative.tech.videopename.splash.parser.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsDataLoader {

    AdsLoadListener listener;

    /**
     * Each element must have all five keys. The banner value is joined to IMAGE_BASE_URL, so
     * "b.png" becomes IMAGE_BASE_URL + "b.png". A single bad element makes the whole result null.
     */
    public ArrayList<AdItem> parseAds(JSONArray array){
        ArrayList<AdItem> result = new ArrayList<>();

        try {
            for (int i = 0; i < array.length(); i++) {
                AdItem item = new AdItem();
                item.setName(array.getJSONObject(i).getString("application_name"));
                item.setLink(array.getJSONObject(i).getString("application_link"));
                item.setIconUrl(array.getJSONObject(i).getString("icon_link"));
                item.setBannerUrl(AppConfig.IMAGE_BASE_URL + array.getJSONObject(i).getString("banner"));
                item.setDescription(array.getJSONObject(i).getString("desc"));
                result.add(item);
            }
        }catch (Exception e){
            result = null;
        }
        return result;
    }

    public void fetchAds(final Context context, String url){
        try {
            RequestQueue rq = Volley.newRequestQueue(context);
            // For example, the url "ads" gives BASE_URL + "ads/" + APP_ID.
            String fullurl = AppConfig.BASE_URL + url + "/" + AppConfig.APP_ID;
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, fullurl, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.e("reponseads", response.toString());
                        if(response!=null) {
                            // The response is cached before the status check, so a response with
                            // status false is stored as well.
                            AppConfig.savePref(context, "ads_json", response.toString());
                            if (response.getBoolean("status")) {
                                // getJSONArray throws when "data" is absent or not an array, so
                                // that case is reported as null through the catch below.
                                JSONArray data = response.getJSONArray("data");
                                if (data != null) {
                                    // The context must implement AdsLoadListener; the cast happens
                                    // when the callback runs.
                                    listener = (AdsLoadListener) context;
                                    listener.onAdsLoaded(parseAds(data));
                                }else {
                                    listener = (AdsLoadListener) context;
                                    listener.onAdsLoaded(null);
                                }
                            }else {
                                listener = (AdsLoadListener) context;
                                listener.onAdsLoaded(null);
                            }
                        }else {
                            listener = (AdsLoadListener) context;
                            listener.onAdsLoaded(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener = (AdsLoadListener) context;
                        listener.onAdsLoaded(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors reach the listener as a null list.
                    listener = (AdsLoadListener) context;
                    listener.onAdsLoaded(null);
                }
            });

            // The request is asynchronous, so fetchAds returns before onAdsLoaded is called.
            rq.add(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (AdsLoadListener) context;
            listener.onAdsLoaded(null);
        }

    }

    public interface AdsLoadListener{
        public void onAdsLoaded(ArrayList<AdItem> data);
    }
}
