/*
 * Shows a saved video whose path is in AppPaths.videoPath. The screen has a Glide thumbnail, the
 * path text, a button that opens the file in a video viewer, and buttons that send the file
 * through ACTION_SEND to fixed app packages or to a chooser. onCreate starts loading an
 * interstitial, which onAdLoaded shows at once. It also loads a native content ad and inflates it
 * into a placeholder frame. Unless AppConfig.loaded is true, a rating dialog appears after two
 * seconds; its rate button opens the store listing and sets that flag. Back and home set the
 * static finishedByUser flag and finish with RESULT_OK.
 */
package creative.tech.videopename.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.like.LikeButton;

import creative.tech.videopename.R;
import creative.tech.videopename.util.AppPaths;
import creative.tech.videopename.splash.parser.AppConfig;

import java.io.File;
import java.util.List;

/**
 * The activity is the click listener for home and the share buttons and the listener for its own
 * interstitial, so onClick and every ad callback run on this instance.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    private ImageView whatsappButton;
    private ImageView twitterButton;
    private ImageView instaButton;
    private ImageView facebookButton;
    private ImageView moreButton;
    private ImageView shareImage;
    private ImageView homeButton;
    private ImageView fullScreenButton;
    private TextView pathText;
    /**
     * Back and home set this to true; nothing in this class sets it back to false.
     */
    public static boolean finishedByUser = false;
    /**
     * Created in loadInterstitialAd during onCreate; onAdLoaded checks it for null before showing
     * it.
     */
    private InterstitialAd interstitialAd;

    /**
     * The asset views are first registered on the ad view and then filled from the ad's assets.
     * setNativeAd comes last, after every view is bound. The casts assume the ids in ad_content
     * are TextViews and ImageViews.
     */
    private void populateAdView(NativeContentAd nativeAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        List<NativeAd.Image> images = nativeAd.getImages();
        // Only the first image is used; with an empty list the image view keeps whatever the
        // layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        NativeAd.Image logoImage = nativeAd.getLogo();
        if (logoImage == null) {
            // INVISIBLE keeps the logo's space in the layout.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Assigned each time the rate dialog is built; the delayed runnables read these fields, not
     * locals, so they act on the most recent dialog's stars.
     */
    LikeButton starOne;
    LikeButton starTwo;
    LikeButton starThree;
    LikeButton starFour;
    LikeButton starFive;

    /**
     * The dialog is scheduled only while AppConfig.loaded is false; openPlayStore sets it to true,
     * so later calls post nothing.
     */
    private void scheduleRateDialog() {
        if (!AppConfig.loaded) {
            // The 2000 ms delay is posted on a Handler bound to the calling thread; if the
            // activity finishes first, the runnable does nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    ShareActivity.this.showRateDialog();
                }
            }, 2000);
        }
    }

    private void showRateDialog() {
        // A translucent full-screen theme; the window is then sized to the display's pixel width
        // and height.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // FEATURE_NO_TITLE has to be requested before setContentView or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog window covers the full display.
        int dialogHeight = dm.heightPixels;
        int dialogWidth = dm.widthPixels;
        // Touching outside does nothing, and the key listener below consumes back, so only the
        // close and rate buttons dismiss the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.layout_rate);
        ((TextView) dialog.findViewById(R.id.durec_rate_msg)).setText(String.format(getString(R.string.app_name_rate), getString(R.string.app_name)));

        dialog.findViewById(R.id.durec_rate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.durec_rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.openPlayStore();
                dialog.dismiss();
            }
        });

        // The hand view gets the animation loaded from rate_anim.
        dialog.findViewById(R.id.durec_rate_hand).setAnimation(AnimationUtils.loadAnimation(this, R.anim.rate_anim));

        starOne = (LikeButton) dialog.findViewById(R.id.durec_rate_star_one);
        starTwo = (LikeButton) dialog.findViewById(R.id.durec_rate_star_two);
        starThree = (LikeButton) dialog.findViewById(R.id.durec_rate_star_three);
        starFour = (LikeButton) dialog.findViewById(R.id.durec_rate_star_four);
        starFive = (LikeButton) dialog.findViewById(R.id.durec_rate_star_five);
        // Fill the stars one after another, then lock them
        if (Build.VERSION.SDK_INT >= 15) {
            starOne.callOnClick();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 15) {
                        ShareActivity.this.starTwo.callOnClick();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= 15) {
                                ShareActivity.this.starThree.callOnClick();
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= 15) {
                                        ShareActivity.this.starFour.callOnClick();
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (Build.VERSION.SDK_INT >= 15) {
                                                ShareActivity.this.starFive.callOnClick();
                                                ShareActivity.this.starOne.setClickable(false);
                                                ShareActivity.this.starTwo.setClickable(false);
                                                ShareActivity.this.starThree.setClickable(false);
                                                ShareActivity.this.starFour.setClickable(false);
                                                ShareActivity.this.starFive.setClickable(false);
                                            }
                                        }
                                    }, 150);
                                }
                            }, 150);
                        }
                    }, 150);
                }
            }, 150);
        } else {
            // This branch covers releases below API 15 with the same 150 ms chain. It uses
            // performClick, which also plays the click sound and sends an accessibility event.
            starOne.performClick();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShareActivity.this.starTwo.performClick();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShareActivity.this.starThree.performClick();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShareActivity.this.starFour.performClick();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ShareActivity.this.starFive.performClick();
                                            ShareActivity.this.starOne.setClickable(false);
                                            ShareActivity.this.starTwo.setClickable(false);
                                            ShareActivity.this.starThree.setClickable(false);
                                            ShareActivity.this.starFour.setClickable(false);
                                            ShareActivity.this.starFive.setClickable(false);
                                        }
                                    }, 150);
                                }
                            }, 150);
                        }
                    }, 150);
                }
            }, 150);
        }
        // Swallow the back key while the dialog is shown
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes back, so it never cancels the dialog even though
                // setCancelable is true.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }


    /**
     * Every findViewById here assumes activity_share is already the content view, so this must run
     * after setContentView.
     */
    private void initViews() {
        this.shareImage = (ImageView) findViewById(R.id.iv_Share);
        this.fullScreenButton = (ImageView) findViewById(R.id.full_screen);
        this.fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(AppPaths.videoPath)), "video/*");
                ShareActivity.this.startActivity(intent);
            }
        });
        this.homeButton = (ImageView) findViewById(R.id.txtHome);
        this.homeButton.setOnClickListener(this);
        // Glide decodes a frame from the local video at that path and uses it as the preview.
        Glide.with(this).load(AppPaths.videoPath).into(this.shareImage);
        this.pathText = (TextView) findViewById(R.id.ic_path);
        this.pathText.setText(AppPaths.videoPath);
        this.moreButton = (ImageView) findViewById(R.id.ivMore);
        this.moreButton.setOnClickListener(this);
        this.facebookButton = (ImageView) findViewById(R.id.ivFacebook);
        this.facebookButton.setOnClickListener(this);
        this.twitterButton = (ImageView) findViewById(R.id.ivTwitter);
        this.twitterButton.setOnClickListener(this);
        this.instaButton = (ImageView) findViewById(R.id.ivInsta);
        this.instaButton.setOnClickListener(this);
        this.whatsappButton = (ImageView) findViewById(R.id.ivWhatsapp);
        this.whatsappButton.setOnClickListener(this);
    }

    /**
     * This requests one content-format native ad for the admob_native unit. When it loads, the ad
     * is inflated from ad_content, filled and put into the placeholder frame. Video in the ad
     * starts with sound. A failure is only logged, and the placeholder stays as the layout defines
     * it.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAd) {
                FrameLayout frameLayout = (FrameLayout) ShareActivity.this.findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) ShareActivity.this.getLayoutInflater().inflate(R.layout.ad_content, null);
                ShareActivity.this.populateAdView(nativeAd, adView);
                // Clearing the frame first means it holds a single ad view even if this callback
                // fires more than once.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("rina", "Failed to load native ad:: " + errorCode);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Uses the fb_interstitial placement id and registers this activity as listener before
     * loading. The ad is shown from onAdLoaded, not here.
     */
    private void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        this.interstitialAd.setAdListener(this);
        this.interstitialAd.loadAd();
    }

    /**
     * Load errors are ignored; no interstitial appears and the rest of the screen works as usual.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The interstitial is shown as soon as it reports loaded, and only if the field is still
        // set and isAdLoaded() returns true.
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    public void openPlayStore() {
        AppConfig.loaded = true;
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // finishedByUser is static, so it stays set for other screens in the same process.
        finishedByUser = true;
        // RESULT_OK goes to any caller that started this screen for a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppPaths.videoPath)));
        switch (v.getId()) {
            // Each app case pins the intent to one package. If that app is missing, startActivity
            // throws and the catch shows a toast. The return in both try and catch stops control
            // from falling into the next case.
            case R.id.ivFacebook:
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivInsta:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                    return;
                } catch (Exception e2) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivMore:
                startActivity(Intent.createChooser(share, "Share Image using"));
                return;
            case R.id.ivTwitter:
                try {
                    share.setPackage("com.twitter.android");
                    startActivity(share);
                    return;
                } catch (Exception e3) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivWhatsapp:
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                    return;
                } catch (Exception e4) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            // Same exit as onBackPressed: flag set, RESULT_OK, finish.
            case R.id.txtHome:
                finishedByUser = true;
                setResult(RESULT_OK);
                finish();
                return;
            // Ids not listed here are ignored; the share intent built above is discarded.
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Both ads start loading before the views are wired. Their callbacks look views up by id
        // only when they fire, and the content view is already set by then.
        loadInterstitialAd();
        loadNativeAd();
        // Empty VM policy so file:// URIs can be passed to other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        initViews();
        // Runs last, so the dialog's two-second wait starts once the screen is built.
        scheduleRateDialog();
    }
}
