/*
 * Lists the app's saved .mp4 videos and lets the user play, share or delete each one. onCreate
 * starts an interstitial ad load, clears the static creations list and fills it through
 * scanFolder. It then hands that same list object to CreationAdapter, which calls back into play,
 * share and delete with a row position. Those callbacks index creations directly, so the rows
 * shown match the list because delete removes the entry and then notifies the adapter.
 */
package creative.tech.videopename.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import creative.tech.videopename.R;
import creative.tech.videopename.adapter.CreationAdapter;
import creative.tech.videopename.util.AppPaths;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.CreationListener {

    ImageView backButton;
    RecyclerView recyclerView;
    CreationAdapter adapter;
    /**
     * Static, so it outlives any one activity instance. onCreate clears it before rescanning so
     * entries from an earlier instance don't pile up.
     */
    public static ArrayList<String> creations = new ArrayList<>();

    private InterstitialAd interstitialAd;

    private void scanFolder(File dirs) {
        File[] listFiles = dirs.listFiles();
        if (listFiles != null) {
            // Walks entries from the last index to the first; the order is settled later by the
            // sort.
            for (int i = listFiles.length - 1; i >= 0; i--) {
                String pathValue = listFiles[i].toString();
                File file1 = new File(pathValue);
                Log.d("" + file1.length(), "" + file1.length());
                // Files of 1024 bytes or less are skipped, only logged and not deleted. Larger
                // ones are kept if their full path contains .mp4 or .MP4 anywhere, not only as the
                // extension.
                if (file1.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else {
                    if (file1.toString().contains(".mp4")
                            || file1.toString().contains(".MP4")) {
                        creations.add(pathValue);
                    }
                }
                System.out.println(pathValue);
            }

            // Sorting and then reversing gives descending string order of full paths. For example,
            // .../b.mp4 comes before .../a.mp4, which comes before .../Z.mp4.
            Collections.sort(creations);
            Collections.reverse(creations);


        } else {
            System.out.println("Empty Folder");
        }
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown the moment it finishes loading, so it appears over this screen.
                // Load errors are only logged and the list works without it.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("ruchii", "onError: " + adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void play(int position) {

        if (Build.VERSION.SDK_INT >= 24) {
            // Allow file:// URIs to be handed to other apps
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri myUri = Uri.fromFile(new File(creations.get(position)));
        intent.setDataAndType(myUri, "video/*");
        startActivity(intent);
    }

    @Override
    public void share(int position) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("video/*");
        // EXTRA_TEXT carries the app name and a store link built from the package name. The video
        // itself goes in EXTRA_STREAM below.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + this.getPackageName());
        // Like play, share turns the file URI check off, so it works on API 24+ on its own.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Uri myuri1 = Uri.fromFile(new File(creations.get(position)));

        sendIntent.putExtra(Intent.EXTRA_STREAM, myuri1);
        startActivity(Intent.createChooser(sendIntent, "Share Image using"));

    }

    @Override
    public void delete(int position) {

        // Nothing changes until the user confirms; NO only cancels the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want delete this?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is deleted if present, but the list entry is removed either way.
                // notifyDataSetChanged then redraws every row from the shared creations list.
                File file = new File(creations.get(position));
                if (file.exists()) file.delete();
                creations.remove(position);
                adapter.notifyDataSetChanged();
                if (creations.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // The ad load starts before the list is built and runs alongside it.
        loadInterstitialAd();
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        creations.clear();
        scanFolder(new File(AppPaths.baseDir, AppPaths.creationsFolder));
        recyclerView = (RecyclerView) findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The activity serves as both Context and CreationListener. creations is passed as the
        // same object, so later removals show in the adapter.
        adapter = new CreationAdapter(this, this, creations);
        recyclerView.setAdapter(adapter);
    }
}
