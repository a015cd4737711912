/*
 * Lets the user cut a segment from a video on a trimmer timeline, place text stickers over a
 * preview area, and burn those stickers into the cut segment with ffmpeg. onCreate binds the
 * views, reads the video path from the launching intent, loads it into the timeline, reads the
 * frame size and loads the ffmpeg binary. Stickers come from the in-activity text dialog or from
 * TextActivity through request code 16, and each is held both in stickerContainer and in
 * stickerViews. On the done button the sticker layer is snapshotted, scaled to the frame size and
 * saved, then executeTrim runs ffmpeg on the range picked on the timeline, shows progress in a
 * dialog and hands the result to ShareActivity through request code 10.
 */
package creative.tech.videopename.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import creative.tech.videopename.R;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import creative.tech.videopename.pd.CircleProgressView;
import creative.tech.videopename.speed.SpeedPicker;
import creative.tech.videopename.sticker.StickerView;
import creative.tech.videopename.sticker.TextSticker;
import creative.tech.videopename.util.AppPaths;
import creative.tech.videopename.adapter.FontListAdapter;
import creative.tech.videopename.util.StickerBitmapHolder;
import creative.tech.videopename.videotrimmer.VideoTrimmer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity itself is the click listener for the done, back and choose-another views, and the
 * listener for the color picker opened from the text dialog.
 */
public class TrimmingActivity extends AppCompatActivity implements View.OnClickListener, ColorPickerDialogListener {

    /**
     * Path of the source video from the "VideoPath" intent extra. It stays null when the extra is
     * absent, and onClick checks for that before trimming.
     */
    private String videoPath;

    private ImageView confirmButton;

    private InputMethodManager inputMethodManager;
    /**
     * Latest sticker-layer snapshot, already scaled to the video frame size.
     */
    private Bitmap overlayBitmap;



    private VideoTrimmer timeline;
    private ImageView keyboardButton;
    private ImageView gravityButton;

    /**
     * Trim bounds read from the timeline in onClick. Their difference is stored in durationSec.
     */
    private long startPos;
    private long rightPos;

    ImageView backButton;

    private long durationSec;

    /**
     * Created in the ffmpeg onStart callback and dismissed in onFinish.
     */
    Dialog progressDialog;

    /**
     * Set anew on each run of executeTrim. onFinish also reads it for the media scan and for
     * ShareActivity.
     */
    String outputPath;

    private FrameLayout stickerContainer;

    /**
     * Sticker currently in edit mode. setCurrentSticker turns the previous one off before it
     * switches.
     */
    private StickerView currentSticker;

    private TextSticker currentTextSticker;

    /**
     * Ids of views inside stickerContainer that hideStickerHandles hides before a snapshot.
     */
    private ArrayList<Integer> stickerViewIds;

    /**
     * Stickers in the order they were added. onTop moves a sticker to the end of this list.
     */
    private ArrayList<View> stickerViews;

    /**
     * Frame size from loadVideoDimensions. captureStickerLayer scales the overlay to this size, so
     * ffmpeg's overlay at 0:0 covers the frame pixel for pixel.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Reset to white each time showTextDialog opens, and overwritten by onColorSelected.
     */
    private int textColor = Color.WHITE;

    private FFmpeg ffmpeg;

    /**
     * Full path of the overlay image. executeTrim builds it from AppPaths and passes it to ffmpeg
     * as the second input.
     */
    private String overlayPath;
    private LinearLayout mColorList1Layout;
    private LinearLayout mFontListLayout;
    private EditText textInput;
    private Typeface selectedTypeface;


    private FloatingActionMenu textMenu;

    private InterstitialAd mInterstitialAd;

    private TextView previewText;

    private FloatingActionButton fontButton;
    private FloatingActionButton colorButton;

    private CircleProgressView progressView;
    TextView progressText;
    /**
     * Side length, in pixels, of each palette cell built in showTextDialog.
     */
    private static int gridItemSize = 80;

    /**
     * An ffmpeg setpts expression. A factor N multiplies every timestamp by N, so playback runs at
     * 1/N speed, as the labels in speeedLabels show.
     */
    private String speedCommand = "setpts=2*PTS";
    private String[] speeedLabels = {"1/2", "1/3", "1/4", "1/5", "1/6"};


    /**
     * Maps the picker position to a factor. Position 0 gives 2 and each later position adds one,
     * up to 6 at position 4. Positions outside 0 to 4 leave the current command unchanged.
     */
    private SpeedPicker.SpeedListener speedListener = new SpeedPicker.SpeedListener() {
        @Override
        public void onSpeedSelected(int pos, String text) {
            switch (pos) {
                case 0:
                    speedCommand = "setpts=2*PTS";
                    break;
                case 1:
                    speedCommand = "setpts=3*PTS";
                    break;
                case 2:
                    speedCommand = "setpts=4*PTS";
                    break;
                case 3:
                    speedCommand = "setpts=5*PTS";
                    break;
                case 4:
                    speedCommand = "setpts=6*PTS";
                    break;
            }
        }
    };

    TextView chooseAnotherText;

    TextView videoNameText;

    /**
     * Asset file names for the fonts. FontListAdapter receives this array and the grid click reads
     * the same index, so the grid cells and the files stay in step.
     */
    String[] fontFiles = {"font1.ttf","font2.ttf","font3.ttf","font4.ttf","font5.ttf",
            "font6.ttf","font7.ttf","font8.ttf","font9.ttf","font10.ttf","font11.ttf",
            "font12.ttf","font13.ttf","font14.ttf","font15.ttf","font16.ttf","font17.ttf",
            "font18.ttf","font19.ttf","font20.ttf","font21.ttf","font22.ttf","font23.ttf",
            "font24.ttf","font25.ttf","font26.ttf","font27.ttf","font28.ttf","font29.ttf",
            "font30.ttf","font31.otf","font32.otf","font33.ttf","font34.ttf","font35.otf"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimming);
        stickerViewIds = new ArrayList<>();
        stickerViews = new ArrayList<>();
        // The order of these calls matters. The ad object must exist before loadAdRequest uses it.
        // bindViews must run before readIntentVideoPath writes videoNameText and before
        // setVideoSource uses timeline. videoPath must be read before it is loaded into the
        // timeline and into the metadata retriever.
        mInterstitialAd = createInterstitialAd();
        loadAdRequest();
        bindViews();
        readIntentVideoPath();
        setVideoSource();
        loadVideoDimensions();
        initFfmpeg();
    }

    /**
     * Shows the ad only when one has finished loading. Otherwise it does nothing, and the caller
     * carries on at once.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    /**
     * Builds an opaque ARGB color (alpha 255) from a hue in degrees and a saturation and value
     * between 0 and 1.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Draws the view into a new bitmap of its current size, so the view must already be laid out;
     * Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Turns edit mode off on the previous sticker and on for the given one.
     */
    private void setCurrentSticker(StickerView stickerView) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        currentSticker.setInEdit(true);
    }

    /**
     * Each hue loop runs from 0 to 360 in steps of 20, which gives 19 hues. That produces 19 full
     * colors, then 57 tints at saturations 0.25, 0.5 and 0.75, then 38 shades at values 0.5 and
     * 0.75, followed by the greys. The int colors are autoboxed into the raw list as Integer,
     * which is why getView casts them back.
     */
    public static ArrayList buildColorPalette() {
        ArrayList palette = new ArrayList();
        int i;
        float l;
        for (i = 0; i <= 360; i += 20) {
            palette.add(hsvToColor((float) i, 1.0F, 1.0F));
        }
        for (i = 0; i <= 360; i += 20) {
            palette.add(hsvToColor((float) i, 0.25F, 1.0F));
            palette.add(hsvToColor((float) i, 0.5F, 1.0F));
            palette.add(hsvToColor((float) i, 0.75F, 1.0F));
        }
        for (i = 0; i <= 360; i += 20) {
            palette.add(hsvToColor((float) i, 1.0F, 0.5F));
            palette.add(hsvToColor((float) i, 1.0F, 0.75F));
        }
        // Grey shades from black to white
        for (l = 0.0F; l <= 1.0F; l += 0.1F) {
            palette.add(hsvToColor(0.0F, 0.0F, l));
        }
        return palette;
    }

    /**
     * Both failure routes, a binary that fails to load and a device that is not supported, end in
     * the same dialog, whose only button finishes the activity.
     */
    private void initFfmpeg() {
        ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    /**
     * The dialog can't be cancelled with back or an outside touch, so the user can only leave
     * through OK, which closes this screen.
     */
    private void showUnsupportedDialog() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        TrimmingActivity.this.finish();
                    }
                }).create().show();
    }

    /**
     * Takes the frame size from a decoded frame. Without it the overlay can't be scaled, so any
     * failure closes the screen, as setVideoSource does.
     */
    private void loadVideoDimensions() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            // A null frame would throw on getHeight and end in the same catch as any other
            // failure, leaving both sizes at zero.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
            videoHeight = bitmap.getHeight();
            videoWidth = bitmap.getWidth();
        } catch (Exception e) {
            // The isFinishing check stops a second toast and a second finish when setVideoSource
            // has already closed the screen.
            if (!isFinishing()) {
                Toast.makeText(this, "Try another video..", Toast.LENGTH_SHORT).show();
                finish();
            }
        } finally {
            try {
                // release sits in finally so the retriever is freed whether or not reading
                // succeeded. An exception from release itself is only logged.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the layout has no trimmer view. Any error while loading the URI closes the
     * screen with a toast.
     */
    private void setVideoSource() {
        if (timeline != null) {
            try {
                timeline.setVideoURI(Uri.parse(videoPath));
                timeline.setVideoInformationVisibility(true);
            } catch (Exception e) {
                Toast.makeText(this, "Try another video..", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }


    /**
     * Keeps the snapshot in overlayBitmap and hands it to AppPaths.saveOverlay. executeTrim then
     * gives ffmpeg the file at overlayPath as its overlay input, so this call must come before
     * executeTrim.
     */
    private void captureOverlay() {
        overlayBitmap = captureStickerLayer();
        AppPaths.saveOverlay(overlayBitmap);

    }

    /**
     * Copying with Bitmap.createBitmap detaches the result from the drawing cache, which is
     * switched off right after. The final scale to videoWidth by videoHeight, without filtering,
     * matches the video frame. If either size is still zero, createScaledBitmap throws.
     */
    private Bitmap captureStickerLayer() {
        stickerContainer.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(stickerContainer.getDrawingCache());
        // setConfig is only available from API 19, so older devices keep whatever config the copy
        // already has.
        if (Build.VERSION.SDK_INT >= 19) {
            b.setConfig(Bitmap.Config.ARGB_8888);
        }
        stickerContainer.setDrawingCacheEnabled(false);
        return Bitmap.createScaledBitmap(b, videoWidth, videoHeight, false);
    }

    /**
     * Names the output with a timestamp down to the second, using the 12-hour "hh" field. It then
     * runs ffmpeg asynchronously and drives the progress dialog from the callbacks. Two runs in
     * the same second get the same name, and "-y" lets ffmpeg overwrite the earlier file.
     */
    private void executeTrim() {
        String CurrentDateandTime = DateFormat.format("hh_mm_ss_dd_MM_yyyy", new Date()).toString();
        overlayPath = AppPaths.rootDir + "/" + AppPaths.appDir + "/" + AppPaths.tempDir + "/" + AppPaths.overlayName;
        outputPath = AppPaths.rootDir + "/" + AppPaths.appDir + "/video" + CurrentDateandTime + ".mp4";
        // ffmpeg reads plain numbers given to "-ss" and "-t" as seconds, so startPos and
        // durationSec are passed in that unit. The overlay image is the second input and is drawn
        // at 0:0, so it must already be the size of the video frame.
        String[] cmd = {"-y", "-ss", "" + startPos, "-t", "" + durationSec,
                "-i", videoPath, "-i", overlayPath, "-filter_complex", "[0:v][1:v]overlay=0:0", "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", "-preset", "ultrafast", outputPath};

        // Logs each argument separately, so the exact command can be read in the log.
        for (String u : cmd) {
            Log.i("jj", "u: " + u);
        }

        try {
            ffmpeg.execute(cmd, new FFmpegExecuteResponseHandler() {

                @Override
                public void onSuccess(String s) {
                }

                // Parses ffmpeg's status line and updates the percentage shown in the dialog.
                @Override
                public void onProgress(String message) {
                    Log.i("jj", "onProgress: " + message);

                    StringBuilder sb = new StringBuilder();
                    sb.append("\nSize: ");
                    String total_time_key = "time";
                    StringBuilder time_sb = new StringBuilder();
                    time_sb.append("\nTime: ");

                    // Together with the factor 100000 below, this gives progress = current_time *
                    // 100 / durationSec. For example, with durationSec 20 and current_time 5,
                    // progress is 25.
                    float total_time = 1000.0f  * durationSec;

                    // Sum up the elapsed encoding time from ffmpeg's "time=" field, in seconds
                    float current_time = 0.0f;
                    // Only lines that contain "frame=" are scanned for a time. Any other line
                    // leaves current_time at 0.
                    if (message.contains("frame=")) {
                        String[] data_array = message.split(" ");
                        for (int i = 0; i < data_array.length; i++) {
                            if (data_array[i].contains(total_time_key)) {
                                // Example: "time=00:00:05.20" loses "=00:" and then "time=", which
                                // leaves "00:05.20". That splits into two parts, 5.2 + 0 × 60 =
                                // 5.2 seconds. With nonzero hours, "time=01:02:03.00" stays
                                // "01:02:03.00" and splits into three parts, 3 + 2 × 60 + 1 × 3600
                                // = 3723.
                                time_sb.append(data_array[i].replace("=00:", "=").replace("time=", ""));
                                String[] ctime = data_array[i].replace("=00:", "=").replace("time=", "").split(":");
                                if (ctime.length == 2) {
                                    current_time += (Float.parseFloat(ctime[1]) + Float.parseFloat(ctime[0]) * 60.0f);
                                } else if (ctime.length == 3) {
                                    current_time += (Float.parseFloat(ctime[2]) + Float.parseFloat(ctime[1]) * 60.0f + Float.parseFloat(ctime[0]) * 60.0f * 60.0f);
                                }
                                // The preceding token is taken only when the time token sits at
                                // index 2 or later.
                                if (i - 1 > 0) {
                                    sb.append(data_array[i - 1]);
                                }
                            }
                        }
                    }
                    // Example: current_time 5 with durationSec 8 gives (int)(500000 / 8000) = 62,
                    // shown as "62%". A result of 7 would be padded to "07". A line with "time="
                    // but no "frame=" shows "00%".
                    if (message.contains("time=")) {
                        String progress = "" + (int) (current_time * 100000 / total_time);
                        if (progress.length() < 2) {
                            progress = "0" + progress;
                        }
                        progressText.setText(progress + "%");
                        progressView.setValue(Float.parseFloat(progress));
                    }
                }

                // Creates the full-screen, non-cancellable progress dialog and binds progressText
                // and progressView. onProgress writes to those views, so progress updates depend
                // on this callback having run first.
                @Override
                public void onStart() {
                    Log.i("jj", "onStart: ");
                    progressDialog = new Dialog(TrimmingActivity.this);
                    progressDialog.setContentView(R.layout.dialog_process);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);

                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    int height = metrics.heightPixels;
                    int width = metrics.widthPixels;
                    progressDialog.getWindow().setLayout(width, height);
                    progressText = (TextView) progressDialog.findViewById(R.id.txtprogress);
                    progressView = (CircleProgressView) progressDialog.findViewById(R.id.circleView);
                    progressView.setMaxValue(100.0f);
                    progressDialog.show();

                }

                // Only logs the message. This callback does not dismiss the dialog or notify the
                // user.
                @Override
                public void onFailure(String s) {
                    Log.i("jj", "onFailure: " + s);
                }

                // Scans the new file, dismisses the progress dialog, records the path in
                // AppPaths.videoPath and opens ShareActivity.
                @Override
                public void onFinish() {
                    // The scan lets media apps list the new file. Its completion callback does
                    // nothing.
                    MediaScannerConnection.scanFile(TrimmingActivity.this, new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });


                    progressDialog.dismiss();
                    AppPaths.videoPath = outputPath;


                    Intent i = new Intent(TrimmingActivity.this, ShareActivity.class);
                    i.putExtra("videopath", outputPath);
                    // Request code 10 is handled in onActivityResult. On RESULT_OK it passes
                    // RESULT_OK on to the caller and closes this screen.
                    startActivityForResult(i, 10);

                }
            });


        } catch (Exception e) {
            // An exception from starting the command is shown as a toast with its message, and the
            // screen stays open.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ids that don't resolve inside stickerContainer give null and fail the instanceof check.
     * Views that aren't ImageViews fail it too, so both are skipped.
     */
    private void hideStickerHandles() {
        for (int i = 0; i < stickerViewIds.size(); i++) {
            View view = stickerContainer.findViewById(stickerViewIds.get(i));
            if (view instanceof ImageView) {
                ((ImageView) view).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads an ad whenever one is closed, so the next showInterstitial can find a fresh ad
     * ready. The other callbacks do nothing.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdRequest();
            }
        });
        return interstitialAd;
    }

    private void loadAdRequest() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Writes both color fields and recolors the input text immediately.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        textColor = textColorValue = color;
        textInput.setTextColor(color);
    }

    /**
     * Starting color for the picker. showTextDialog resets textColor to white but does not touch
     * this field, so the picker reopens on the last chosen color.
     */
    private int textColorValue = Color.BLACK;

    @Override
    public void onDialogDismissed(int pickedColor) {
        // Uses the value stored by onColorSelected, not the argument.
        previewText.setTextColor(textColorValue);

    }


    /**
     * Shows an interstitial if one is ready, then opens the text dialog.
     */
    public void clikcText(View view) {
        showInterstitial();
        showTextDialog();

    }

    /**
     * Opens TextActivity with request code 16. onActivityResult turns its TextActivity.finalBitmap
     * into a sticker.
     */
    public void clikcTextHindi(View view) {
        startActivityForResult(new Intent(this, TextActivity.class), 16);
        showInterstitial();

    }

    public void bindViews() {
        chooseAnotherText = (TextView) findViewById(R.id.choose_another);
        videoNameText = (TextView) findViewById(R.id.videoname);
        backButton = (ImageView) findViewById(R.id.back);
        confirmButton = (ImageView) findViewById(R.id.btnDone);

        stickerContainer = (FrameLayout) findViewById(R.id.fl_Sticker);
        // Deselects every sticker and returns false, so the touch is not consumed and the
        // container's normal touch handling still runs.
        stickerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearStickerSelection();
                return false;
            }
        });
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        chooseAnotherText.setOnClickListener(this);
        timeline = (VideoTrimmer) findViewById(R.id.timeLine);
    }

    /**
     * Leaves currentSticker set and only turns edit mode off, so a later setCurrentSticker still
     * switches correctly.
     */
    void clearStickerSelection() {
        if (currentTextSticker != null) {
            currentTextSticker.setInEdit(false);
        }
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
    }

    /**
     * The name shown is whatever follows the last slash: "/a/b/clip.mp4" shows "clip.mp4". A path
     * with no slash is shown whole, because lastIndexOf returns -1 and substring starts at 0.
     */
    public void readIntentVideoPath() {
        if (getIntent().getStringExtra("VideoPath") != null) {
            videoPath = getIntent().getStringExtra("VideoPath");
            videoNameText.setText(videoPath.substring(videoPath.lastIndexOf("/") + 1));
        }
    }


    /**
     * Builds the text-entry dialog: an input field, a menu with color and font buttons, a keyboard
     * button and a done button. The done button renders the text into a bitmap and adds it to
     * stickerContainer as a new StickerView. The soft keyboard is forced open when the dialog
     * starts.
     */
    protected void showTextDialog() {
        final Dialog mDialog = new Dialog(this);
        mDialog.getWindow();

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.text_layout);
        // Every new dialog starts with white in textColor.
        textColor = Color.WHITE;
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        previewText = new TextView(this);
        textInput = (EditText) mDialog.findViewById(R.id.edittext);
        textInput.requestFocus();

        textMenu = (FloatingActionMenu) mDialog.findViewById(R.id.text_menu);
        colorButton = (FloatingActionButton) mDialog.findViewById(R.id.fabColor);
        colorButton.setButtonSize(1);
        fontButton = (FloatingActionButton) mDialog.findViewById(R.id.fabFont);
        fontButton.setButtonSize(1);
        // Hides the keyboard so it doesn't cover the picker. The picker reports back through
        // onColorSelected and onDialogDismissed, because the activity is registered as its
        // listener.
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager1.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

                ColorPickerDialog colorpicker = ColorPickerDialog.newBuilder()
                        .setDialogType(1).setDialogTitle(R.string.cpv_default_title)
                        .setColorShape(1)
                        .setPresets(ColorPickerDialog.MATERIAL_COLORS)
                        .setAllowPresets(true)
                        .setAllowCustom(true).setShowAlphaSlider(true)
                        .setShowColorShades(true)
                        .setColor(textColorValue)
                        .create();


                colorpicker.setColorPickerDialogListener(TrimmingActivity.this);
                colorpicker.show(getFragmentManager(), "color_picker1");
                textMenu.close(true);

            }
        });

        fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                textMenu.close(true);
                InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager1.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

                // This font dialog shadows the outer mDialog, so the grid click below dismisses
                // only the font list and leaves the text dialog open.
                final Dialog mDialog = new Dialog(TrimmingActivity.this);
                mDialog.getWindow();
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.text_layout2);

                GridView fontGrid = (GridView) mDialog.findViewById(R.id.fontGrid);

                final FontListAdapter fontAdapter = new FontListAdapter(TrimmingActivity.this, fontFiles);
                fontGrid.setAdapter(fontAdapter);

                fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Loads the chosen file from assets on each click and applies it to the
                        // input field. The done button later copies that typeface onto the
                        // rendered text.
                        selectedTypeface = Typeface.createFromAsset(getAssets(), fontFiles[i]);
                        textInput.setTypeface(selectedTypeface);
                        previewText.setTypeface(selectedTypeface);
                        mDialog.dismiss();


                    }
                });
                mDialog.show();
                // Copies the window attributes and widens them to MATCH_PARENT in both directions,
                // so the font list fills the screen.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = mDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);


            }
        });

        // Both panels start hidden. keyboardButton hides them again whenever it brings the
        // keyboard back.
        mFontListLayout = (LinearLayout) mDialog.findViewById(R.id.lyfontlist);
        mFontListLayout.setVisibility(View.GONE);
        mColorList1Layout = (LinearLayout) mDialog.findViewById(R.id.lycolorlist);
        mColorList1Layout.setVisibility(View.GONE);
        final List colors = buildColorPalette();
        // Each cell is a blank TextView filled with its palette color and forced into a
        // gridItemSize square, 80 by 80 pixels.
        ArrayAdapter colorAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;

                tv.setBackgroundColor((Integer) colors.get(position));
                tv.setText("");
                tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT));
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) tv.getLayoutParams();
                params.width = gridItemSize;
                params.height = gridItemSize;
                tv.setLayoutParams(params);
                tv.requestLayout();
                return tv;

            }
        };
        keyboardButton = (ImageView) mDialog.findViewById(R.id.iv_keyboard);
        // Shows the keyboard for the input field and hides both the font and color panels.
        keyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) TrimmingActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);

                mFontListLayout.setVisibility(View.GONE);
                mColorList1Layout.setVisibility(View.GONE);

            }
        });
        gravityButton = (ImageView) mDialog.findViewById(R.id.iv_gravity);

        doneButton = (ImageView) mDialog.findViewById(R.id.iv_done);
        final TextView txtEnteredText = (TextView) mDialog.findViewById(R.id.txtEnteredText);


        // The text must not be empty. matches("") accepts only the empty string, so text made only
        // of spaces passes and gets rendered.
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (textInput.getText().toString().matches("")) {
                    Toast.makeText(TrimmingActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String inputText = textInput.getText().toString();
                    if (inputText.isEmpty()) {
                        Toast.makeText(TrimmingActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                    } else {
                        // Copies the text, font, colors and gravity onto txtEnteredText so the
                        // captured bitmap looks like what was typed. txtEnteredText belongs to the
                        // dialog already on screen, so it has a size when captureView draws it.
                        txtEnteredText.setText(inputText);
                        txtEnteredText.setTypeface(textInput.getTypeface());
                        txtEnteredText.setTextColor(textInput.getTextColors());
                        txtEnteredText.setGravity(textInput.getGravity());
                        ImageView dummy = new ImageView(TrimmingActivity.this);
                        Bitmap bitmap2 = captureView(txtEnteredText);
                        dummy.setImageBitmap(bitmap2);
                        // The result is stored in StickerBitmapHolder.textBitmap, which the new
                        // sticker below reads.
                        StickerBitmapHolder.textBitmap = StickerBitmapHolder.getBitmapFromView(dummy);
                        StickerBitmapHolder.textBitmap = StickerBitmapHolder.prepareBitmap(StickerBitmapHolder.textBitmap);
                        InputMethodManager imm = (InputMethodManager) TrimmingActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    }
                    final StickerView mCurrentView = new StickerView(TrimmingActivity.this);

                    mCurrentView.setBitmap(StickerBitmapHolder.textBitmap);

                    // The sticker fills the container and is centered. It is tracked in
                    // stickerViews and becomes the sticker in edit mode.
                    stickerContainer.addView(mCurrentView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    stickerViews.add(mCurrentView);
                    setCurrentSticker(mCurrentView);
                    mCurrentView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            // Deleting removes the sticker from both the list and the container,
                            // so neither getChildCount nor stickerViews counts it any longer.
                            stickerViews.remove(mCurrentView);
                            stickerContainer.removeView(mCurrentView);
                        }

                        @Override
                        public void onEdit(StickerView view) {
                            currentSticker.setInEdit(false);
                            currentSticker = mCurrentView;
                            currentSticker.setInEdit(true);
                        }

                        // Moves this sticker to the end of stickerViews. With [A, B, C] and A
                        // brought up, index 0 is not 2, so A is removed and re-added, giving [B,
                        // C, A]. Only the list order changes; the children of stickerContainer
                        // keep their order.
                        @Override
                        public void onTop(StickerView view) {
                            int currentIndex = stickerViews.indexOf(mCurrentView);
                            if (currentIndex != stickerViews.size() - 1) {
                                StickerView currentSticker = (StickerView) stickerViews.remove(currentIndex);
                                stickerViews.add(stickerViews.size(), currentSticker);
                            }
                        }
                    });
                    // Only the text dialog closes; the keyboard was already hidden above.
                    mDialog.dismiss();
                }
            }
        });

        mDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

    }

    private ImageView doneButton;


    /**
     * Acts only on RESULT_OK. Code 16 adds the TextActivity bitmap as a sticker with the same
     * delete, edit and bring-to-top handling as the text dialog, except that onEdit and onTop use
     * the view passed in. Code 10, which returns from ShareActivity, passes RESULT_OK to the
     * caller and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 16:
                    final StickerView mCurrentView = new StickerView(this);

                    mCurrentView.setBitmap(TextActivity.finalBitmap);
                    RelativeLayout.LayoutParams relParams =
                            new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);

                    stickerContainer.addView(mCurrentView, relParams);
                    stickerViews.add(mCurrentView);
                    mCurrentView.setInEdit(true);
                    setCurrentSticker(mCurrentView);
                    mCurrentView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            stickerViews.remove(mCurrentView);
                            stickerContainer.removeView(mCurrentView);
                        }

                        @Override
                        public void onEdit(StickerView view) {
                            currentSticker.setInEdit(false);
                            currentSticker = view;
                            currentSticker.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView view) {
                            int currentIndex = stickerViews.indexOf(view);
                            if (currentIndex != stickerViews.size() - 1) {
                                StickerView currentSticker = (StickerView) stickerViews.remove(currentIndex);
                                stickerViews.add(stickerViews.size(), currentSticker);
                            }
                        }
                    });
                    break;
                case 10:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * super finishes the activity as usual, then the leave animation replaces the default exit
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.leave_transition, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                // Trimming needs at least one child in stickerContainer.
                if (stickerContainer.getChildCount() == 0) {
                    Toast.makeText(this, "Enter Text..", Toast.LENGTH_SHORT).show();
                } else {
                    if (videoPath != null) {

                        // Deselects every sticker and hides the listed handle views before
                        // captureOverlay, so the snapshot is taken with no sticker in edit mode.
                        clearStickerSelection();
                        hideStickerHandles();
                        captureOverlay();
                        // The bounds are read after the overlay is saved. executeTrim runs only
                        // when the timeline reports a nonzero difference.
                        startPos = timeline.getLeftPos();
                        rightPos = timeline.getRightPos();
                        durationSec = rightPos - startPos;
                        if (timeline.getDiffrence() != 0) {
                            Log.i("jj", "onClick: ");
                            executeTrim();

                        } else {
                            Toast.makeText(this, "Select Video..", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(this, "Select video..", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            // Back and choose-another both just close this screen and return to the caller.
            case R.id.back:
                finish();
                break;
            case R.id.choose_another:
                finish();
                break;
        }

    }


}
