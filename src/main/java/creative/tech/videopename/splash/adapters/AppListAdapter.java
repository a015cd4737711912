/*
 * Grid adapter that shows each AppItem as its name and icon, recycling item views through a
 * ViewHolder kept in each view's tag. It reads straight from the list it is given, so the caller's
 * list and the grid positions match index for index.
 */
package creative.tech.videopename.splash.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import creative.tech.videopename.R;
import creative.tech.videopename.splash.parser.AppItem;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Not read: getView inflates through LayoutInflater.from instead.
     */
    private LayoutInflater inflater = null;
    ArrayList<AppItem> items = new ArrayList<>();
    SparseBooleanArray checkedStates;
    boolean enableClick,enableSelect;
    public AppListAdapter(Activity activity, ArrayList<AppItem> items,boolean enableClick, boolean enableSelect) {
        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedStates = new SparseBooleanArray(items.size());
        this.enableClick = enableClick;
        this.enableSelect = enableSelect;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the AppItem, so callers must look items up in their own
     * list by index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflation and the three findViewById calls happen only for a new view; a recycled view
        // reuses its tagged holder and is just rebound below.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.exit_list_item, parent, false);
            holder = new ViewHolder();

            holder.logo = (ImageView) convertView.findViewById(R.id.ivApp);
            holder.name = (TextView) convertView.findViewById(R.id.txtName);
            holder.card= (LinearLayout)convertView.findViewById(R.id.card_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.name.setText(items.get(position).getName());

        // Selected state lets the name scroll as a marquee when the layout sets ellipsize to
        // marquee, since an unselected TextView does not scroll.
        holder.name.setSelected(true);
        Glide.with(activity).load(items.get(position).getIconUrl())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.logo);


        // setClipToOutline exists only from API 21, so older devices skip it and show the icon
        // unclipped.
        if (Build.VERSION.SDK_INT >= 21) {
            holder.logo.setClipToOutline(true);
              }
        System.gc();
        return convertView;
    }


    static class ViewHolder {

        ImageView logo;
        TextView name;
        LinearLayout card;
    }
}
