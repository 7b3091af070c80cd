/*
 * Shared base for the app's activities. At creation it applies the saved language and the selected
 * theme, builds the dependency component, and resolves themeColor, which the tint helpers,
 * dialog-style pickers and loading dialog then read; several of them treat 0 as "no color" and do
 * nothing. Storage and folder-access flows go through activity-result launchers registered as
 * fields. Each request stores its listener in the shared resultListener, and the launcher callback
 * reports to whichever listener was stored last. The ItemView calls map onto a loading dialog and
 * short toasts.
 */
package app.theme2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;

import butterknife.Unbinder;

import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.utility.DebugLog;
import com.utility.ScreenUtils;
import com.utility.SharedPreference;
import com.utility.files.FileUtils;

import app.injection.ActivityInjector;
import app.injection.VideoPlayerComponent;
import app.di.factory.AppModule;
import app.video.LocaleContextWrapper;
import app.theme.AppTheme;
import app.theme.BackgroundThemeManager;
import app.theme.ThemeItem;
import app.theme.ThemeManager;
import app.util.MediaFileUtils;
import app.util.MediaUtils;
import app.event.EventMessage;
import app.event.EventType;

@SuppressLint("Registered")
public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity implements ItemView {
    /**
     * Built in onCreate and null before it, so getAppComponent returns null if called earlier.
     */
    private ActivityInjector appComponent;
    /**
     * ButterKnife binding handed in through setUnbinder and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Set by showLoadingDialog and reset to null by that dialog's dismiss listener.
     */
    AlertDialog loadingDialog;
    /**
     * Listener for the pending storage or folder request; every launch method overwrites it, so
     * only the most recent request receives a result.
     */
    MediaFileUtils.PendingOperation resultListener;
    private com.afollestad.materialdialogs.MaterialDialog currentDialog;
    /**
     * Registered during construction, before the activity starts, as AndroidX requires of
     * registerForActivityResult. It counts the request as granted when the result is RESULT_OK or
     * when all-files access is already held, and it reports through setConfirmed rather than
     * onResult.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> storagePermissionLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK || MediaFileUtils.hasAllFilesAccess()) {
                                if (resultListener != null)
                                    resultListener.setConfirmed(true);
                            } else {
                                if (resultListener != null)
                                    resultListener.setConfirmed(false);
                            }

                        }
                    }
            );

    /**
     * Result handler for resultLauncher. Any code other than RESULT_OK, including a cancel,
     * reports false, and the loading dialog is hidden in both cases.
     */
    private void onStorageResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (resultListener != null)
                resultListener.onResult(true);
        } else {
            if (resultListener != null)
                resultListener.onResult(false);
        }
        hideLoading();
    }

    /**
     * Folder picker result. On RESULT_OK it records the returned URI as an access folder and takes
     * persistable read and write permission so the grant outlives the process, then reports true;
     * any other code reports false. On RESULT_OK the result Intent is expected to carry the URI.
     */
    androidx.activity.result.ActivityResultLauncher<Intent> treeUriLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK) {
                                Uri uri = result.getData().getData();
                                MediaFileUtils.addAccessFolder(BaseActivity.this, uri.toString());
                                getApplicationContext().getContentResolver().takePersistableUriPermission(uri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                if (resultListener != null) resultListener.onResult(true);
                            } else {
                                if (resultListener != null) resultListener.onResult(false);
                            }
                        }
                    }
            );
    /**
     * Starts an IntentSender request and passes its result to onStorageResult.
     */
    final androidx.activity.result.ActivityResultLauncher<androidx.activity.result.IntentSenderRequest> resultLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(), result -> onStorageResult(result));
    public boolean enabled = true;
    /**
     * Resolved in onCreate; 0 means no theme color, and the helpers that check for it then leave
     * views untouched.
     */
    public int themeColor = 0;
    public int savedColor = 0;

    /**
     * Walks the hierarchy depth-first and sets the enabled state of every descendant; the group
     * passed in is not itself changed.
     */
    public static void setEnabledRecursive(ViewGroup viewGroup, boolean enabled) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setEnabledRecursive((ViewGroup) child, enabled);
            }

        }
    }

    /**
     * Keeps the RGB of color and replaces its alpha. A positive alpha scales the existing alpha;
     * otherwise ali is used as the absolute alpha. Example: an opaque color (alpha 255) with alpha
     * 0.3 gives (int) 76.5 = 76; with alpha 0 the resulting alpha is ali. Scaling truncates toward
     * zero.
     */
    public static int withAlpha(int color, int ali, float alpha) {
        int finalAlpha = Color.alpha(color);
        if (alpha > 0) {
            finalAlpha = (int) (finalAlpha * alpha);
        } else {
            finalAlpha = ali;
        }
        return Color.argb(finalAlpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public ActivityInjector getAppComponent() {
        return appComponent;
    }

    /**
     * Maps themeColor to one of eleven multi-choice dialog styles by comparing it with each
     * palette color in order. A color that matches none of them falls back to style 1. Example:
     * themeColor equal to colorPrimary_4 returns MultiChoiceDialog_theme_4.
     */
    public int getMultiChoiceThemeRes() {
        if (themeColor == getResources().getColor(R.color.colorPrimary_1)) {
            return R.style.MultiChoiceDialog_theme_1;
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_2)) {
            return R.style.MultiChoiceDialog_theme_2;
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_3)) {
            return R.style.MultiChoiceDialog_theme_3;
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_4)) {
            return R.style.MultiChoiceDialog_theme_4;
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_5)) {
            return R.style.MultiChoiceDialog_theme_5;
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_6)) {
            return R.style.MultiChoiceDialog_theme_6;
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_7)) {
            return R.style.MultiChoiceDialog_theme_7;
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_8)) {
            return R.style.MultiChoiceDialog_theme_8;
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_9)) {
            return R.style.MultiChoiceDialog_theme_9;
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_10)) {
            return R.style.MultiChoiceDialog_theme_10;
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_11)) {
            return R.style.MultiChoiceDialog_theme_11;
        }
        return R.style.MultiChoiceDialog_theme_1;
    }

    /**
     * Dismissing fires the listener set in showLoadingDialog, which clears loadingDialog.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses the same palette match as getMultiChoiceThemeRes, but wraps this activity in the
     * matching single-choice dialog style. An unmatched color returns the activity itself with no
     * extra style.
     */
    public Context getThemedContext() {
        if (themeColor == getResources().getColor(R.color.colorPrimary_1)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_1);
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_2)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_2);
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_3)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_3);
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_4)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_4);
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_5)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_5);
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_6)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_6);
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_7)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_7);
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_8)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_8);
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_9)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_9);
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_10)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_10);
        }
        if (themeColor == getResources().getColor(R.color.colorPrimary_11)) {
            return new androidx.appcompat.view.ContextThemeWrapper(this, R.style.SingleChoiceDialog_theme_11);
        }
        return this;
    }

    /**
     * Hides the soft keyboard through the focused view's window token; with nothing focused no
     * call is made.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads only the night bits of the current uiMode. Only UI_MODE_NIGHT_YES counts as dark, so
     * an undefined night mode reads as light.
     */
    public boolean isDarkMode() {
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * A null message falls back to the generic some_error string, so a toast is shown in every
     * case.
     */
    @Override
    public void showError(@Nullable String t) {
        if (t != null)
            Toast.makeText(this, t, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
    }

    public boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    public void OnClickMenu() {

    }

    /**
     * Called by BaseDialogFragment.onAttach when a dialog fragment attaches to this activity;
     * empty here.
     */
    public void onFragmentAttached() {
    }

    /**
     * Stores the listener before launching so onStorageResult can report to it; a later call to
     * launchFilePicker replaces it.
     */
    public void requestStoragePermission(androidx.activity.result.IntentSenderRequest intent, MediaFileUtils.PendingOperation resultListener) {
        this.resultListener = resultListener;
        resultLauncher.launch(intent);

    }

    public boolean isDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    /**
     * Restarts with the same Intent that launched this activity. The zero transitions before and
     * after finish, together with FLAG_ACTIVITY_NO_ANIMATION, suppress the exit and enter
     * animations. The flag is added to that Intent object itself.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Clearing the translucent flag and enabling FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed
     * for setStatusBarColor to take effect.
     */
    protected void applyStatusBarColor(int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Gives v a gradient from background to secondary and colors the status bar. A null view
     * leaves both unchanged.
     */
    protected void applyBackground(View v, @ColorInt int background, @ColorInt int secondary, @ColorInt int statusBar) {
        if (v != null) {
            v.setBackground(MediaUtils.createGradientFromColors(this, background, secondary));
            applyStatusBarColor(statusBar);
        }

    }

    protected void onSetupView(View rootView, AppTheme theme) {
        // không làm gì
    }

    /**
     * Keeps at most one loading dialog: a call while one is showing returns at once. The spinner
     * image is tinted with themeColor.
     */
    public void showLoadingDialog(String title) {
        if (loadingDialog != null && loadingDialog.isShowing()) return; // tránh tạo thêm

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the dialog builder supplies the container.
        View view = inflater.inflate(R.layout.view_loading_layout, null);

        builder.setView(view);
        AppCompatImageView imageViewload = view.findViewById(R.id.img_load_id);
        ColorStateList tintList = ColorStateList.valueOf(themeColor);
        imageViewload.setSupportImageTintList(tintList);
        loadingDialog = builder.create();
        // A null or empty title leaves the title view as inflated, which is what showLoading
        // relies on.
        if (title != null && !title.isEmpty()) {
            TextView titleBar = view.findViewById(R.id.loadingTitle_id);
            titleBar.setText(title);
            // Only the sharing title makes the dialog ignore outside touches; other titles keep
            // the dialog's default behavior.
            if (title.equals(getString(R.string.sharing))) {
                loadingDialog.setCanceledOnTouchOutside(false);
            }
        }


        // Clearing the field on dismiss lets the next call build a fresh dialog instead of
        // returning early.
        loadingDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadingDialog = null;
                    }
                });
        loadingDialog.show();
    }

    /**
     * Shares resultListener with requestStoragePermission; the result arrives through
     * treeUriLauncher.
     */
    public void launchFilePicker(Intent intent, MediaFileUtils.PendingOperation resultListener) {
        this.resultListener = resultListener;
        treeUriLauncher.launch(intent);
    }

    /**
     * When the status bar height is known, content is laid out behind a transparent status bar.
     * The app bar then gets top padding of that height so its content sits below the bar;
     * setPadding also resets the other three sides to 0. When the height is 0 or less, the status
     * bar gets the accent color instead.
     */
    protected void applyStatusBarPadding(View appBar) {
        int statusHeight = ScreenUtils.getStatusBarHeight(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusHeight > 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // nếu tự động tính được statusHeight, thì thêm Padding top
            appBar.setPadding(0, statusHeight, 0, 0);
        } else {
            // fallback nếu không tính được
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(BackgroundThemeManager.getColor(this, R.color.colorAccent));
        }

    }

    /**
     * Applies the selected background theme; a null rootView skips everything. Types 1 and 2 are
     * image themes: type 1 loads a cover named by theme.title over black, and type 2 loads the
     * theme's drawable with Glide. Both fill the main and navigation image views looked up on the
     * activity, not under rootView, and pad the app bar for the status bar. Any other type draws a
     * gradient from backgroundColor to secondaryColor on rootView and uses accentColor for the
     * status bar.
     */
    protected void applyThemeBackground(View rootView) {
        ThemeItem theme = BackgroundThemeManager.getInstance().getSelectedTheme();
        if (rootView != null) {
            if(theme.type  == 1 || theme.type  == 2){
                ImageView background = findViewById(R.id.mp_iv_main_bg);
                if (background != null) {
                    if(theme.type == 1) {
                        background.setBackgroundColor(Color.BLACK);
                        MediaUtils.loadCover(this, theme.title, R.color.black, background);
                    }
                    else {
                        // The timestamp signature changes Glide's cache key whenever the theme's
                        // timestamp changes. Disk caching is also off for this view, so an older
                        // cached image is not reused.
                        com.bumptech.glide.Glide.with(this)
                                .load(theme.getDrawable())
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                                .signature(
                                        new com.bumptech.glide.signature.ObjectKey(String.valueOf(theme.getTimestamp()))
                                )
                                .dontAnimate()
                                .dontTransform()
                                .into(background);
                    }
                }
                ImageView background2 = findViewById(R.id.rl_slider_menu_navigation_bg);
                if (background2 != null) {
                    if(theme.type == 1){
                        background2.setBackgroundColor(Color.BLACK);
                        MediaUtils.loadCover(this, theme.title, R.color.black, background2);
                    }
                    else {
                        // This view keeps Glide's default disk cache; only the timestamp signature
                        // separates a new image from the old entry.
                        com.bumptech.glide.Glide.with(this)
                                .load(theme.getDrawable())
                                .signature(
                                        new com.bumptech.glide.signature.ObjectKey(String.valueOf(theme.getTimestamp()))
                                )
                                .dontAnimate()
                                .dontTransform()
                                .into(background2);
                    }
                }
                // Image themes draw behind a transparent status bar, so the app bar is padded
                // rather than the bar colored.
                View toolbar = findViewById(R.id.mp_app_bar);
                if (toolbar != null) {
                    applyStatusBarPadding(toolbar);
                }
            }
            else{
                applyBackground(rootView, theme.backgroundColor, theme.secondaryColor, theme.accentColor);
            }
        }
    }

    /**
     * Tints the progress and secondary-progress layers with themeColor using SRC_ATOP, which keeps
     * each layer's shape and replaces its color; the background layer keeps its color. The
     * progress drawable must be a LayerDrawable containing both layer IDs, otherwise the cast or
     * setColorFilter throws.
     */
    public void tintProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            if (themeColor == 0) return;
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();

            // Get drawables by their layer IDs
            Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            Drawable secondaryProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
            layerDrawable.findDrawableByLayerId(android.R.id.background);

            // Set color filters
            progressDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            secondaryProgressDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * Same as tintProgressBar, but with an explicit color and no check for 0.
     */
    public void tintProgressBarWith(ProgressBar progressBar, int theme) {
        if (progressBar != null) {
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();

            // Get drawables by their layer IDs
            Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            Drawable secondaryProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
            layerDrawable.findDrawableByLayerId(android.R.id.background);

            // Set color filters
            progressDrawable.setColorFilter(theme, PorterDuff.Mode.SRC_ATOP);
            secondaryProgressDrawable.setColorFilter(theme, PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * Like tintProgressBar, and also tints the thumb; with themeColor 0 the bar is left untouched.
     */
    public void tintSeekBar(SeekBar seekBar) {
        if (seekBar != null) {
            if (themeColor == 0) return;
            LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();

            // Get drawables by their layer IDs
            Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            Drawable secondaryProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
            layerDrawable.findDrawableByLayerId(android.R.id.background);
            // Set color filters
            progressDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            secondaryProgressDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            Drawable thumb = seekBar.getThumb();
            thumb.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * Applies themeColor as a background tint through ViewCompat; skipped when themeColor is 0.
     */
    @SuppressLint("DiscouragedApi")
    public void updateTheme(View view) {
        if (themeColor != 0) {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(themeColor));
        }
    }

    /**
     * Tints by view type; the first matching branch wins and other view types are left alone. Each
     * state list puts the unchecked spec first and the checked spec second, giving none_theme when
     * unchecked and themeColor when checked.
     */
    public void updateThemeTint(View view) {
        if (themeColor == 0) return;
        if (view instanceof AppCompatTextView) {
            ColorStateList tintList = ColorStateList.valueOf(themeColor);
            ((AppCompatTextView) view).setSupportBackgroundTintList(tintList);
        } else if (view instanceof Switch) {
            Switch switchCompat = ((Switch) view);
            int uncheckedColor = getResources().getColor(R.color.none_theme);
            int checkedColor = themeColor;

            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},   // uncheck
                    new int[]{android.R.attr.state_checked}     // checked
            };

            int[] thumbColors = new int[]{
                    uncheckedColor,
                    checkedColor
            };

            // Tracks use the same colors at 30% of their alpha; because the factor is positive,
            // the 100 fallback is not used. For an opaque color that gives alpha 76.
            int[] trackColors = new int[]{
                    withAlpha(uncheckedColor, 100, 0.3f),
                    withAlpha(checkedColor, 100, 0.3f)           // bật → có màu track
            };

            androidx.core.graphics.drawable.DrawableCompat.setTintList(androidx.core.graphics.drawable.DrawableCompat.wrap(switchCompat.getThumbDrawable()), new ColorStateList(states, thumbColors));
            androidx.core.graphics.drawable.DrawableCompat.setTintList(androidx.core.graphics.drawable.DrawableCompat.wrap(switchCompat.getTrackDrawable()), new ColorStateList(states, trackColors));
        } else if (view instanceof SwitchCompat) {
            // SwitchCompat is not a subclass of Switch, so it needs its own branch; the tinting is
            // the same.
            SwitchCompat switchCompat = ((SwitchCompat) view);
            int uncheckedColor = getResources().getColor(R.color.none_theme);
            int checkedColor = themeColor;

            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},   // uncheck
                    new int[]{android.R.attr.state_checked}     // checked
            };

            int[] thumbColors = new int[]{
                    uncheckedColor,
                    checkedColor
            };

            int[] trackColors = new int[]{
                    withAlpha(uncheckedColor, 100, 0.3f),
                    withAlpha(checkedColor, 100, 0.3f)           // bật → có màu track
            };
            androidx.core.graphics.drawable.DrawableCompat.setTintList(androidx.core.graphics.drawable.DrawableCompat.wrap(switchCompat.getThumbDrawable()), new ColorStateList(states, thumbColors));
            androidx.core.graphics.drawable.DrawableCompat.setTintList(androidx.core.graphics.drawable.DrawableCompat.wrap(switchCompat.getTrackDrawable()), new ColorStateList(states, trackColors));
        } else if (view instanceof AppCompatCheckBox) {
            // The checkbox button gets the same unchecked/checked pair through the AppCompat
            // support tint.
            ColorStateList tintList = new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}},
                    new int[]{getResources().getColor(R.color.none_theme), themeColor}
            );
            ((AppCompatCheckBox) view).setSupportButtonTintList(tintList);
        } else if (view instanceof RadioButton) {
            ColorStateList tintList = new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}},
                    new int[]{getResources().getColor(R.color.none_theme), themeColor}
            );
            ((RadioButton) view).setButtonTintList(tintList);
        } else if (view instanceof AppCompatImageView) {
            // Image views get a flat themeColor tint regardless of state.
            ColorStateList tintList = ColorStateList.valueOf(themeColor);
            ((AppCompatImageView) view).setSupportImageTintList(tintList);
        }
    }

    /**
     * Applies the style resource of the selected background theme; onCreate calls this right after
     * super.onCreate.
     */
    @SuppressLint("WrongViewCast")
    protected void applyTheme() {
        ThemeItem theme = BackgroundThemeManager.getInstance().getSelectedTheme();
        setTheme(theme.styleRes);
    }

    @Override
    @CallSuper
    protected void attachBaseContext(Context newBase) {
        // 1. Gọi LocaleContextWrapper để áp dụng ngôn ngữ đã lưu
        Context updatedContext = LocaleContextWrapper.applySavedLanguage(newBase);
        // 2. Gọi super với context đã được cập nhật ngôn ngữ
        super.attachBaseContext(updatedContext);
    }

    /**
     * Keeps only uiMode from the requested override and takes every other field from the base
     * context's configuration, which carries the language applied in attachBaseContext, so the
     * override cannot reset it. A null override is passed on unchanged.
     */
    @Override
    @CallSuper
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Request code 9001 only posts CLEAR_SELECT, whatever the result. For request code 1006,
     * RESULT_OK with a tree URI leads to persistable read/write access, the URI string being saved
     * in shared preferences and a success event. A non-tree URI posts nothing, and any other
     * result code posts the failure event. super always runs last.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9001) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.CLEAR_SELECT));
        } else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the data Intent is expected to hold the URI.
                Uri treeUri = data.getData();
                DebugLog.loge("Handle treeUri : " + treeUri.toString());
                if (FileUtils.isTreeUri(this, treeUri.toString())) {
                    grantUriPermission(getPackageName(), treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    SharedPreference.setString(this, "com.quateren.videoplayerTREE_URI", treeUri.toString());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.REQUEST_SD_CARD_PERMISSION_SUCCESS));

                }

            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.REQUEST_SD_CARD_PERMISSION_FAILD));

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * refreshShuffleLabel runs before super.onCreate. The component is built from this activity
     * and the application's service module, so the Application must be an MvpApp or the cast
     * throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MediaUtils.refreshShuffleLabel(this);
        super.onCreate(savedInstanceState);
        applyTheme();
        appComponent = VideoPlayerComponent.builder()
                .appModule(new AppModule(this))
                .serviceModule(((MvpApp) getApplication()).getServiceModule())
                .build();


        themeColor = ThemeManager.getInstance().getThemeColor();
        // When the theme manager returns 0, the colorPrimary attribute of the current theme,
        // already set by applyTheme, is used instead.
        if (themeColor == 0) {
            themeColor = BaseFragment.getThemeColor(this, com.utility.R.attr.colorPrimary);
        }
    }

    protected void onInitViews() {

    }

    @Override
    protected void onDestroy() {
        // Bindings are released before super.onDestroy tears the activity down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The shuffle label is refreshed on every resume as well as in onCreate.
        MediaUtils.refreshShuffleLabel(this);
        super.onResume();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Finishes 250 ms later on the calling thread's Looper; the no-argument Handler needs that
     * thread to have one, such as the main thread.
     */
    public void finishWithDelay() {
        new Handler().postDelayed(this::finishActivity, 250);
    }



    public void setTextColorTheme(TextView textView) {
        textView.setTextColor(themeColor);
    }

    /**
     * Unlike most tint helpers, this applies themeColor even when it is 0.
     */
    public void setBackgroundTintTheme(TextView textView) {
        textView.setBackgroundTintList(ColorStateList.valueOf(themeColor));
    }

    @Override
    public void showTitle(String msg) {
        // Shows the loading dialog with msg as its title.
        showLoadingDialog(msg);
    }

    /**
     * The int is used as a string resource ID and shown as a toast through showError.
     */
    @Override
    public void showProgress(int msg) {
        showError(getString(msg));
    }

    @Override
    public void showLoading() {
        // Shows the loading dialog with no title.
        showLoadingDialog(null);
    }
}
