/*
 * A generic ListView-style adapter base. It keeps the caller's list and an inflater, answers
 * count, item and id straight from that list, and leaves getView to subclasses.
 */
package creative.tech.videopename.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected ArrayList<T> items;
    protected Context context;
    /**
     * Starts at 0 and is not read here. VideoAdapter uses it as the thumbnail's side length in
     * pixels.
     */
    protected int selectedPosition;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, ArrayList<T> items) {

        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * After this, getCount and getItem throw NullPointerException, so call it only once the
     * adapter is no longer attached.
     */
    public void release() {

        items = null;
        context = null;
    }

    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
    }

    public int getCount() {

        return items.size();
    }

    public T getItem(int position) {

        return items.get(position);
    }

    /**
     * Row ids are just positions, so they change when items shift.
     */
    public long getItemId(int position) {

        return position;
    }
}
