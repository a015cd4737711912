/*
 * Asks for storage permission through PermissionActivity and, once it is granted, walks the whole
 * external storage tree depth first, collecting each file whose name ends in .mp4 together with
 * its duration into the list the grid adapter shows. A grid tap passes the chosen path to
 * TrimmingActivity as the VideoPath extra and waits for a result. When that result is RESULT_OK,
 * this screen closes too. A return from the settings page asks for the permission again.
 */
package creative.tech.videopename.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import creative.tech.videopename.R;
import creative.tech.videopename.adapter.VideoAdapter;
import creative.tech.videopename.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the .mp4 videos on external storage; a tap opens the trimming screen for that video.
 */
public class VideoListActivity extends PermissionActivity {
    /**
     * Lets onActivityResult tell the trimming screen's answer apart from the settings request code
     * 1000.
     */
    private static final int REQUEST_TRIM = 20;

    private GridView videoGrid;
    private ArrayList<VideoItem> videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        videoGrid = (GridView) findViewById(R.id.gridVideos);
        snackbarAnchor = videoGrid;
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoListActivity.this, TrimmingActivity.class);
                // position indexes videos, the same list the adapter was built from, so the tap
                // maps to that item's path.
                intent.putExtra("VideoPath", videos.get(position).path);
                startActivityForResult(intent, REQUEST_TRIM);
            }
        });
        requestStoragePermission();
    }

    @Override
    protected void onStoragePermissionGranted() {
        // A fresh list on each grant, so a second grant after the settings page rescans from
        // scratch instead of adding every video twice.
        videos = new ArrayList<>();
        scanFolder(Environment.getExternalStorageDirectory());
        VideoAdapter adapter = new VideoAdapter(this, videos);
        // VideoAdapter reads selectedPosition as the thumbnail size in px: three per row.
        adapter.setSelectedPosition(getResources().getDisplayMetrics().widthPixels / 3);
        videoGrid.setAdapter(adapter);
    }

    /**
     * listFiles gives null for a folder it cannot read, which is then skipped. Files are added in
     * the order listFiles returns them, which is not sorted. The name check is case-insensitive,
     * so "clip.MP4" is taken.
     */
    private void scanFolder(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file);
            } else if (file.getName().toLowerCase().endsWith(".mp4")) {
                videos.add(new VideoItem(file.getPath(), readDuration(file.getPath())));
            }
        }
    }

    /**
     * Returns the duration in milliseconds parsed from the metadata string, e.g. "61500" gives
     * 61500. A missing key gives a null string, which parseLong rejects, so that case also falls
     * into the catch. release runs in finally on both paths.
     */
    private long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            // Unreadable file or no duration.
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRIM && resultCode == RESULT_OK) {
            // The share screen's Home came back through TrimmingActivity.
            finish();
        } else if (requestCode == 1000) {
            // Back from the app settings page PermissionActivity opened.
            requestStoragePermission();
        }
    }
}
