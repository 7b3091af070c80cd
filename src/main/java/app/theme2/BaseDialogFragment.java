/*
 * Base for the app's dialog fragments. It inflates the subclass layout from getLayoutRes, binds it
 * with ButterKnife, makes the dialog window untitled, transparent and cancelable, and then passes
 * the view to onViewReady. onStart sizes the window from getWidthPercent and getDialogHeight, or
 * fills the window when usesPercentWidth is false. The host BaseActivity is stored in onAttach and
 * cleared in onDetach, and the ItemView calls are forwarded to it between those two callbacks.
 */
package app.theme2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment implements ItemView {
    protected static final String logTag = BaseDialogFragment.class.getSimpleName();
    /**
     * Null unless the fragment is attached to a BaseActivity.
     */
    protected BaseActivity parentActivity;
    protected boolean autoDismiss = false;
    private Unbinder unbinder;

    public BaseDialogFragment() {

    }

    /**
     * Removes any fragment already under the same tag before showing, so repeated calls don't
     * stack dialogs. The removal is committed in its own transaction. An exception from commit or
     * show, such as committing after the host saved its state, is swallowed and the dialog is
     * simply not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        try {
            ft.commit();
            super.show(manager, tag);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host is stored and told through onFragmentAttached.
        if (context instanceof BaseActivity) {
            this.parentActivity = (BaseActivity) context;
            parentActivity.onFragmentAttached();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        // Inflated without a container because DialogFragment places the view in its dialog.
        // requestWindowFeature must run before the dialog's content is set, which DialogFragment
        // does only after this method returns. The zero ColorDrawable makes the window
        // transparent, so only the layout's own background shows.
        View v = inflater.inflate(getLayoutRes(), null);
        setUnbinder(ButterKnife.bind(this, v));
        if (requireDialog().getWindow() != null) {
            requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // hide top  title
            requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            requireDialog().setCanceledOnTouchOutside(true);
            requireDialog().setCancelable(true);
        }
        return v;
    }

    private void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife binding before the fragment is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Cleared so forwarded calls become no-ops once detached.
        parentActivity = null;
        super.onDetach();
    }

    protected abstract int getLayoutRes();

    protected abstract void onViewReady(View view);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the display rotation through the host activity and only logs it; parentActivity
        // must be set, so this needs a BaseActivity host.
        int orientation = ((WindowManager) parentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (orientation) {
            case Surface.ROTATION_90:
                Log.i("Configuration", "ORIENTATION_PORTRAIT");
                break;

            case Surface.ROTATION_180:
                Log.i("Configuration", "ORIENTATION_LANDSCAPE");
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        if (usesPercentWidth()) {
            if (window != null) {
                int h = getDialogHeight();
                // Width is the decor width times getWidthPercent() tenths, multiplied before
                // dividing to keep integer precision: a 1080 px decor with 9 gives 1080 * 9 / 10 =
                // 972 px.
                int w = getActivity().getWindow().getDecorView().getWidth() * getWidthPercent() / 10;

                // a fixed height keeps the width wrapped
                if (h != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    w = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                window.setLayout(w, h);
            }
        } else {
            if (window != null) {
                // Without percent width the dialog fills the window in both directions.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        // In full-screen mode the dim flag is set with dimAmount 0, so nothing behind is darkened,
        // and getGravity places the window.
        if (isFullScreen()) {
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0f;
                params.gravity = getGravity();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(params);
            }
        }
    }

    public BaseActivity getBaseActivity() {
        return parentActivity;
    }

    // The ItemView calls are handed on to the host activity; they do nothing while no
    // BaseActivity host is attached.
    @Override
    public void showProgress(int progress) {
        if (parentActivity != null) {
            parentActivity.showProgress(progress);
        }
    }

    @Override
    public void showLoading() {
        if (parentActivity != null) {
            parentActivity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (parentActivity != null) {
            parentActivity.hideLoading();
        }
    }

    @Override
    public void showError(String error) {
        if (parentActivity != null) {
            parentActivity.showError(error);
        }
    }

    @Override
    public void showTitle(String title) {
        if (parentActivity != null) {
            parentActivity.showTitle(title);
        }
    }

    /**
     * Returning false makes onStart size the window to MATCH_PARENT in both directions.
     */
    public boolean usesPercentWidth() {
        return true;
    }

    /**
     * @return dialog width in tenths of the screen width.
     */
    protected abstract int getWidthPercent();

    /**
     * Returning true makes onStart remove the dimming and apply getGravity.
     */
    public boolean isFullScreen() {
        return false;
    }

    protected int getDialogHeight() {
        // Default is wrap content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has inflated and bound the view.
        onViewReady(view);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

}
