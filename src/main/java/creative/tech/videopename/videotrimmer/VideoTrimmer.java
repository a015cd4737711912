/*
 * init builds four children in code: the video area, which takes the remaining height, then the
 * info text, the start bar and the end bar. onFinishInflate moves every XML child after those four
 * into the video area, pinned to the VideoView's edges. setVideoURI gives the bars their range by
 * reading the duration and setting both maxes to whole seconds. Both bars share one listener that
 * clamps each against the other, refreshes the text and seeks the video on user drags. getLeftPos,
 * getRightPos and getDiffrence read the bars back in seconds.
 */
package creative.tech.videopename.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

/**
 * Shows the video and lets the user pick a start and an end in whole seconds with two bars (start
 * above, end below). The start never passes the end. A tap on the video plays or pauses it. Views
 * given inside it in XML (the sticker layer) lie over the video, exactly its size.
 */
public class VideoTrimmer extends LinearLayout {

    private RelativeLayout videoArea;
    private VideoView videoView;
    private TextView infoText;
    private SeekBar startBar;
    private SeekBar endBar;

    public VideoTrimmer(Context context) {
        super(context);
        init(context);
    }

    public VideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        videoArea = new RelativeLayout(context);
        // Height 0 with weight 1 gives the area all the height left after the text and the two
        // bars.
        addView(videoArea, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        videoView = new VideoView(context);
        // The id is needed so the ALIGN rules in onFinishInflate can refer to the VideoView.
        videoView.setId(generateViewId());
        // Given the whole area, the VideoView shrinks to the video's aspect ratio, centred.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoArea.addView(videoView, videoParams);
        infoText = new TextView(context);
        infoText.setTextColor(0xFFFFFFFF);
        // GONE takes no space; the text is still kept up to date while hidden.
        infoText.setVisibility(GONE);
        addView(infoText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        startBar = new SeekBar(context);
        addView(startBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        endBar = new SeekBar(context);
        addView(endBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Clamping calls back here with the allowed value, which then passes.
                if (seekBar == startBar && progress > endBar.getProgress()) {
                    // E.g. with the end at 40 and the start dragged to 45, setProgress(40)
                    // re-enters with 40, which is not above 40 and so passes.
                    startBar.setProgress(endBar.getProgress());
                    return;
                }
                if (seekBar == endBar && progress < startBar.getProgress()) {
                    // Mirror case: an end dragged below the start is raised to it.
                    endBar.setProgress(startBar.getProgress());
                    return;
                }
                updateInfo();
                if (fromUser) {
                    // Only user moves seek, so values set in setVideoURI and clamped values, which
                    // arrive with fromUser false, do not move playback; 12 s seeks to 12000 ms.
                    videoView.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(listener);
        endBar.setOnSeekBarChangeListener(listener);

        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Toggles only when the finger lifts; returning true for every event keeps the
                // down, so the up arrives here.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructor's init adds the four built children before inflation adds the XML ones,
        // so index 4 onward are all from XML. Removing at 4 until four remain moves them in their
        // original order.
        while (getChildCount() > 4) {
            View child = getChildAt(4);
            removeViewAt(4);
            // The 0,0 size is overridden by the four ALIGN rules, which stretch the child to the
            // VideoView's bounds, so the layer follows the video's shrunk, centred frame.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
            params.addRule(RelativeLayout.ALIGN_LEFT, videoView.getId());
            params.addRule(RelativeLayout.ALIGN_TOP, videoView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, videoView.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, videoView.getId());
            videoArea.addView(child, params);
        }
    }

    /**
     * Reads the duration and sets the range to the whole video, in whole seconds. Throws when the
     * duration cannot be read (no metadata gives a null string, which Long.parseLong rejects).
     */
    public void setVideoURI(Uri uri) {
        String source = uri.getScheme() == null ? uri.toString() : uri.getPath();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long durationMs;
        try {
            retriever.setDataSource(source);
            durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Truncates to whole seconds, e.g. 61500 ms gives 61; a video under one second gives 0,
        // with both bars at 0.
        int seconds = (int) (durationMs / 1000);
        // The start is set to 0 first so that no later end value lies below it and gets raised.
        // The end's max is set before its progress because setProgress clamps to the max.
        startBar.setProgress(0);
        endBar.setMax(seconds);
        endBar.setProgress(seconds);
        startBar.setMax(seconds);
        videoView.setVideoURI(uri);
        updateInfo();
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoText.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getLeftPos() {
        return startBar.getProgress();
    }

    public int getRightPos() {
        return endBar.getProgress();
    }

    /**
     * Span in seconds, never negative because the clamping keeps the end at or after the start.
     */
    public int getDiffrence() {
        return getRightPos() - getLeftPos();
    }

    private void updateInfo() {
        // E.g. start 5 and end 65 give "00:05 - 01:05 (60 s)".
        infoText.setText(String.format(Locale.US, "%s - %s (%d s)",
                format(getLeftPos()), format(getRightPos()), getDiffrence()));
    }

    private static String format(int seconds) {
        // E.g. 125 gives "02:05"; minutes are not capped at 59, so 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
