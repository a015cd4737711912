/*
 * RecyclerView adapter that shows each AppItem as a card with its name and icon, and opens the
 * item's app link when the card is tapped. onCreateViewHolder and onBindViewHolder only delegate
 * to createHolder and bindHolder. Because the class extends the raw RecyclerView.Adapter, binding
 * casts each holder to SplashViewHolder. Each holder sets its click listener once and reads the
 * adapter position at tap time, so a recycled card opens whichever item it is currently bound to.
 */
package creative.tech.videopename.splash.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import creative.tech.videopename.R;
import creative.tech.videopename.splash.parser.AppItem;

import java.util.ArrayList;

public class SplashListAdapter extends RecyclerView.Adapter {
    ArrayList<AppItem> items = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    /**
     * Holds the most recently inflated item view; createHolder overwrites it on every call.
     */
    View itemView;

    public SplashListAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((SplashViewHolder) holder, position);
    }

    public SplashViewHolder createHolder(ViewGroup parent, int viewType) {
        itemView = inflater.inflate(R.layout.splash_list_item, parent, false);
        return new SplashViewHolder(itemView);
    }

    public void bindHolder(SplashViewHolder holder, final int position) {

        holder.nameView.setText(items.get(position).getName());
        // asBitmap decodes the icon as a static bitmap, and the launcher icon shows until it has
        // loaded.
        Glide.with(context).load(items.get(position).getIconUrl())
                .asBitmap().centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.logoView);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SplashViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView logoView;
        CardView cardView;

        public SplashViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtName);
            // Set once here rather than in bindHolder, so the name stays selected, which a marquee
            // TextView needs in order to scroll.
            nameView.setSelected(true);
            logoView = (ImageView) view.findViewById(R.id.imgLogo);
            cardView = (CardView) view.findViewById(R.id.card_view);
            // The listener is attached once per holder and reads the outer items list, so that
            // list must still match the adapter positions at the moment of the tap.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION (-1) during layout changes: there is no
                    // item to open then.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(
                                items.get(getAdapterPosition()).getAppLink())));
                    } catch (ActivityNotFoundException e) {
                        // Shown when no activity can handle the view intent for the link.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }
}
