/*
 * Runs the exit screen: it shows a grid of app links and asks the user to confirm leaving. On yes
 * it shows an interstitial ad if one has loaded, then a full-screen thanks dialog whose done
 * button finishes with RESULT_OK. The app list lives in the shared static AppConfig.exitAds:
 * onLoaded fills it from a network fetch, loadRemoteConfig fills it from a cached JSON preference,
 * and showApps binds it to the grid, whose click handler indexes that same list. refreshContent
 * picks between those two sources by network state, and a connectivity receiver is registered only
 * while the activity is resumed.
 */
package creative.tech.videopename.splash.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import creative.tech.videopename.R;
import creative.tech.videopename.splash.adapters.AppListAdapter;
import creative.tech.videopename.splash.horizontalgridview.AdapterView2;
import creative.tech.videopename.splash.horizontalgridview.TwoWayGridView;
import creative.tech.videopename.splash.parser.AppConfig;
import creative.tech.videopename.splash.parser.AppItem;
import creative.tech.videopename.splash.parser.NetworkChangeReceiver;
import creative.tech.videopename.splash.parser.SplashDataLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, SplashDataLoader.SplashLoadListener {
    private TextView yesButton, noButton;
    private LinearLayout privacyLayout;
    private TwoWayGridView appGrid;
    private InterstitialAd interstitialAd;
    private SplashDataLoader appLoader;
    private AppListAdapter appAdapter;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        appLoader = new SplashDataLoader();
        initViews();
        // loadInterstitialAd must run before requestAd, which does nothing while interstitialAd is
        // null.
        loadInterstitialAd(this);
        requestAd();
    }

    private void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            // Closing the ad leads to the same thanks dialog as the no-ad path in showAdOrThanks,
            // so the user ends on it either way.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Show thanks Dialog Box
                showThanksDialog();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on each resume and unregistered in the matching onPause; the
        // pairing matters because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Left empty so the back key does nothing here; the screen is left only through the yes, no or
     * privacy controls.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * A new adapter is built over the given list on each call; the grid click handler assumes that
     * list is AppConfig.exitAds.
     */
    private void showApps(ArrayList<AppItem> splashAds) {
        appGrid.setVisibility(View.VISIBLE);
        appAdapter = new AppListAdapter(this, splashAds, false, true);
        appGrid.setAdapter(appAdapter);
    }

    /**
     * Picks the exit or splash link path; this activity is passed as the SplashLoadListener, whose
     * onLoaded handles the result. Only isExit true is used in this class.
     */
    private void loadAppLinks(boolean isExit) {
        if (isExit) {
            appLoader.fetchSplash(this, "app_link/creative_tech_team_exit", isExit);
        } else {
            appLoader.fetchSplash(this, "app_link/creative_tech_team_splash", isExit);
        }
    }

    private void initViews() {
        appGrid = (TwoWayGridView) findViewById(R.id.rvAppList);
        yesButton = (TextView) findViewById(R.id.txtYes);
        yesButton.setOnClickListener(this);
        noButton = (TextView) findViewById(R.id.txtNo);
        noButton.setOnClickListener(this);
        privacyLayout = (LinearLayout) findViewById(R.id.llprivacypolicy);
        privacyLayout.setOnClickListener(this);

        appGrid.setOnItemClickListener(new AdapterView2.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView2<?> adapterView, View view, int i, long l) {
                try {
                    // Index i comes from the grid but is looked up in AppConfig.exitAds; the
                    // grid must be showing that same list or the link is wrong or out of range.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.exitAds.get(i).getAppLink())));
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // No finishes without setting a result, so the caller sees the default RESULT_CANCELED,
        // while yes ends through the thanks dialog with RESULT_OK.
        if (v.getId() == R.id.txtYes)
            showAdOrThanks();
        else if (v.getId() == R.id.txtNo)
            finish();
        else if (v.getId() == R.id.llprivacypolicy)
            startActivity(new Intent(this, WebActivity.class));

    }

    private void showAdOrThanks() {
        // isLoaded stays false until the load started by requestAd completes, so an early tap goes
        // straight to the thanks dialog.
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
        else
            showThanksDialog();
    }

    private void showThanksDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Multiplying by 1.0 keeps the full display size, e.g. 1080 by 1920 pixels stays 1080 by
        // 1920, so with the fullscreen translucent theme the dialog covers the whole screen.
        int dialogWindowHeight = (int) (displayMetrics.heightPixels * 1.0);
        int dialogWindowWidth = (int) (displayMetrics.widthPixels * 1.0);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.layout_thanks);


        SpannableStringBuilder str = new SpannableStringBuilder();
        SpannableString span1 = new SpannableString("Please press done to close.");
        // Characters 13 to 16 of the message spell "done" (the end index 17 is exclusive), so only
        // that word turns red; changing the text means moving these indices.
        span1.setSpan(new ForegroundColorSpan(Color.RED), 13, 17, 0);
        str.append(span1);
        TextView agreeText = (TextView) dialog.findViewById(R.id.thanks_msg);
        agreeText.setText(str, TextView.BufferType.SPANNABLE);
        TextView doneButton = (TextView) dialog.findViewById(R.id.thankyou_btn);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so despite setCancelable(true) the
                // dialog closes only through the done button.
                return ((keyCode == KeyEvent.KEYCODE_BACK));
            }
        });
        dialog.show();
    }

    private void requestAd() {
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onLoaded(ArrayList<AppItem> items, boolean isSuccess) {
        // On failure nothing changes and any list already shown stays; on success a null list
        // becomes an empty one, so later size checks and grid lookups never see null.
        if (isSuccess) {
            if (items != null) {
                AppConfig.exitAds = items;
            } else
                AppConfig.exitAds = new ArrayList<AppItem>();
            showApps(AppConfig.exitAds);
        }
    }

    public void refreshContent() {
        // Online, the cached list is shown at once if it is non-empty, and a fresh fetch then
        // replaces it through onLoaded; offline, the last saved exit JSON is used instead.
        if (AppConfig.isNetworkAvailable(this)) {
            if (AppConfig.exitAds.size() > 0)
                showApps(AppConfig.exitAds);
            loadAppLinks(true);
        } else {
            loadRemoteConfig();
        }
    }

    private void loadRemoteConfig() {
        // The cache must be an object with a boolean status, a data array and optional ac_link and
        // privacy_link strings; getBoolean and getJSONArray throw JSONException when status or
        // data is missing, which leaves the grid unchanged.
        String itemsJSON = AppConfig.getPref(this, "exit_json");
        if (!TextUtils.isEmpty(itemsJSON)) {
            try {
                JSONObject jsonData = new JSONObject(itemsJSON);
                if (jsonData.getBoolean("status")) {
                    // optString returns an empty string for a missing key, so each link keeps its
                    // current value unless the cache holds a non-empty one.
                    if (jsonData.optString("ac_link") != null && !TextUtils.isEmpty(jsonData.optString("ac_link")))
                        AppConfig.acLink = jsonData.optString("ac_link");
                    if (jsonData.optString("privacy_link") != null && !TextUtils.isEmpty(jsonData.optString("privacy_link")))
                        AppConfig.privacyLink = jsonData.optString("privacy_link");
                    JSONArray jsonAdsArray = jsonData.getJSONArray("data");
                    // An empty data array still replaces exitAds with an empty list and shows it,
                    // so the grid never keeps items from an earlier load.
                    if (jsonAdsArray.length() != 0) {
                        AppConfig.exitAds = appLoader.parseAds(jsonAdsArray);
                        showApps(AppConfig.exitAds);
                    }
                    else {
                        AppConfig.exitAds = new ArrayList<AppItem>();
                        showApps(AppConfig.exitAds);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
