/*
 * Fetches an app list from the backend with a Volley GET and passes the parsed list, or null on
 * any failure, to the Context, which must implement SplashLoadListener. The raw response is cached
 * in preferences under a key chosen by the exit flag. When status is true, the privacy and ac
 * links are copied into AppConfig before the data array is parsed. parseAds turns each JSON
 * element into an AppItem.
 */
package creative.tech.videopename.splash.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashDataLoader {

    SplashLoadListener listener;

    /**
     * Builds one AppItem per element from application_name, application_link and icon_link. If any
     * element is not an object or lacks one of these keys, the whole result becomes null rather
     * than a partial list.
     */
    public ArrayList<AppItem> parseAds(JSONArray array){
        ArrayList<AppItem> result = new ArrayList<>();

        try {
            for (int i = 0; i < array.length(); i++) {
                AppItem item = new AppItem();
                item.setName(array.getJSONObject(i).getString("application_name"));
                item.setLink(array.getJSONObject(i).getString("application_link"));
                item.setIconUrl(array.getJSONObject(i).getString("icon_link"));
                result.add(item);
            }
        }catch (Exception e){
            result = null;
        }
        return result;
    }

    public void fetchSplash(final Context context, String url, final boolean exit){
        try {
            RequestQueue rq = Volley.newRequestQueue(context);
            // For example, the url "splash" gives BASE_URL + "splash/" + APP_ID.
            String fullurl = AppConfig.BASE_URL + url + "/" + AppConfig.APP_ID;
            // An empty JSONObject is sent as the request body.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, fullurl, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.e("reponse1", response.toString());
                        if(response!=null) {
                            // Exit and splash responses go to separate preference keys, so one
                            // fetch never overwrites the other's cache. The save runs before the
                            // status check, so responses with status false are cached as well.
                            if(exit){
                                AppConfig.savePref(context, "exit_json", response.toString());
                            }else{
                                AppConfig.savePref(context, "splash_json", response.toString());
                            }
                            if (response.getBoolean("status")) {
                                AppConfig.privacyLink = response.getString("privacy_link");
                                AppConfig.acLink = response.getString("ac_link");
                                // getJSONArray throws when "data" is missing or is not an array,
                                // so that case reaches the catch below and the listener gets null.
                                JSONArray data = response.getJSONArray("data");
                                if (data != null) {
                                    // The context must implement SplashLoadListener. The listener
                                    // is taken from it when the callback runs, not when
                                    // fetchSplash is called.
                                    listener = (SplashLoadListener) context;
                                    // parseAds can return null, so onLoaded also receives null
                                    // when an element fails to parse.
                                    listener.onLoaded(parseAds(data), exit);
                                }
                            }else {
                                listener = (SplashLoadListener) context;
                                listener.onLoaded(null, exit);
                            }
                        }else {
                            listener = (SplashLoadListener) context;
                            listener.onLoaded(null, exit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener = (SplashLoadListener) context;
                        listener.onLoaded(null, exit);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors report null, together with the same exit flag the
                    // request was made with.
                    listener = (SplashLoadListener) context;
                    listener.onLoaded(null, exit);
                }
            });

            // A new queue is created on every call. The request runs asynchronously, so
            // fetchSplash returns before any callback arrives.
            rq.add(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (SplashLoadListener) context;
            listener.onLoaded(null, exit);
        }

    }

    /**
     * The exit flag is passed back unchanged, so a single implementer can tell splash results from
     * exit results.
     */
    public interface SplashLoadListener{
        public void onLoaded(ArrayList<AppItem> data, boolean exit);
    }
}
