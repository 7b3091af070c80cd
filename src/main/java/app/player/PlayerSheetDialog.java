/*
 * A bottom-sheet dialog fragment that shows a view passed to its constructor. When the view is
 * created, it finds the material bottom-sheet container, expands it if it opened collapsed, and
 * can force a fixed height on the content. It dismisses itself on configuration changes, passes
 * dismissal on to an optional listener, and treats itself as open when the sheet is expanded or
 * the dialog is showing.
 */
package app.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.utility.R;

import java.util.HashMap;

public class PlayerSheetDialog extends BottomSheetDialogFragment {
    public static final String TAG = "q8.p";

    View contentView;
    int peekHeight;
    boolean autoHide = true;
    private DialogInterface.OnDismissListener dismissListener;
    private HashMap cache;
    BottomSheetBehavior behavior;

    public PlayerSheetDialog() {
        super();
    }

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public boolean isOpen() {
        if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            return true;
        }
        // Covers the case where the behavior was never attached or the sheet is not expanded, by
        // falling back to whether the dialog is showing.
        return getDialog() == null ? false : getDialog().isShowing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view given to the constructor; the default constructor leaves it null, so
        // the superclass view is used.
        if (contentView != null) {
            return contentView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dismisses before the superclass handles the change, so the sheet is closed rather than
        // laid out again for the new configuration.
        if (getActivity().getSupportFragmentManager() != null) {
            dismiss();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public PlayerSheetDialog(View contentView) {
        this.contentView = contentView;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The id comes from the material library's bottom-sheet layout; without it the
            // behavior stays null and isOpen relies on the dialog alone.
            FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
                int count = behavior.getState();
                if (count == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }

        // Requires contentView to be set, since only the one-argument constructor provides it, and
        // its layout params must already exist.
        if (dialog != null && peekHeight > 0) {
            contentView.getLayoutParams().height = peekHeight;
        }
    }
}
