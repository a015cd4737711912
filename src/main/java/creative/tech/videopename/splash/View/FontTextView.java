/*
 * A TextView that loads the Roboto-Light.ttf typeface from the app's assets in each of its three
 * constructors. It renders in that font whether it is built in code or inflated from XML, with or
 * without a default style.
 */
package creative.tech.videopename.splash.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {
    public FontTextView(Context context) {
        super(context);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),"Roboto-Light.ttf"));
    }
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),"Roboto-Light.ttf"));
    }
    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(),"Roboto-Light.ttf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
