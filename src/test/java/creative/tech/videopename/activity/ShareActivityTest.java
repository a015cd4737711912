/*
 * Checks ShareActivity after a video is saved: the thumbnail and path it shows, the general and
 * per-app share intents, the rating dialog shown after a delay and where its button leads, and the
 * result the home button sets. The video helper, also used by MyCreationActivityTest, makes a real
 * one-second clip with ffmpeg in the creations folder. It also seeds a frame so that thumbnail
 * decoding under Robolectric finds an image.
 */
package creative.tech.videopename.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import creative.tech.videopename.*;
import creative.tech.videopename.splash.parser.AppConfig;
import creative.tech.videopename.util.AppPaths;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

public class ShareActivityTest extends AppTest {

    /** A real video (ffmpeg) in the app's folder, with a frame seeded for Glide's video decoder. */
    static File video(String name) throws Exception {
        File dir = new File(AppPaths.baseDir, AppPaths.creationsFolder), out = new File(dir, name);
        dir.mkdirs();
        // ffmpeg's lavfi testsrc input generates the frames, so no source file is needed, and a
        // non-zero exit fails the test. The command is split on spaces, so the path must contain
        // none.
        assertEquals(0, new ProcessBuilder(("ffmpeg -y -v error -f lavfi -i testsrc -t 1 " + out).split(" ")).start().waitFor());
        // Every data source opened by file descriptor maps to the one key fd, so the single frame
        // added next answers for whichever video is opened that way.
        DataSource.setFileDescriptorTransform((fd, offset) -> "fd");
        ShadowMediaMetadataRetriever.addFrame("fd", 1L, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        return out;
    }

    static ShareActivity open() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void savedVideoIsShownAndShared_rateDialogOpensStore_homeAndBackAnswerOk() throws Exception {
        // AppPaths.videoPath is set inside this expression, so both screens opened below read the
        // saved clip's path.
        Uri saved = Uri.fromFile(new File(AppPaths.videoPath = video("saved.mp4").getPath()));
        AppConfig.loaded = false;
        ShareActivity share = open(), left = open();
        // The second screen is left at once; the dialog count below shows that it never gets a
        // rating dialog.
        left.onBackPressed();
        waitFor(() -> ((ImageView) share.findViewById(R.id.iv_Share)).getDrawable() != null);
        assertEquals(AppPaths.videoPath, ((TextView) share.findViewById(R.id.ic_path)).getText().toString());
        share.findViewById(R.id.ivMore).performClick();
        assertEquals(saved, ((Intent) shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // 2.6 s passes the 2 s delay, so the screen still open has shown its rating dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // none for the screen left before 2 s
        View rate = ShadowDialog.getLatestDialog().getWindow().getDecorView(), five = rate.findViewById(R.id.durec_rate_star_five);
        assertTrue(((TextView) rate.findViewById(R.id.durec_rate_msg)).getText().toString().contains("Video Pe Name"));
        // The fifth star starts selected and cannot be clicked.
        assertTrue(five.isSelected() && !five.isClickable());
        rate.findViewById(R.id.durec_rate_btn).performClick();
        // The rating button opens the store details page for this package.
        assertEquals("market://details?id=creative.tech.videopename", shadowOf(share).getNextStartedActivity().getDataString());
        share.findViewById(R.id.txtHome).performClick();
        assertTrue(share.isFinishing() && left.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
        // RESULT_OK is -1, so two OK results add up to -2.
        assertEquals(-2, shadowOf(share).getResultCode() + shadowOf(left).getResultCode()); // RESULT_OK twice
    }

    @Test
    public void shareButtons_appMissingToasts_appPresentGetsTheVideo() throws Exception {
        Uri saved = Uri.fromFile(new File(AppPaths.videoPath = video("saved.mp4").getPath()));
        ShareActivity share = open();
        // Display names and packages come in pairs, read at 2 * i and 2 * i + 1 for button i.
        String[] apps = "WhatsApp com.whatsapp Facebook com.facebook.katana Instagram com.instagram.android Twitter com.twitter.android".split(" ");
        int[] buttons = {R.id.ivWhatsapp, R.id.ivFacebook, R.id.ivInsta, R.id.ivTwitter};
        for (int i = 0; i < 4; i++) {
            // With activity checking on and no app registered, no handler is found, so the
            // not-installed toast is shown.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing installed
            share.findViewById(buttons[i]).performClick();
            assertEquals(apps[2 * i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // every app there
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(apps[2 * i + 1] + saved + "video/*", sent.getPackage() + sent.getParcelableExtra(Intent.EXTRA_STREAM) + sent.getType());
        }
    }
}
