/*
 * Abstract base for the app's fragments. It caches the hosting BaseActivity from onAttach until
 * onDetach, and forwards loading, error, progress and title calls to it only while that reference
 * is set. Subclasses supply a layout id, which onCreateView inflates, binds with ButterKnife and
 * hands to initViews; onViewCreated then calls onViewReady. A back press travels down through
 * dispatchBackPressed and handleBackPress, which ask each visible BaseFragment whether it can
 * dismiss and recurse into child managers before popping a child back stack. Static helpers
 * resolve the theme color, from ThemeManager with a colorPrimary fallback, and tint text, icons
 * and the EditText cursor.
 */
package com.quateren.videoplayer.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.injection.ActivityInjector;

import app.event.EventMessage;
import app.event.EventType;

import app.theme2.BaseActivity;
import app.theme2.ItemView;

import app.sort.SortType;

import io.reactivex.disposables.CompositeDisposable;

import app.theme.ThemeManager;

import app.util.MediaUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.main.MainActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses must implement canDismiss, onBackAction, getLayoutResId, initViews, refreshData and
 * onViewReady. The ItemView calls are answered by forwarding to the host activity.
 */
public abstract class BaseFragment extends Fragment implements ItemView {

    /**
     * Set in onCreateView and released only in onDestroy, not in onDestroyView, so the bound
     * appBarLayout stays referenced until the fragment itself is destroyed.
     */
    private Unbinder unbinder;
    /**
     * Optional binding: it stays null when the inflated layout has no view with this id, which is
     * why setAppBarExpanded checks it.
     */
    @BindView(R.id.app_bar_main)
    AppBarLayout appBarLayout;
    public SortType sortType;
    public SortType sortOrder;
    /**
     * Null before onAttach and after onDetach, unless getBaseActivity has filled it from
     * getActivity(). Each forwarding method checks it before use.
     */
    private BaseActivity host;
    protected final boolean isRetained = false;
    /**
     * True from onAttach until the end of onDetach, whatever kind of context the fragment is
     * attached to.
     */
    protected boolean hostAttached = false;
    public boolean mainActivityTracked = true;


    // Lưu lại fragment cha
    private BaseFragment parentFragment;
    int savedStyleId = -1;

    /**
     * Resolved once in onCreate. A ThemeManager value of 0 counts as unset and triggers the
     * colorPrimary fallback. applyBackgroundColor, applyTint and applyTintRelative read this
     * stored value rather than asking ThemeManager again.
     */
    protected int primaryColor = 0;

    /**
     * Returns the resource id that the current theme assigns to attr, or 0 when the attribute is
     * missing or is not a reference. The TypedArray is recycled before returning.
     */
    public static int resolveAttrResourceId(Context context, int attr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int resourceId = ta.getResourceId(0, 0);
        ta.recycle();
        return resourceId;
    }


    /**
     * On Q and later, the EditText's existing cursor drawable is tinted first. Otherwise a
     * drawable is built from R.drawable.cursor_drawble, tinted and installed through the public
     * setter on Q, or below Q by writing private TextView and Editor fields through reflection.
     * Reflection exceptions are caught, so the cursor may just keep its default color.
     */
    public static void setCursorColor(@NonNull EditText editText, @ColorInt int color) {
        // Android Q has direct support
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursorDrawable = editText.getTextCursorDrawable();
            if (cursorDrawable != null) {
                // Wrapping lets DrawableCompat apply the tint on every API level; the wrapped copy
                // is the one set back.
                Drawable wrapped = DrawableCompat.wrap(cursorDrawable);
                DrawableCompat.setTint(wrapped, color);
                editText.setTextCursorDrawable(wrapped);
                // Returning here skips the resource path. When Q reports no cursor drawable,
                // control falls through and builds one.
                return;
            }
        }

        // Create new cursor drawable from resource and tint it
        Drawable cursorDrawable = ContextCompat.getDrawable(editText.getContext(), R.drawable.cursor_drawble);

        // A null drawable skips tinting but is still passed on to the install steps below.
        if (cursorDrawable != null) {
            cursorDrawable = DrawableCompat.wrap(cursorDrawable);
            DrawableCompat.setTint(cursorDrawable, color);
        }

        // On Q this branch is reached only when the EditText had no cursor drawable of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(cursorDrawable);
        } else {
            // Hacky reflection for older versions
            try {
                // Reads private framework fields by name. The mEditor attempt below runs
                // afterwards either way.
                Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursorResField.setAccessible(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cursorResField.set(editText, cursorDrawable); // API 23+
                } else {
                    cursorResField.set(editText, R.drawable.cursor_drawble); // below API 23
                }
            } catch (Exception e1) {
                // Continue with the mEditor approach below
            }
            // Try alternative approach
            try {
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editor = editorField.get(editText);

                // From P the Editor keeps one cursor drawable. Before P it keeps a two-element
                // array, so the same tinted drawable fills both slots.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Field cursorField = editor.getClass().getDeclaredField("mDrawableForCursor");
                    cursorField.setAccessible(true);
                    cursorField.set(editor, cursorDrawable);
                } else {
                    Drawable[] cursorDrawables = new Drawable[]{cursorDrawable, cursorDrawable};
                    Field cursorField = editor.getClass().getDeclaredField("mCursorDrawable");
                    cursorField.setAccessible(true);
                    cursorField.set(editor, cursorDrawables);
                }
            } catch (Exception e2) {
                // Cursor color may not be changed on some devices
            }
        }
    }

    /**
     * Resolves the theme color with the same ThemeManager-then-colorPrimary order as onCreate. It
     * applies the color to tv's text, to tv's non-null compound drawables and to icon, then
     * returns it. A null tv or icon skips that view.
     */
    public static int applyThemeColor(Context context,
                                      TextView tv,
                                      ImageView icon,
                                      boolean useRelativeDrawables) {

        int color = ThemeManager.getInstance().getThemeColor();
        if (color == 0) {
            color = getThemeColor(context, R.attr.colorPrimary);
        }

        // Text color
        if (tv != null) {
            tv.setTextColor(color);

            // Compound drawables
            Drawable[] drawables = tv.getCompoundDrawables();

            for (Drawable d : drawables) {
                if (d != null) {
                    // SRC_IN keeps each drawable's alpha shape and replaces its pixels with the
                    // color, so multicolored icons become one flat color.
                    d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                }
            }
        }

        // Icon (ImageView/AppCompat)
        if (icon != null) {
            icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        return color;
    }

    /**
     * Turning focusability off and back on drops edt's current focus while leaving it focusable
     * for the next touch.
     */
    public void resetFocus(@NonNull EditText edt) {
        edt.setFocusableInTouchMode(false);
        edt.setFocusable(false);
        edt.setFocusableInTouchMode(true);
        edt.setFocusable(true);
    }

    /**
     * Stays null until onAttach or getBaseActivity has set the host.
     */
    @Nullable
    public ActivityInjector getHostComponent() {
        if (host != null) {
            return host.getAppComponent();
        }
        return null;
    }

    // Getter for host with lazy initialization
    public BaseActivity getBaseActivity() {
        // Cast of getActivity(): it yields null while detached and throws ClassCastException when
        // the activity is not a BaseActivity.
        if (host == null) {
            host = (BaseActivity) getActivity();
        }
        return host;
    }

    /**
     * Like the other ItemView forwards, this does nothing while host is null.
     */
    @Override
    public void hideLoading() {
        if (host != null) {
            host.hideLoading();
        }
    }

    @Override
    public void showError(@NonNull String message) {
        if (host != null) {
            host.showError(message);
        }
    }

    @Override
    public void showLoading() {
        if (host != null) {
            host.showLoading();
        }
    }

    /**
     * Xoá parent fragment -- Khi dimiss hiden parent fragment remove đi
     */
    public void removeParentFragment(FragmentTransaction fragmentTransaction) {
        // Acts only when a parent is set, it is added and a transaction is given. The
        // transaction is not committed here; the caller commits it.
        if (parentFragment != null && parentFragment.isAdded() && fragmentTransaction != null) {
            fragmentTransaction.hide(parentFragment);
        }
    }

    public void refreshHost() {
        if (host != null) {
            host.hideKeyboard();
        }
    }

    /**
     * Returning true makes dispatchBackPressed call onBackAction and stop there; returning false
     * passes the press on to this fragment's children.
     */
    public abstract boolean canDismiss();


    public abstract void onBackAction();

    public BaseFragment getParentBaseFragment() {
        return parentFragment;
    }

    /**
     * Counterpart of removeParentFragment. It shows the parent in the given transaction and
     * returns it, or returns null when there is no added parent or no transaction. The caller
     * commits.
     */
    public BaseFragment detachParentFragment(FragmentTransaction fragmentTransaction) {
        if (parentFragment != null && parentFragment.isAdded() && fragmentTransaction != null) {
            fragmentTransaction.show(parentFragment);
            return parentFragment;
        }
        return null;
    }


    @NonNull
    protected abstract int getLayoutResId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set before the instanceof check, so it is true even when the context is not a
        // BaseActivity and host stays null.
        hostAttached = true;
        if (context instanceof BaseActivity) {
            host = (BaseActivity) context;
            // Notify host about fragment attachment
            host.onFragmentAttached();
        }


    }

    /**
     * Works through this fragment's child manager and records the transaction on the child back
     * stack under tag, so handleBackPress can pop it later. commit() is asynchronous and throws if
     * state has already been saved.
     */
    public void addFragment(BaseFragment fragment, String tag, int containerId) {
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.add(containerId, fragment);
        ft.addToBackStack(tag);
        ft.commit();


    }

    /**
     * Gọi hàm gen fragmentTag。<br/>
     *
     * @return fragmentTag
     */
    public String getFragmentTag() {
        return getTag();
    }

    /**
     * Khởi tạo View
     *
     * @param view view
     */
    protected abstract void initViews(View view);

    /**
     * Reads the resources' configuration, so it follows the fragment's current configuration
     * rather than the default Locale that isDefaultLocaleRtl uses.
     */
    public boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout_* attributes are not resolved
        // against container.
        View view = inflater.inflate(getLayoutResId(), null, false);
        // Binding has to come before initViews so subclasses already see appBarLayout bound.
        setUnbinder(ButterKnife.bind(this, view));
        initViews(view);

        return view;
    }

    @Override
    public void showProgress(int progress) {
        if (host != null) {
            host.showProgress(progress);
        }
    }

    @Override
    public void onDestroy() {
        // Null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subclasses set mainActivityTracked to false to keep the main screen's detail mode unchanged.
        if (mainActivityTracked) {
            FragmentActivity activity = getActivity();
            // Only a MainActivity host has its detail mode reset when the view goes away; other
            // hosts are left alone.
            if (activity != null && activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.setDetailMode(false);
            }
        }
    }


    @Override
    public void onDetach() {
        // Cleared before super.onDetach, so forwarding calls made during or after detach do
        // nothing.
        host = null;

        super.onDetach();
        hostAttached = false;
    }


    // Style dialog buttons for better appearance
    public void styleDialogButtons(MaterialDialog dialog) {
        // Only the negative and positive buttons are restyled: caps off and 16sp text.
        TextView btnNeutral = dialog.getActionButton(DialogAction.NEGATIVE);
        TextView btnPositive = dialog.getActionButton(DialogAction.POSITIVE);
        btnNeutral.setAllCaps(false);
        btnPositive.setAllCaps(false);
        btnNeutral.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses contribute no options menu items unless they call setHasOptionsMenu(true)
        // after this.
        setHasOptionsMenu(false);


        // Lấy màu từ ThemeManager, fallback về attr nếu không có
        primaryColor = ThemeManager.getInstance().getThemeColor();
        if (primaryColor == 0) {
            // Example: when ThemeManager returns 0, primaryColor takes the activity theme's
            // colorPrimary. requireActivity throws if the fragment is detached at this point.
            primaryColor = getThemeColor(requireActivity(), R.attr.colorPrimary);
        }


    }

    protected void applyBackgroundColor(View root) {
        root.setBackgroundColor(primaryColor);
    }

    /**
     * Check if back press is dispatched to BaseFragment
     *
     * @param fragmentManager FragmentManager
     * @return true nếu back press đã được dispatch
     */
    public static boolean dispatchBackPressed(FragmentManager fragmentManager) {
        // Fragments are visited in manager order, and the walk stops at the first visible
        // BaseFragment that consumes the press. Invisible and non-BaseFragment entries are
        // skipped. Example: a visible A whose canDismiss is false has a child B whose canDismiss
        // is true. A.handleBackPress dispatches on A's children, B.onBackAction runs, and true is
        // returned.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.isVisible()) {

                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;

                    if (baseFragment.canDismiss()) {
                        baseFragment.onBackAction();
                        return true;
                    } else {
                        if (baseFragment.handleBackPress()) {
                            return true;
                        }
                    }
                }


            }
        }
        return false;
    }

    protected boolean handleBackPress() {
        FragmentManager fm = getChildFragmentManager();
        if (dispatchBackPressed(fm)) {
            return true;
        }
        // Không fragment con nào xử lý: pop back stack nếu còn
        if (getUserVisibleHint() && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }


    // Lấy màu sơ cấp được lưu trữ từ bất kỳ đâu
    protected int getPrimaryColorValue() {
        return primaryColor;
    }


    // Áp dụng màu nền và chữ primaryColor lên view đã truyền vào
    protected void applyTint(TextView tv, ImageView icon, boolean changeTextColor) {
        int color = primaryColor; // áp dụng tint vào chữ và icon
        if (tv != null) {
            if (changeTextColor) {
                tv.setTextColor(color);
            }
            // Background tint colors the view's background drawable. An ImageView's source image
            // is left unchanged.
            ViewCompat.setBackgroundTintList(tv, ColorStateList.valueOf(color));
        }
        if (icon != null) {
            ViewCompat.setBackgroundTintList(icon, ColorStateList.valueOf(color));
        }
    }

    /**
     * Unlike applyTint, this colors the compound drawables in start, top, end, bottom order and
     * the icon's image itself. An AppCompatImageView gets an image tint list; other ImageViews get
     * a SRC_IN color filter.
     */
    protected void applyTintRelative(TextView tv, ImageView icon, boolean changeTextColor) {
        int color = primaryColor; // áp dụng tint vào chữ và icon
        if (tv != null) {
            if (changeTextColor) {
                tv.setTextColor(color);
            }
            Drawable[] drawables = tv.getCompoundDrawablesRelative();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    // Áp dụng màu cho từng drawable
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                }
            }
        }
        if (icon != null) {
            if (icon instanceof AppCompatImageView) {
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color));
            } else {
                icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }


    @Override
    public void showTitle(String title) {
        if (host != null) {
            host.showTitle(title);
        }
    }

    /**
     * Shows the string as a short toast; does nothing once the fragment has no context.
     */
    public void showMessage(int messageResId) {
        if (getContext() == null) return;
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    public abstract void refreshData();

    /**
     * Stores the fragment that removeParentFragment hides and detachParentFragment shows again.
     */
    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView's initViews, so onViewReady receives the same view, already
        // bound.
        onViewReady(view);
    }

    protected abstract void onViewReady(View view);

    protected void onAttachedHook() {

    }

    // Set the expanded state of the app bar
    public void setAppBarExpanded(boolean visible) {
        if (appBarLayout != null) {
            // Passing false collapses the app bar; passing true expands it.
            appBarLayout.setExpanded(visible);
        }
    }


    public void shareMedia(BaseActivity context, List<Media> listMedia, @NonNull CompositeDisposable schedulerProvider) {
        MediaUtils.shareMedia(context, listMedia, schedulerProvider);
    }

    public void shareVideos(BaseActivity context, List<Video> videos, @NonNull CompositeDisposable schedulerProvider) {

        // Copying into a List<Media> works because each Video is accepted as a Media. MediaUtils
        // then receives the widened list.
        List<Media> listMedia = new ArrayList<>(videos);
        MediaUtils.shareMedia(context, listMedia, schedulerProvider);
    }

    public static boolean isDefaultLocaleRtl() {
        Locale locale = Locale.getDefault();
        return isRtlLocale(locale);
    }

    public static boolean isRtlLocale(Locale locale) {
        // Direction is judged only from the first character of the locale's display name, which is
        // rendered in the default display locale. Both right-to-left classes, plain and Arabic,
        // count as RTL.
        byte directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Because the attribute is resolved to a resource id first, attrId must reference a color
     * resource. An attribute holding a literal color resolves to id 0, and ContextCompat.getColor
     * then throws Resources.NotFoundException.
     */
    public static int getThemeColor(Context context, int attrId) {
        // BƯỚC 1: Resolve the attribute ID to the actual color resource ID
        int colorResId = resolveAttrResourceId(context, attrId);

        // BƯỚC 2: Fetch the color value using the newly acquired resource ID
        return ContextCompat.getColor(context, colorResId);
    }

    public static Typeface getMediumTypeface(Context context) {
        return ResourcesCompat.getFont(context, R.font.poppins_medium);
    }

    public static Typeface getRegularTypeface(Context context) {
        return ResourcesCompat.getFont(context, R.font.poppins_regular);
    }

    /**
     * Phương thức tĩnh để lấy màu chính (primary color) của ứng dụng từ ThemeManager.
     *
     * @param context Context.
     * @return Giá trị màu sắc (Color Int).
     */
    public static int getPrimaryColor(Context context) {
        // Lấy màu từ ThemeManager
        return ThemeManager.getInstance().getThemeColor();
    }

    /**
     * On every broadcast it receives, whatever the intent's action or extras, it posts
     * CLEAR_SELECT on the default EventBus.
     */
    public static class ShareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.CLEAR_SELECT));
        }
    }
}
