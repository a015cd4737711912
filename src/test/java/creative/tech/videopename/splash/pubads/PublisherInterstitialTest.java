/*
 * Tests the app's own interstitial, PublisherInterstitial, which takes its ads from the static
 * list PublisherInterstitial.ads and shows them as an activity. load() needs a listener and a
 * connection and refuses while an ad is showing, logging why under PubAdInterstitial; on success
 * the listener hears onAdReady, show2() starts the ad activity, and closing that activity reports
 * onAdClosed and lets load() work again. The tests run this from SplashActivity for the served ads
 * or from a bare host activity with a one-ad list, and listener() records every callback in order.
 */
package creative.tech.videopename.splash.pubads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import creative.tech.videopename.AppTest;
import creative.tech.videopename.R;
import creative.tech.videopename.splash.activities.SplashActivity;
import creative.tech.videopename.splash.parser.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class PublisherInterstitialTest extends AppTest {

    @Test
    public void splashStartShowsTheHouseAd() throws Exception {
        // Sent before the splash is built, so the connectivity state is already there during
        // setup.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // Each poll consumes one started intent, so other screens the splash starts are skipped
        // until the ad activity appears; the array carries the match out of the lambda.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(PublisherInterstitial.class.getName()));
        // load() shuffled the server's list and took the first ad; either layout may be drawn
        AdItem item = PublisherInterstitial.ads.get(0);
        PublisherInterstitial ad = Robolectric.buildActivity(PublisherInterstitial.class, started[0]).setup().get();
        assertTrue(text(ad, R.id.txtAdsAppName).startsWith(item.getName()));
        // The description is shown after one leading space.
        assertEquals(" " + item.getDescription(), text(ad, R.id.txtAdsDescription));
        for (int id : new int[] {R.id.ivAdsBanner, R.id.ivAdsIcon, R.id.txtAdsDescription}) {
            assertTrue(ad.findViewById(id).getHeight() > 0); // on screen, not squeezed out
        }
        assertTrue(((ImageView) ad.findViewById(R.id.ivAdsBanner)).getDrawable().getIntrinsicWidth() > 0);
        assertTrue(((ImageView) ad.findViewById(R.id.ivAdsIcon)).getDrawable().getIntrinsicWidth() > 0);
        ad.findViewById(R.id.txtAdsInstall).performClick();
        assertEquals(item.getLink(), shadowOf(ad).getNextStartedActivity().getDataString());
        View policy = ad.findViewById(R.id.txtAdsPolicy);
        // The info button reveals the policy link, which hides again within two seconds with no
        // further tap.
        ad.findViewById(R.id.ivAdsInfo).performClick();
        assertEquals(View.VISIBLE, policy.getVisibility());
        policy.performClick();
        assertEquals("http://policy-info.example/", shadowOf(ad).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, policy.getVisibility());
        // Closing finishes the activity and leaves the ad no longer ready.
        ad.findViewById(R.id.ivAdsClose).performClick();
        assertTrue(ad.isFinishing());
        assertFalse(ad.isReady());
    }

    @Test
    public void loadDoesNothingWithoutListenerWhileShowingOrOffline() throws Exception {
        // A plain Activity hosts the ad, so only this test's loads start anything.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Exactly one ad, so whichever is taken is this one.
        PublisherInterstitial.ads = new ArrayList<>(Arrays.asList(item("banner1.png")));
        PublisherInterstitial pub = new PublisherInterstitial(host);
        // With no listener yet, this load only logs the first message.
        pub.load();
        pub.setListener(listener(pub, calls));
        // The listener's onAdReady calls show2(), so this load both reports ready and starts the
        // ad activity, caught below as shown.
        pub.load();
        waitFor(() -> calls.size() == 1);
        Intent shown = shadowOf(host).getNextStartedActivity();
        // Refused with the second message, since the ad is still showing.
        pub.load();
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The working network is kept so it can be restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        pub.load();
        idle();
        // After idling, the two refused loads added no callbacks and started nothing, and the
        // three log lines come in call order.
        assertEquals(Arrays.asList("ready"), calls);
        assertFalse(pub.isReady());
        assertNull(shadowOf(host).getNextStartedActivity());
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("PubAdInterstitial").forEach(l -> logs.add(l.msg));
        assertEquals(Arrays.asList("First you have to set PubAdListener.", "Can't load while showing ad.",
                "Check your internet connection."), logs);
        // Close resets the state: the next load() (online) gets the ad again
        shadowOf(cm).setActiveNetworkInfo(online);
        // The shown ad is only now built as an activity; closing and destroying it is what lets
        // pub load again.
        ActivityController<PublisherInterstitial> ad = Robolectric.buildActivity(PublisherInterstitial.class, shown).setup();
        ad.get().findViewById(R.id.ivAdsClose).performClick();
        ad.destroy();
        assertEquals(Arrays.asList("ready", "closed"), calls); // the listener set on pub hears the close
        // Online and no longer showing, so this load reports ready a second time, the third
        // callback, and starts a new ad activity.
        pub.load();
        waitFor(() -> calls.size() == 3);
        assertEquals(PublisherInterstitial.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadFailuresReportTheirMessageAndShowNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PublisherInterstitial pub = new PublisherInterstitial(host);
        pub.setListener(listener(pub, calls));
        // Three ways to have no ad: no list, an empty list, and a list whose only entry is null;
        // each gives No Ads Found.
        for (ArrayList<AdItem> ads : Arrays.asList(null, new ArrayList<AdItem>(),
                new ArrayList<AdItem>(Arrays.asList((AdItem) null)))) {
            PublisherInterstitial.ads = ads;
            pub.load();
        }
        // An ad whose banner can't be loaded, which gives the fourth message, Can't load ad try
        // again.
        PublisherInterstitial.ads = new ArrayList<>(Arrays.asList(item("missing.png")));
        pub.load();
        // Four failures in the order the loads ran; idle then makes sure nothing later reports
        // ready or starts the ad.
        waitFor(() -> calls.size() == 4);
        idle();
        assertEquals(Arrays.asList("No Ads Found", "No Ads Found", "No Ads Found", "Can't load ad try again"), calls);
        assertFalse(pub.isReady());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Shows the ad when ready, as SplashActivity does, and records what the listener hears. */
    private static PublisherInterstitial.AdListener listener(PublisherInterstitial pub, List<String> calls) {
        return new PublisherInterstitial.AdListener() {
            @Override
            public void onAdReady() {
                calls.add("ready");
                // Shows straight from onAdReady, so every ready ad in these tests is started.
                pub.show2();
            }

            @Override
            public void onAdFailed(String error) {
                calls.add(error);
            }

            @Override
            public void onAdClosed() {
                calls.add("closed");
                // Keeps AdListener's own close handling running after the record.
                super.onAdClosed();
            }
        };
    }

    /**
     * Builds the one ad the bare-host tests use; both images point under AppConfig.IMAGE_BASE_URL,
     * the icon always icon1.png and the banner as given.
     */
    private static AdItem item(String banner) {
        AdItem item = new AdItem();
        item.setName("Photo Frames");
        item.setDescription("Put your photos in frames.");
        item.setLink("market://details?id=com.example.photoframes");
        item.setIconUrl(AppConfig.IMAGE_BASE_URL + "icon1.png");
        item.setBannerUrl(AppConfig.IMAGE_BASE_URL + banner);
        return item;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
