/*
 * Draws a ring sized to the view's shorter side: a faint full circle and, over it, an arc sweeping
 * value/max of 360 degrees. Each setter stores its number and invalidates, and onDraw recomputes
 * the stroke and bounds from the current size on every draw.
 */
package creative.tech.videopename.pd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows progress as an arc, value/max of a full turn starting at 12 o'clock, over a faint full
 * circle.
 */
public class CircleProgressView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Default full scale, so a value of 25 draws a quarter turn.
     */
    private float maxValue = 100.0f;
    private float value;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(0x40FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0, 200, 255));
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the side, e.g. a 200 px square gives a 20 px ring.
        float stroke = size / 10;
        circlePaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke, because the stroke is drawn centred on the oval's
        // edge; e.g. a 300x200 view gives size 200 and stroke 20, so left = 50+10 = 60, top = 10,
        // and the oval spans 60..240 by 10..190.
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(bounds, circlePaint);
        // -90 degrees is 12 o'clock and a positive sweep runs clockwise; useCenter false draws
        // only the arc, not a wedge to the centre.
        canvas.drawArc(bounds, -90, 360 * value / maxValue, false, arcPaint);
    }
}
