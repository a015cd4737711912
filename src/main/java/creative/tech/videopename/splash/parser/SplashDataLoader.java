package creative.tech.videopename.splash.parser;

import android.content.Context;
import android.util.Log;

import com.a.a.a.h;
import com.a.a.a.k;
import com.a.a.m;
import com.a.a.n;
import com.a.a.s;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashDataLoader {

    SplashLoadListener listener;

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
            m rq = k.a(context);
            String fullurl = AppConfig.BASE_URL + url + "/" + AppConfig.APP_ID;
            // 0 is a GET request
            h jsonObjReq = new h(0, fullurl, new JSONObject(), new n.b_2<JSONObject>() {
                @Override
                public void a(JSONObject response) {
                    try {
                        Log.e("reponse1", response.toString());
                        if(response!=null) {
                            if(exit){
                                AppConfig.savePref(context, "exit_json", response.toString());
                            }else{
                                AppConfig.savePref(context, "splash_json", response.toString());
                            }
                            if (response.getBoolean("status")) {
                                AppConfig.privacyLink = response.getString("privacy_link");
                                AppConfig.acLink = response.getString("ac_link");
                                JSONArray data = response.getJSONArray("data");
                                if (data != null) {
                                    listener = (SplashLoadListener) context;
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
            }, new n.a_2() {
                @Override
                public void a(s error) {
                    listener = (SplashLoadListener) context;
                    listener.onLoaded(null, exit);
                }
            });

            rq.a(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (SplashLoadListener) context;
            listener.onLoaded(null, exit);
        }

    }

    public interface SplashLoadListener{
        public void onLoaded(ArrayList<AppItem> data, boolean exit);
    }
}
