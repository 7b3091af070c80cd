/*
 * Lets the user adjust a background image for a custom theme with a blur level and a black dimming
 * overlay, previews it behind sample tabs, a sample playing song and a short song list, and
 * returns the saved PNG path and a new theme id to the caller. onCreate loads a downsampled,
 * EXIF-rotated bitmap from the "imagePath" extra (or "imagePathEdit" when that is null) into
 * originalBitmap, with a working copy in previewBitmap. Releasing the blur bar runs fastBlur on
 * originalBitmap in a BackgroundTask that replaces previewBitmap, and releasing the opacity bar
 * changes the overlay view's alpha; both end in refreshPreview, which paints the overlay onto
 * previewBitmap and shows it in imgBg. Changing the picture goes from picker to cropper through
 * the single cropLauncher, with pendingRequest telling the two results apart, and ends in
 * setImagePath. save flattens previewBitmap with the overlay, shrinks it to fit 350x600 and writes
 * it to the custom theme directory.
 */
package com.quateren.videoplayer.ui.theme;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Song;

import app.theme.BackgroundThemeManager;

import app.util.BackgroundTask;
import app.util.MediaFileUtils;
import app.util.MediaUtils;
import app.util.TimeFormat;

import app.theme2.BaseActivity;
import app.data.facade.DataAccess;
import app.sort.SortType;
import app.scheduler.MainThreadScheduler;
import io.reactivex.disposables.CompositeDisposable;
import app.statusbar.StatusBarHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity2;

public class ThemeEffectActivity extends BaseActivity{
    /**
     * Blur source: the decoded image, never modified by the blur, which reads it and builds new
     * bitmaps.
     */
    private Bitmap originalBitmap;
    /**
     * Current blurred image that refreshPreview and captureBitmap draw the overlay onto; replaced
     * by each finished blur task.
     */
    private Bitmap previewBitmap;
    private ThemePreviewSongAdapter songAdapter;
    /**
     * Path of the working image file; save and a successful crop delete the file at this path.
     */
    private String imagePath;
    private final int maxOpacity = 255;
    private final int defaultOpacity = 130;
    private final int defaultBlur = 100;
    private final int maxBlur = 60;
    private int lastBlurRadius = 0;
    private int lastOpacity = 0;
    @BindView(R.id.flChangePicture)
    View flChangePicture;
    @BindView(R.id.ivThemeImage)
    ImageView ivThemeImage;
    @BindView(R.id.flImage_preview)
    FrameLayout flImage;
    @BindView(R.id.ivThemeImageLayer)
    View ivThemeImageLayer;
    @BindView(R.id.mp_preview_img_bg)
    ImageView imgBg;
    @BindView(R.id.sbOpacity)
    AppCompatSeekBar sbOpacity;
    @BindView(R.id.sbBlur)
    AppCompatSeekBar sbBlur;
    @BindView(R.id.mp_rv_theme_prev_tabs)
    RecyclerView rvPrevTabs;
    @BindView(R.id.mp_preview_rv_list_song)
    RecyclerView rvPrevListSong;
    @BindView(R.id.et_input_text)
    AppCompatEditText et_input_search;
    @BindView(R.id.mp_tv_playing_song_author)
    TextView tvPlayerArtist;
    @BindView(R.id.mp_tv_playing_song_title)
    TextView tvPlayerTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private PrevTabsAdapter tabsAdapter;
    int lastTabIndex = 0;
    /**
     * Fallback path, read when imagePath is null.
     */
    private String imagePathEdit;
    int lastSongIndex = 0;

    List<Song> songs = new ArrayList<>();

    DataAccess songRepository;

    CompositeDisposable disposables;

    BackgroundTask<Void, Void, Bitmap> backgroundTask;

    /**
     * Which step cropLauncher is waiting for: 1001 for the media picker, 1002 for the cropper, -1
     * before either has been launched.
     */
    int pendingRequest = -1;

    /**
     * Both the picker and the cropper report here, so the branch is chosen by pendingRequest,
     * which each launcher call sets just before launching.
     */
    public ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if (pendingRequest == 1001) {
                    try {
                        Uri sourceUri = data.getData();
                        // A pick with no URI returns without starting the cropper, leaving
                        // pendingRequest at 1001.
                        if (sourceUri == null) return;
                        
                        // The timestamp keeps each crop output distinct inside the cache
                        // directory.
                        String fileName = "SampleCropImage_" + System.currentTimeMillis();
                        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), fileName + ".jpg")));
                        
                        // The cropper screen reads its style from this static field, so it must be
                        // set before launch.
                        UCropActivity2.themeResId = BackgroundThemeManager.getInstance().getSelectedTheme().styleRes;
                        // Must change before the relaunch so the crop result takes the 1002 branch
                        // instead of starting another crop.
                        pendingRequest = 1002;
                        cropLauncher.launch(uCrop.getIntent(ThemeEffectActivity.this, UCropActivity2.class));
                    } catch (Exception e) { e.printStackTrace(); }
                } else if (pendingRequest == 1002) {
                    Uri resultUri = UCrop.getOutput(result.getData());
                    if (resultUri != null) {
                        // The previous working image, including one passed in by the caller, is
                        // deleted before the cropped file takes its place.
                        if (imagePath != null) {
                            File file = new File(imagePath);
                            if (file.exists()) file.delete();
                        }
                        setImagePath(resultUri.getPath());
                    } else {
                        Toast.makeText(ThemeEffectActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (pendingRequest == 1002) {
                    // A failed or cancelled crop that returns no data ends silently; with data,
                    // UCrop's error message is shown when present, otherwise a generic one.
                    if(result.getData() == null) return;
                    Throwable cropError = UCrop.getError(result.getData());
                    if (cropError != null) {
                        Toast.makeText(ThemeEffectActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ThemeEffectActivity.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    });

    /**
     * Hands the chosen content URI to startCrop, which logs and stops when the pick returns null.
     */
    ActivityResultLauncher<String> mediaPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> startCrop(uri));

    /**
     * Runs on the main thread from the song query; the adapter check covers a call before
     * initViews created it, and the hint shows the count, e.g. "(20)" for a full query.
     */
    private void applySongs(List list) {
        songs = list;
        if(songAdapter != null){
            songAdapter.setSongs(songs);
            songAdapter.notifyDataSetChanged();
        }

        et_input_search.setHint(getString(R.string.filter_by_name) + " (" + songs.size() + ")");
    }

    /**
     * Acts only when the finger lifts, so dragging does not recompose the preview on each step.
     */
    class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final ThemeEffectActivity activity;

        OpacitySeekBarListener(ThemeEffectActivity themeActivity) {
            this.activity = themeActivity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress runs 0..255 (set in onCreate) and maps to alpha progress/255; 130 gives
            // about 0.51.
            int value = seekBar.getProgress();
            if (value > 0) {
                activity.ivThemeImageLayer.setAlpha(((float) value) / 255.0f);
            } else {
                activity.ivThemeImageLayer.setAlpha((float) value);
            }
            // Must follow setAlpha, because composePreview reads the overlay view's alpha to pick
            // the dimming colour.
            ThemeEffectActivity.this.refreshPreview();
        }
    }

    class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final ThemeEffectActivity activity;

        BlurSeekBarListener(ThemeEffectActivity themeActivity) {
            this.activity = themeActivity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Blur progress runs 0..100; the work happens off the main thread in applyBlur.
            activity.applyBlur(activity.sbBlur.getProgress());
        }
    }

    /**
     * Marks any earlier task cancelled and starts a new one, so a slow blur from a previous
     * position is superseded by the latest release.
     */
    @SuppressLint("StaticFieldLeak")
    private void applyBlur(final int value) {
        if (backgroundTask != null) {
            backgroundTask.setCancelled(true);
        }
        backgroundTask = new BackgroundTask<Void, Void, Bitmap>() {
            ThemeEffectActivity activity;

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A finished bitmap replaces previewBitmap, and the old one is recycled unless it
                // is the same object, before the preview is redrawn.
                if (bitmap != null && activity.imgBg != null) {
                    if (!activity.previewBitmap.equals(bitmap)) {
                        activity.previewBitmap.recycle();
                    }
                    activity.previewBitmap = bitmap;
                    refreshPreview();
                }
            }

            {
                // Instance initializer that captures the enclosing activity for use in the
                // callbacks.
                activity = ThemeEffectActivity.this;
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                // Larger blur values shrink the image more before the fixed radius-10 blur, so the
                // blur looks stronger once scaled back up: 30 gives scale 0.7, 90 gives 0.1, 100
                // also gives 0.1, and 0 leaves scale 0, which makes fastBlur return an unblurred
                // copy.
                float scale = 0;
                if (value == 100) {
                    scale = 0.1f;
                } else if (value > 0) {
                    scale = ((float) (100 - value)) / 100.0f;
                }
                Bitmap result = null;
                boolean error = true;
                // On out-of-memory retry with a smaller scale
                while (error) {
                    try {
                        result = fastBlur(activity.originalBitmap, scale, 10);
                        error = false;
                    } catch (OutOfMemoryError e2) {
                        if (scale > 0.05f) {
                            error = true;
                            if(scale != 0)
                                scale = scale / 2;
                        } else {
                            scale = 0;
                            error = true;
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        };
        backgroundTask.execute();
    }

    /**
     * Sample size for a bounds-only decode: the smaller of the rounded height and width ratios,
     * raised until the decoded pixel count is at most twice the requested area. A 4000x3000 image
     * against 350x600 gives ratios round(3000/600)=5 and round(4000/350)=11, so 5; 12,000,000/25 =
     * 480,000 exceeds 420,000, so it rises to 6 (about 333,333 pixels). An image within both
     * limits keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = Math.round(((float) height) / ((float) reqHeight));
            int halfWidth = Math.round(((float) width) / ((float) reqWidth));
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
            float totalPixels = (float) (width * height);
            float totalReqPixelsCap = (float) (reqWidth * reqHeight);
            while (totalPixels / ((float) (inSampleSize * inSampleSize)) > 2.0f * totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Writes the bitmap as PNG to path + "/" + filename + ".png", or a timestamped default name
     * when filename is null, replacing any existing file; returns the full path, or null when
     * writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, String path, String filename) {
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(File.separator);
        if (filename != null) {
            stringBuilder.append(filename);
        } else {
            stringBuilder.append("PlayerUltimate_IMG_");
            stringBuilder.append(Calendar.getInstance().getTimeInMillis());
        }
        stringBuilder.append(".png");
        String realFilename = stringBuilder.toString();
        try {
            File pathFile = new File(path + realFilename);
            if (pathFile.exists()) {
                pathFile.delete();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(path + realFilename);
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                String path2 = path + realFilename;
                return path2;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
            return null;
        }
    }

    /**
     * Recycles the source, so callers must use only the returned bitmap afterwards.
     */
    private static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) angle);
        Bitmap returnBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        source.recycle();
        return returnBitmap;
    }

    /**
     * Returns the same bitmap when a limit is zero or negative or it already fits; otherwise
     * returns a new scaled bitmap and recycles the input.
     */
    public static Bitmap scaleBitmapToFit(Bitmap bm, int maxWidth, int maxHeight) {
        if (maxHeight <= 0 || maxWidth <= 0) {
            return bm;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bm;
        }
        float ratioBitmap = ((float) width) / ((float) height);
        // A box wider than the image's aspect ratio is fitted by height, and any other box by width, with the other side
        // following the aspect ratio. With 350x600, a 700x1200 image becomes 350x600.
        if (((float) maxWidth) / ((float) maxHeight) > ratioBitmap) {
            width = (int) (((float) maxHeight) * ratioBitmap);
            height = maxHeight;
        } else {
            width = maxWidth;
            height = (int) (((float) maxWidth) / ratioBitmap);
        }
        Bitmap result = Bitmap.createScaledBitmap(bm, width, height, true);
        bm.recycle();
        return result;
    }

    /**
     * Only the three pure rotations are applied (180, 270 and 90 degrees); normal, mirrored or
     * unknown orientations and unreadable EXIF data return the bitmap unchanged.
     */
    private static Bitmap correctOrientation(Bitmap bm, String path) {
        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                return bm;
            }
            int degree = 180;
            if (orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 270;
                if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 90;
                    if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                        return bm;
                    }
                }
            }
            return rotateBitmap(bm, degree);
        } catch (IOException ex) {
            ex.printStackTrace();
            return bm;
        }
    }

    /**
     * Decodes twice: first only the bounds, to pick a sample size targeting 350x600, then the real
     * pixels, which are then rotated to match the EXIF orientation.
     */
    public static Bitmap loadBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 350, 600);
        options.inJustDecodeBounds = false;
        Bitmap image = BitmapFactory.decodeFile(filePath, options);
        if (filePath != null) {
            image = correctOrientation(image, filePath);
        }
        return image;
    }

    /**
     * Loads the cropped image as the new source and resets opacity, overlay alpha and blur to
     * zero, so earlier adjustments are not carried onto the new picture.
     */
    private void setImagePath(String path) {
        imagePath = path;
        boolean checkFile = new File(imagePath == null ? imagePathEdit : imagePath).exists();
        Bitmap cropImage = loadBitmap(imagePath == null ? imagePathEdit : imagePath);
        originalBitmap = cropImage;
        // The preview starts as a mutable copy so later recycling of previewBitmap leaves
        // originalBitmap intact.
        previewBitmap = cropImage.copy(cropImage.getConfig(), true);
        imgBg.setImageBitmap(originalBitmap);
        sbOpacity.setProgress(0);
        ivThemeImageLayer.setAlpha(0f);
        sbBlur.setProgress(0);
    }

    /**
     * Recomposes from previewBitmap, so the overlay colour is drawn onto the blurred image, not
     * stacked on an already dimmed one.
     */
    private void refreshPreview() {
        Bitmap blurred = composePreview(previewBitmap, null);
        imgBg.setImageBitmap(blurred);
    }

    /**
     * Scales the colour's own alpha by the factor; black (alpha 255) with about 0.51 gives
     * round(130.05) = 130.
     */
    public static int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(((float) Color.alpha(color)) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    private static void logError(Throwable throwable) {
    }

    private void applyThemeColors() {
        // A fresh Theme with the selected style lets the attributes resolve against the chosen
        // theme rather than the activity's own.
        final Resources.Theme theme = getResources().newTheme();
        theme.applyStyle(BackgroundThemeManager.getInstance().getSelectedTheme().styleRes, true);
        // The accent and toolbar attributes are resolved as colour resource ids and read through
        // ContextCompat, while the other attributes use their raw data as the colour.
        savedColor = ContextCompat.getColor(this, MediaUtils.resolveAttrResourceId(theme, R.attr.home_accent_color));
        int accentGrayColor = MediaUtils.resolveAttrData(theme, R.attr.home_tab_line_unselect_color);
        int primaryTextColor = MediaUtils.resolveAttrData(theme, R.attr.home_tab_unselect_color);
        int secondaryTextColor = MediaUtils.resolveAttrData(theme, R.attr.home_text_second_color);
        // Both adapters must already exist, which initViews ensures by creating them before
        // calling this.
        tabsAdapter.setSelectedLineColor(savedColor);
        tabsAdapter.setSelectedTextColor(savedColor);
        tabsAdapter.setItemBackgroundColor(accentGrayColor);
        tabsAdapter.setUnselectedColor(primaryTextColor);
        int songTitleColor = MediaUtils.resolveAttrData(theme, R.attr.home_text_main_color);
        int secondaryIcon = MediaUtils.resolveAttrData(theme, R.attr.home_button_color);
        songAdapter.setTitleColor(songTitleColor);
        songAdapter.setArtistColor(secondaryTextColor);
        songAdapter.setPlayingTitleColor(savedColor);
        songAdapter.setMoreIconColor(secondaryIcon);
        int bgColorToolbar = ContextCompat.getColor(this, MediaUtils.resolveAttrResourceId(theme, R.attr.toolbar_bg_color));
        rvPrevTabs.setBackgroundColor(bgColorToolbar);
        tvPlayerArtist.setTextColor(secondaryTextColor);
        tvPlayerTitle.setTextColor(songTitleColor);
    }

    @OnClick(R.id.flChangePicture)
    void changePicture(){
        Intent intent = MediaFileUtils.createMediaPickerIntent(this);
        // Set before launching so the picker's result is routed into the crop step.
        pendingRequest = 1001;
        cropLauncher.launch(intent);
    }
    /**
     * Uses previewBitmap plus the overlay when it is still usable, recycling previewBitmap
     * afterwards, so it is called only from save, just before the activity finishes; otherwise it
     * falls back to the drawing cache of the preview frame.
     */
    public Bitmap captureBitmap() {
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            Bitmap resultBitmap = previewBitmap.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(resultBitmap).drawColor(withAlpha(Color.BLACK, ivThemeImageLayer.getAlpha()));
            previewBitmap.recycle();
            return resultBitmap;
        }
        flImage.setDrawingCacheEnabled(true);
        flImage.buildDrawingCache();
        return flImage.getDrawingCache();
    }

    /**
     * Scales to exactly maxWidth x maxHeight with separate x and y factors, so the aspect ratio is
     * not kept; the input is recycled.
     */
    public Bitmap scaleBitmap(Bitmap bmp, int maxWidth, int maxHeight) {
        int inWidth = bmp.getWidth();
        int inHeight = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) maxWidth) / ((float) inWidth), ((float) maxHeight) / ((float) inHeight));
        Bitmap resBmp = Bitmap.createBitmap(bmp, 0, 0, inWidth, inHeight, matrix, false);
        bmp.recycle();
        return resBmp;
    }

    // Stack blur applied to a downscaled copy of the bitmap
    public static Bitmap fastBlur(Bitmap sentBitmap, float scale, int radius) {
        // A scale of 0 rounds both sides to zero and skips to the plain copy at the end.
        int width = Math.round(sentBitmap.getWidth() * scale);
        int height = Math.round(sentBitmap.getHeight() * scale);
        if (height > 0 && width > 0) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
            Bitmap bitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
            scaledBitmap.recycle();
            // The downscaled copy is already made at this point; the only caller passes radius 10.
            if (radius < 1) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int wh = w * h;
            int[] pix = new int[wh];
            Log.e("pix", w + " " + h + " " + wh);
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            // With radius 10 the window is 21 pixels wide, weighted as a triangle 1..11..1.
            int div = radius + radius + 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            // divsum is (radius+1) squared, the total of the triangle weights (121 for radius 10),
            // and dv divides any weighted sum up to 255*divsum by it through a table lookup.
            int divsum = div + 1 >> 1;
            divsum *= divsum;
            int dvLength = divsum * 256;
            int[] dv = new int[dvLength];
            for (int i = 0; i < dvLength; i++) {
                dv[i] = i / divsum;
            }
            // Ring buffer of the div RGB triples currently inside the sliding window.
            int[][] stack = (int[][]) Array.newInstance(int.class, div, 3);
            int r1 = radius + 1;
            int yi = 0;
            int yw = 0;
            // Horizontal pass: each row's blurred channels go into r, g and b; the window is
            // seeded with the row's first pixel repeated for positions left of the edge.
            for (int y = 0; y < h; y++) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                for (int i = -radius; i <= radius; i++) {
                    int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                    int[] sir = stack[i + radius];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    int rbs = r1 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += rbs * sir[2];
                    // The in-sums hold the pixels right of centre and the out-sums the centre and
                    // left side, so the triangle sum can shift by one pixel with additions and
                    // subtractions only.
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                int stackpointer = radius;
                // Each step writes the current average, drops the oldest pixel from the window,
                // loads the pixel radius+1 ahead (clamped to the last column) and moves the new
                // centre from the in-side to the out-side.
                for (int x = 0; x < w; x++) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] sir = stack[(stackpointer - radius + div) % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    // These clamped column offsets depend only on x, so they are computed on the
                    // first row and reused.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }
                    int p = pix[yw + vmin[x]];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi++;
                }
                yw += w;
            }
            // Vertical pass over the row-blurred channels, writing results back into pix.
            for (int x = 0; x < w; x++) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                // yp starts radius rows above the top and is clamped to row 0, so the top edge
                // repeats the first row.
                int yp = -radius * w;
                for (int i = -radius; i <= radius; i++) {
                    int index = Math.max(0, yp) + x;
                    int[] sir = stack[i + radius];
                    sir[0] = r[index];
                    sir[1] = g[index];
                    sir[2] = b[index];
                    int rbs = r1 - Math.abs(i);
                    rsum += r[index] * rbs;
                    gsum += g[index] * rbs;
                    bsum += b[index] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                    // yp stops at the last row once it reaches it, so an image shorter than the
                    // window repeats its bottom row.
                    if (i < hm) {
                        yp += w;
                    }
                }
                int stackpointer = radius;
                int index = x;
                for (int y = 0; y < h; y++) {
                    // The mask keeps each pixel's original alpha and replaces only the colour
                    // channels.
                    pix[index] = pix[index] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] sir = stack[(stackpointer - radius + div) % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (x == 0) {
                        // Stores the row offset (already times w) of the row radius+1 below,
                        // clamped to the last row, computed on the first column and reused.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }
                    int p = vmin[y] + x;
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    index += w;
                }
            }
            Log.e("pix", w + " " + h + " " + wh);
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmap;
        }
        // An image that scales to nothing is returned as an unblurred mutable copy at full size.
        return sentBitmap.copy(sentBitmap.getConfig(), true);
    }

    private void startCrop(Uri uri) {
        if (uri != null) {
            try {
                String fileName = "SampleCropImage_" + System.currentTimeMillis();
                UCrop options = UCrop.of(uri, Uri.fromFile(new File(this.getCacheDir(), fileName + ".jpg")));
                UCropActivity2.themeResId = BackgroundThemeManager.getInstance().getSelectedTheme().styleRes;
                UCropActivity2.titleResId = R.string.edit;
                UCropActivity2.subtitleResId = R.string.device;

                // Set before launching so the cropper's result takes the 1002 branch of
                // cropLauncher.
                pendingRequest = 1002;
                cropLauncher.launch(options.getIntent(this, UCropActivity2.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    /**
     * Copies to ARGB_8888 so the source stays unchanged, fills it with black at the overlay's
     * alpha, then stretches it to exactly 960x1704; scaleBitmap recycles the intermediate copy.
     */
    public Bitmap composePreview(Bitmap blurredBitmap, Bitmap finalBitmap) {
        Bitmap bitmap2 = blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap2);
        canvas.drawColor(withAlpha(Color.BLACK, ivThemeImageLayer.getAlpha()));
        return scaleBitmap(bitmap2, 960, 1704);
    }

    /**
     * Order matters: both adapters exist before applyThemeColors configures them, and the song
     * query starts last so applySongs finds the adapter.
     */
    protected void initViews() {
        tabsAdapter = new PrevTabsAdapter(this);
        rvPrevTabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPrevTabs.setAdapter(tabsAdapter);

        tvPlayerTitle.setText(getString(R.string.mp_playing_song_txt));
        String unknow = getString(R.string.unknow);
        // A fixed 240000 ms (four minutes) serves as the sample song's duration.
        String songTime = TimeFormat.formatDuration(240000L);
        tvPlayerArtist.setText(new StringBuffer(songTime).append("  |  ").append(getString(R.string.mp_artist)).toString());

        songAdapter = new ThemePreviewSongAdapter(this, songs);
        rvPrevListSong.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPrevListSong.setAdapter(songAdapter);

        et_input_search.setHint(getString(R.string.filter_by_name) + " (0)");

        applyThemeColors();

        // Asks the repository for up to 20 songs sorted by name, off the main thread, and delivers
        // them on the main thread because applySongs touches views.
        disposables.add(songRepository.querySongsOrdered(SortType.NAME, true, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(list -> applySongs(list), error -> logError(error)));
    }

    @OnClick(R.id.ivBack)
    void onBack() {
        onBackPressed();
    }

    /**
     * Deletes the working image file first; the capture uses the bitmap in memory, so the file is
     * no longer needed.
     */
    @OnClick(R.id.btnSave)
    void save() {
        Bitmap bitmap;
        if (imagePath != null) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
        Intent result = new Intent();
        // The same timestamp names the saved file and is returned as the theme id, so the two stay
        // paired.
        long themeId = System.currentTimeMillis();
        String themeDir = MediaUtils.getCustomThemeDir();
        bitmap = captureBitmap();
        bitmap = scaleBitmapToFit(bitmap, 350, 600);
        // saveBitmap returns null when writing fails, and that null is passed back in the result.
        String saePath = saveBitmap(bitmap, themeDir, MediaUtils.getCustomThemeName(themeId));

        result.putExtra("imagePathEffected", saePath);
        result.putExtra("imageThemeIDEffected", themeId);
        // -1 is RESULT_OK; the caller reads "imagePathEffected" and "imageThemeIDEffected".
        setResult(-1, result);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_effect);
        // Injection and view binding must come before any field use below, since the repository
        // and the views are filled in here.
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        StatusBarHelper.with(this).apply();

        applyThemeBackground(findViewById(R.id.rlMain));

        imagePath = getIntent().getStringExtra("imagePath");
        imagePathEdit = getIntent().getStringExtra("imagePathEdit");
        // -1 marks an absent extra; both settings then default to 0.
        int blurImage = getIntent().getIntExtra("blur_image", -1);
        int opacityImage = getIntent().getIntExtra("opacity_image", -1);
        // loadBitmap sees the same imagePath-or-imagePathEdit choice as setImagePath.
        boolean checkFile = new File(imagePath == null ? imagePathEdit : imagePath).exists();
        Bitmap cropImage = loadBitmap(imagePath == null ? imagePathEdit : imagePath);
        originalBitmap = cropImage;
        previewBitmap = cropImage.copy(cropImage.getConfig(), true);
        // The unprocessed image goes to ivThemeImage; imgBg receives the composed preview once the
        // first blur task finishes.
        ivThemeImage.setImageBitmap(originalBitmap);
        sbOpacity.setMax(255);
        sbOpacity.setProgress(opacityImage != -1 ? opacityImage : 0);
        // Matches the opacity bar's 0..255 scale, so an incoming 130 gives an alpha of about 0.51.
        ivThemeImageLayer.setAlpha(opacityImage != -1 ? ((float) opacityImage) / 255.0f : 0);
        sbOpacity.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
        sbBlur.setMax(100);
        sbBlur.setProgress(blurImage != -1 ? blurImage : 0);
        sbBlur.setOnSeekBarChangeListener(new BlurSeekBarListener(this));
        // Runs the incoming blur once so the first preview matches it; 0 produces an unblurred
        // copy.
        applyBlur(blurImage != -1 ? blurImage : 0);
        tintSeekBar(sbOpacity);
        tintSeekBar(sbBlur);
        updateTheme(flChangePicture);

        // Last, because it needs the bound views and the injected repository.
        initViews();
    }

}
