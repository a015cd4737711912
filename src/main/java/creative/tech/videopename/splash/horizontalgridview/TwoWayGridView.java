package creative.tech.videopename.splash.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * The exit screen's app row: an AdapterView2 over a ListAdapter.
 */
public class TwoWayGridView extends AdapterView2<ListAdapter> {

    /**
     * There are no children until an adapter is set.
     */
    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
