/*
 * Drives the video picker under Robolectric: short clips are written with ffmpeg into external
 * storage, the home screen's start button leads to VideoListActivity, and the test delivers the
 * storage permission answer itself through answer(). The first test checks each grid cell's
 * duration label and thumbnail, then that a tap starts TrimmingActivity for a result and that
 * RESULT_OK finishes the list. The second uses the Denying subclass to count denial callbacks and
 * follows both snackbars, one that asks again and one that opens the app's settings page.
 */
package creative.tech.videopename.activity;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.*;

import creative.tech.videopename.*;
import creative.tech.videopename.model.VideoItem;
import creative.tech.videopename.splash.activities.SplashActivity;

import java.io.File;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

public class VideoListTest extends AppTest {
    /**
     * The one permission that answer() reports and the tests grant; its first entry is also the
     * name given to setShouldShowRequestPermissionRationale.
     */
    static final String[] PERMS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void startListsVideosAndTapOpensTrimming() throws Exception {
        Map<String, String> want = new HashMap<>(), shown = new HashMap<>();
        // Each entry maps a clip's path to the label the grid must show: 6 gives 00:06 with only
        // minutes and seconds, while 3725 is 3600 + 120 + 5, so 01:02:05 with hours added.
        want.put(video("a.mp4", "6"), "00:06");
        // A clip in a subfolder, so the listing must include files below the storage root.
        want.put(video("Movies/b.mp4", "3"), "00:03");
        want.put(video("long.mp4", "3725"), "01:02:05");
        Activity home = buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.btnStart).performClick();
        // Built from the intent the start button fired, so it gets whatever the home screen put in
        // it.
        VideoListActivity list = buildActivity(VideoListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Granted in the shadow application before the answer is dispatched, so any check the
        // activity makes after the answer finds the permission held.
        shadowOf(list.getApplication()).grantPermissions(PERMS);
        answer(list, PERMISSION_GRANTED);
        idle();
        GridView grid = (GridView) list.findViewById(R.id.gridVideos);
        // Rows are collected into a map, so the order in which the grid lists the clips does not
        // matter, but every clip must appear with its label.
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.put(((VideoItem) grid.getItemAtPosition(i)).path,
                    ((TextView) grid.getChildAt(i).findViewById(R.id.duration)).getText().toString());
            // No video decoder here: the placeholder (a BitmapDrawable) stays.
            ImageView thumb = (ImageView) grid.getChildAt(i).findViewById(R.id.image_view_image_select);
            // Integer division: each thumbnail is a third of the grid width, so the cells sit
            // three to a row.
            assertTrue(thumb.getWidth() == grid.getWidth() / 3 && thumb.getDrawable() instanceof BitmapDrawable);
        }
        assertEquals(want, shown);
        // Position 1 must open trimming for whichever clip the grid placed there, read back
        // through getItemAtPosition.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent trim = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(TrimmingActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(((VideoItem) grid.getItemAtPosition(1)).path, trim.getStringExtra("VideoPath"));
        // A RESULT_OK from trimming, with no data, is enough to finish the list.
        shadowOf(list).receiveResult(trim, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void refusalAsksAgainOrOffersSettings() {
        // Denying counts denial callbacks instead of running VideoListActivity's own handling.
        Denying list = buildActivity(Denying.class).setup().get();
        // With a rationale allowed, a denial must bring the permission_info snackbar, whose action
        // asks again.
        shadowOf(list.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        answer(list, PERMISSION_DENIED);
        Object asked = shadowOf(list).getLastRequestedPermission();
        snackbarAction(list, R.string.permission_info).performClick();
        // A new request object after the click shows the permission was requested again.
        assertNotSame(asked, shadowOf(list).getLastRequestedPermission());
        // refused for good, then an empty result
        shadowOf(list.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], false);
        // Two passes: an explicit denial, then null, which answer() turns into no data at all;
        // both must lead to the permission_force snackbar and the settings page.
        for (int[] result : new int[][]{{PERMISSION_DENIED}, null}) {
            answer(list, result);
            snackbarAction(list, R.string.permission_force).performClick();
            Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
            // Action and package URI are joined with a space so one assertion checks both.
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:creative.tech.videopename",
                    settings.getAction() + " " + settings.getDataString());
        }
        // One denial before the loop plus one per pass: 1 + 2 = 3.
        assertEquals(3, list.denied);
    }

    /** The system's answer; null: interrupted, an empty result. */
    static void answer(Activity activity, int... results) {
        // Varargs: answer(list, PERMISSION_GRANTED) builds a one-element array, while an int[] or
        // null passes straight through, and null leaves the intent null.
        Intent data = results == null ? null : new Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The -1 is Activity.RESULT_OK; Activity routes a result whose who starts with this prefix
        // to the permission callback, reading names and grants from the data or using empty arrays
        // when the data is null.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1000, -1, data);
    }

    static TextView snackbarAction(Activity activity, int text) {
        // Advances the main looper a second so the queued snackbar is shown before its views are
        // looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(activity.getString(text), ((TextView) activity.findViewById(R.id.snackbar_text)).getText());
        return (TextView) activity.findViewById(R.id.snackbar_action);
    }

    /**
     * Writes a clip of the given length from ffmpeg's test source and registers its duration with
     * the shadow retriever in milliseconds, e.g. "3725" becomes "3725000"; ffmpeg must be on the
     * path, and a non-zero exit fails the assertion.
     */
    static String video(String name, String seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Lets names such as Movies/b.mp4 create their folder first.
        file.getParentFile().mkdirs();
        assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=64x48:rate=1", "-t", seconds, file.getPath()).inheritIO().start().waitFor());
        // METADATA_KEY_DURATION, as a device reports it
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()), 9, seconds + "000");
        return file.getPath();
    }

    /**
     * Counts onStoragePermissionDenied calls in denied and never calls VideoListActivity's
     * version.
     */
    public static class Denying extends VideoListActivity {
        int denied;
        @Override protected void onStoragePermissionDenied() { denied++; }
    }
}
