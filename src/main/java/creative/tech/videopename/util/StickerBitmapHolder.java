package creative.tech.videopename.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Holds the text sticker's bitmap between the text dialog and the sticker, and turns views into
 * bitmaps.
 */
public class StickerBitmapHolder {

    public static Bitmap textBitmap;

    /**
     * Draws the view into an ARGB_8888 bitmap of its size. A view that was never laid out is first
     * measured at its natural size and laid out at 0,0.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // UNSPECIFIED lets the view take its natural size.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap throws when the width or height is 0, for example a view whose natural size
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Crops the bitmap to the smallest rectangle holding all its non-transparent pixels. A bitmap
     * with no visible pixel (text of spaces only) is returned as it is, as an empty crop is not a
     * valid bitmap.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel. A 500 x 200 bitmap takes 100000 ints, which is 400 KB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Alpha is the top byte of the ARGB int. >>> avoids sign extension, and any alpha
                // above 0 counts as visible.
                if ((pixels[y * width + x] >>> 24) != 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    // Rows are scanned top to bottom, so the last visible row seen is the bottom
                    // edge.
                    bottom = y;
                }
            }
        }
        if (right < 0) {
            return bitmap;
        }
        // The bounds are inclusive, hence the +1: columns 10 to 19 give a width of 10.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
