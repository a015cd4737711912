package creative.tech.videopename.keyBoard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A key of the app's own keyboard; the keyboard screen sizes each key from the screen width.
 */
public class KeyboardButton extends Button {

    public KeyboardButton(Context context) {
        super(context);
    }

    public KeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the layout width and height in pixels; setLayoutParams requests a new layout.
     */
    public void setSize(int w, int h) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = w;
        params.height = h;
        setLayoutParams(params);
    }
}
