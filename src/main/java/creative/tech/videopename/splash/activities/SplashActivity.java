/*
 * On create it sets up AppConfig, then asks AdsDataLoader for house ads. Their arrival builds a
 * PublisherInterstitial that shows itself once it reports ready. The promoted-app row is driven by
 * a connectivity receiver that is registered only while the screen is resumed, and each delivery
 * calls refreshContent. Online, refreshContent shows the cached list and fetches fresh data
 * through SplashDataLoader. Offline, it parses the JSON saved under "splash_json". Every accepted
 * list is stored in the static AppConfig.splashAds before it is shown.
 */
package creative.tech.videopename.splash.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import creative.tech.videopename.R;
import creative.tech.videopename.activity.MyCreationActivity;
import creative.tech.videopename.activity.VideoListActivity;
import creative.tech.videopename.splash.adapters.SplashListAdapter;
import creative.tech.videopename.splash.parser.AppConfig;
import creative.tech.videopename.splash.parser.AppItem;
import creative.tech.videopename.splash.parser.NetworkChangeReceiver;
import creative.tech.videopename.splash.parser.SplashDataLoader;
import creative.tech.videopename.splash.pubads.AdItem;
import creative.tech.videopename.splash.pubads.AdsDataLoader;
import creative.tech.videopename.splash.pubads.PublisherInterstitial;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher and home screen: lists more apps, shows a house ad once one is ready, and leads to the
 * video list and My Creations. Back goes through the exit screen.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener,
        SplashDataLoader.SplashLoadListener, AdsDataLoader.AdsLoadListener {
    private static final int REQUEST_EXIT = 100;

    private RecyclerView appList;
    private SplashDataLoader appLoader;
    private SplashListAdapter appAdapter;
    private NetworkChangeReceiver networkReceiver;
    private PublisherInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The returned instance is not kept; the call comes before any AppConfig field is read
        // below.
        AppConfig.getInstance(this);
        // One loader for the activity's lifetime, used by both refreshContent's fetch and
        // loadRemoteConfig's parseAds.
        appLoader = new SplashDataLoader();
        initViews();
        new AdsDataLoader().fetchAds(this, AppConfig.APP_LINK_PATH);
    }

    private void initViews() {
        appList = (RecyclerView) findViewById(R.id.rvSplashList);
        appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering delivers the sticky connectivity broadcast, which calls refreshContent.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the register in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnStart)
            startActivity(new Intent(this, VideoListActivity.class));
        else if (v.getId() == R.id.btnMyCreation)
            startActivity(new Intent(this, MyCreationActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; only a RESULT_OK from the exit screen does.
        startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ExitActivity answers RESULT_OK when the user confirmed leaving.
        if (requestCode == REQUEST_EXIT && resultCode == Activity.RESULT_OK)
            finish();
    }

    private void showApps(ArrayList<AppItem> splashAds) {
        // A new adapter on every call replaces the old one, so the row shows exactly the given
        // list.
        appAdapter = new SplashListAdapter(this, splashAds);
        appList.setAdapter(appAdapter);
    }

    @Override
    public void onLoaded(ArrayList<AppItem> items, boolean exit) {
        // null means a server error or status false: the list stays as it was.
        if (items != null) {
            AppConfig.splashAds = items;
            showApps(AppConfig.splashAds);
        }
    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> data) {
        // A null answer keeps whatever PublisherInterstitial.ads already holds, and the
        // interstitial is still built and loaded from it.
        if (data != null)
            PublisherInterstitial.ads = data;
        interstitial = new PublisherInterstitial(this);
        interstitial.setListener(new PublisherInterstitial.AdListener() {
            @Override
            public void onAdReady() {
                // Shown from the ready callback, so the ad can appear well after the screen
                // opened, whenever load finishes.
                interstitial.show2();
            }
        });
        interstitial.load();
    }

    /**
     * Online: show the current list at once, if any, and refresh it from the server. Offline: fall
     * back to the saved JSON.
     */
    public void refreshContent() {
        // Checks connectivity at the moment of the call rather than reading the broadcast's
        // content.
        if (AppConfig.isNetworkAvailable(this)) {
            // The cached list appears at once so the row is not empty while the fetch runs;
            // onLoaded replaces it when the answer arrives.
            if (AppConfig.splashAds.size() > 0)
                showApps(AppConfig.splashAds);
            appLoader.fetchSplash(this, "app_link/creative_tech_team_splash", false);
        } else {
            loadRemoteConfig();
        }
    }

    private void loadRemoteConfig() {
        // TextUtils.isEmpty treats null and "" alike, so with nothing saved the row is left as it
        // is.
        String itemsJSON = AppConfig.getPref(this, "splash_json");
        if (!TextUtils.isEmpty(itemsJSON)) {
            try {
                JSONObject jsonData = new JSONObject(itemsJSON);
                // getBoolean throws JSONException when "status" is missing, which the catch below
                // takes; a false status changes nothing.
                if (jsonData.getBoolean("status")) {
                    // optString gives "" for a missing key, so each link replaces the configured
                    // one only when present and non-empty.
                    if (!TextUtils.isEmpty(jsonData.optString("ac_link")))
                        AppConfig.acLink = jsonData.optString("ac_link");
                    if (!TextUtils.isEmpty(jsonData.optString("privacy_link")))
                        AppConfig.privacyLink = jsonData.optString("privacy_link");
                    // parseAds answers null for a malformed entry; the list then stays as it was.
                    ArrayList<AppItem> items = appLoader.parseAds(jsonData.getJSONArray("data"));
                    if (items != null) {
                        AppConfig.splashAds = items;
                        showApps(AppConfig.splashAds);
                    }
                }
            } catch (JSONException e) {
                // Links already copied before the throw keep their new values, while the list
                // keeps its old one.
                e.printStackTrace();
            }
        }
    }
}
