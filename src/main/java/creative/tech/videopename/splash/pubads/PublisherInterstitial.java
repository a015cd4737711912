/*
 * One class in two roles: a caller builds it with a Context to load an ad, and the same class runs
 * as a full-screen activity to show that ad. Ad state (name, description, link, bitmaps, ready,
 * showing) lives in static fields, so the activity instance the system creates can read what the
 * loading instance prepared. The expected order is setListener, then load, which shuffles the
 * static ads list, takes the first item and fetches its banner and icon with Glide. After
 * onAdReady, show2 starts the activity. Closing or destroying the screen resets the shared state,
 * and onDestroy reports onAdClosed to the loading instance's listener.
 */
package creative.tech.videopename.splash.pubads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import creative.tech.videopename.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PublisherInterstitial extends AppCompatActivity {
    /**
     * Filled from outside this class. load shuffles it in place, so its order changes on every
     * load.
     */
    public static ArrayList<AdItem> ads = new ArrayList<>();
    /**
     * The last instance built with the Context constructor. The activity instance has no listener
     * of its own, so onDestroy reaches the listener through this field.
     */
    private static PublisherInterstitial instance;
    private static Bitmap bannerBitmap;
    private static Bitmap iconBitmap;
    private static String adName = "";
    private static String adDescription = "";
    private static String installLink = "";
    /**
     * Set by show2 and cleared by reset. load refuses to run while it is true.
     */
    private static boolean showing = false;
    private Context context;
    private ImageView bannerView, iconView, closeView, infoView;
    private TextView adNameView,adDescriptionView;
    private TextView policyView;
    /**
     * policyVisible tracks the policy text for the auto-hide timer; useLayoutOne records which
     * layout onCreate picked.
     */
    private boolean policyVisible, useLayoutOne;
    private static CountDownTimer timer;
    private AdListener listener;
    /**
     * Latched true once all five pieces are present. After that, checkReady does nothing until
     * reset clears it, so onAdReady fires at most once per load.
     */
    private static boolean ready = false;

    /**
     * Every callback has an empty default, so callers override only what they need. The default
     * onAdClosed also clears the shared static state.
     */
    public static class AdListener {
        public void onAdReady() {}
        public void onAdFailed(String error) {}
        public void onAdClosed(){
            reset();
        }
    }


    /**
     * Used when the system creates the activity; context is assigned later in onCreate.
     */
    public PublisherInterstitial() {
        useLayoutOne = false;
    }

    /**
     * Registers this object as the instance that onDestroy notifies, and clears any state left
     * over from an earlier ad.
     */
    public PublisherInterstitial(Context ctx) {
        context = ctx;
        instance = this;
        reset();
    }

    /**
     * Starts two asynchronous image loads, then sets the text fields. checkReady runs here and
     * again in each image callback, so whichever of the three steps finishes last, with every
     * field set, fires onAdReady.
     */
    private void populateViews(AdItem item){
        try {
            loadBanner(item.getBannerUrl());
            loadIcon(item.getIconUrl());
            adName = item.getName();
            // The leading space keeps the description non-empty even when the server sends ""
            // (giving " "), so this field on its own never blocks readiness.
            adDescription = " " + item.getDescription();
            installLink = item.getLink();
            checkReady();
        } catch (Exception e) {
            showError("" + e.getMessage());
        }
    }

    /**
     * Does nothing when context is null. On failure, showError resets every field, including an
     * icon that may already have loaded.
     */
    private void loadBanner(String url) {
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
                            bannerBitmap = bitmap;
                            checkReady();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // The banner and icon failures each call onAdFailed, so if both images
                            // fail the listener hears about it twice.
                            showError("Can't load ad try again");
                        }
                    });
        }
    }

    private void loadIcon(String url) {
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation glideAnimation) {
                            iconBitmap = bitmap;
                            checkReady();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            showError("Can't load ad1 try again");
                        }
                    });
        }
    }

    /**
     * State is reset before the listener is told, so the listener sees cleared fields and can call
     * load again right away.
     */
    private void showError(String msg){
        reset();
        if(listener!=null) {
            listener.onAdFailed(msg);
        }
    }

    /**
     * Readiness needs a non-empty name, description and link plus both bitmaps. Empty strings
     * count as missing.
     */
    private void checkReady(){
        if(!ready) {
            Log.e("error", "" + this + " " + adName + " " + adDescription + " " + installLink + " " + bannerBitmap + " " + iconBitmap);
            if (adName.equalsIgnoreCase("") || adDescription.equalsIgnoreCase("") || installLink.equalsIgnoreCase("") || bannerBitmap==null || iconBitmap==null) {
                ready = false;
            }else{
                ready = true;
                if(listener!=null) {
                    listener.onAdReady();
                }
            }
        }
    }

    /**
     * Static so it can run from the static AdListener default as well as from either instance.
     */
    private static void reset() {
        adName = "";
        adDescription = "";
        installLink = "";
        bannerBitmap = null;
        iconBitmap = null;
        showing = false;
        ready = false;
    }


    public Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void setListener(AdListener l){
        listener = l;
    }

    /**
     * Does not check isReady. If called before onAdReady, onCreate reads the static fields as they
     * are and the views stay empty.
     */
    public void show2(){
        if(context!=null){
            Intent it = new Intent(context, PublisherInterstitial.class);
            context.startActivity(it);
            showing = true;
        }
    }

    /**
     * Checks, in order, network, listener and not showing. Each failed check only clears ready and
     * logs; it does not call onAdFailed. A null or empty list does report "No Ads Found" through
     * onAdFailed.
     */
    public void load(){
        if(isNetworkAvailable(context)){
            if(listener!=null) {
                if(!showing) {
                    if (ads != null && ads.size() > 0) {
                        // The shuffle happens in place, so ads.get(0) is a random element of the
                        // shared list.
                        Collections.shuffle(ads);
                        try {
                            if (ads.get(0) != null) {
                                populateViews(ads.get(0));
                            } else {
                                showError("No Ads Found");
                            }
                        }catch (Exception e){
                            showError(""+e.getMessage());
                        }

                    }else if(ads==null){
                        showError("No Ads Found");
                    }else if(ads.size()<=0){
                        showError("No Ads Found");
                    }
                }else{
                    ready = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            }else{
                ready = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }
        }else{
            ready = false;
            Log.v("PubAdInterstitial", "Check your internet connection.");
        }
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onBackPressed() {
        // Clears the shared state before the activity finishes; onDestroy resets it again
        // afterwards.
        reset();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on, images and toasts use the activity itself as their context.
        context = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Pick one of the two ad layouts at random
        Random rand = new Random();
        // An even value from nextInt(100) picks layout one, which gives about a 50/50 split
        // between the two layouts.
        int i = rand.nextInt(100);
        if(i%2==0){
            setContentView(R.layout.publisher_interstitial1);
            useLayoutOne = true;
        }else{
            setContentView(R.layout.publisher_interstitial2);
            useLayoutOne = false;
            TextView txtAdsCount = (TextView) findViewById(R.id.txtAdsCount);
            // nextInt(500001) + 500000 gives a value from 500000 to 1000000 inclusive; for
            // example, a draw of 123 shows "(500123)". The number is random and does not come from
            // the ad data.
            int c = new Random().nextInt(500001) + 500000;
            txtAdsCount.setText("(" + c + ")");
            // Picks one of the two star images at random; the choice does not come from the ad
            // data.
            if(new Random().nextInt(100)%2==0){
                ((ImageView) findViewById(R.id.ivAdsStar)).setImageResource(R.drawable.ads_star_4);
            }else {
                ((ImageView) findViewById(R.id.ivAdsStar)).setImageResource(R.drawable.ads_star_5);
            }
        }

        // Both layouts must contain every one of these ids, or the setText and click-listener
        // calls below fail on a null view.
        iconView = (ImageView) findViewById(R.id.ivAdsIcon);
        bannerView = (ImageView) findViewById(R.id.ivAdsBanner);
        closeView = (ImageView) findViewById(R.id.ivAdsClose);
        infoView = (ImageView) findViewById(R.id.ivAdsInfo);
        policyView = (TextView) findViewById(R.id.txtAdsPolicy);
        adNameView = (TextView) findViewById(R.id.txtAdsAppName);
        adDescriptionView = (TextView) findViewById(R.id.txtAdsDescription);



        if (useLayoutOne) {
            rand = new Random();
            // Appends a random value to the name: a draw of 7 shows "name (70K)". It does not come
            // from the ad data.
            i = rand.nextInt(100);
            adNameView.setText(adName + " (" + i + "0K)");
        } else {
            adNameView.setText(adName);
        }
        adDescriptionView.setText(adDescription);

        // The bitmaps come from the static fields filled during load. They are null if reset ran
        // before this screen opened.
        bannerView.setImageBitmap(bannerBitmap);
        iconView.setImageBitmap(iconBitmap);

        // Hides the policy text two seconds after it is shown. onTick is left empty. The timer is
        // static but is rebuilt on each onCreate.
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (policyVisible) {
                    policyVisible = false;
                    policyView.setVisibility(View.GONE);
                }
            }
        };

        // Toggles the policy text. Showing it starts the timer, and hiding it by hand cancels the
        // timer.
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (policyView.getVisibility() == View.VISIBLE) {
                    policyVisible = false;
                    policyView.setVisibility(View.GONE);
                    timer.cancel();
                } else {
                    policyView.setVisibility(View.VISIBLE);
                    policyVisible = true;
                    timer.start();
                }
            }
        });

        policyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://policy-info.example/"));
                startActivity(browserIntent);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the shared state, and finish then leads to onDestroy.
                reset();
                finish();
            }
        });

        findViewById(R.id.txtAdsInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no app can handle installLink, the user sees a toast instead of the activity
                // crashing.
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse(installLink)));
                }catch (ActivityNotFoundException e){
                    if(context!=null){
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // reset runs before onAdClosed, so the listener sees cleared state and can start a new
        // load at once. Only the most recently constructed loader's listener is notified.
        reset();
        // The system creates this screen, so the caller's listener is on the instance that showed it.
        if(instance!=null && instance.listener!=null){
            instance.listener.onAdClosed();
        }
    }
}
