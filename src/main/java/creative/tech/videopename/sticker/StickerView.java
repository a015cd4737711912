/*
 * Position is kept as an offset from the centred place, not as absolute coordinates. onDraw and
 * ACTION_DOWN each recompute bitmapRect from the current size and offset, so drawing and hit tests
 * agree. A down on the bitmap starts a drag, and each move adds the finger's change to the offset
 * until up or cancel. setBitmap must come before the first draw or touch, since both read the
 * bitmap's size.
 */
package creative.tech.videopename.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap over the video. The view fills the sticker layer and draws the bitmap centred,
 * moved by the distance it has been dragged. In edit mode a frame surrounds the bitmap with a
 * delete handle on the frame's top-left corner. Touches outside the bitmap (and the handle) are
 * not taken, so they reach the views below.
 */
public class StickerView extends View {

    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    /**
     * Pixels from the centred position; 0,0 means centred.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Last touch point of the drag; each move adds only the change since the previous event, so
     * the bitmap does not jump to the finger.
     */
    private float lastX;
    private float lastY;
    /**
     * True from a down on the bitmap until the next up or cancel; decides whether later events of
     * the gesture are consumed.
     */
    private boolean dragging;
    private final RectF bitmapRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float handleRadius;

    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // 12 dp; at density 2 this is 24 px, both for the drawn circle and for the touch zone.
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.RED);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void updateBitmapRect() {
        // Centred, then offset; e.g. a 1080 px wide view, a 200 px bitmap and offsetX 50 give left
        // = 440 + 50 = 490.
        float left = (getWidth() - bitmap.getWidth()) / 2f + offsetX;
        float top = (getHeight() - bitmap.getHeight()) / 2f + offsetY;
        bitmapRect.set(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateBitmapRect();
        canvas.drawBitmap(bitmap, bitmapRect.left, bitmapRect.top, null);
        if (inEdit) {
            canvas.drawRect(bitmapRect, framePaint);
            // The handle is centred on the frame's top-left corner, so three quarters of it lie
            // outside the bitmap.
            float cx = bitmapRect.left;
            float cy = bitmapRect.top;
            // Each arm ends at arm times root two, about 0.71 of the radius from the centre, so
            // the cross stays inside the circle.
            float arm = handleRadius / 2;
            canvas.drawCircle(cx, cy, handleRadius, handlePaint);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, crossPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, crossPaint);
        }
    }

    /**
     * Down on the handle (edit mode only) deletes; down on the bitmap selects the sticker and
     * starts a drag that moves the bitmap by the finger's movement.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recomputed here so the hit test uses the current size and offset even if no draw
                // has run since they changed.
                updateBitmapRect();
                float dx = x - bitmapRect.left;
                float dy = y - bitmapRect.top;
                // Checked before the bitmap test because the handle overlaps the bitmap's corner:
                // a tap there deletes instead of dragging. Squared distances avoid a square root.
                // Outside edit mode the same corner starts a drag.
                if (inEdit && dx * dx + dy * dy <= handleRadius * handleRadius) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (bitmapRect.contains(x, y)) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                    dragging = true;
                    lastX = x;
                    lastY = y;
                    return true;
                }
                // Declining the down means this view gets no more events of the gesture, so they
                // reach the views below.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    offsetX += x - lastX;
                    offsetY += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this gesture was a drag and clears the flag so the next gesture
                // starts fresh.
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
        }
        return dragging;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
