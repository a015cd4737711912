/*
 * Drives MyCreationActivity over the creations folder, which holds two real videos plus a small
 * mp4 and a text file. It checks which files are listed, the row order and labels, the play and
 * share intents, and deletion through a confirmation dialog until the list is empty. Taps are real
 * down and up events sent through the decor view at a view's on-screen centre, after which the
 * main looper runs for half a second. A second test checks the units that
 * CreationAdapter.formatSize picks and its refusal of a folder.
 */
package creative.tech.videopename.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.github.clans.fab.FloatingActionMenu;

import creative.tech.videopename.*;
import creative.tech.videopename.adapter.CreationAdapter;

import java.io.*;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class MyCreationActivityTest extends AppTest {
    Activity screen;
    RecyclerView rows;

    /** A finger down and up on the middle of the view, where it is laid out. */
    Intent tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action = 0; action < 2; action++) // down, up
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Returns the next intent the screen started, or null when the tap started none.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the first row's menu, taps share or delete and answers the question with the button given. */
    Intent menu(int id, int answer) {
        View row = rows.getChildAt(0);
        // The menu icon must be tapped first, so that its share and delete items show and can take
        // the second tap.
        tap(((FloatingActionMenu) row.findViewById(R.id.menu)).getMenuIconView());
        Intent started = tap(row.findViewById(id));
        // An answer of 0 means no dialog is expected, as for share; otherwise the latest alert
        // dialog's button with that id is clicked.
        if (answer != 0) ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        idle();
        return started;
    }

    @Test
    public void listsPlaysSharesAndDeletesTheSavedVideos() throws Exception {
        File one = ShareActivityTest.video("video_1.mp4"), two = ShareActivityTest.video("video_2.mp4"), dir = one.getParentFile();
        // Everything but the two videos is removed so that files from other tests stay out of the
        // list; the two files added next must not appear, since only two rows are expected.
        for (File old : dir.listFiles()) if (!old.equals(one) && !old.equals(two)) old.delete();
        new FileOutputStream(new File(dir, "small.mp4")).write(new byte[1024]);
        new FileOutputStream(new File(dir, "notes.txt")).write(new byte[2048]);
        screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        rows = (RecyclerView) screen.findViewById(R.id.rv_mycreation);
        // Waiting on the second row's thumbnail ensures both rows are bound before their texts are
        // read.
        waitFor(() -> rows.getChildCount() == 2 && ((ImageView) rows.getChildAt(1).findViewById(R.id.iv_creationimage)).getDrawable() != null);
        String shown = "";
        for (int i = 0; i < 4; i++)
            shown += ((TextView) rows.getChildAt(i / 2).findViewById(i % 2 == 0 ? R.id.txtTitle : R.id.img_size)).getText() + "|";
        // video_2.mp4, written second, is listed first; the size pattern accepts any decimal KiB
        // figure.
        assertTrue(shown, shown.matches("Name  :  video_2.mp4\\|Size  :  [\\d.]+ KiB\\|Name  :  video_1.mp4\\|Size  :  [\\d.]+ KiB\\|"));

        Intent play = tap(rows.getChildAt(0).findViewById(R.id.iv_creationimage));
        assertEquals(Intent.ACTION_VIEW + Uri.fromFile(two) + "video/*", play.getAction() + play.getData() + play.getType());
        // Makes exposing a file URI in a started intent fatal, as on newer platform releases,
        // before the share below runs.
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null); // as on API 24+
        // The started chooser intent wraps the real share intent in EXTRA_INTENT.
        Intent share = menu(R.id.imgShare, 0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(two), share.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(R.id.imgDelete, AlertDialog.BUTTON_NEGATIVE);
        // Answering no leaves the file on disk and both rows in the list.
        assertTrue(two.exists() && rows.getChildCount() == 2);
        menu(R.id.imgDelete, AlertDialog.BUTTON_POSITIVE);
        assertTrue(one.exists() && !two.exists() && rows.getChildCount() == 1);
        assertEquals(Uri.fromFile(one), tap(rows.getChildAt(0).findViewById(R.id.iv_creationimage)).getData());
        menu(R.id.imgDelete, AlertDialog.BUTTON_POSITIVE);
        assertTrue(!one.exists() && rows.getChildCount() == 0);
        // Removing the last row shows this toast.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
        tap(screen.findViewById(R.id.iv_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void formatSizeInBKiBMiB_folderThrows() throws Exception {
        CreationAdapter adapter = new CreationAdapter(null, null, null);
        File f = File.createTempFile("size", ".mp4");
        String[] shown = {"1024 B", "1 KiB", "1024 KiB", "1.5 MiB"};
        for (int i = 0; i < 4; i++) {
            // The lengths are 1024, 1025, 1 << 20 = 1048576 and 3 << 19 = 1572864 bytes. 1024 B
            // stays in bytes and 1048576 stays in KiB, so the larger unit is used only above 1024
            // of the smaller. 1025 B showing as 1 KiB means small fractions are dropped.
            try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(new long[]{1024, 1025, 1 << 20, 3 << 19}[i]); }
            assertEquals(shown[i], adapter.formatSize(f));
        }
        // A directory is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> adapter.formatSize(f.getParentFile()));
    }
}
