/*
 * A ListView adapter with one row per font asset path, drawing each row's text in that font. The
 * selected row gets border_2 and all others get border_1. setSelectedPosition only stores the
 * index, so the list redraws only when the caller refreshes it.
 */
package creative.tech.videopename.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import creative.tech.videopename.R;

public class FontListAdapter extends BaseAdapter {

    Context context;
    String[] fonts;
    private LayoutInflater inflater;
    private int selectedPosition = 0;
    static class FontViewHolder {

        LinearLayout layout;
        TextView text;
        Typeface typeface;

    }

    public FontListAdapter(final Context context, String[] fonts) {

        this.context = context;
        this.fonts = fonts;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
    }

    public int getCount() {

        return fonts.length;
    }

    /**
     * Returns the position itself, not the font path.
     */
    public Object getItem(int position) {

        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View view, final ViewGroup parent) {

        FontViewHolder holder;
        if (view == null) {
            // context must be an Activity or this cast throws ClassCastException. Rows are
            // inflated only when no recycled view is offered.
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.item_font, parent, false);
            holder = new FontViewHolder();
            holder.text = view.findViewById(R.id.img_grid_item);
            holder.layout = view.findViewById(R.id.ll_adapter);
            view.setTag(holder);
        } else {
            holder = (FontViewHolder) view.getTag();
        }

        // A new Typeface is built from assets on every bind, so each fonts entry must be a valid
        // asset path.
        holder.typeface = Typeface.createFromAsset(context.getAssets(),
                fonts[position]);

        if (selectedPosition == position) {
            // Below API 16 no background is set in either branch.
            if (Build.VERSION.SDK_INT >= 16) {

                holder.layout.setBackground(context.getResources().getDrawable(R.drawable.border_2));
            }
        } else {
            if (Build.VERSION.SDK_INT >= 16) {

                holder.layout.setBackground(context.getResources().getDrawable(R.drawable.border_1));
            }
        }
        holder.text.setTypeface(holder.typeface);

        return view;
    }


}
