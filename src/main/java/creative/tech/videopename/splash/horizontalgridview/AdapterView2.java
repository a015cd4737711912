/*
 * setAdapter moves a single shared observer from any previous adapter to the new one and builds
 * the children at once; any later onChanged or onInvalidated rebuilds them all. Each rebuild
 * removes every child and asks the adapter for a new view per position, passing no recycled view.
 * Each child's click listener captures its position at build time.
 */
package creative.tech.videopename.splash.horizontalgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A horizontal row holding one child per adapter item, rebuilt when the adapter's data change; a
 * tap on a child reports it to the OnItemClickListener.
 */
public abstract class AdapterView2<T extends Adapter> extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(AdapterView2<?> parent, View view, int position, long id);
    }

    private T adapter;
    private OnItemClickListener itemClickListener;

    /**
     * A single instance, so the object unregistered from the old adapter is the same one that was
     * registered on it.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildChildren();
        }

        @Override
        public void onInvalidated() {
            buildChildren();
        }
    };

    public AdapterView2(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public AdapterView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setAdapter(T adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null: registering the observer on it would throw
        // NullPointerException.
        adapter.registerDataSetObserver(observer);
        buildChildren();
    }

    private void buildChildren() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter inflates or builds a fresh view for every
            // item on every rebuild.
            final View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The listener field is read at click time, so a listener set after the
                        // build still gets clicks.
                        itemClickListener.onItemClick(AdapterView2.this, child, position,
                                adapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }
}
