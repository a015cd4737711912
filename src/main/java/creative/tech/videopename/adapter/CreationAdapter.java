/*
 * A RecyclerView adapter that shows each video path from a caller-owned list as a row with a Glide
 * thumbnail, the file name and a readable size. Row taps go to the CreationListener: the thumbnail
 * plays the video, and the share and delete buttons share or delete it, each first closing the
 * row's floating action menu. onCreateViewHolder and onBindViewHolder only forward to
 * inflateViewHolder and bindViewHolder, which do the work.
 */
package creative.tech.videopename.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionMenu;

import creative.tech.videopename.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {

    CreationListener listener;
    ArrayList<String> placeholderList = new ArrayList<>();
    SparseBooleanArray selection;
    Context context;
    ArrayList<String> paths;
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");
    /**
     * Byte thresholds for formatSize's unit choice.
     */
    private static long mebibyte = 1024 * 1024;
    private static long kibibyte = 1024;


    /**
     * Each callback gets the adapter position, which the implementer uses as an index into the
     * same paths list.
     */
    public interface CreationListener {

        void play(int position);

        void share(int position);

        void delete(int position);
    }

    public CreationAdapter(final Context context, final CreationListener creationListener, ArrayList<String> paths) {
        this.context = context;
        this.listener = creationListener;
        this.paths = paths;
        this.selection = new SparseBooleanArray(this.placeholderList.size());
    }

    public CreationAdapter.CreationViewHolder inflateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new CreationAdapter.CreationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycreation_item, viewGroup, false));
    }

    public String formatSize(final File file) {
        if (file.isFile()) {
            final double length = file.length();
            // The comparisons are strictly greater-than. 1,572,864 bytes gives "1.5 MiB", exactly
            // 1,048,576 bytes falls through to "1024 KiB", and 500 bytes gives "500 B". "#.##"
            // keeps at most two decimals and drops trailing zeros.
            if (length > CreationAdapter.mebibyte) {
                return CreationAdapter.sizeFormat.format(length / CreationAdapter.mebibyte) + " MiB";
            }
            if (length > CreationAdapter.kibibyte) {
                return CreationAdapter.sizeFormat.format(length / CreationAdapter.kibibyte) + " KiB";
            }
            return CreationAdapter.sizeFormat.format(length) + " B";
        }
        else {
            // A path that no longer names a regular file, such as one removed outside the app,
            // makes this throw, and bindViewHolder does not catch it.
            throw new IllegalArgumentException("Expected a file");
        }
    }

    public void bindViewHolder(final CreationViewHolder creationViewHolder, final int position) {
        int width = this.context.getResources().getDisplayMetrics().widthPixels;
        Glide.with(context).load(paths.get(position)).into(creationViewHolder.thumbnail);
        creationViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each listener captures the position from this bind and closes the action menu
                // before forwarding the call.
                creationViewHolder.menu.close(true);
                listener.play(position);
            }
        });
        creationViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                creationViewHolder.menu.close(true);
                listener.share(position);
            }
        });
        creationViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                creationViewHolder.menu.close(true);
                listener.delete(position);
            }
        });
        // Name and size are both read from the file on every bind, so they reflect its current
        // state on disk.
        creationViewHolder.nameText.setText("Name  :  " + new File(paths.get(position)).getName());
        creationViewHolder.sizeText.setText("Size  :  " + formatSize(new File(paths.get(position))));
    }

    public int getItemCount() {
        return paths.size();
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        this.bindViewHolder((CreationViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return this.inflateViewHolder(viewGroup, viewType);
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        TextView nameText;
        FloatingActionMenu menu;

        ImageView shareButton;
        ImageView thumbnail;


        TextView sizeText;

        /**
         * Views are looked up once per inflated row and reused on every later bind of this holder.
         */
        public CreationViewHolder(final View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_creationimage);
            this.shareButton = (ImageView) view.findViewById(R.id.imgShare);
            this.deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            this.sizeText = (TextView) view.findViewById(R.id.img_size);
            this.nameText = (TextView) view.findViewById(R.id.txtTitle);
            this.menu = (FloatingActionMenu) view.findViewById(R.id.menu);

        }
    }

}
