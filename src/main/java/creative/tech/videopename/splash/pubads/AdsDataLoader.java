package creative.tech.videopename.splash.pubads;

import android.content.Context;
import android.util.Log;

import com.a.a.a.h;
import com.a.a.a.k;
import com.a.a.m;
import com.a.a.n;
import com.a.a.s;

import creative.tech.videopename.splash.parser.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsDataLoader {

    AdsLoadListener listener;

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
                result.add((item));
            }
        }catch (Exception e){
            result = null;
        }
        return result;
    }

    public void fetchAds(final Context context, String url){
        try {
            m rq = k.a(context);
            String fullurl = AppConfig.BASE_URL + url + "/" + AppConfig.APP_ID;
            // 0 is a GET request
            h jsonObjReq = new h(0, fullurl, new JSONObject(), new n.b_2<JSONObject>() {
                @Override
                public void a(JSONObject response) {
                    try {
                        Log.e("reponseads", response.toString());
                        if(response!=null) {
                            AppConfig.savePref(context, "ads_json", response.toString());
                            if (response.getBoolean("status")) {
                                JSONArray data = response.getJSONArray("data");
                                if (data != null) {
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
            }, new n.a_2() {
                @Override
                public void a(s error) {
                    listener = (AdsLoadListener) context;
                    listener.onAdsLoaded(null);
                }
            });

            rq.a(jsonObjReq);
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
