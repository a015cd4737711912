/*
 * Walks the splash home screen and the exit screen under Robolectric against the promo server,
 * checking the app lists each shows, where their taps lead, the privacy page, the thanks dialog
 * and what survives a server error or a lost connection. The fields hold the home activity's
 * controller and the intent home used to start ExitActivity, so launchHome must run before
 * backToExit, and results go back to home by hand through receiveResult. goOffline clears the
 * active network and rebroadcasts the change, after which the tests check which AppConfig values
 * were replaced and that the lists keep their names. AppConfig's static fields carry state from
 * one step to the next.
 */
package creative.tech.videopename.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import creative.tech.videopename.*;
import creative.tech.videopename.splash.activities.*;
import creative.tech.videopename.splash.parser.*;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class HomeScreenTest extends AppTest {
    /**
     * Expected names() output for the home and exit lists: each name followed by a comma, in
     * display order.
     */
    static final String HOME = "Photo Frames,Name Art,Neon Text,", EXIT = "Birthday Cards,Sticker Maker,Collage Studio,";
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<SplashActivity> hc;
    Intent exitIntent;

    @Test
    public void homeScreen() throws Exception {
        SplashActivity home = launchHome();
        ViewGroup list = (ViewGroup) home.findViewById(R.id.rvSplashList);
        waitFor(() -> HOME.equals(names(list))); // AppStartTest checks the icons
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.nameart", next().getDataString());
        // From here startActivity throws when no app resolves an intent, so the first row's market
        // link must end in the toast instead of a started activity.
        shadowOf(app).checkActivities(true);
        list.getChildAt(0).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btnStart).performClick();
        assertTrue(next().getComponent().getClassName().endsWith("VideoListActivity"));
        home.findViewById(R.id.btnMyCreation).performClick();
        assertTrue(next().getComponent().getClassName().endsWith("MyCreationActivity"));
        // Back, then No: home again, where a server error keeps the list.
        ExitActivity exit = backToExit();
        waitFor(() -> EXIT.equals(names((ViewGroup) exit.findViewById(R.id.rvAppList))));
        exit.findViewById(R.id.txtNo).performClick();
        // Later requests go to a path under the base address that the server doesn't serve, so the
        // reload below fails.
        AppConfig.BASE_URL += "missing/";
        shadowOf(home).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        // The wait below relies on home contacting the server again after this restart, which
        // Volley logs.
        hc.restart().resume();
        waitFor(() -> !ShadowLog.getLogsForTag("Volley").isEmpty());
        idle();
        assertTrue(exit.isFinishing() && !home.isFinishing());
        assertEquals(HOME, names(list));
        // splashAds is replaced once the device goes offline, yet the list keeps its three names.
        Object shown = AppConfig.splashAds;
        goOffline();
        assertNotSame(shown, AppConfig.splashAds);
        assertEquals(HOME, names(list));
    }

    @Test
    public void exitScreen() throws Exception {
        launchHome();
        ExitActivity exit = backToExit();
        ViewGroup grid = (ViewGroup) exit.findViewById(R.id.rvAppList);
        // Waits until the served icons are drawn, not just the names, before checking the order.
        waitFor(() -> showsServedIcons(grid));
        assertEquals(EXIT, names(grid));
        grid.getChildAt(2).performClick();
        assertEquals("market://details?id=com.example.collagestudio", next().getDataString());
        exit.findViewById(R.id.llprivacypolicy).performClick();
        // WebActivity is built from the intent the privacy link started; its content view's first
        // child is the WebView.
        ViewGroup web = (ViewGroup) Robolectric.buildActivity(WebActivity.class, next()).setup().get().findViewById(android.R.id.content);
        // The expected page is the string PromoServer.start() returns with privacy.html appended.
        String privacy = promoserver.PromoServer.start() + "privacy.html";
        assertEquals(privacy, shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
        // Back on the exit screen must leave it open.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        // Clearing privacyLink shows that going offline sets it again, to the same page.
        AppConfig.privacyLink = null;
        goOffline();
        assertEquals(privacy, AppConfig.privacyLink);
        assertEquals(EXIT, names(grid));
        // Yes: no ad fills, so the thanks dialog shows; back is swallowed; Done closes the app.
        exit.findViewById(R.id.txtYes).performClick();
        idle();
        Dialog thanks = ShadowDialog.getLatestDialog();
        Spanned msg = (Spanned) ((TextView) thanks.findViewById(R.id.thanks_msg)).getText();
        assertTrue(Html.toHtml(msg).contains(">Please press <span style=\"color:#FF0000;\">done</span> to close.<"));
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            thanks.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        assertTrue(thanks.isShowing());
        thanks.findViewById(R.id.thankyou_btn).performClick();
        // Done must have set a result that makes home finish as well once it is handed over.
        shadowOf(hc.get()).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertTrue(exit.isFinishing() && hc.get().isFinishing());
    }

    @Test
    public void parseAdsAndCachedExitList() throws Exception {
        // An entry with only a name and an icon link makes parseAds return null for the whole
        // array.
        assertNull(new SplashDataLoader().parseAds(new JSONArray("[{'application_name':'B','icon_link':'i'}]")));
        ArrayList<AppItem> before = new ArrayList<>();
        // Valid with status true, valid with status false, and cut short; only the first contains
        // "true" ("tr" does not match), so only that pass may replace exitAds, and no pass lists
        // any app.
        for (String cached : new String[] {"{'status':true,'data':[]}", "{'status':false,'data':[]}", "{'status':tr"}) {
            AppConfig.savePref(app, "exit_json", cached);
            // Reset to a known list each pass so a replacement shows by identity.
            AppConfig.exitAds = before;
            goOffline();
            ViewGroup grid = (ViewGroup) Robolectric.buildActivity(ExitActivity.class).setup().get().findViewById(R.id.rvAppList);
            assertEquals(0, grid.getChildCount());
            assertEquals(cached.contains("true"), AppConfig.exitAds != before);
        }
    }

    SplashActivity launchHome() {
        // Sticky broadcasts are kept, so a receiver the activity registers during setup gets this
        // one at once.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return (hc = Robolectric.buildActivity(SplashActivity.class).setup()).get();
    }

    ExitActivity backToExit() {
        // Back on home starts ExitActivity for a result; the intent is saved so results can be
        // handed back later.
        hc.get().onBackPressed();
        exitIntent = shadowOf(hc.get()).getNextStartedActivityForResult().intent;
        // Home is paused and stopped, as when the exit screen covers it.
        hc.pause().stop();
        return Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
    }

    void goOffline() {
        // A null active network reports no connection; the rebroadcast lets listening screens
        // react, and idle runs what they queue.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    Intent next() {
        // Consumes a started intent, so the same one is not returned twice.
        return shadowOf(app).getNextStartedActivity();
    }

    static String names(ViewGroup rows) {
        // An empty group gives an empty string; otherwise every name ends in a comma, matching
        // HOME and EXIT.
        String names = "";
        for (int i = 0; i < rows.getChildCount(); i++)
            names += ((TextView) rows.getChildAt(i).findViewById(R.id.txtName)).getText() + ",";
        return names;
    }

    /**
     * Row i must draw the colour of icon(4 + i).png, e.g. row 0 icon4.png: each row's icon view is
     * drawn into a 99 by 99 bitmap and one pixel compared with the file's top-left pixel.
     */
    static boolean showsServedIcons(ViewGroup rows) { // plain colour squares
        for (int i = 0; i < rows.getChildCount(); i++) {
            Bitmap shown = Bitmap.createBitmap(99, 99, Bitmap.Config.ARGB_8888);
            rows.getChildAt(i).findViewById(R.id.ivApp).draw(new Canvas(shown));
            int a = shown.getPixel(30, 30), b = BitmapFactory.decodeFile("stubs/promoserver/files/images/icon" + (4 + i) + ".png").getPixel(0, 0);
            // Shifts 0, 8 and 16 take the blue, green and red bytes; alpha is ignored and a
            // difference of up to 12 per channel passes.
            for (int s = 0; s < 24; s += 8)
                if (Math.abs((a >> s & 255) - (b >> s & 255)) > 12)
                    return false;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the exit grid cross-fades
        // An empty grid skips the loop, so this count keeps waitFor going until all three rows
        // exist.
        return rows.getChildCount() == 3;
    }
}
