/*
 * Holds process-wide static settings for the ad backend (base URLs, app id, link path), shared ad
 * lists and links, and helpers for string preferences and connectivity. getPref and savePref read
 * and write the same private preference file, which is named after the app_name string resource.
 * getInstance updates appName on every call and creates the single instance only on the first
 * call.
 */
package creative.tech.videopename.splash.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import creative.tech.videopename.R;

import java.util.ArrayList;

public class AppConfig {
    private static AppConfig instance;
    /**
     * Static lists shared across the process; nothing in this class fills them, so they start
     * empty.
     */
    public static ArrayList<AppItem> exitAds = new ArrayList<>();;
    public static ArrayList<AppItem> splashAds = new ArrayList<>();;
    /**
     * Loaders build request URLs as BASE_URL + endpoint + "/" + APP_ID and add no slash of their
     * own, so this value has to end with one.
     */
    public static String BASE_URL = "http://ads-backend.example/dj/service/";
    /**
     * AdsDataLoader.parseAds puts this prefix in front of each raw banner value.
     */
    public static String IMAGE_BASE_URL = "http://ads-backend.example/dj/images/";
    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_LINK_PATH = "/app_link/sample_studio_pubads/";
    public static boolean loaded = false;
    public static String appName;
    /**
     * SplashDataLoader sets privacyLink and acLink only when a response has status true; until
     * then both are null.
     */
    public static String privacyLink;
    public static String acLink;
    public static AppConfig getInstance(Context ctx){
        appName = ctx.getString(R.string.app_name);
        if(instance==null){
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Returns "" both for a null context and for a missing key, so callers cannot tell these two
     * cases apart.
     */
    public static String getPref(Context context, String key){
        String res = "";
        if(context!=null){
            SharedPreferences pf = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            res = pf.getString(key, "");
        }
        return res;
    }

    /**
     * Unlike getPref, this needs a non-null context. commit writes synchronously and blocks the
     * calling thread until the write finishes.
     */
    public static void savePref(Context context, String key, String data){
        SharedPreferences pf = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pf.edit();
        editor.putString(key, data);
        editor.commit();
    }

    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
