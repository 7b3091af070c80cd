/*
 * Static helpers for a media player: storage-permission checks by API level, drawables and bitmaps
 * from resources, Glide cover loading, cover and theme file paths, toasts and sharing. Sharing
 * maps each Media's data path to a URI with getShareUri, which uses a file URI before API 24 and a
 * MediaStore URI from API 24 via getMediaUri. createMultiShareIntent wraps those URIs, and
 * startShareChooser opens the chooser. When shareMedia gets a CompositeDisposable, the URI lookups
 * run on an io thread and finishShare or onShareError hide the loading UI on the main thread.
 * getCoverDir caches its path in a static builder that getCoverDirFile copies before appending.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.theme2.BaseActivity;
import app.video.LocaleContextWrapper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

public class MediaUtils {
    /**
     * Built on the first getCoverDir call and then reused. getCoverDir returns the builder itself,
     * so appending to it would change the path for every later caller; getCoverDirFile copies it
     * for that reason.
     */
    private static StringBuilder coverPathBuilder;

    /**
     * Below API 23 permissions are granted at install. API 23 to 32 needs both external read and
     * write. From 33 only READ_MEDIA_AUDIO is checked.
     */
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT < 33) {
                return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED;
            } else {
                return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    /**
     * Runs on the io scheduler for shareMedia; a media item with a null or empty path contributes
     * a null entry, because getShareUri returns null for it.
     */
    private static void prepareShare(List<Media> listMedia, BaseActivity activity,
                                     io.reactivex.ObservableEmitter<Intent> emitter) {
        ArrayList<Uri> listURI = new ArrayList<>();
        for (Media media : listMedia) {
            listURI.add(MediaUtils.getShareUri(activity, media.getData()));
        }
        Intent intent = null;
        if (listURI.size() > 0){
            intent = MediaUtils.createMultiShareIntent(listURI);
        }
        emitter.onNext(intent);
        emitter.onComplete();
    }

    /**
     * The throwable is discarded; the only effect is hiding the loading UI.
     */
    private static void onShareError(BaseActivity activity, Throwable e) {
        activity.hideLoading();
    }

    private static void finishShare(BaseActivity activity, Intent intent) {
        if (intent != null){
            startShareChooser(activity, intent);
        }
        activity.hideLoading();
    }

    /**
     * Both arguments are color resource ids resolved through the context; the gradient runs
     * bottom-right to top-left with square corners.
     */
    public static GradientDrawable createRoundedGradient(Context context, int colorStartRes, int colorEndRes) {
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BR_TL,
                new int[]{
                        ContextCompat.getColor(context, colorStartRes),
                        ContextCompat.getColor(context, colorEndRes)});
        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }

    /**
     * Takes already-resolved color ints, unlike createRoundedGradient, and runs top-left to
     * bottom-right.
     */
    public static GradientDrawable createGradientFromColors(Context context,int colorStart, int colorEnd) {
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        colorStart,
                        colorEnd});
        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }

    /**
     * The radius is in pixels, so the visible rounding shrinks on denser screens.
     */
    public static GradientDrawable createRoundedBox(Context context, int colorRes) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(10f);
        gradientDrawable.setColor(ContextCompat.getColor(context, colorRes));
        return gradientDrawable;
    }

    /**
     * Disk caching is off and the signature uses the file's last-modified time, so a changed file
     * produces a new cache key. A missing file reports 0 and falls back to the song icon through
     * error().
     */
    public static void loadSongCover(Context context, String url,
                                     ImageView imageView) {
        try {
            File file= new File(url);
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_song_dark)
                    .placeholder(R.drawable.ic_song_dark)
                    .signature(new MediaStoreSignature("", file.lastModified(), 0))
                    .into(imageView);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Unlike loadSongCover, a missing file returns without touching the view, so it keeps whatever
     * image it already shows.
     */
    public static void loadCover(Context context, String url, int defaultMaskResId,
                                 ImageView imageView) {
        try {
            File file= new File(url);
            if (!file.exists()){
                return;
            }
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(defaultMaskResId)
                    .placeholder(defaultMaskResId)
                    .dontAnimate()
                    .signature(new MediaStoreSignature("", file.lastModified(), 0))
                    .centerCrop()
                    .into(imageView);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Only 1 to 9 are padded: 7 gives "07", 12 gives "12", and 0 or a negative number stays
     * unpadded, so 0 gives "0".
     */
    public static String padZero(int num) {
        if (num < 10 && num > 0) {
            return "0" + String.valueOf(num);
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * resolveRefs is true, so references are followed and data holds the final value, such as a
     * color int.
     */
    public static int resolveAttrData(Resources.Theme theme, int attrResId) {
        TypedValue outValue = new TypedValue();
        theme.resolveAttribute(attrResId, outValue, true);
        return outValue.data;
    }

    /**
     * Returns the resource id behind the attribute instead of its value; this is 0 when the
     * attribute resolves to a literal value.
     */
    public static int resolveAttrResourceId(Resources.Theme theme, int attrResId) {
        TypedValue outValue = new TypedValue();
        theme.resolveAttribute(attrResId, outValue, true);
        return outValue.resourceId;
    }

    public static StringBuilder getCoverDir() {
        if (coverPathBuilder == null) {
            coverPathBuilder = new StringBuilder();
            coverPathBuilder.append(Environment.getExternalStorageDirectory() + File.separator +
                    "VideoPlayerUltimate" +File.separator+ "coverphoto");
        }
        return coverPathBuilder;
    }

    /**
     * ContextCompat is tried first; AppCompatResources is the fallback if it throws. The bitmap
     * takes the drawable's intrinsic size, and createBitmap throws for a drawable that reports no
     * size (-1).
     */
    public static Bitmap drawableToBitmap(Context context, int drawResId) {
        Drawable drawable;
        try {
            drawable = ContextCompat.getDrawable(context, drawResId);
        } catch (Exception e) {
            drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawResId);
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Converts a Drawable item into a tinted Bitmap
     * @param context Context
     * @param drawableNeedColorResId res id of the image Drawable
     * @param colorTint the color to tint the Drawable
     * @return Bitmap
     */
    public static Bitmap drawableToTintedBitmap(Context context, int drawableNeedColorResId, int colorTint) {
        Drawable drawable;
        try {
            drawable = ContextCompat.getDrawable(context, drawableNeedColorResId);
        } catch (Exception e) {
            drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableNeedColorResId);
        }
        // A tint of 0 means "no tint", so fully transparent black cannot be applied as a tint.
        if (colorTint != 0)
            drawable.setTint(colorTint);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A positive alphaFactor scales the colour's own alpha; otherwise defaultAlphaValue replaces
     * it. Example: alpha 128 with factor 0.5 gives 64, and factor 0 with default 200 gives 200.
     * RGB is kept unchanged.
     */
    public static int withAlpha(int colour, int defaultAlphaValue, float alphaFactor) {
        int originalAlpha = defaultAlphaValue;
        if (alphaFactor > 0f) {
            originalAlpha = (int) (Color.alpha(colour) * alphaFactor);
        }
        int r = Color.red(colour);
        int g = Color.green(colour);
        int b = Color.blue(colour);
        return Color.argb(originalAlpha, r, g, b);
    }
    /**
     * Looks in the internal coverphoto folder under idTheme, or under nameTheme when that is
     * non-empty. If that file is missing, it returns the external cover-dir path for defaultTheme
     * without checking that it exists. Example: id 5 with an empty name gives files/coverphoto/5
     * when present.
     */
    public static String getCoverPath(int defaultTheme, long idTheme, String nameTheme) {
        String filePath = MediaUtils.getInternalCoverPath(String.valueOf(idTheme));
        if (nameTheme != null && !nameTheme.isEmpty())
            filePath = MediaUtils.getInternalCoverPath(nameTheme);
        File file = new File(filePath);
        if (!file.exists())
            filePath = MediaUtils.getCoverDirFile(String.valueOf(defaultTheme));

        return filePath;
    }

    /**
     * Only builds the path; the folder is not created here. hasCustomTheme tests the same folder
     * through a passed context.
     */
    public static String getCustomThemeDir(){
        File dir;
        dir = MvpApp.instance.getFilesDir();
        dir = new File(dir, "custom_theme");
        return dir.getAbsolutePath();
    }

    public static String getCustomThemeName(long idTheme) {
        return "theme_cus_" + idTheme;
    }

    /**
     * Appends to a copy of the cached directory, giving for example
     * <external>/VideoPlayerUltimate/coverphoto/<name>.
     */
    public static String getCoverDirFile(String name) {
        StringBuilder pathBuilder = new StringBuilder(getCoverDir().toString());
        String fullPath = pathBuilder.append(File.separator).append(name).toString();
        return fullPath;
    }

    /**
     * Creates the coverphoto folder as a side effect; mkdir makes one level, which is enough
     * because the app files directory already exists.
     */
    public static String getInternalCoverPath(String infoTheme) {
        File dir;
        dir = MvpApp.instance.getFilesDir();
        dir = new File(dir, "coverphoto");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, infoTheme);
        return file.getAbsolutePath();
    }

    /**
     * The read-URI grant lets the receiving app open content URIs; if building that intent throws,
     * the same intent is retried without the flag.
     */
    public static Intent createMultiShareIntent(ArrayList<Uri> uris) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                    uris);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("*/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                        uris);
                return intent;
            } catch (Exception ex) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * From API 22 the chooser gets an IntentSender for a ShareReceiver broadcast, so the app hears
     * which target was picked. Older versions use startActivityForResult; both use request code
     * 9001.
     */
    public static void startShareChooser(Activity activity, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,
                    9001,
                    new Intent(activity,
                            BaseFragment.ShareReceiver.class), VideoService.PENDING_INTENT_FLAGS);
            activity.startActivity(
                    Intent.createChooser(intent, activity.getString(R.string.lbl_share),
                            pendingIntent.getIntentSender()));
        } else {
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.lbl_share)), 9001);
        }
    }

    /**
     * Finds the newest MediaStore Files row whose DATA column equals the path and returns content
     * URI files/<id>. If no row exists, it inserts one holding just that path and returns the
     * inserted URI. A null cursor gives null.
     */
    public static Uri getMediaUri(String filePath, Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + " = ?", new String[] {
                        filePath
                }, "date_added desc");

        if (null == cursor) {
            return null;
        }
        cursor.moveToFirst();
        // moveToFirst on an empty result leaves the cursor after the last row, which is how "no
        // match" is detected.
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            return cr.insert(MediaStore.Files.getContentUri("external"), values);
        } else {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri uri = MediaStore.Files.getContentUri("external").buildUpon().appendPath(
                    Integer.toString(id)).build();
            cursor.close();
            return uri;
        }
    }


    /**
     * From API 24, file URIs passed to other apps throw FileUriExposedException, so a MediaStore
     * content URI is used instead. Empty paths and lookup failures give null.
     */
    public static Uri getShareUri(Context context, String filePath) {
        if (filePath == null || filePath.isEmpty()) return null;
        try {
            if (Build.VERSION.SDK_INT < 24) {
                return Uri.fromFile(new File(filePath));
            }
            return getMediaUri(filePath, context);
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }
    public static boolean hasCustomTheme(Context context) {
        File dir;
        dir = context.getFilesDir();
        dir = new File(dir, "custom_theme");
        return dir.exists();
    }

    /**
     * Without a CompositeDisposable the URI lookups run on the calling thread and no loading UI is
     * shown. Otherwise the work runs on an io thread, and the subscription is added to the
     * disposable so disposing it drops the pending result.
     */
    public static void shareMedia(BaseActivity activity, List<Media> listMedia,
                                  io.reactivex.disposables.CompositeDisposable schedulerProvider){
        if (schedulerProvider == null) {
            ArrayList<Uri> listURI = new ArrayList<>();
            for (Media media : listMedia) {
                listURI.add(MediaUtils.getShareUri(activity, media.getData()));
            }
            Intent intent = null;
            if (listURI.size() > 0){
                intent = MediaUtils.createMultiShareIntent(listURI);
            }
            if (intent != null)
                MediaUtils.startShareChooser(activity, intent);
            return;
        }

        io.reactivex.Observable<Intent> prepShareObservable = io.reactivex.Observable.create(emitter -> {
            prepareShare(listMedia, activity, emitter);
        });
        activity.showTitle(activity.getString(R.string.sharing));
        schedulerProvider.add(prepShareObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(intent -> {
                    finishShare(activity, intent);
                }, e -> onShareError(activity, e)));
    }

    public static void showKeyboard(BaseActivity activity, View view) {
        if (view == null)
            return;
        // Posting delays the request until the view has been processed by its message queue, so
        // the soft input is shown for a view that is attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        });
    }

    /**
     * Loads the shuffle label from a context set to the saved language and compares it with the
     * activity's copy. A difference means the activity's resources are not in that language, so
     * applySavedLanguage is called on the activity.
     */
    public static void refreshShuffleLabel(Activity activity){
        String currentName = LocaleContextWrapper.applySavedLanguage(MvpApp.getInstance()).getResources()
                .getString(R.string.shuffle_all_num);
        String appName = activity.getResources().getString(R.string.shuffle_all_num);
        if (!currentName.equals(appName))
            LocaleContextWrapper.applySavedLanguage(activity);
    }

    public static boolean isPackageRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.pkgList != null) {
                    for (String processName : processInfo.pkgList) {
                        // Prefix matching means "com.foo" also matches a process listing
                        // "com.foobar".
                        if (processName.startsWith(packageName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static void showToast(Context context, String message){
        if (context == null)
            return;
        // An empty message shows nothing; otherwise the toast sits at the bottom, raised 80 dp.
        if (!message.isEmpty()){
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, UtilsLib.convertDPtoPixel(context, 80));
            toast.show();
        }
    }

    public static void showToastRes(Context context, int stringRes){
        if (context == null)
            return;
        showToast(context, context.getString(stringRes));
    }

    /**
     * Resolves against the application instance, not an activity context.
     */
    public static int getThemeColor(int colorRes){
        return ContextCompat.getColor(MvpApp.instance, colorRes);
    }
}
