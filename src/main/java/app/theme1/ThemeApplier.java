package app.theme1;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

/**
 * Tints a view with one colour, picking what to tint from the view's kind.
 */
public final class ThemeApplier {

    private ThemeApplier() {
    }

    /**
     * @param color      the tint
     * @param background true tints the view's background instead of its content
     */
    public static void applyToView(View view, int color, boolean background) {
        if (view == null) return;
        ColorStateList tint = ColorStateList.valueOf(color);
        if (background) {
            ViewCompat.setBackgroundTintList(view, tint);
        } else if (view instanceof CompoundButton) {
            CompoundButtonCompat.setButtonTintList((CompoundButton) view, tint);
        } else if (view instanceof ProgressBar) {
            ((ProgressBar) view).setProgressTintList(tint);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else {
            ViewCompat.setBackgroundTintList(view, tint);
        }
    }
}
