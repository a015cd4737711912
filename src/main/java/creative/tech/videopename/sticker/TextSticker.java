package creative.tech.videopename.sticker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A sticker made from text; it behaves like any StickerView.
 */
public class TextSticker extends StickerView {

    /**
     * Its bitmap comes through setBitmap, as for any sticker.
     */
    public TextSticker(Context context) {
        super(context);
    }

    public TextSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
