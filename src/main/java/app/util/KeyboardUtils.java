/*
 * Hides or shows the soft keyboard through InputMethodManager. hideKeyboard acts at once on any
 * view. The delayed variants post to the view's queue, act only on EditText views, and hide or
 * show the cursor along with the keyboard.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for this to take
        // effect.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Ẩn bàn phím sau một khoảng trễ
     */
    public static void hideKeyboardDelayed(final Context context, final View view) {
        // Runs 50 ms later on the view's message queue; a view that is not an EditText is left
        // untouched when it runs.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view instanceof EditText) {
                    ((EditText) view).setCursorVisible(false);
                    InputMethodManager manager = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }, 50);
    }

    /**
     * Hiện bàn phím sau một khoảng trễ
     */
    public static void showKeyboardDelayed(final Context context, final View view) {
        // Runs 100 ms later; the view should hold focus by then for showSoftInput to open the
        // keyboard.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view instanceof EditText) {
                    ((EditText) view).setCursorVisible(true);
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                }
            }
        }, 100);
    }
}
