/*
 * A grid adapter for VideoItem entries. Each cell shows a Glide thumbnail of the item's path, with
 * a placeholder while it loads, and the duration below. The thumbnail is square, and its side in
 * pixels comes from selectedPosition, which is inherited from BaseListAdapter.
 */
package creative.tech.videopename.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import creative.tech.videopename.R;
import creative.tech.videopename.model.VideoItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoAdapter extends BaseListAdapter<VideoItem> {

    public VideoAdapter(Context context, ArrayList<VideoItem> items) {
        super(context, items);
    }

    public View getView(final int position, View view, final ViewGroup parent) {
        final VideoViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.myvideo_gridrow, null);
            holder = new VideoViewHolder();
            holder.thumbnail = view.findViewById(R.id.image_view_image_select);
            holder.durationText = view.findViewById(R.id.duration);
            view.setTag(holder);
        } else {
            holder = (VideoViewHolder) view.getTag();
        }
        // With the default selectedPosition of 0, thumbnails have zero size until the caller sets
        // a pixel size.
        holder.thumbnail.getLayoutParams().width = selectedPosition;
        holder.thumbnail.getLayoutParams().height = selectedPosition;
        try {
            // Clearing first cancels any load still pending on a recycled view, so an old
            // thumbnail can't land in this cell. Failures are printed and the duration is still
            // filled in.
            Glide.clear(holder.thumbnail);
            Glide.with(context)
                    .load(items.get(position).path)
                    .placeholder(R.drawable.video_placeholder)
                    .into(holder.thumbnail);

        } catch (Exception e) {
            e.printStackTrace();
        }
        final long duration = items.get(position).duration;
        // Take 3,725,000 ms: hours is 1, minutes is 62 % 60 = 2, seconds is 3725 % 60 = 5, which
        // gives "01:02:05".
        final int hours = (int) TimeUnit.MILLISECONDS.toHours(duration);
        final int min = (int) TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        final int sec = (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
        // Under an hour only minutes and seconds show, so 65,000 ms gives "01:05".
        final String timer = hours > 0 ? String.format("%02d:%02d:%02d", hours, min, sec) : String.format("%02d:%02d", min, sec);
        holder.durationText.setText(timer);
        return view;
    }

    private static class VideoViewHolder {

        public TextView durationText;

        public ImageView thumbnail;

    }
}
