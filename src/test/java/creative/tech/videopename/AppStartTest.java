/*
 * Launches the app the way the launcher would, then prints what the first screen shows. The base
 * class has already pointed the app at the promotion server. The test sends the connectivity
 * broadcast and starts the package's launch activity. It waits until the first two rows of the
 * splash list show icons other than the launcher icon, prints every visible text and image size in
 * the window, and asserts that two promoted app names are among them.
 */
package creative.tech.videopename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import creative.tech.videopename.splash.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's start, as the README's start command runs it: it prints what the first screen shows. */
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsThePromotedApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This runs before any activity is built, so the first jj log entry comes from work done
        // while the application started.
        assertTrue(ShadowLog.getLogsForTag("jj").get(0).msg.startsWith("onSuccess"));
        // The system keeps the connectivity state as a sticky broadcast.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is read from the manifest's launch intent rather than named here, so the next
        // assertion checks that the launcher entry is SplashActivity.
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(SplashActivity.class, home.getClass());
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.rvSplashList);
        final Bitmap placeholder = ((BitmapDrawable) home.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        // A row counts as loaded only once its icon's pixels differ from the launcher icon,
        // compared with sameAs; the looper keeps running until both rows pass.
        waitFor(() -> list.getChildCount() >= 2 && !iconOf(list.getChildAt(0)).sameAs(placeholder)
                && !iconOf(list.getChildAt(1)).sameAs(placeholder));
        StringBuilder screen = new StringBuilder();
        describe(home.getWindow().getDecorView(), screen);
        System.out.println("First screen:\n" + screen);
        assertTrue(screen.toString().contains("Photo Frames"));
        assertNotEquals(-1, screen.indexOf("Name Art"));
    }

    private static Bitmap iconOf(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgLogo)).getDrawable()).getBitmap();
    }

    /** One line per shown text, and per shown image with its size. */
    static void describe(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty TextView adds no line, because it is neither an ImageView nor a ViewGroup and
        // so no later branch matches it.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("text: ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // The size is the drawable's intrinsic size, not the view's laid-out size, so a 48x48
            // icon prints image: 48x48 however large its view is.
            out.append("image: ").append(((ImageView) view).getDrawable().getIntrinsicWidth()).append('x')
                    .append(((ImageView) view).getDrawable().getIntrinsicHeight()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
