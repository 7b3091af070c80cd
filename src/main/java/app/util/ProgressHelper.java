/*
 * Keeps one shared ProgressDialog in a static field. showMessage first dismisses any dialog
 * already open and then shows a new non-cancelable one bound to the given context. dismiss ignores
 * errors raised by dismissing and always clears the reference.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.quateren.videoplayer.R;

public class ProgressHelper {
    private static ProgressDialog dialog;

    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }

    public static void showMessage(final Context context, final String message) {
        try {
            dismiss();
            // dismiss() has just set dialog to null, so a fresh dialog is created on every call.
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.setMessage(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoading(final Context context) {
        showMessage(context, context.getString(R.string.msg_loading));
    }
}
