// Stand-in for Pikolo's HSLColorPicker (not served): a hue ring. A touch anywhere on the view
// picks the hue at the finger's angle (full saturation, lightness 0.5, which is the pure hue)
// and reports it to the listener while the finger is down or moves. A dot on the ring marks it.
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;

public class HSLColorPicker extends View {

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SimpleColorSelectionListener listener;
    private float hue;

    public HSLColorPicker(Context context) {
        super(context);
        init();
    }

    public HSLColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(24 * getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.WHITE);
    }

    public void setColorSelectionListener(SimpleColorSelectionListener listener) {
        this.listener = listener;
    }

    // As wide as it may be, and square.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        ringPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = (Math.min(getWidth(), getHeight()) - ringPaint.getStrokeWidth()) / 2f;
        canvas.drawCircle(cx, cy, r, ringPaint);
        double angle = Math.toRadians(hue);
        canvas.drawCircle(cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r,
                ringPaint.getStrokeWidth() / 3f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hue = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        if (hue < 0) {
            hue += 360;
        }
        invalidate();
        // Only onColorSelected is sent. Pikolo's listener also hears onColorSelectionStart and
        // onColorSelectionEnd.
        if (event.getAction() != MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(Color.HSVToColor(new float[]{hue, 1f, 1f}));
        }
        return true;
    }
}
