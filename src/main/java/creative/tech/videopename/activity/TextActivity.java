/*
 * Lets the user type a line of text on a 32-key on-screen grid, style it, and turn it into a
 * cropped bitmap left in the static finalBitmap before the screen finishes with RESULT_OK.
 * onCreate runs initViews, which binds the keys, sizes them from the screen width, loads the first
 * key set, and then picks input mode from a stored preference: either the custom keys drive the
 * EditText or the system keyboard does. Each key keeps two values: its label is what is shown, and
 * its tag is what appendKey writes into the field. Fonts come from a grid, text colour from a
 * picker dialog, and the shadow from a full-screen dialog. The edit field and both keyboard
 * layouts are static, and onDestroy clears them only while they still belong to this screen.
 */
package creative.tech.videopename.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;

import creative.tech.videopename.R;
import creative.tech.videopename.adapter.FontListAdapter;
import creative.tech.videopename.keyBoard.widget.KeyboardButton;

/**
 * The activity is its own click, focus and touch listener. One onClick handles the toolbar icons,
 * matched by view id, and the keyboard keys, matched by identity against the bound fields.
 */
public class TextActivity extends AppCompatActivity
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Read and written by the static hideKeyboardLayouts without a null check, so that call only
     * works after initViews has assigned these and before onDestroy clears them.
     */
    private static RelativeLayout topLayout;
    private static RelativeLayout keyboardLayout;
    /**
     * Static so the text dialog and hideKeyboardLayouts can reach it. onDestroy of the screen that
     * set it sets it to null, so any static access after that screen is gone meets a null field.
     */
    public static EditText searchText;
    /**
     * Result of the finish path. It is null when the captured text had no pixel with nonzero
     * alpha.
     */
    public static Bitmap finalBitmap;
    private KeyboardButton numButton;
    private KeyboardButton doneButton;
    private KeyboardButton backButton;
    private KeyboardButton changeButton;
    /**
     * Always one tenth of screenWidth; a 1080 px wide display gives 108.
     */
    private int keyWidth;
    private int screenWidth;
    private SharedPreferences prefs;
    private TextView textPreview;
    private ImageView closeIcon;
    private ImageView doneIcon;
    private GridView gridTextType;
    private FontListAdapter fontAdapter;
    private Typeface typeface;
    SeekBar widthSeekBar;
    SeekBar heightSeekBar;
    HSLColorPicker colorPicker;
    private KeyboardButton spaceButton;
    /**
     * appendKey and deleteLastChar do nothing until this is true. Any content key click, or the
     * field gaining focus after its listener is set, makes it true.
     */
    private boolean keyPressed = false;
    private boolean shiftEnabled = false;
    /**
     * Compared with changeButton's tag to decide which key set that button shows next.
     */
    private String upperLabel = "upper";
    private String lowerLabel = "lower";
    /**
     * Each of the three key-set arrays has exactly 32 entries, one per slot in keys, and entry i
     * is written to keys[i]. A longer array would overrun keys in the show and tag loops.
     */
    private String consonants[] = {"\u0915", "\u0916", "\u0917", "\u0918", "\u0919", "\u091a", "\u091b", "\u091c", "\u091d",
            "\u091e", "\u091f", "\u0920", "\u0921", "\u0922", "\u0923", "\u0924", "\u0925", "\u0926", "\u0927",
            "\u0928", "\u093e", "\u093f", "\u0940", "\u0941", "\u0942", "\u0947", "\u0948", "\u094b", "\u0901",
            "\u0902", "\u0905", "\u0907"};
    /**
     * Some entries are several chars long. Such a tag is appended in one press, but deleteLastChar
     * removes one char per press.
     */
    private String extraLetters[] = {"\u092a", "\u092b", "\u092c", "\u092d", "\u092e", "\u092f", "\u0930", "\u0932", "\u0935",
            "\u0936", "\u0937", "\u0938", "\u0939", "\u0935", "\u0939", "\u092c", "\u092d", "\u092f", "\u092b",
            "\u0907", "\u0906", "\u0908", "\u0909", "\u090b", "\u090f", "\u0910", "\u0913", "\u0914",
            "\u0936\u094d\u0930", "\u0915\u094d\u0937", "\u090a", "\u090b"};
    /**
     * The escaped quote is a single double-quote character, so this entry inserts one char.
     */
    private String symbols[] = {"\u0967", "\u0968", "\u0969", "\u096a", "\u096b", "\u096c", "\u096d", "\u096e", "\u096f",
            "\u0966", "!", ")", "'", "#", "$", "%", "&", "*", "?", "/", "+", "-", "@", "(", "\"", "_", "=", "]", "[",
            "<", ">", "|"};
    /**
     * Filled by bindViews, whose fixed id-to-index mapping decides where each array entry appears
     * on screen.
     */
    private KeyboardButton[] keys = new KeyboardButton[32];

    /**
     * Loaded from the "eng_filipino_flag" preference with a default of true; true means the custom
     * keys drive input.
     */
    boolean engFilipinoFlag = true;
    /**
     * Drives the show/hide toggle of the iv_1 icon and is kept in step by the done key and
     * onTouch.
     */
    private boolean keyboardShown = true;
    /**
     * Only the picker's starting colour; picking a colour does not change it.
     */
    int strokeColor = Color.BLUE;
    /**
     * Committed shadow settings. The colour picker writes shadowColor at once, while the seek bars
     * change shadowDx and shadowDy only when released.
     */
    int shadowColor = Color.BLACK;
    int shadowDx = 0;
    int shadowDy = 0;
    int shadowRadius = 3;

    /**
     * The file names of all different fonts we provide within the assets.
     */
    String fontFiles[] = {"Arya-Regular.ttf", "Asar-Regular.ttf", "Biryani-Regular.ttf",
            "Eczar-Regular.ttf", "gargi.ttf", "GIST-DGROTDhruv.ttf", "GIST-DVOTKishor.TTF",
            "GIST-DVOTMohini.ttf", "Hind-Regular.ttf", "Kalam-Regular.ttf",
            "kalimati.ttf", "Karma-Regular.ttf", "Khand-Regular.ttf",
            "Kurale-Regular.ttf", "Laila-Regular.ttf", "lohit_kok.ttf",
            "Lohit-Devanagari.ttf", "Modak-Regular.ttf", "nakula.ttf"};


    /**
     * Opens a full-screen translucent dialog that previews the current text with a shadow. The
     * done icon copies the preview's shadow onto searchText. The cross leaves searchText alone,
     * but a picked colour or released seek bar values stay in the fields and seed the next dialog.
     */
    private void showTextDialog() {
        final Dialog dialog = new Dialog(TextActivity.this, android.R.style.Theme_Translucent);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Multiplying by 1.0 and casting keeps the full display height and width in pixels.
        final int height = (int) (displaymetrics.heightPixels * 1.0);
        final int width = (int) (displaymetrics.widthPixels * 1.0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setContentView(R.layout.dialog_text_3d);
        // Set after setContentView so the window is stretched to the full display size.
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);


        textPreview = (TextView) dialog.findViewById(R.id.tv_main);
        closeIcon = (ImageView) dialog.findViewById(R.id.close_dialog);
        doneIcon = (ImageView) dialog.findViewById(R.id.done_dialog);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shadow getters need API 16; on older devices the done icon only closes the
                // dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    searchText.setShadowLayer(textPreview.getShadowRadius(),
                            textPreview.getShadowDx(),
                            textPreview.getShadowDy(), textPreview.getShadowColor());
                }
                dialog.dismiss();
            }
        });


        //for color picker in text dialog
        colorPicker = (HSLColorPicker) dialog.findViewById(R.id.colorPicker);
        colorPicker.setColorSelectionListener(new SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int i) {
                // Stored straight away, so the colour outlives a cancelled dialog.
                shadowColor = i;
                textPreview.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });

        // Needs searchText to be set, which initViews does before any icon can be tapped.
        textPreview.setText(searchText.getText().toString());

        widthSeekBar = (SeekBar) dialog.findViewById(R.id.seek_width);
        heightSeekBar = (SeekBar) dialog.findViewById(R.id.seek_height);

        // The float overload takes scaled pixels (sp), so the preview is always 30sp whatever size
        // the field uses.
        textPreview.setTextSize(30f);
        setupWidthSeekBar();
        setupHeightSeekBar();
        dialog.show();

    }

    private void setupWidthSeekBar() {
        // Progress 0..40 maps to an offset of -20..20 via offset = progress - 20; shadowDx 5
        // starts the bar at 25, and progress 12 gives an offset of -8.
        widthSeekBar.setMax(40);
        widthSeekBar.setProgress(shadowDx + 20);
        widthSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        // Previews the dragged offset while shadowDx keeps its old value until the
                        // bar is released.
                        textPreview.setShadowLayer(shadowRadius, progresValue - 20, shadowDy, shadowColor);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Commits the offset only when the drag ends.
                        shadowDx = widthSeekBar.getProgress() - 20;
                    }
                });

    }

    private void setupHeightSeekBar() {
        heightSeekBar.setMax(40);
        // Same mapping as the width bar: shadowDy -3 starts the bar at progress 17.
        heightSeekBar.setProgress(shadowDy + 20);
        heightSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        textPreview.setShadowLayer(shadowRadius, shadowDx, progresValue - 20, shadowColor);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Vertical offset is committed on release, like shadowDx.
                        shadowDy = heightSeekBar.getProgress() - 20;
                    }
                });

    }


    /**
     * Draws the view into a new ARGB bitmap of its current size. The view must already be laid
     * out, because createBitmap throws on a zero width or height.
     */
    private Bitmap captureView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Inserts the key's tag, not its label, at the end of the field. A view with no tag adds
     * nothing.
     */
    private void appendKey(View v) {
        if (keyPressed) {
            String keyStr = (String) v.getTag();
            if (keyStr != null) {
                searchText.append(keyStr);
            }
        }
    }

    /**
     * Rebuilds the text as its prefix, leaving the cursor at the end: "abc" becomes "ab". Empty
     * text is left unchanged.
     */
    private void deleteLastChar(View view) {
        if (keyPressed) {
            CharSequence originText = searchText.getText();
            if (originText != null && originText.length() > 0) {
                searchText.setText("");
                searchText.append(originText.subSequence(0, originText.length() - 1));
            }
        }
    }

    /**
     * INVISIBLE keeps the layouts' space in the parent, so the screen does not reflow when they
     * hide.
     */
    public static void hideKeyboardLayouts() {
        topLayout.setVisibility(View.INVISIBLE);
        keyboardLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Order matters. bindViews must run before the row layouts because it sets screenWidth and
     * fills keys. searchText and both layouts must be assigned before configureInput, whose else
     * branch hides the layouts.
     */
    private void initViews() {

        gridTextType = (GridView) findViewById(R.id.grid_text_type);

        fontAdapter = new FontListAdapter(this, fontFiles);
        gridTextType.setAdapter(fontAdapter);
        gridTextType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                fontAdapter.setSelectedPosition(position);
                fontAdapter.notifyDataSetChanged();
                // The position indexes fontFiles directly, so the adapter must list fonts in the
                // same order. A new Typeface is built on every tap.
                Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                searchText.setTypeface(typeface);
            }
        });


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        engFilipinoFlag = prefs.getBoolean("eng_filipino_flag", true);

        searchText = (EditText) findViewById(R.id.searchText);
        // Focus is requested before configureInput registers the focus listener, so this does not
        // set keyPressed.
        searchText.requestFocus();

        topLayout = (RelativeLayout) findViewById(R.id.xK1);
        keyboardLayout = (RelativeLayout) findViewById(R.id.xKeyBoard);

        bindViews();
        layoutRowOne();
        layoutRowTwo();
        layoutRowThree();
        layoutBottomRow();
        // The consonant labels are shown first. setConsonantTags then replaces numButton's "12#"
        // tag with "num", which is the value the num key handler checks for.
        showConsonantKeys();
        setConsonantTags();
        configureInput();
        resetKeyboard();
        showKeyboardLayouts();
    }

    /**
     * Changes labels only; what a key types depends on the tags set afterwards.
     */
    private void showConsonantKeys() {
        changeButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < consonants.length; i++) {
            keys[i].setText(consonants[i]);
        }
        numButton.setTag("12#");
    }

    /**
     * Tag "lower" on changeButton makes its next press switch to the extraLetters set.
     */
    private void setConsonantTags() {
        for (int i = 0; i < consonants.length; i++) {
            keys[i].setTag(consonants[i]);
        }
        changeButton.setTag("lower");
        numButton.setTag("num");
    }

    /**
     * Makes changeButton visible again, since showing symbols hid it. Its "upper" tag makes the
     * next press return to consonants.
     */
    private void showExtraLetterKeys() {
        changeButton.setVisibility(View.VISIBLE);

        for (int i = 0; i < extraLetters.length; i++) {
            keys[i].setText(extraLetters[i]);
        }
        changeButton.setTag("upper");
        numButton.setText("12#");

    }

    private void setExtraLetterTags() {

        for (int i = 0; i < extraLetters.length; i++) {
            keys[i].setTag(extraLetters[i]);
        }

        // "num" lets the num key switch to symbols from this set too.
        numButton.setTag("num");
    }

    /**
     * Leaves changeButton as it is; the num key handler hides it after calling this.
     */
    private void showSymbolKeys() {
        for (int i = 0; i < symbols.length; i++) {
            keys[i].setText(symbols[i]);
        }
        numButton.setText("ABC");
    }

    private void setSymbolTags() {
        for (int i = 0; i < symbols.length; i++) {
            keys[i].setTag(symbols[i]);
        }
        // "ABC" makes the next num press return to the extraLetters set, not to consonants.
        numButton.setTag("ABC");
    }


    private void showKeyboardLayouts() {
        topLayout.setVisibility(View.VISIBLE);
        keyboardLayout.setVisibility(View.VISIBLE);
    }

    private void resetKeyboard() {
    }


    private void layoutRowOne() {
        // Every key in this row is one tenth of the screen wide: 720 px gives 72 each.
        keyWidth = screenWidth / 10;
        keys[16].setSize(keyWidth, 50); //h
        keys[22].setSize(keyWidth, 50); //x
        keys[4].setSize(keyWidth, 50); //t
        keys[17].setSize(keyWidth, 50); //j
        keys[19].setSize(keyWidth, 50); //s1
        keys[24].setSize(keyWidth, 50); //v
        keys[20].setSize(keyWidth, 50); //s2
        keys[8].setSize(keyWidth, 50); //o
        keys[14].setSize(keyWidth, 50); //f
        keys[15].setSize(keyWidth, 50); //g

    }

    private void layoutRowTwo() {
        keyWidth = screenWidth / 10;
        keys[0].setSize(keyWidth, 50); //q
        keys[18].setSize(keyWidth, 50); //k
        keys[3].setSize(keyWidth, 50); //r
        keys[5].setSize(keyWidth, 50); //y
        keys[6].setSize(keyWidth, 50); //u
        keys[7].setSize(keyWidth, 50); //i
        keys[26].setSize(keyWidth, 50); //n
        keys[9].setSize(keyWidth, 50); //p
        keys[10].setSize(keyWidth, 50); //l
        keys[11].setSize(keyWidth, 50); //a
        keys[26].setSize(keyWidth, 50); //n
    }

    private void layoutRowThree() {

        keyWidth = screenWidth / 10;
        keys[25].setSize(keyWidth, 50); //b
        keys[23].setSize(keyWidth, 50); //c
        keys[2].setSize(keyWidth, 50); //e
        keys[21].setSize(keyWidth, 50); //z
        keys[1].setSize(keyWidth, 50); //w
        keys[13].setSize(keyWidth, 50); //d
        keys[12].setSize(keyWidth, 50);  //s
        keys[27].setSize(keyWidth, 50); //m
        keys[28].setSize(keyWidth, 50); //s3
        // The back key has a fixed 40 by 30 size that does not scale with screen width.
        backButton.setSize(40, 30);
        backButton.setBackgroundResource(R.drawable.back_top_layout_hover);

    }

    private void layoutBottomRow() {
        keyWidth = screenWidth / 10;
        // The space key is four key widths: 72 * 4 = 288 for a 720 px screen.
        spaceButton.setSize(4 * keyWidth, 50);
        keys[29].setSize(keyWidth, 50); //s4
        keys[30].setSize(keyWidth, 50); //s5
        keys[31].setSize(keyWidth, 50); //s6
        numButton.setSize(keyWidth, 50);
        doneButton.setSize(40, 30);
        changeButton.setSize(40, 30);

        changeButton.setBackgroundResource(R.drawable.change);
        doneButton.setBackgroundResource(R.drawable.hide_high);

        // setBackgroundTintList exists only from API 21, so older devices keep the untinted
        // drawables.
        if (Build.VERSION.SDK_INT >= 21) {
            doneButton.setBackgroundTintList(ColorStateList.valueOf(
                    Color.WHITE));
            changeButton.setBackgroundTintList(ColorStateList.valueOf(
                    Color.WHITE));
        }
    }

    private void bindViews() {

        // Read here because the row layout methods that follow divide it by ten.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        keys[0] = (KeyboardButton) findViewById(R.id.xQ);
        keys[1] = (KeyboardButton) findViewById(R.id.xW);
        keys[2] = (KeyboardButton) findViewById(R.id.xE);
        keys[3] = (KeyboardButton) findViewById(R.id.xR);
        keys[4] = (KeyboardButton) findViewById(R.id.xT);
        keys[5] = (KeyboardButton) findViewById(R.id.xY);
        keys[6] = (KeyboardButton) findViewById(R.id.xU);
        keys[7] = (KeyboardButton) findViewById(R.id.xI);
        keys[8] = (KeyboardButton) findViewById(R.id.xO);
        keys[9] = (KeyboardButton) findViewById(R.id.xP);
        keys[10] = (KeyboardButton) findViewById(R.id.xL);
        keys[11] = (KeyboardButton) findViewById(R.id.xA);
        keys[12] = (KeyboardButton) findViewById(R.id.xS);
        keys[13] = (KeyboardButton) findViewById(R.id.xD);
        keys[14] = (KeyboardButton) findViewById(R.id.xF);
        keys[15] = (KeyboardButton) findViewById(R.id.xG);
        keys[16] = (KeyboardButton) findViewById(R.id.xH);
        keys[17] = (KeyboardButton) findViewById(R.id.xJ);
        keys[18] = (KeyboardButton) findViewById(R.id.xK);
        keys[19] = (KeyboardButton) findViewById(R.id.xS1);
        keys[20] = (KeyboardButton) findViewById(R.id.xS2);
        keys[21] = (KeyboardButton) findViewById(R.id.xZ);
        keys[22] = (KeyboardButton) findViewById(R.id.xX);
        keys[23] = (KeyboardButton) findViewById(R.id.xC);
        keys[24] = (KeyboardButton) findViewById(R.id.xV);
        keys[25] = (KeyboardButton) findViewById(R.id.xB);
        keys[26] = (KeyboardButton) findViewById(R.id.xN);
        keys[27] = (KeyboardButton) findViewById(R.id.xM);
        keys[28] = (KeyboardButton) findViewById(R.id.xS3);
        keys[29] = (KeyboardButton) findViewById(R.id.xS4);
        keys[30] = (KeyboardButton) findViewById(R.id.xS5);
        keys[31] = (KeyboardButton) findViewById(R.id.xS6);

        spaceButton = (KeyboardButton) findViewById(R.id.xSpace);
        doneButton = (KeyboardButton) findViewById(R.id.xDone);
        changeButton = (KeyboardButton) findViewById(R.id.xChange);
        backButton = (KeyboardButton) findViewById(R.id.xBack);
        numButton = (KeyboardButton) findViewById(R.id.xNum);

        // Every key and control sends its clicks to this activity's onClick.
        for (int i = 0; i < keys.length; i++) {
            keys[i].setOnClickListener(this);
        }
        spaceButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        numButton.setOnClickListener(this);

    }


    /**
     * Scans every pixel for the bounding box of pixels with alpha above zero and crops to it.
     * Visible pixels in columns 10..89 and rows 5..44 of a 100x50 image give an 80x40 crop at
     * (10,5). Each pixel is one getPixel call.
     */
    Bitmap trimTransparentEdges(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        int smallX = imgWidth;
        int largeX = -1;
        int smallY = imgHeight;
        int largeY = -1;

        for (int i = 0; i < imgHeight; i++) {
            for (int j = 0; j < imgWidth; j++) {
                // Alpha is the top byte of the packed ARGB int.
                int alpha = (bmp.getPixel(j, i) >> 24) & 255;
                if (alpha > 0) {
                    smallX = j < smallX ? j : smallX;
                    largeX = j > largeX ? j : largeX;
                    smallY = i < smallY ? i : smallY;
                    largeY = i > largeY ? i : largeY;
                }
            }
        }

        // With no visible pixel, largeX stays -1, which is below smallX (the width), so the method
        // returns null.
        if ((largeX < smallX) || (largeY < smallY))
            return null;

        // The bounds are inclusive, hence the +1: columns 10..89 give a width of 80.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }

    /**
     * When the flag is true, TYPE_NULL keeps the system keyboard from handling the field, and the
     * edit field's own touch, focus and click listeners are added. When it is false, the field
     * takes normal text input, its listeners are removed and the custom layouts are hidden, but
     * the key listeners stay set.
     */
    public void configureInput() {

        if (engFilipinoFlag) {
            searchText.setInputType(InputType.TYPE_NULL);
            try {
                for (int i = 0; i < keys.length; i++) {
                    keys[i].setOnClickListener(this);
                }
                spaceButton.setOnClickListener(this);
                doneButton.setOnClickListener(this);
                backButton.setOnClickListener(this);
                changeButton.setOnClickListener(this);
                numButton.setOnClickListener(this);
                searchText.setOnTouchListener(this);
                searchText.setOnFocusChangeListener(this);
                searchText.setOnClickListener(this);
            } catch (Exception e) {
                Log.w(getClass().getName(), e.toString());
            }
        } else {
            searchText.setInputType(InputType.TYPE_CLASS_TEXT);
            //destroy Listeners and Hide our Filipino Layout
            searchText.setOnTouchListener(null);
            searchText.setOnFocusChangeListener(null);
            searchText.setOnClickListener(null);
            hideKeyboardLayouts();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetKeyboard();
    }

    @Override
    public void onClick(View v) {

        // Only the toolbar icons are matched by id here. Every view, icons included, then goes on
        // to the identity checks after the switch.
        switch (v.getId()) {
            case R.id.iv_1:
                // Flips the custom keyboard's visibility and keeps keyboardShown in step.
                if (!keyboardShown) {
                    keyboardShown = true;
                    showKeyboardLayouts();
                } else {
                    keyboardShown = false;
                    hideKeyboardLayouts();
                }
                break;

            case R.id.iv_2:
                // The chosen colour is applied to searchText's text only on "ok"; a live colour
                // change does nothing.
                ColorPickerDialogBuilder.with(TextActivity.this).setTitle("Choose color").initialColor(strokeColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    public void onColorSelected(int i) {

                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] selectedColors) {
                        // strokeColor is not updated, so the picker always opens at its initial
                        // colour.
                        searchText.setTextColor(selectedColor);

                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).build().show();
                break;

            case R.id.iv_3:
                showTextDialog();
                break;

            case R.id.iv_4:
                // Copies the text and its font, colour, gravity and shadow onto txtEnteredText,
                // then captures that view, crops it and finishes.
                TextView txtEnteredText = (TextView) findViewById(R.id.txtEnteredText);
                txtEnteredText.setDrawingCacheEnabled(true);
                searchText.setCursorVisible(false);
                String enteredString = searchText.getText().toString();
                // Empty text shows a toast and the screen stays open.
                if (!enteredString.isEmpty()) {
                    txtEnteredText.setText(enteredString);
                    typeface = searchText.getTypeface();
                    txtEnteredText.setTypeface(typeface);
                    txtEnteredText.setTextColor(searchText.getTextColors());
                    txtEnteredText.setGravity(searchText.getGravity());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        txtEnteredText.setShadowLayer(searchText.getShadowRadius(),
                                searchText.getShadowDx(),
                                searchText.getShadowDy(), searchText.getShadowColor());

                    }

                    final ImageView imageView = new ImageView(TextActivity.this);
                    txtEnteredText.buildDrawingCache();
                    imageView.setImageBitmap(txtEnteredText.getDrawingCache());
                    // After cropping, finalBitmap can be null (see trimTransparentEdges).
                    finalBitmap = captureView(txtEnteredText);
                    finalBitmap = trimTransparentEdges(finalBitmap);

                    txtEnteredText.setDrawingCacheEnabled(false);

                    setResult(RESULT_OK);
                    TextActivity.this.finish();

                } else {
                    Toast.makeText(TextActivity.this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_5:
                // Finishes without calling setResult, so the caller receives the default
                // RESULT_CANCELED.
                TextActivity.this.finish();
                break;

            default:
                break;
        }

        // The identity checks handle changeButton first, then the done, back and num keys. Any
        // other view, including the 32 content keys, reaches the final else.
        if (v == changeButton) {
            // Assumes the tag is set, which setConsonantTags and showExtraLetterKeys guarantee
            // after initViews.
            if (changeButton.getTag().equals(upperLabel)) {
                showConsonantKeys();
                setConsonantTags();

            } else if (changeButton.getTag().equals(lowerLabel)) {
                showExtraLetterKeys();
                setExtraLetterTags();
            }
        } else if (v == doneButton || v == backButton || v == changeButton || v == numButton) {

            if (v == doneButton) {
                hideKeyboardLayouts();
                keyboardShown = false;
            } else if (v == backButton) {
                deleteLastChar(v);
            } else if (v == numButton) {
                // s is read before the switch happens, so one press runs only one of the two
                // branches, even though the first branch changes the tag to "ABC".
                String s = (String) numButton.getTag();
                if (s.equals("num")) {
                    showSymbolKeys();
                    setSymbolTags();
                    changeButton.setVisibility(View.INVISIBLE);
                }
                if (s.equals("ABC")) {
                    showExtraLetterKeys();
                    setExtraLetterTags();
                }
            }
        } else {
            // Setting the flag first ensures appendKey writes the tag even if the field never
            // gained focus.
            keyPressed = true;
            appendKey(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        initViews();
    }

    @Override
    public void onDestroy() {
        // A newer screen may already hold the static views; only this screen's own are dropped.
        if (searchText == findViewById(R.id.searchText)) {
            searchText = null;
            topLayout = null;
            keyboardLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the edit field gaining focus enables key input; losing focus leaves keyPressed as
        // it is.
        if (v == searchText) {
            if (hasFocus) {
                keyPressed = true;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the field shows the custom keyboard. Returning true consumes the event, so
        // the field's own touch handling, such as cursor placement, does not run.
        if (v == searchText) {
            resetKeyboard();
            showKeyboardLayouts();
            keyboardShown = true;
        }
        return true;
    }

}
