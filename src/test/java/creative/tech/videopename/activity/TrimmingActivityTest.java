/*
 * Drives TrimmingActivity on real clips made with ffmpeg: the range bars, the text-sticker dialog
 * with font and colour, dragging, selecting and deleting stickers, and the export that burns the
 * remaining names into the chosen range. The open helper makes a 6 s 640x480 clip, probes its size
 * and length with ffprobe and seeds them into the metadata retriever. The screen's duration and
 * frame therefore match the real file. Touches go through dispatchTouchEvent at window
 * coordinates, each followed by idling the main looper. The export is judged by the progress
 * dialog, the started ShareActivity intent, the overlay PNG and ffprobe's length of the output.
 */
package creative.tech.videopename.activity;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.jaredrummler.android.colorpicker.ColorPanelView;

import creative.tech.videopename.*;
import creative.tech.videopename.util.*;

import java.lang.reflect.*;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

public class TrimmingActivityTest extends AppTest {

    @Test
    public void cutsTheRangeAndBurnsTheName() throws Exception {
        TrimmingActivity a = open();
        assertEquals("clip.mp4", text(a.findViewById(R.id.videoname)));
        ViewGroup trimmer = (ViewGroup) a.findViewById(R.id.timeLine);
        // Child 1 of the trimmer is the range label; children 2 and 3 are the start and end bars
        // that slide moves.
        assertEquals("00:00 - 00:06 (6 s)", text(trimmer.getChildAt(1)));
        a.findViewById(R.id.btnDone).performClick();
        // Done with no text sticker yet is refused with a toast.
        assertEquals("Enter Text..", getTextOfLatestToast());
        addText(a, "", 0);
        // An empty name is refused by the text dialog.
        assertEquals("Please enter text First", getTextOfLatestToast());
        // The two stickers get distinct colours so that each can be counted in the overlay later;
        // Ravi's bitmap size also locates the delete handle below.
        Bitmap ravi = addText(a, "Ravi", 0xFFFFEB3B);
        addText(a, "Anu", 0xFF795548);
        // The end bar at second 0 leaves no range, so Done asks for a selection.
        slide(a, 3, 0);
        a.findViewById(R.id.btnDone).performClick();
        assertEquals("Select Video..", getTextOfLatestToast());
        slide(a, 3, 4);
        // Start at 1 s and end at 4 s give a 3 s range, the output length checked at the end.
        slide(a, 2, 1);
        assertEquals("00:01 - 00:04 (3 s)", text(trimmer.getChildAt(1)));
        ViewGroup layer = (ViewGroup) a.findViewById(R.id.fl_Sticker);
        View first = layer.getChildAt(0), second = layer.getChildAt(1);
        // The same list object is read again after each step, so the activity must change it in
        // place.
        List<?> order = (List<?>) field(a, "stickerViews").get(a);
        // drag the top text, select the other: onEdit and onTop (the list only), then its handle: onDeleteClick
        float x = second.getWidth() / 2f, y = second.getHeight() / 2f;
        touch(a, second, x, y, ACTION_DOWN);
        // The 80 px move between down and up makes this a drag rather than a tap.
        touch(a, second, x, y + 80, ACTION_MOVE, ACTION_UP);
        touch(a, first, x, y, ACTION_DOWN, ACTION_UP);
        // The expected values are, in order: list slots 0 and 1, the layer's bottom child, and the
        // inEdit flags of first and second.
        assertEquals(Arrays.asList(second, first, first, true, false),
                Arrays.asList(order.get(0), order.get(1), layer.getChildAt(0), field(first, "inEdit").get(first), field(second, "inEdit").get(second)));
        // The tap moves up and left from the view centre by half the bitmap's size, onto the
        // handle, and removes first from both the list and the layer.
        touch(a, first, x - ravi.getWidth() / 2f, y - ravi.getHeight() / 2f, ACTION_DOWN, ACTION_UP);
        assertEquals(Arrays.asList(second), order);
        assertEquals(1, layer.getChildCount());

        a.findViewById(R.id.btnDone).performClick();
        idle();
        Dialog progress = getLatestDialog();
        int[] last = {0};
        waitFor(() -> {
            // The percent text is parsed on each poll and must never go down.
            int p = Integer.parseInt(text(progress.findViewById(R.id.txtprogress)).replace("%", ""));
            assertTrue(p >= last[0]);
            last[0] = p;
            // Polling stops once an activity has been started; peek leaves the intent in place for
            // the read below.
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // At the end the figure is above 90 and the dialog has closed.
        assertTrue(last[0] > 90 && !progress.isShowing());
        Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
        String out = AppPaths.videoPath, dir = AppPaths.rootDir + "/" + AppPaths.appDir;
        assertEquals(ShareActivity.class.getName() + out, share.getComponent().getClassName() + share.getStringExtra("videopath"));
        // The output is named video followed by digits and underscores, inside the app folder.
        assertTrue(out.matches(dir + "/video[0-9_]+\\.mp4"));
        Bitmap overlay = BitmapFactory.decodeFile(dir + "/temp/overlay.png");
        // The overlay matches the 640x480 clip and holds no pixel in the deleted Ravi sticker's
        // colour, while the kept name covers more than 1000 pixels.
        assertEquals(Arrays.asList(640, 480, 0), Arrays.asList(overlay.getWidth(), overlay.getHeight(), count(overlay, 0xFFFFEB3B)));
        assertTrue(count(overlay, 0xFF795548) > 1000);
        // The length must be within 0.1 s of the 3 s range.
        assertEquals(3.0, Double.parseDouble(sh("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out)), 0.1);
    }

    @Test
    public void chooseAnotherBackAndAnUnreadableVideoClose() throws Exception {
        // b is a second screen on the same video; choose_another on a and back on b each finish
        // their own screen.
        TrimmingActivity a = open(), b = Robolectric.buildActivity(TrimmingActivity.class, a.getIntent()).setup().get();
        a.findViewById(R.id.choose_another).performClick();
        b.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing() && b.isFinishing());
        // Only a duration is seeded for this path, so the frame lookup finds nothing.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("/sdcard/noframe.mp4"), 9, "6000"); // a duration, no frame
        // /etc/hostname exists but has no seeded data; each path must end with exactly one toast
        // and a finishing screen.
        for (String path : new String[] {"/sdcard/noframe.mp4", "/etc/hostname"}) {
            // The toast count is reset so that each opening is counted on its own.
            ShadowToast.reset();
            a = Robolectric.buildActivity(TrimmingActivity.class, new Intent().putExtra("VideoPath", path)).setup().get();
            assertEquals("Try another video.. 1", getTextOfLatestToast() + " " + ShadowToast.shownToastCount());
            assertTrue(a.isFinishing());
        }
    }

    // progress: time= over the range; palette: 19 hues, 57 tints, 38 shades, 10 greys (float steps miss white)
    @Test
    public void progressAndPaletteRules() throws Exception {
        TrimmingActivity a = open();
        // With durationSec at 5, time=00:00:02.50 is 2.5 / 5 = 50%.
        field(a, "durationSec").set(a, 5L);
        Class<?> c = a.getClass();
        // The ffmpeg handler is an anonymous inner class, so the loop tries $1, $2 and so on until
        // one implements FFmpegExecuteResponseHandler. A missing class fails the test with
        // ClassNotFoundException.
        for (int i = 1; !FFmpegExecuteResponseHandler.class.isAssignableFrom(c); i++) {
            c = Class.forName(a.getClass().getName() + "$" + i);
        }
        Constructor<?> k = c.getDeclaredConstructors()[0];
        k.setAccessible(true);
        // An anonymous class has a single constructor, and its argument here is the enclosing
        // activity.
        FFmpegExecuteResponseHandler handler = (FFmpegExecuteResponseHandler) k.newInstance(a);
        // onStart shows the progress dialog that is read below.
        handler.onStart();
        View percent = getLatestDialog().findViewById(R.id.txtprogress);
        handler.onProgress("frame=  150 fps=0.0 time=00:00:02.50 bitrate=838.9kbits/s");
        assertEquals("50%", text(percent));
        handler.onProgress("frame=   15 fps=0.0 time=00:00:00.25 bitrate=838.9kbits/s");
        handler.onProgress("Stream mapping:");
        // 0.25 / 5 gives 5%, shown zero-padded to two digits; a line without time= leaves the text
        // unchanged.
        assertEquals("05%", text(percent));
        List<Integer> p = TrimmingActivity.buildColorPalette();
        // 124 = 19 + 57 + 38 + 10. The hues start and end on red at indices 0 and 18, index 19 is
        // the first tint, index 114 = 19 + 57 + 38 is the first grey (black), and index 123 is the
        // last grey, short of white.
        assertEquals(Arrays.asList(124, Color.RED, Color.RED, 0xFFFFBFBF, Color.BLACK, 0xFFE6E6E6),
                Arrays.asList(p.size(), p.get(0), p.get(18), p.get(19), p.get(114), p.get(123)));
    }

    private static TrimmingActivity open() throws Exception {
        // rootDir is set first so that the clip and the export output land in Robolectric's
        // external storage.
        AppPaths.rootDir = Environment.getExternalStorageDirectory().getPath();
        String video = AppPaths.rootDir + "/clip.mp4";
        sh("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=s=640x480", "-t", "6", video);
        // The csv output gives width,height and then the duration on its own line, so splitting on
        // whitespace or commas yields [width, height, duration].
        String[] probe = sh("ffprobe", "-v", "error", "-show_entries", "stream=width,height:format=duration", "-of", "csv=p=0", video).split("\\s+|,");
        DataSource source = DataSource.toDataSource(video);
        // ffprobe's seconds become rounded milliseconds, which is how the metadata retriever is
        // seeded.
        ShadowMediaMetadataRetriever.addMetadata(source, 9, "" + Math.round(Double.parseDouble(probe[2]) * 1000)); // duration
        // The seeded frame has the clip's probed size, so the screen sees the real dimensions.
        ShadowMediaMetadataRetriever.addFrame(source, 1L, Bitmap.createBitmap(Integer.parseInt(probe[0]), Integer.parseInt(probe[1]), Bitmap.Config.ARGB_8888));
        return Robolectric.buildActivity(TrimmingActivity.class, new Intent().putExtra("VideoPath", video)).setup().get();
    }

    // Text (first button below the trimmer), type; with a colour also the fifth font and that preset; Done
    private static Bitmap addText(TrimmingActivity a, String name, int color) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.timeLine).getParent()).getChildAt(3)).getChildAt(0).performClick();
        idle();
        Dialog d = getLatestDialog();
        ((EditText) d.findViewById(R.id.edittext)).setText(name);
        if (color != 0) {
            d.findViewById(R.id.fabFont).performClick();
            idle();
            GridView fonts = getLatestDialog().findViewById(R.id.fontGrid);
            // Position 4 is the fifth font in the grid.
            fonts.performItemClick(fonts.getChildAt(4), 4, 4);
            d.findViewById(R.id.fabColor).performClick();
            idle();
            // The colour picker is a DialogFragment tagged color_picker1, and its dialog is an
            // AlertDialog.
            AlertDialog picker = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("color_picker1")).getDialog();
            // panel finds the preset swatch with exactly the requested colour; a colour outside
            // the presets gives null and fails here.
            panel(picker.getWindow().getDecorView(), color).performClick();
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        d.findViewById(R.id.iv_done).performClick();
        idle();
        // The rendered text is left in the static StickerBitmapHolder.textBitmap, which the caller
        // uses for size checks.
        return StickerBitmapHolder.textBitmap;
    }

    // taps the start (child 2) or end (3) bar at that second
    private static void slide(Activity a, int child, int second) {
        SeekBar bar = (SeekBar) ((ViewGroup) a.findViewById(R.id.timeLine)).getChildAt(child);
        // This is the track width without padding, and x = paddingLeft + width * second / max.
        // With a max of 6, second 3 lands halfway along the track.
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(a, bar, bar.getPaddingLeft() + width * second / bar.getMax(), 9, ACTION_DOWN, ACTION_UP);
    }

    private static void touch(Activity a, View v, float x, float y, int... actions) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : actions) {
            // Coordinates are the view's window position plus the offset inside it, and each event
            // is stamped with the current uptime.
            a.dispatchTouchEvent(obtain(0, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0));
            idle();
        }
    }

    private static View panel(View v, int color) {
        // Depth-first search that stops at the first ColorPanelView of that colour and returns
        // null when there is none.
        View found = v instanceof ColorPanelView && ((ColorPanelView) v).getColor() == color ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = panel(((ViewGroup) v).getChildAt(i), color);
        }
        return found;
    }

    private static int count(Bitmap b, int c) {
        int n = 0;
        // One index walks the pixels in row order, with x = i % width and y = i / width.
        for (int i = 0; i < b.getWidth() * b.getHeight(); i++) {
            n += b.getPixel(i % b.getWidth(), i / b.getWidth()) == c ? 1 : 0;
        }
        return n;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static Field field(Object o, String name) throws Exception {
        Field field = o.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static String sh(String... cmd) throws Exception {
        java.lang.Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The \A delimiter reads the whole stream as one token; empty output gives an empty
        // string.
        Scanner s = new Scanner(p.getInputStream()).useDelimiter("\\A");
        String out = s.hasNext() ? s.next().trim() : "";
        // With stderr merged in, the output becomes the failure message when the exit code is
        // non-zero.
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
