/*
 * Exercises TextActivity's on-screen Devanagari keyboard and the bitmap it produces. The first
 * test opens TrimmingActivity on a video whose duration and frame are seeded into the metadata
 * retriever, then follows its Hindi button into TextActivity. It types two keys and checks that
 * Done returns RESULT_OK with a bitmap trimmed to the glyphs, which the trimming screen then adds
 * as its last StickerView. The second test walks the key pages, number mode, backspace, space and
 * the hide and show toggle. The third checks trimTransparentEdges on a hand-built bitmap.
 */
package creative.tech.videopename.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import creative.tech.videopename.AppTest;
import creative.tech.videopename.R;
import creative.tech.videopename.sticker.StickerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Writing a name on the Devanagari keyboard of TextActivity, which the trimming screen shows as a sticker. */
public class TextActivityTest extends AppTest {

    @Test
    public void typedHindiNameBecomesStickerOnTrimmingScreen() throws Exception {
        // the figures of a 6 s 320x240 test video
        String path = "/sdcard/in.mp4";
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addFrame(source, 1L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // finalBitmap is static, so it is cleared first; a bitmap left by an earlier test could
        // otherwise pass the checks below.
        TextActivity.finalBitmap = null;
        Activity trimming = Robolectric.buildActivity(TrimmingActivity.class,
                new Intent().putExtra("VideoPath", path)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The Hindi button is found by its text, searching the whole window.
        trimming.getWindow().getDecorView().findViewsWithText(found, "Hindi", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The trimming screen starts TextActivity for a result; that intent builds the
        // TextActivity here and later carries the result back.
        Intent started = shadowOf(trimming).getNextStartedActivityForResult().intent;
        TextActivity text = Robolectric.buildActivity(TextActivity.class, started).setup().get();
        idle();

        text.findViewById(R.id.iv_4).performClick();
        // The done icon iv_4 refuses an empty field with a toast and keeps the screen open.
        assertEquals("Please Add Text...", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        text.findViewById(R.id.xQ).performClick();
        text.findViewById(R.id.xK).performClick();
        // Two taps append two code units, in the order tapped.
        assertEquals("\u0915\u0927", ((TextView) text.findViewById(R.id.searchText)).getText().toString());
        text.findViewById(R.id.iv_4).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Read after finishing, since Done has stored the bitmap in the static field by then.
        Bitmap name = TextActivity.finalBitmap;
        // trimmed to the glyphs: far narrower than the screen-wide text view
        assertTrue(name.getWidth() < trimming.getResources().getDisplayMetrics().widthPixels / 2);

        // The result is handed to the trimming screen by hand, together with the intent it
        // started.
        shadowOf(trimming).receiveResult(started, Activity.RESULT_OK, null);
        idle();
        FrameLayout stickers = (FrameLayout) trimming.findViewById(R.id.fl_Sticker);
        // The new sticker is the last child of the sticker layer.
        StickerView sticker = (StickerView) stickers.getChildAt(stickers.getChildCount() - 1);
        Field bitmap = StickerView.class.getDeclaredField("bitmap");
        bitmap.setAccessible(true);
        // The sticker holds the very bitmap object that TextActivity produced.
        assertSame(name, bitmap.get(sticker));
    }

    @Test
    public void keyPagesTagsBackspaceAndDone() {
        ActivityController<TextActivity> left = Robolectric.buildActivity(TextActivity.class).setup();
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        // A TextActivity destroyed after this one opened must not disturb this one's keyboard,
        // which the rest of the test uses.
        left.destroy(); // the screen left before, destroyed after this one opened
        TextView field = (TextView) text.findViewById(R.id.searchText);
        TextView key = (TextView) text.findViewById(R.id.xQ);
        View change = text.findViewById(R.id.xChange);
        TextView num = (TextView) text.findViewById(R.id.xNum);
        assertEquals("\u0915", key.getText().toString());
        // A key's tag holds the text it types and changes with the page, just as its label does.
        assertEquals("\u0915", key.getTag());

        // xChange flips the letter page, changing the label and the tag of the same key.
        change.performClick();
        assertEquals("\u092a", key.getText().toString());
        assertEquals("\u092a", key.getTag());
        // the conjunct key types three code units; back drops one at a time
        TextView conjunct = (TextView) text.findViewById(R.id.xS3);
        assertEquals("\u0936\u094d\u0930", conjunct.getTag());
        conjunct.performClick();
        text.findViewById(R.id.xBack).performClick();
        assertEquals("\u0936\u094d", field.getText().toString());

        num.performClick();
        assertEquals("\u0967", key.getTag());
        // In number mode the number key reads ABC, to switch back, and the page switch is hidden.
        assertEquals("ABC", num.getText().toString());
        assertEquals(View.INVISIBLE, change.getVisibility());
        key.performClick();
        text.findViewById(R.id.xSpace).performClick();
        // The field builds up across modes: the two code units left over, the digit from xQ, then
        // a space.
        assertEquals("\u0936\u094d\u0967 ", field.getText().toString());
        num.performClick();
        // Leaving number mode returns to the letter page that was active before, the second one,
        // not the first.
        assertEquals("\u092a", key.getTag());
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        assertEquals("\u0915", key.getTag());

        // Done hides the keyboard; one tap on the first toolbar icon shows it again
        View keyboard = text.findViewById(R.id.xKeyBoard);
        text.findViewById(R.id.xDone).performClick();
        // Done hides the keyboard with INVISIBLE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, keyboard.getVisibility());
        assertTrue(text.findViewById(R.id.iv_1).isShown());
        text.findViewById(R.id.iv_1).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
    }

    @Test
    public void trimTransparentEdgesKeepsVisiblePixels() {
        // The activity is made with new and no lifecycle, since trimTransparentEdges works only on
        // the bitmap it is given.
        TextActivity text = new TextActivity();
        Bitmap bmp = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap gives null.
        assertNull(text.trimTransparentEdges(bmp));
        // Alpha 1 already counts as visible, so the kept box is x 3..7 and y 2..4: width 5, height
        // 3.
        bmp.setPixel(3, 2, Color.argb(1, 0, 0, 0));
        bmp.setPixel(7, 4, Color.RED);
        Bitmap trimmed = text.trimTransparentEdges(bmp);
        assertEquals(5, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
        // Pixel (7, 4) moves to (7 - 3, 4 - 2) = (4, 2) in the trimmed bitmap.
        assertEquals(Color.RED, trimmed.getPixel(4, 2));
    }
}
