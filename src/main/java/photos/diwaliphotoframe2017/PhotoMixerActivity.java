/*
 * Runs the photo-frame editor screen, where a background image view, a sticker canvas and a brush
 * overlay are stacked inside framely and edited from a bottom toolbar. initViews binds every
 * control to a few shared listeners and fills the sticker, color, font and pattern lists on a
 * background thread. Those lists are read later, when a panel or dialog opens. Adapters report
 * picks back through the SettingsWriter methods, and the text and sticker dialogs turn the results
 * into bitmaps placed on the canvas by addBitmapSticker. Saving captures framely to a JPEG off the
 * UI thread, then opens ShareActivity and finishes this screen.
 */
package photos.diwaliphotoframe2017;

import app.adapters.ColorAdapter;
import app.adapters.ColorRecycleAdapter;
import app.adapters.FontRecycleAdapter;
import app.adapters.PatternAdapter;
import app.adapters.StickerAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import brusheffect.BrushManager;
import brusheffect.BrushRes;
import brusheffect.OverlayBrushView;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.AdServerConfig;
import utils.AppLauncher;
import utils.BitmapLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import object.ObjColorCode;
import object.ObjFont;
import object.ObjPattern;
import object.ObjSticker;

import settings.SettingsWriter;

import sticker.model.StickerData;
import sticker.util.DeviceUtils;
import sticker.util.StickerListener;
import sticker.view.StickerCanvasView;

import view.HorizontalListView;
import view.RateUsDialog;

/**
 * Implements SettingsWriter so the color, font and sticker adapters, each built with this activity
 * as second argument, can send picks back through putString, putText and putBoolean. Implements
 * StickerListener so the sticker canvas can report events. Only removeSticker and
 * onPanelButtonTouched act on those events; the other callbacks are empty.
 */
public class PhotoMixerActivity extends BaseActivity implements SettingsWriter, StickerListener {
    /**
     * Shows either a pattern bitmap or, once its bitmap is cleared, a plain background color;
     * onDestroy releases it before the activity goes.
     */
    @BindView(R.id.backImageview)
    ImageView backImageview;
    /**
     * Container whose width and height size and place each new sticker, and whose capture becomes
     * the saved picture.
     */
    @BindView(R.id.framely)
    FrameLayout framely;

    /**
     * Replaced by a new adapter each time showStickerDialog runs, so it always belongs to the
     * latest sticker dialog.
     */
    StickerAdapter stickerAdapter;
    /*horizontal scrollview*/
    @BindView(R.id.hscrollPhoto)
    LinearLayout hscrollPhoto;
    @BindView(R.id.lyFrontView)
    RelativeLayout lyFrontView;
    /**
     * Gets both saveListener for clicks and canvasTouchListener for touches.
     */
    @BindView(R.id.imagesave)
    ImageView imagesave;
    /*horizontal scrollview*/
    /*option back view variables*/
    @BindView(R.id.viewBackList)
    View viewBackList;
    @BindView(R.id.lyback1)
    LinearLayout lyback1;
    @BindView(R.id.lyback2)
    LinearLayout lyback2;
    @BindView(R.id.lypatterndone)
    LinearLayout lypatterndone;
    /*pattern list*/
    HorizontalListView patternList;
    PatternAdapter patternAdapter;
    /*option back view variables*/
    /*option color list view variables*/
    @BindView(R.id.viewColorList)
    View viewColorList;
    @BindView(R.id.lycolordone)
    LinearLayout lycolordone;
    /**
     * Bound once in initViews with colorItemListener; its adapter gets colorCodes again each time
     * the panel opens.
     */
    HorizontalListView backgroundList;
    ColorAdapter backgroundAdapter;
    /*option color list view variables*/
    @BindView(R.id.viewBackgroud)
    View viewBackgroud;
    @BindView(R.id.lybackdone)
    LinearLayout lybackdone;
    @BindView(R.id.lay1)
    LinearLayout lay1;
    @BindView(R.id.lay2)
    LinearLayout lay2;
    @BindView(R.id.lay3)
    LinearLayout lay3;
    /**
     * Source of the ten brush resources, fetched by index 0 to 9.
     */
    BrushManager brushManager;
    @BindView(R.id.lybrush1)
    LinearLayout lybrush1;
    @BindView(R.id.lybrush2)
    LinearLayout lybrush2;
    @BindView(R.id.lybrush3)
    LinearLayout lybrush3;
    @BindView(R.id.lybrush4)
    LinearLayout lybrush4;
    @BindView(R.id.lybrush5)
    LinearLayout lybrush5;
    @BindView(R.id.lybrush6)
    LinearLayout lybrush6;
    @BindView(R.id.lybrush7)
    LinearLayout lybrush7;
    @BindView(R.id.lybrush8)
    LinearLayout lybrush8;
    @BindView(R.id.lybrush9)
    LinearLayout lybrush9;
    @BindView(R.id.lybrush10)
    LinearLayout lybrush10;
    /**
     * Overlay that draws only between startDrawing and endDrawing, which brushToolListener calls.
     */
    OverlayBrushView brushView;
    /**
     * Bar with delete, undo and done, shown in place of hscrollPhoto while drawing is on.
     */
    @BindView(R.id.viewBrushview)
    View viewBrushview;

    @BindView(R.id.lay7)
    LinearLayout lay7;
    @BindView(R.id.imgDelete)
    ImageView imgDelete;
    @BindView(R.id.imgDone)
    ImageView imgDone;
    @BindView(R.id.imgUndo)
    ImageView imgUndo;

    ArrayList<ImageView> imageViews = new ArrayList<>();
    private boolean patternSelected = true;
    /**
     * stickers1 to stickers3 are filled from the asset folders emoji1 to emoji3, and each one
     * backs a tab of the sticker dialog.
     */
    ArrayList<ObjSticker> stickers1 = new ArrayList<>();
    ArrayList<ObjSticker> stickers2 = new ArrayList<>();
    ArrayList<ObjSticker> stickers3 = new ArrayList<>();
    ArrayList<ObjSticker> stickers4 = new ArrayList<>();
    /**
     * Asset paths of the stickers ticked in the open sticker dialog, kept through putBoolean.
     * ArrayList.remove drops one copy per call, so a path added twice needs two removals.
     */
    ArrayList<String> selectedEmojis = new ArrayList<>();
    /**
     * Filled once from the backgroud asset folder; the selected flags are changed in place by
     * patternItemListener.
     */
    ArrayList<ObjPattern> patterns = new ArrayList<>();
    /**
     * Replaced as a whole by loadFonts, not appended to; the font grid gets whatever list is
     * current when ryfontstyle is clicked.
     */
    ArrayList<ObjFont> fonts = new ArrayList<>();

    /**
     * fontEditText and fontPreview are set by showFontDialog, and putString and putText write to
     * both. Those callbacks therefore need a font dialog to have been opened first.
     */
    private EditText fontEditText;
    private TextView fontPreview;

    /**
     * Stays null until loadColors runs on the background thread. The same list objects, with their
     * selected flags, go both to the background color list and to the font dialog's color grid.
     */
    ArrayList<ObjColorCode> colorCodes;
    private StickerData removedSticker;
    /**
     * Created with the activity, so its posts run on the main thread after the current event
     * finishes.
     */
    private Handler handler = new Handler();
    private StickerCanvasView stickerCanvas;
    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;

    /**
     * Pixels of transparent border added on every side of each sticker bitmap, so a 200x100 input
     * becomes 210x110.
     */
    private int margin = 5;
    /* text alignment state: 0 left, 1 center, 2 right */
    int alignment = 0;

    /**
     * Drives the background panel and its two sub-lists. Each branch swaps which panel is visible,
     * and the done buttons step back one level.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // lay1 opens the background panel and hides the toolbar strip, and lybackdone reverses
            // that.
            if (v == lay1) {
                hscrollPhoto.setVisibility(View.GONE);
                viewBackgroud.setVisibility(View.VISIBLE);
            } else if (v == lybackdone) {
                hscrollPhoto.setVisibility(View.VISIBLE);
                viewBackgroud.setVisibility(View.GONE);
            } else if (v == lycolordone) {
                viewColorList.setVisibility(View.GONE);
                viewBackgroud.setVisibility(View.VISIBLE);
            } else if (v == lypatterndone) {
                viewBackList.setVisibility(View.GONE);
                viewBackgroud.setVisibility(View.VISIBLE);
            } else if (v == lyback1) {
                // Colors are pushed to the adapter on each open, so the list shows the latest
                // selected flags. Opening an already visible list only refreshes it.
                backgroundAdapter.setColors(colorCodes);
                if (viewColorList.getVisibility() == View.GONE) {
                    viewColorList.setVisibility(View.VISIBLE);
                }
            } else if (v == lyback2) {
                // Each open builds a new adapter and rebinds the list and its listener before
                // handing over the pattern list.
                patternList = (HorizontalListView) findViewById(R.id.listpattern);
                patternAdapter = new PatternAdapter(getActivity());
                patternList.setAdapter(patternAdapter);
                patternList.setOnItemClickListener(patternItemListener);
                patternAdapter.setPatterns(patterns);

                if (viewBackList.getVisibility() == View.GONE) {
                    viewBackList.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Closes the background panel, then opens the sticker dialog.
     */
    View.OnClickListener stickerMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only one sub-list is closed because of the else-if. If both were visible, the color
            // list would stay visible under a hidden parent.
            if (viewBackgroud.getVisibility() == View.VISIBLE) {
                viewBackgroud.setVisibility(View.GONE);
                if (viewBackList.getVisibility() == View.VISIBLE) {
                    viewBackList.setVisibility(View.GONE);
                } else if (viewColorList.getVisibility() == View.VISIBLE) {
                    viewColorList.setVisibility(View.GONE);
                }
            }
            // The dialog always opens on the first sticker set, whichever tab was used last time.
            showStickerDialog(stickers1);
        }
    };
    /**
     * Closes the background panel the same way as the sticker menu, then opens the text dialog.
     */
    View.OnClickListener colorMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (viewBackgroud.getVisibility() == View.VISIBLE) {
                viewBackgroud.setVisibility(View.GONE);
                if (viewBackList.getVisibility() == View.VISIBLE) {
                    viewBackList.setVisibility(View.GONE);
                } else if (viewColorList.getVisibility() == View.VISIBLE) {
                    viewColorList.setVisibility(View.GONE);
                }
            }
            // Passes the field's list as it stands at click time, and the dialog keeps that
            // reference for its color grid.
            showFontDialog(colorCodes);
        }
    };

    /**
     * Shared by all ten brush buttons. It closes the background panel, then picks a brush by the
     * button's position.
     */
    View.OnClickListener brushClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (viewBackgroud.getVisibility() == View.VISIBLE) {
                viewBackgroud.setVisibility(View.GONE);
                if (viewBackList.getVisibility() == View.VISIBLE) {
                    viewBackList.setVisibility(View.GONE);
                } else if (viewColorList.getVisibility() == View.VISIBLE) {
                    viewColorList.setVisibility(View.GONE);
                }
            }
            // Button n maps to brush index n-1, so lybrush4 selects getBrushRes(3).
            if (v == lybrush1) {
                setBrushRes(brushManager.getBrushRes(0));
            } else if (v == lybrush2) {
                setBrushRes(brushManager.getBrushRes(1));
            } else if (v == lybrush3) {
                setBrushRes(brushManager.getBrushRes(2));
            } else if (v == lybrush4) {
                setBrushRes(brushManager.getBrushRes(3));
            } else if (v == lybrush5) {
                setBrushRes(brushManager.getBrushRes(4));
            } else if (v == lybrush6) {
                setBrushRes(brushManager.getBrushRes(5));
            } else if (v == lybrush7) {
                setBrushRes(brushManager.getBrushRes(6));
            } else if (v == lybrush8) {
                setBrushRes(brushManager.getBrushRes(7));
            } else if (v == lybrush9) {
                setBrushRes(brushManager.getBrushRes(8));
            } else if (v == lybrush10) {
                setBrushRes(brushManager.getBrushRes(9));
            }
        }
    };
    /**
     * Shared by the drawing-mode buttons. lay7 enters drawing mode and imgDone leaves it, each
     * swapping the toolbar strip for the brush bar.
     */
    View.OnClickListener brushToolListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == lay7) {
                hscrollPhoto.setVisibility(View.GONE);
                viewBrushview.setVisibility(View.VISIBLE);
                // The overlay takes strokes only after this call, and keeps them until deleteAll
                // or undo.
                brushView.startDrawing();

            } else if (v == imgDelete) {
                brushView.deleteAll();
            } else if (v == imgUndo) {
                brushView.undo();
            } else if (v == imgDone) {
                // Drawing is ended before the bar is hidden, so later touches no longer add
                // strokes.
                brushView.endDrawing();
                hscrollPhoto.setVisibility(View.VISIBLE);
                viewBrushview.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, because binding looks up the
        // layout's views. initViews then relies on those bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initViews();
        // The ad object is stored before loadInterstitial, which calls loadAd on this field.
        interstitialAd = createInterstitial();
        loadInterstitial();
    }


    @Override
    protected void onDestroy() {
        // The background image is released before super.onDestroy, while the view is still
        // reachable.
        AppLauncher.releaseImage(backImageview);
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Marks only the clicked pattern as selected, refreshes the adapter and loads that pattern's
     * asset into the background view.
     */
    AdapterView.OnItemClickListener patternItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With five patterns and a click at position 2, only index 2 ends true and every other
            // flag is reset to false.
            for (int i = 0; i < patterns.size(); i++) {
                if (i == position) {
                    patterns.get(i).selected = true;
                } else {
                    patterns.get(i).selected = false;
                }
            }
            patternAdapter.setPatterns(patterns);
            // The path is the asset-relative string built by loadPatterns. A background color set
            // earlier by colorItemListener is not cleared here.
            backImageview.setImageBitmap(BitmapLoader.loadBitmap(getResources(), patterns.get(position).path));
            backImageview.invalidate();
            patternSelected = false;
            if (patternSelected) {
                patternSelected = true;
            } else {
                patternSelected = false;
            }
        }
    };

    /**
     * Lists the files in an asset folder and wraps each file name in an ObjFont.
     */
    private void loadFonts(String aspath) {
        fonts = new ArrayList<>();
        AssetManager assetManager = getResources().getAssets();
        String[] files = new String[0];
        try {
            // If listing throws, files stays an empty array and fonts ends empty.
            files = assetManager.list(aspath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        fonts = new ArrayList<>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Only the bare file name is stored; putText later adds the fonts/ prefix to the
                // value it gets.
                ObjFont objFont = new ObjFont(files[i]);
                fonts.add(objFont);
            }
        }
    }

    /**
     * Lists an asset folder, orders the names with NaturalOrderComparator and appends one
     * unselected ObjPattern per file to the given list.
     */
    private void loadPatterns(String aspath, String path, ArrayList<ObjPattern> list) {
        AssetManager assetManager = getResources().getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list(aspath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sorting happens before the paths are built, so the list order follows the comparator
        // rather than the order AssetManager returns.
        Arrays.sort(files, new NaturalOrderComparator());
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                ObjPattern objPattern = new ObjPattern();
                // The prefix is joined with no separator, so path "backgroud/" and file "a.png"
                // give "backgroud/a.png".
                objPattern.path = path + files[i];
                objPattern.selected = false;
                // Appends without clearing, so a second call on the same list would repeat every
                // entry.
                list.add(objPattern);
            }
        }
    }

    /**
     * Sends each touch on the save button on to the sticker canvas as well.
     */
    View.OnTouchListener canvasTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            stickerCanvas.onTouchEvent(event);
            // Returning false leaves the event unconsumed, so the button's own click handling, and
            // with it saveListener, still runs.
            return false;
        }
    };

    /**
     * Saves the composed frame. Capture and file writing run on a background thread, then the
     * result is shown and the screen moves on from the UI thread.
     */
    View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The progress dialog cannot be cancelled, so it blocks input until hideLoading runs
            // on the UI thread.
            showLoading();
            AsyncTask.execute(new Runnable() {
                File outputFile = null;

                @Override
                public void run() {
                    // The capture is also kept in the shared AdServerConfig.savedBitmap, where
                    // other screens can read it.
                    AdServerConfig.savedBitmap = captureVisibleView(framely);
                    final Bitmap bitmap = AdServerConfig.savedBitmap;
                    try {
                        // If creating the file throws IOException, the catch sets outputFile to
                        // null and the UI step reports the error.
                        outputFile = AppLauncher.createOutputFile();
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        // Quality 100 with JPEG, so any transparency in the capture is lost.
                        // compress gives false when the write fails, for example on a full disk.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                            outputFile = null;
                        }
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile = null;
                    }
                    // Toasts, the media scan and starting an activity are done on the UI thread.
                    PhotoMixerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // outputFile is null when the file could not be made or written.
                            if (outputFile != null) {
                                MediaScannerConnection.scanFile(PhotoMixerActivity.this.getApplicationContext(), new String[]{outputFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        PhotoMixerActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // savedImageFile is assigned only when the scan
                                                // completes. The share screen below is started
                                                // before that, so it may not see the file yet.
                                                AdServerConfig.savedImageFile = outputFile;
                                                Toast.makeText(PhotoMixerActivity.this.getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();

                                                clearCache(getActivity());
                                            }
                                        });
                                    }
                                });
                            } else {
                                Toast.makeText(PhotoMixerActivity.this.getApplicationContext(), "Error while saving", Toast.LENGTH_LONG).show();
                            }
                            // These steps run at once, whether or not saving worked and before the
                            // scan finishes. The order is: hide the dialog, open ShareActivity,
                            // finish this screen, then show any loaded interstitial.
                            hideLoading();
                            Intent intent = new Intent(PhotoMixerActivity.this.getActivity(), ShareActivity.class);
                            PhotoMixerActivity.this.startActivity(intent);
                            PhotoMixerActivity.this.finish();
                            showInterstitial();
                        }
                    });
                }
            });
        }
    };


    /**
     * Hides the soft keyboard for the window that holds the given view; flag 0 asks for no special
     * hide behavior.
     */
    public static void hideKeyboard(Activity ctx, View view)
    {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }


    /**
     * Marks only the clicked color as selected and paints it as the background.
     */
    AdapterView.OnItemClickListener colorItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < colorCodes.size(); i++) {
                if (i == position) {
                    colorCodes.get(i).selected = true;
                } else {
                    colorCodes.get(i).selected = false;
                }
            }
            backgroundAdapter.setColors(colorCodes);
            // The bitmap is cleared first so a pattern picked earlier does not cover the new
            // background color.
            backImageview.setImageBitmap(null);
            // Color.parseColor takes the stored hex string, such as "#B71C1C", and throws
            // IllegalArgumentException on a malformed value.
            backImageview.setBackgroundColor(Color.parseColor(colorCodes.get(position).colorCode));
            backImageview.invalidate();
            if (patternSelected) {
                patternSelected = true;
            } else {
                patternSelected = false;
            }
        }
    };


    /**
     * Builds a full-screen text dialog. Typing, color, font and alignment choices are applied to
     * both the edit box and an offscreen preview TextView. On done, the preview is turned into a
     * bitmap and added as a sticker.
     */
    private void showFontDialog(final ArrayList<ObjColorCode> colorCodes) {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_font);
        window.setBackgroundDrawableResource(R.color.dialog_transprent);
        // The preview is never added to a layout; it only mirrors the edit box's style so it can
        // be measured and drawn into a bitmap.
        fontPreview = new TextView(this);
        // A new dialog starts left-aligned, as its views do.
        alignment = 0;
        RelativeLayout rykeybord, ryfontstyle, ryfontcolor, ryaligment, rydone;
        final ImageView imgaligment;
        rykeybord = (RelativeLayout) window.findViewById(R.id.rykeybord);
        ryfontstyle = (RelativeLayout) window.findViewById(R.id.ryfontstyle);
        ryfontcolor = (RelativeLayout) window.findViewById(R.id.ryfontcolor);
        ryaligment = (RelativeLayout) window.findViewById(R.id.ryaligment);
        rydone = (RelativeLayout) window.findViewById(R.id.rydone);
        imgaligment = (ImageView) window.findViewById(R.id.imgaligment);
        fontEditText = (EditText) window.findViewById(R.id.txtFont);
        // Ripple backgrounds are set only from Lollipop on; older devices keep the backgrounds
        // from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rykeybord.setBackgroundResource(R.drawable.ripple_bg);
            ryfontstyle.setBackgroundResource(R.drawable.ripple_bg);
            ryfontcolor.setBackgroundResource(R.drawable.ripple_bg);
            ryaligment.setBackgroundResource(R.drawable.ripple_bg);
            rydone.setBackgroundResource(R.drawable.ripple_bg);
        }
        final LinearLayout lycolorlist = (LinearLayout) window.findViewById(R.id.lycolorlist);
        RecyclerView gvcolorlist = (RecyclerView) window.findViewById(R.id.gvcolorlist);
        // The color grid has eight columns, so the 136 entries of loadColors fill 17 rows when
        // shown one per cell.
        final ColorRecycleAdapter colorAdapter = new ColorRecycleAdapter(getApplicationContext(), this);
        gvcolorlist.setLayoutManager(new GridLayoutManager(getApplicationContext(), 8));
        gvcolorlist.setItemAnimator(new DefaultItemAnimator());
        gvcolorlist.setAdapter(colorAdapter);

        final LinearLayout lyfontlist = (LinearLayout) window.findViewById(R.id.lyfontlist);
        RecyclerView gvfontlist = (RecyclerView) window.findViewById(R.id.gvfontlist);
        // Font choices are shown two per row, with this activity receiving the picks through
        // putText.
        final FontRecycleAdapter fontAdapter = new FontRecycleAdapter(getApplicationContext(), this);
        gvfontlist.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        gvfontlist.setItemAnimator(new DefaultItemAnimator());
        gvfontlist.setAdapter(fontAdapter);
        fontEditText.requestFocus();
        // The keyboard request is delayed by 200 ms, after focus is requested, so it runs once the
        // dialog has had time to show and the edit box holds focus.
        fontEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(fontEditText, 0);
            }
        }, 200);
        // Tapping the edit box or the keyboard button closes both picker panels and shows the
        // keyboard again.
        fontEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lycolorlist.getVisibility() == View.VISIBLE) {
                    lycolorlist.setVisibility(View.GONE);
                }
                if (lyfontlist.getVisibility() == View.VISIBLE) {
                    lyfontlist.setVisibility(View.GONE);
                }
                fontEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(fontEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        rykeybord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lycolorlist.getVisibility() == View.VISIBLE) {
                    lycolorlist.setVisibility(View.GONE);
                }
                if (lyfontlist.getVisibility() == View.VISIBLE) {
                    lyfontlist.setVisibility(View.GONE);
                }
                fontEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(fontEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Opening the color panel hides the keyboard and the font panel; the two panels are never
        // visible together.
        ryfontcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(PhotoMixerActivity.this, v);
                lycolorlist.setVisibility(View.VISIBLE);
                lyfontlist.setVisibility(View.GONE);
                // Uses the list passed into showFontDialog, not the field, and refreshes the grid
                // each time the panel opens.
                colorAdapter.setColors(colorCodes);
                colorAdapter.notifyDataSetChanged();
            }
        });
        ryfontstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(PhotoMixerActivity.this, v);
                lycolorlist.setVisibility(View.GONE);
                lyfontlist.setVisibility(View.VISIBLE);
                // Reads the fonts field at click time, so fonts loaded after the dialog opened
                // still appear.
                fontAdapter.setFonts(fonts);
                fontAdapter.notifyDataSetChanged();
            }
        });

        // Cycles alignment 0 to 1 to 2 and back to 0, meaning left, center, right. The icon, the
        // edit box and the preview change together, so the sticker keeps the alignment shown while
        // typing.
        ryaligment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alignment == 0) {
                    alignment = 1;
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_format_align_center_white_24dp);
                    imgaligment.setImageDrawable(drawable);
                    fontEditText.setGravity(Gravity.CENTER);
                    fontPreview.setGravity(Gravity.CENTER);
                } else if (alignment == 1) {
                    alignment = 2;
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_format_align_right_white_24dp);
                    imgaligment.setImageDrawable(drawable);
                    fontEditText.setGravity(Gravity.RIGHT);
                    fontPreview.setGravity(Gravity.RIGHT);
                } else if (alignment == 2) {
                    alignment = 0;
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_format_align_left_white_24dp);
                    imgaligment.setImageDrawable(drawable);
                    fontEditText.setGravity(Gravity.LEFT);
                    fontPreview.setGravity(Gravity.LEFT);
                }
            }
        });
        rydone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input adds nothing, but the dialog is still dismissed below.
                if (!TextUtils.isEmpty(fontEditText.getText().toString().trim())) {
                    // Shared flag, set only when a text sticker is actually added.
                    AdServerConfig.hasText = true;
                    // Wrap-content sizing lets captureMeasuredView measure the preview to fit its
                    // text.
                    fontPreview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    fontPreview.setText(fontEditText.getText().toString());
                    // The preview is drawn at 100 dip whatever the edit box size; addBitmapSticker
                    // then scales the bitmap to the frame.
                    fontPreview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 100);
                    Bitmap bt = captureMeasuredView(fontPreview);
                    // Text stickers use flip false and bottom false, so on a phone they are scaled
                    // to half the frame width.
                    addBitmapSticker(bt, false, false);
                }
                dialog.dismiss();
            }
        });
        // The size is set after show, so the full-screen match-parent width and height override
        // the dialog's default window size.
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        lp.copyFrom(dialogWindow.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }


    /**
     * Works like loadPatterns for ObjSticker: it sorts the asset names, prefixes each with path
     * and appends unselected entries without clearing the list.
     */
    private void loadStickers(String aspath, String path, ArrayList<ObjSticker> stickers) {
        AssetManager assetManager = getResources().getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list(aspath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Arrays.sort(files, new NaturalOrderComparator());
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                ObjSticker objSticker = new ObjSticker();
                objSticker.path = path + files[i];
                objSticker.selected = false;
                stickers.add(objSticker);
            }
        }
    }

    /**
     * Builds a full-screen sticker picker with three tabs over one GridView. Ticked stickers are
     * collected by putBoolean into selectedEmojis and added to the canvas on done.
     */
    private void showStickerDialog(ArrayList<ObjSticker> stickers) {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(R.color.white);
        // A fresh adapter per dialog, given this activity so ticks reach putBoolean.
        stickerAdapter = new StickerAdapter(getApplicationContext(), this);
        final GridView stickerlist = (GridView) window.findViewById(R.id.gvStickerlist);
        stickerlist.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();
        RelativeLayout ryemoj1, ryemoj2, ryemoj3;
        LinearLayout rydone;
        ryemoj1 = (RelativeLayout) window.findViewById(R.id.ryemoj1);
        ryemoj2 = (RelativeLayout) window.findViewById(R.id.ryemoj2);
        ryemoj3 = (RelativeLayout) window.findViewById(R.id.ryemoj3);
        rydone = (LinearLayout) window.findViewById(R.id.rydone);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ryemoj1.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj2.setBackgroundResource(R.drawable.ripple_bg);
            ryemoj3.setBackgroundResource(R.drawable.ripple_bg);
            rydone.setBackgroundResource(R.drawable.ripple_bg);
        }
        ryemoj1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab rebinds the same adapter and swaps its list. The selection in
                // selectedEmojis is kept across tabs, because only done or a new dialog clears it.
                stickerlist.setAdapter(stickerAdapter);
                stickerAdapter.setStickers(stickers1);
                stickerAdapter.notifyDataSetChanged();
            }
        });
        ryemoj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerlist.setAdapter(stickerAdapter);
                stickerAdapter.setStickers(stickers2);
                stickerAdapter.notifyDataSetChanged();
            }
        });
        ryemoj3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerlist.setAdapter(stickerAdapter);
                stickerAdapter.setStickers(stickers3);
                stickerAdapter.notifyDataSetChanged();
            }
        });
        rydone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each ticked asset path is loaded and added with bottom true, so on a phone it is
                // scaled to a quarter of the frame width.
                for (int j = 0; j < selectedEmojis.size(); j++) {
                    Bitmap bitmap = BitmapLoader.loadBitmap(getResources(), selectedEmojis.get(j));
                    addBitmapSticker(bitmap, false, true);
                }

                // Clearing after adding leaves no path behind for the next dialog.
                selectedEmojis.clear();
                stickerAdapter.deselectAll();
                dialog.dismiss();
                showInterstitial();
            }
        });
        // The starting set is shown, and any ticks left from a dialog closed without done are
        // dropped before it appears.
        stickerAdapter.setStickers(stickers);
        selectedEmojis.clear();
        stickerAdapter.deselectAll();
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        lp.copyFrom(dialogWindow.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {
        //brush initialization
        brushManager = BrushManager.getInstance(this);
        brushView = (OverlayBrushView) findViewById(R.id.brush_pen_view);

        //sticker implementation
        stickerCanvas = (StickerCanvasView) findViewById(R.id.img_sticker_edit);
        // The canvas is set up and given this activity as its callback before any sticker can be
        // added or removed.
        stickerCanvas.init();
        stickerCanvas.setStickerCallBack(this);
        stickerCanvas.setVisibility(View.VISIBLE);

        // Asset listing and the color table run off the UI thread while the rest of initViews goes
        // on. The lists are read only when a menu, panel or dialog opens.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                loadStickers("emoji1", "emoji1/", stickers1);
                loadStickers("emoji2", "emoji2/", stickers2);
                loadStickers("emoji3", "emoji3/", stickers3);
                loadColors();
                loadFonts("fonts");
                loadPatterns("backgroud", "backgroud/", patterns);
            }
        });

        //Managing  background adapter......................
        backgroundList = (HorizontalListView) findViewById(R.id.listbackgroud);
        // Colors are not passed here; lyback1 supplies them when the color list opens.
        backgroundAdapter = new ColorAdapter(getActivity());
        backgroundList.setAdapter(backgroundAdapter);
        backgroundList.setOnItemClickListener(colorItemListener);
        //Managing  background adapter......................
        lay1.setOnClickListener(backClickListener);
        lay2.setOnClickListener(stickerMenuListener);
        lay3.setOnClickListener(colorMenuListener);

        // The background panel buttons and the three done buttons share one listener that tells
        // them apart by view identity.
        lyback1.setOnClickListener(backClickListener);
        lyback2.setOnClickListener(backClickListener);
        lybackdone.setOnClickListener(backClickListener);
        lycolordone.setOnClickListener(backClickListener);
        lypatterndone.setOnClickListener(backClickListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lay1.setBackgroundResource(R.drawable.ripple_bg);
            lay2.setBackgroundResource(R.drawable.ripple_bg);
            lay3.setBackgroundResource(R.drawable.ripple_bg);
        }
        imagesave.setOnClickListener(saveListener);
        imagesave.setOnTouchListener(canvasTouchListener);
        // All ten brush buttons share one listener, which maps each button to its brush index.
        lybrush1.setOnClickListener(brushClickListener);
        lybrush2.setOnClickListener(brushClickListener);
        lybrush3.setOnClickListener(brushClickListener);
        lybrush4.setOnClickListener(brushClickListener);
        lybrush5.setOnClickListener(brushClickListener);
        lybrush6.setOnClickListener(brushClickListener);
        lybrush7.setOnClickListener(brushClickListener);
        lybrush8.setOnClickListener(brushClickListener);
        lybrush9.setOnClickListener(brushClickListener);
        lybrush10.setOnClickListener(brushClickListener);
        // Entering drawing mode and the delete, undo and done buttons share one listener.
        lay7.setOnClickListener(brushToolListener);
        imgDelete.setOnClickListener(brushToolListener);
        imgDone.setOnClickListener(brushToolListener);
        imgUndo.setOnClickListener(brushToolListener);
    }

    private void showLoading() {
        // A new dialog is created per call and stored in the field, so hideLoading dismisses the
        // most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideLoading() {
        // Needs showLoading to have run first, because progressDialog is null until then.
        progressDialog.dismiss();
    }

    private InterstitialAd createInterstitial() {
        // The ad unit id comes from a string resource. The listener only reloads after an ad is
        // closed, so the next show has a fresh ad.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admobfull));
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        };
        interstitialAd.setAdListener(adListener);
        return interstitialAd;
    }

    private void showInterstitial() {
        // Shows only if an ad has finished loading; otherwise the call does nothing and nothing is
        // queued.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void loadInterstitial() {
        // Each call sends a new request built with default settings.
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Builds a fresh list of 136 color entries in a fixed order, each created unselected. It
     * replaces the field rather than appending, so a second call would drop any selected flags.
     */
    public void loadColors() {
        colorCodes = new ArrayList<>();
        ObjColorCode objColorCode1 = new ObjColorCode("#B71C1C", false);
        colorCodes.add(objColorCode1);
        ObjColorCode objColorCode2 = new ObjColorCode("#C62828", false);
        colorCodes.add(objColorCode2);
        ObjColorCode objColorCode3 = new ObjColorCode("#D32F2F", false);
        colorCodes.add(objColorCode3);
        ObjColorCode objColorCode4 = new ObjColorCode("#E53935", false);
        colorCodes.add(objColorCode4);
        ObjColorCode objColorCode5 = new ObjColorCode("#F44336", false);
        colorCodes.add(objColorCode5);
        ObjColorCode objColorCode6 = new ObjColorCode("#EF5350", false);
        colorCodes.add(objColorCode6);
        ObjColorCode objColorCode7 = new ObjColorCode("#E57373", false);
        colorCodes.add(objColorCode7);
        ObjColorCode objColorCode8 = new ObjColorCode("#EF9A9A", false);
        colorCodes.add(objColorCode8);

        ObjColorCode objColorCode9 = new ObjColorCode("#880E4F", false);
        colorCodes.add(objColorCode9);
        ObjColorCode objColorCode10 = new ObjColorCode("#AD1457", false);
        colorCodes.add(objColorCode10);
        ObjColorCode objColorCode11 = new ObjColorCode("#C2185B", false);
        colorCodes.add(objColorCode11);
        ObjColorCode objColorCode12 = new ObjColorCode("#D81B60", false);
        colorCodes.add(objColorCode12);
        ObjColorCode objColorCode13 = new ObjColorCode("#E91E63", false);
        colorCodes.add(objColorCode13);
        ObjColorCode objColorCode14 = new ObjColorCode("#EC407A", false);
        colorCodes.add(objColorCode14);
        ObjColorCode objColorCode15 = new ObjColorCode("#F06292", false);
        colorCodes.add(objColorCode15);
        ObjColorCode objColorCode16 = new ObjColorCode("#F48FB1", false);
        colorCodes.add(objColorCode16);

        ObjColorCode objColorCode17 = new ObjColorCode("#4A148C", false);
        colorCodes.add(objColorCode17);
        ObjColorCode objColorCode18 = new ObjColorCode("#6A1B9A", false);
        colorCodes.add(objColorCode18);
        ObjColorCode objColorCode19 = new ObjColorCode("#7B1FA2", false);
        colorCodes.add(objColorCode19);
        ObjColorCode objColorCode20 = new ObjColorCode("#8E24AA", false);
        colorCodes.add(objColorCode20);
        ObjColorCode objColorCode21 = new ObjColorCode("#9C27B0", false);
        colorCodes.add(objColorCode21);
        ObjColorCode objColorCode22 = new ObjColorCode("#AB47BC", false);
        colorCodes.add(objColorCode22);
        ObjColorCode objColorCode23 = new ObjColorCode("#BA68C8", false);
        colorCodes.add(objColorCode23);
        ObjColorCode objColorCode24 = new ObjColorCode("#CE93D8", false);
        colorCodes.add(objColorCode24);

        ObjColorCode objColorCode25 = new ObjColorCode("#311B92", false);
        colorCodes.add(objColorCode25);
        ObjColorCode objColorCode26 = new ObjColorCode("#4527A0", false);
        colorCodes.add(objColorCode26);
        ObjColorCode objColorCode27 = new ObjColorCode("#512DA8", false);
        colorCodes.add(objColorCode27);
        ObjColorCode objColorCode28 = new ObjColorCode("#5E35B1", false);
        colorCodes.add(objColorCode28);
        ObjColorCode objColorCode29 = new ObjColorCode("#673AB7", false);
        colorCodes.add(objColorCode29);
        ObjColorCode objColorCode30 = new ObjColorCode("#7E57C2", false);
        colorCodes.add(objColorCode30);
        ObjColorCode objColorCode31 = new ObjColorCode("#9575CD", false);
        colorCodes.add(objColorCode31);
        ObjColorCode objColorCode32 = new ObjColorCode("#B39DDB", false);
        colorCodes.add(objColorCode32);

        ObjColorCode objColorCode33 = new ObjColorCode("#1A237E", false);
        colorCodes.add(objColorCode33);
        ObjColorCode objColorCode34 = new ObjColorCode("#283593", false);
        colorCodes.add(objColorCode34);
        ObjColorCode objColorCode35 = new ObjColorCode("#303F9F", false);
        colorCodes.add(objColorCode35);
        ObjColorCode objColorCode36 = new ObjColorCode("#3949AB", false);
        colorCodes.add(objColorCode36);
        ObjColorCode objColorCode37 = new ObjColorCode("#3F51B5", false);
        colorCodes.add(objColorCode37);
        ObjColorCode objColorCode38 = new ObjColorCode("#5C6BC0", false);
        colorCodes.add(objColorCode38);
        ObjColorCode objColorCode39 = new ObjColorCode("#7986CB", false);
        colorCodes.add(objColorCode39);
        ObjColorCode objColorCode40 = new ObjColorCode("#9FA8DA", false);
        colorCodes.add(objColorCode40);

        ObjColorCode objColorCode41 = new ObjColorCode("#0D47A1", false);
        colorCodes.add(objColorCode41);
        ObjColorCode objColorCode42 = new ObjColorCode("#1565C0", false);
        colorCodes.add(objColorCode42);
        ObjColorCode objColorCode43 = new ObjColorCode("#1976D2", false);
        colorCodes.add(objColorCode43);
        ObjColorCode objColorCode44 = new ObjColorCode("#1E88E5", false);
        colorCodes.add(objColorCode44);
        ObjColorCode objColorCode45 = new ObjColorCode("#2196F3", false);
        colorCodes.add(objColorCode45);
        ObjColorCode objColorCode46 = new ObjColorCode("#42A5F5", false);
        colorCodes.add(objColorCode46);
        ObjColorCode objColorCode47 = new ObjColorCode("#64B5F6", false);
        colorCodes.add(objColorCode47);
        ObjColorCode objColorCode48 = new ObjColorCode("#90CAF9", false);
        colorCodes.add(objColorCode48);

        ObjColorCode objColorCode49 = new ObjColorCode("#01579B", false);
        colorCodes.add(objColorCode49);
        ObjColorCode objColorCode50 = new ObjColorCode("#0277BD", false);
        colorCodes.add(objColorCode50);
        ObjColorCode objColorCode51 = new ObjColorCode("#0288D1", false);
        colorCodes.add(objColorCode51);
        ObjColorCode objColorCode52 = new ObjColorCode("#039BE5", false);
        colorCodes.add(objColorCode52);
        ObjColorCode objColorCode53 = new ObjColorCode("#03A9F4", false);
        colorCodes.add(objColorCode53);
        ObjColorCode objColorCode54 = new ObjColorCode("#29B6F6", false);
        colorCodes.add(objColorCode54);
        ObjColorCode objColorCode55 = new ObjColorCode("#4FC3F7", false);
        colorCodes.add(objColorCode55);
        ObjColorCode objColorCode56 = new ObjColorCode("#81D4FA", false);
        colorCodes.add(objColorCode56);

        ObjColorCode objColorCode57 = new ObjColorCode("#006064", false);
        colorCodes.add(objColorCode57);
        ObjColorCode objColorCode58 = new ObjColorCode("#00838F", false);
        colorCodes.add(objColorCode58);
        ObjColorCode objColorCode59 = new ObjColorCode("#0097A7", false);
        colorCodes.add(objColorCode59);
        ObjColorCode objColorCode60 = new ObjColorCode("#00ACC1", false);
        colorCodes.add(objColorCode60);
        ObjColorCode objColorCode61 = new ObjColorCode("#00BCD4", false);
        colorCodes.add(objColorCode61);
        ObjColorCode objColorCode62 = new ObjColorCode("#26C6DA", false);
        colorCodes.add(objColorCode62);
        ObjColorCode objColorCode63 = new ObjColorCode("#4DD0E1", false);
        colorCodes.add(objColorCode63);
        ObjColorCode objColorCode64 = new ObjColorCode("#80DEEA", false);
        colorCodes.add(objColorCode64);

        ObjColorCode objColorCode65 = new ObjColorCode("#004D40", false);
        colorCodes.add(objColorCode65);
        ObjColorCode objColorCode66 = new ObjColorCode("#00695C", false);
        colorCodes.add(objColorCode66);
        ObjColorCode objColorCode67 = new ObjColorCode("#00796B", false);
        colorCodes.add(objColorCode67);
        ObjColorCode objColorCode68 = new ObjColorCode("#00897B", false);
        colorCodes.add(objColorCode68);
        ObjColorCode objColorCode69 = new ObjColorCode("#009688", false);
        colorCodes.add(objColorCode69);
        ObjColorCode objColorCode70 = new ObjColorCode("#26A69A", false);
        colorCodes.add(objColorCode70);
        ObjColorCode objColorCode71 = new ObjColorCode("#4DB6AC", false);
        colorCodes.add(objColorCode71);
        ObjColorCode objColorCode72 = new ObjColorCode("#80CBC4", false);
        colorCodes.add(objColorCode72);

        ObjColorCode objColorCode73 = new ObjColorCode("#1B5E20", false);
        colorCodes.add(objColorCode73);
        ObjColorCode objColorCode74 = new ObjColorCode("#2E7D32", false);
        colorCodes.add(objColorCode74);
        ObjColorCode objColorCode75 = new ObjColorCode("#388E3C", false);
        colorCodes.add(objColorCode75);
        ObjColorCode objColorCode76 = new ObjColorCode("#43A047", false);
        colorCodes.add(objColorCode76);
        ObjColorCode objColorCode77 = new ObjColorCode("#4CAF50", false);
        colorCodes.add(objColorCode77);
        ObjColorCode objColorCode78 = new ObjColorCode("#66BB6A", false);
        colorCodes.add(objColorCode78);
        ObjColorCode objColorCode79 = new ObjColorCode("#81C784", false);
        colorCodes.add(objColorCode79);
        ObjColorCode objColorCode80 = new ObjColorCode("#A5D6A7", false);
        colorCodes.add(objColorCode80);

        ObjColorCode objColorCode81 = new ObjColorCode("#33691E", false);
        colorCodes.add(objColorCode81);
        ObjColorCode objColorCode82 = new ObjColorCode("#558B2F", false);
        colorCodes.add(objColorCode82);
        ObjColorCode objColorCode83 = new ObjColorCode("#689F38", false);
        colorCodes.add(objColorCode83);
        ObjColorCode objColorCode84 = new ObjColorCode("#7CB342", false);
        colorCodes.add(objColorCode84);
        ObjColorCode objColorCode85 = new ObjColorCode("#8BC34A", false);
        colorCodes.add(objColorCode85);
        ObjColorCode objColorCode86 = new ObjColorCode("#9CCC65", false);
        colorCodes.add(objColorCode86);
        ObjColorCode objColorCode87 = new ObjColorCode("#AED581", false);
        colorCodes.add(objColorCode87);
        ObjColorCode objColorCode88 = new ObjColorCode("#C5E1A5", false);
        colorCodes.add(objColorCode88);

        ObjColorCode objColorCode89 = new ObjColorCode("#827717", false);
        colorCodes.add(objColorCode89);
        ObjColorCode objColorCode90 = new ObjColorCode("#9E9D24", false);
        colorCodes.add(objColorCode90);
        ObjColorCode objColorCode91 = new ObjColorCode("#AFB42B", false);
        colorCodes.add(objColorCode91);
        ObjColorCode objColorCode92 = new ObjColorCode("#C0CA33", false);
        colorCodes.add(objColorCode92);
        ObjColorCode objColorCode93 = new ObjColorCode("#CDDC39", false);
        colorCodes.add(objColorCode93);
        ObjColorCode objColorCode94 = new ObjColorCode("#D4E157", false);
        colorCodes.add(objColorCode94);
        ObjColorCode objColorCode95 = new ObjColorCode("#DCE775", false);
        colorCodes.add(objColorCode95);
        ObjColorCode objColorCode96 = new ObjColorCode("#E6EE9C", false);
        colorCodes.add(objColorCode96);
        ObjColorCode objColorCode97 = new ObjColorCode("#F57F17", false);
        colorCodes.add(objColorCode97);
        ObjColorCode objColorCode98 = new ObjColorCode("#F9A825", false);
        colorCodes.add(objColorCode98);
        ObjColorCode objColorCode99 = new ObjColorCode("#FBC02D", false);
        colorCodes.add(objColorCode99);
        ObjColorCode objColorCode100 = new ObjColorCode("#FDD835", false);
        colorCodes.add(objColorCode100);
        ObjColorCode objColorCode101 = new ObjColorCode("#FFEB3B", false);
        colorCodes.add(objColorCode101);
        ObjColorCode objColorCode102 = new ObjColorCode("#FFEE58", false);
        colorCodes.add(objColorCode102);
        ObjColorCode objColorCode103 = new ObjColorCode("#FFF176", false);
        colorCodes.add(objColorCode103);
        ObjColorCode objColorCode104 = new ObjColorCode("#FFF59D", false);
        colorCodes.add(objColorCode104);

        ObjColorCode objColorCode105 = new ObjColorCode("#FF6F00", false);
        colorCodes.add(objColorCode105);
        ObjColorCode objColorCode106 = new ObjColorCode("#FF8F00", false);
        colorCodes.add(objColorCode106);
        ObjColorCode objColorCode107 = new ObjColorCode("#FFA000", false);
        colorCodes.add(objColorCode107);
        ObjColorCode objColorCode108 = new ObjColorCode("#FFB300", false);
        colorCodes.add(objColorCode108);
        ObjColorCode objColorCode109 = new ObjColorCode("#FFC107", false);
        colorCodes.add(objColorCode109);
        ObjColorCode objColorCode110 = new ObjColorCode("#FFCA28", false);
        colorCodes.add(objColorCode110);
        ObjColorCode objColorCode111 = new ObjColorCode("#FFD54F", false);
        colorCodes.add(objColorCode111);
        ObjColorCode objColorCode112 = new ObjColorCode("#FFE082", false);
        colorCodes.add(objColorCode112);

        ObjColorCode objColorCode113 = new ObjColorCode("#E65100", false);
        colorCodes.add(objColorCode113);
        ObjColorCode objColorCode114 = new ObjColorCode("#EF6C00", false);
        colorCodes.add(objColorCode114);
        ObjColorCode objColorCode115 = new ObjColorCode("#F57C00", false);
        colorCodes.add(objColorCode115);
        ObjColorCode objColorCode116 = new ObjColorCode("#FB8C00", false);
        colorCodes.add(objColorCode116);
        ObjColorCode objColorCode117 = new ObjColorCode("#FF9800", false);
        colorCodes.add(objColorCode117);
        ObjColorCode objColorCode118 = new ObjColorCode("#FFA726", false);
        colorCodes.add(objColorCode118);
        ObjColorCode objColorCode119 = new ObjColorCode("#FFB74D", false);
        colorCodes.add(objColorCode119);
        ObjColorCode objColorCode120 = new ObjColorCode("#FFCC80", false);
        colorCodes.add(objColorCode120);

        ObjColorCode objColorCode121 = new ObjColorCode("#BF360C", false);
        colorCodes.add(objColorCode121);
        ObjColorCode objColorCode122 = new ObjColorCode("#D84315", false);
        colorCodes.add(objColorCode122);
        ObjColorCode objColorCode123 = new ObjColorCode("#E64A19", false);
        colorCodes.add(objColorCode123);
        ObjColorCode objColorCode124 = new ObjColorCode("#F4511E", false);
        colorCodes.add(objColorCode124);
        ObjColorCode objColorCode125 = new ObjColorCode("#FF5722", false);
        colorCodes.add(objColorCode125);
        ObjColorCode objColorCode126 = new ObjColorCode("#FF7043", false);
        colorCodes.add(objColorCode126);
        ObjColorCode objColorCode127 = new ObjColorCode("#FF8A65", false);
        colorCodes.add(objColorCode127);
        ObjColorCode objColorCode128 = new ObjColorCode("#FFAB91", false);
        colorCodes.add(objColorCode128);

        ObjColorCode objColorCode129 = new ObjColorCode("#3E2723", false);
        colorCodes.add(objColorCode129);
        ObjColorCode objColorCode130 = new ObjColorCode("#4E342E", false);
        colorCodes.add(objColorCode130);
        ObjColorCode objColorCode131 = new ObjColorCode("#5D4037", false);
        colorCodes.add(objColorCode131);
        ObjColorCode objColorCode132 = new ObjColorCode("#6D4C41", false);
        colorCodes.add(objColorCode132);
        ObjColorCode objColorCode133 = new ObjColorCode("#795548", false);
        colorCodes.add(objColorCode133);
        ObjColorCode objColorCode134 = new ObjColorCode("#8D6E63", false);
        colorCodes.add(objColorCode134);
        ObjColorCode objColorCode135 = new ObjColorCode("#A1887F", false);
        colorCodes.add(objColorCode135);
        ObjColorCode objColorCode136 = new ObjColorCode("#BCAAA4", false);
        colorCodes.add(objColorCode136);
    }


    /**
     * Adds a bordered copy of the bitmap to the sticker canvas, scaled and placed by device type,
     * and recycles the input. Failures are caught and printed, and framely is invalidated either
     * way.
     */
    public void addBitmapSticker(Bitmap bitmap, boolean flip, boolean bottom) {
        try {
            // The sticker data is given the frame width when it is created.
            StickerData data = new StickerData(framely.getWidth());
            // The copy is wider and taller by twice the margin. ARGB_4444 stores each pixel in 16
            // bits, and a new bitmap starts transparent, so the border stays clear.
            Bitmap bmWithBorder = Bitmap.createBitmap(bitmap.getWidth() + margin * 2, bitmap.getHeight() + margin * 2, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmWithBorder);
            // The draw filter turns on anti-aliasing and bitmap filtering for the copy.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, margin, margin, null);
            // The caller's bitmap is recycled here, so callers must not use it after this call.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            data.setBitmap(bmWithBorder);
            data.setFlipped(flip);
            // Tablets use a third of the frame width, and phones use half for text or a quarter
            // for stickers (bottom true). If data.getWidth reports the bordered width, a 1080 px
            // phone frame and a 210 px wide sticker give 1080/4/210, about 1.29.
            float scale = 0f;
            if (DeviceUtils.isTablet(getApplicationContext())) {
                scale = framely.getWidth() / 3f / data.getWidth();
            } else {
                if (bottom) {
                    scale = framely.getWidth() / 4f / data.getWidth();
                } else {
                    scale = framely.getWidth() / 2f / data.getWidth();
                }
            }
            Matrix drawMatrix = new Matrix();
            Matrix stickerMatrix = new Matrix();
            Matrix flipMatrix = new Matrix();

            // Scale goes in flipMatrix, the start position in stickerMatrix, and drawMatrix starts
            // as identity.
            flipMatrix.postScale(scale, scale);
            if (DeviceUtils.isTablet(getApplicationContext())) {
                // On a tablet with a 1500x2000 frame the sticker starts at (300, 400); on a phone
                // with a 1080x1440 frame it starts at (360, 480).
                stickerMatrix.postTranslate(framely.getWidth() / 5f, framely.getHeight() / 5f);
            } else {
                stickerMatrix.postTranslate(framely.getWidth() / 3f, framely.getHeight() / 3f);
            }
            stickerCanvas.addSticker(data, drawMatrix, stickerMatrix, flipMatrix);
            if (stickerCanvas.getVisibility() != View.VISIBLE) {
                stickerCanvas.setVisibility(View.VISIBLE);
            }
            stickerCanvas.redraw();
            // Focus and selection are posted so they run after the current event and after the
            // redraw request.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvas.findFocus();
                    stickerCanvas.setSelected(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when adding failed, because it sits outside the try block.
        framely.invalidate();
    }


    /******
     * Brush Works*******
     */
    public void setBrushRes(BrushRes brushRes) {
        brushView.setBrushRes(brushRes);
    }

    @Override
    public void onStickerSelected(StickerData stickerData) {
    }

    @Override
    public void onStickerMoved() {
    }

    @Override
    public void onStickerCleared() {
    }

    @Override
    public void removeSticker() {
        // Asks the canvas which sticker is being removed; a null result means nothing is done
        // apart from the gc request below.
        removedSticker = stickerCanvas.getCurRemoveSticker();
        if (removedSticker != null) {
            Bitmap bitmap = removedSticker.getBitmap();
            // The sticker's bitmap is recycled before the canvas deletes the sticker, and only if
            // it is not already recycled.
            if (bitmap != null && bitmap.isRecycled() == false) {
                bitmap.recycle();
            }
            stickerCanvas.deleteSelected();
            removedSticker = null;
            // The frame is redrawn from a posted runnable, after the current event has finished.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    framely.invalidate();
                }
            });
        }
        System.gc();
    }

    @Override
    public void onStickerChanged(StickerData data) {
    }

    @Override
    public void onStickerTouched(StickerData data) {
    }

    @Override
    public void onEmptyTouched() {
    }

    @Override
    public void onDoubleTapped() {
    }

    /**
     * The selection panel's delete button removes its sticker.
     */
    @Override
    public void onPanelButtonTouched() {
        removeSticker();
    }

    @Override
    public void onStickerTapped(StickerData data) {
    }

    @Override
    public void putString(String value, String previewValue) {
        // Two hex strings are parsed separately, value for the edit box and previewValue for the
        // preview, so they can differ.
        fontEditText.setTextColor(Color.parseColor(value));
        fontPreview.setTextColor(Color.parseColor(previewValue));
    }

    @Override
    public void putBoolean(String key, boolean value) {
        if (value) {
            // A true value adds the asset path and false removes one copy of it. Only done in the
            // sticker dialog turns these paths into stickers.
            selectedEmojis.add(key);
        } else {
            selectedEmojis.remove(key);
        }
    }

    @Override
    public void putText(String value, String previewValue) {
        // Both typefaces are loaded from the fonts asset folder, so value and previewValue must be
        // file names inside it.
        fontEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + value));
        fontPreview.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + previewValue));
    }

    @Override
    public void onBackPressed() {
        // The back key closes the innermost open panel first: the pattern list, then the color
        // list, then the background panel, which also brings the toolbar back.
        if (viewBackList.getVisibility() == View.VISIBLE) {
            viewBackList.setVisibility(View.GONE);
        } else if (viewColorList.getVisibility() == View.VISIBLE) {
            viewColorList.setVisibility(View.GONE);
        } else if (viewBackgroud.getVisibility() == View.VISIBLE) {
            viewBackgroud.setVisibility(View.GONE);
            hscrollPhoto.setVisibility(View.VISIBLE);
        } else {
            // With no panel open, back asks for confirmation, and only the positive button
            // finishes the activity.
            final RateUsDialog rateUsDialog = new RateUsDialog(getActivity());
            rateUsDialog.show();
            rateUsDialog.setMessage(R.string.dialog_exit_withoutsave);
            rateUsDialog.setPositiveButton(R.string.exit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    rateUsDialog.dismiss();
                }
            });
            rateUsDialog.setNegativeButton(R.string.cancle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateUsDialog.dismiss();

                }
            });
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, once initViews has set brushManager and brushView, and selects
        // index 1, the same brush as lybrush2.
        setBrushRes(brushManager.getBrushRes(1));
    }
}
