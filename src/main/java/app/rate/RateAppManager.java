/*
 * Decides when to ask for a rating and shows a five-star rating dialog. checkAndShowRateDialog
 * adds one to a stored open counter and calls showDefaultRateDialog when the count reaches 5, 10
 * or 15. Once the count passes 15, it stores the rated flag so later checks do nothing.
 * showRateDialog inflates the dialog and wires one StarRatingListener to all five star frames;
 * that listener keeps the chosen count. A DialogActionHandler turns a rate press into the
 * RateCallback method for that count. The default callback opens the store page and stores the
 * rated flag for five stars, and starts a feedback email for one to four.
 */
package app.rate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quateren.videoplayer.R;
import com.utility.ScreenUtils;
import com.utility.SharedPreference;

import app.theme2.BaseActivity;
import app.util.ExternalLinks;

public class RateAppManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RateAppManager instance;
    /**
     * Drawables indexed by star position; updateStars takes from this array for positions below
     * the selected count and from arrayIdNoStar for the rest.
     */
    int[] arrayIdFiveStar = new int[]{R.drawable.rate_star_yellow, R.drawable.rate_star_yellow, R.drawable.rate_star_yellow, R.drawable.rate_star_yellow, R.drawable.rate_star_yellow};
    int[] arrayIdNoStar = new int[]{R.drawable.rate_star_gray, R.drawable.rate_star_gray, R.drawable.rate_star_gray, R.drawable.rate_star_gray, R.drawable.rate_star_gray};

    public RateAppManager() {
    }

    public static RateAppManager getInstance() {
        if (instance == null) {
            instance = new RateAppManager();
        }
        return instance;
    }


    /**
     * True once the flag is stored, either by the default five-star callback or when
     * checkAndShowRateDialog finds the counter past fifteen.
     */
    public static boolean isRatedFiveStars(Context context) {
        return SharedPreference.getBoolean(context, "KEY_IS_RATE_5_STAR", false);
    }


    /**
     * Dismisses only while the activity is alive and the dialog is showing; any exception from the
     * checks or the dismiss is swallowed, so callers need no guard.
     */
    public static void dismissDialogSafely(Activity activity, Dialog dialog) {
        try {
            if (!activity.isFinishing() && !activity.isDestroyed() && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static void setOpenCount(Context context, int i) {
        SharedPreference.setInt(context, "KEY_COUNT_OPEN_APP", i);
    }

    public static void setRatedFiveStars(Context context, boolean value) {
        SharedPreference.setBoolean(context, "KEY_IS_RATE_5_STAR", value);
    }

    public static int getOpenCount(Context context) {
        return SharedPreference.getInt(context, "KEY_COUNT_OPEN_APP", 0);
    }


    /**
     * Counts this call as one app open and returns true only when a dialog was shown. Example:
     * stored 4 becomes 5, the dialog shows and 5 is stored; stored 15 becomes 16, the rated flag
     * is set, and from then on every call skips the counter and returns false.
     */
    public boolean checkAndShowRateDialog(Activity activity) {
        if (!isRatedFiveStars(activity)) {
            int openCount = getOpenCount(activity) + 1;
            if (openCount == 5 || openCount == 10 || openCount == 15) {
                showDefaultRateDialog(activity);
                setOpenCount(activity, openCount);
                return true;
            } else {
                // Past the last prompt, the rated flag doubles as a stop switch, so the counter is
                // no longer read or written.
                if (openCount > 15) {
                    setRatedFiveStars(activity, true);
                }
                setOpenCount(activity, openCount);
            }
        }
        return false;
    }

    /**
     * Returns at once for a null activity. The activity is cast to BaseActivity to read its
     * themeColor, and labelResId sets the message text in tvMessOff.
     */
    public final void showRateDialog(final Activity activity, int labelResId, final RateCallback callback) {
        if (activity == null) {
            return;
        }
        View inflate = LayoutInflater.from(activity).inflate(R.layout.fivestar_dialog, null, false);
        TextView textView = inflate.findViewById(R.id.rate);
        TextView textView2 = inflate.findViewById(R.id.later);
        ImageView[] imageViewArr = new ImageView[5];
        final FrameLayout frameLayout1 = inflate.findViewById(R.id.fr_1_star);
        imageViewArr[0] = inflate.findViewById(R.id.img_1_star);
        final FrameLayout frameLayout2 = inflate.findViewById(R.id.fr_2_star);
        imageViewArr[1] = inflate.findViewById(R.id.img_2_star);
        final FrameLayout frameLayout3 = inflate.findViewById(R.id.fr_3_star);
        imageViewArr[2] = inflate.findViewById(R.id.img_3_star);
        final FrameLayout frameLayout4 = inflate.findViewById(R.id.fr_4_star);
        imageViewArr[3] = inflate.findViewById(R.id.img_4_star);
        final FrameLayout frameLayout5 = inflate.findViewById(R.id.fr_5_star);
        imageViewArr[4] = inflate.findViewById(R.id.img_5_star);
        TextView tvMessOff = inflate.findViewById(R.id.tvMessOff);
        tvMessOff.setText(labelResId);
        // The rate button starts disabled, and StarRatingListener enables it on the first star
        // pick, so a rate press carries a count from 1 to 5.
        if (textView != null) {
            textView.setEnabled(false);
            textView.setTextColor(((BaseActivity) activity).themeColor);
        }
        // One listener serves all five frames. It tells them apart by view id and holds the chosen
        // count that the handler reads later.
        StarRatingListener starListener = new StarRatingListener(imageViewArr, textView);
        frameLayout1.setOnClickListener(starListener);
        frameLayout2.setOnClickListener(starListener);
        frameLayout3.setOnClickListener(starListener);
        frameLayout4.setOnClickListener(starListener);
        frameLayout5.setOnClickListener(starListener);
        // Touch listeners update the stars as soon as a finger goes down; they return true for
        // ACTION_DOWN, so that event is consumed there.
        frameLayout1.setOnTouchListener(starListener);
        frameLayout2.setOnTouchListener(starListener);
        frameLayout3.setOnTouchListener(starListener);
        frameLayout4.setOnTouchListener(starListener);
        frameLayout5.setOnTouchListener(starListener);
        // The dialog is always built, but it is shown and its buttons wired only while the
        // activity is alive; exceptions inside that block are swallowed.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(inflate).create();
        try {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                final DialogActionHandler handler = new DialogActionHandler(activity, starListener, callback);
                dialog.show();
                // Later button: goes through the handler with choice 1 (dismiss, then onDismiss),
                // until the listener is replaced at the end of this method.
                textView2.setOnClickListener(new android.view.View.OnClickListener() {

                    public final void onClick(View view) {
                        handler.recordChoice(1);
                        handler.handleDialogAction(dialog, 1);
                    }
                });
                // Rate button: goes through the handler with choice 0, which dismisses and then
                // calls the callback method matching the selected star count.
                textView.setOnClickListener(new android.view.View.OnClickListener() {

                    public final void onClick(View view) {
                        handler.recordChoice(0);
                        handler.handleDialogAction(dialog, 0);
                    }
                });

                Window window = dialog.getWindow();
                if (window != null) {
                    // Replaces the window background with R.color.transfer and widens the window
                    // to the screen width from ScreenUtils; a failure while sizing is ignored and
                    // leaves the default width.
                    window.setBackgroundDrawableResource(R.color.transfer);
                    try {
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.width = ScreenUtils.getScreenWidth(activity);
                        window.setAttributes(layoutParams);
                    } catch (Exception e) {
                    }
                }
                // Taps outside the dialog do not close it, so it ends through its buttons or the
                // back key.
                dialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {

        }
        dialog.setOnShowListener(new ShowListener(callback));
        // Overrides the later-button listener set inside the try block, so that button only closes
        // the dialog and does not reach onDismiss. This line runs even when the activity was
        // finishing.
        textView2.setOnClickListener(new DismissListener(dialog));
    }

    private void sendFeedback(Context activity) {
        ExternalLinks.sendFeedbackEmail(activity);
    }

    /**
     * Builds the default callback around the given activity; onShow2 and onDismiss do nothing
     * here.
     */
    private void showRateDialogWithMessage(final android.app.Activity activity, int labelResId) {
        showRateDialog(activity, labelResId, new RateAppManager.RateCallback() {

            public final void onFiveStars() {
                ExternalLinks.openPlayStore(activity);
                // Stored right after launching the store, so the prompt stops even if the user
                // returns without rating.
                RateAppManager.setRatedFiveStars(activity, true);
            }

            public final void onDismiss() {
            }

            public final void onOneStar() {
                RateAppManager.this.sendFeedback(activity);
            }

            
            public final void onThreeStars() {
                RateAppManager.this.sendFeedback(activity);
            }

            public final void onTwoStars() {
                RateAppManager.this.sendFeedback(activity);
            }

            @Override
            public void onShow2() {

            }

            @Override
            public void onFourStars() {
                RateAppManager.this.sendFeedback(activity);

            }
        });
    }


    /**
     * The path checkAndShowRateDialog uses; shows the dialog with the standard title string.
     */
    public void showDefaultRateDialog(Activity activity) {
        showRateDialogWithMessage(activity, R.string.rate_dialog_title);
    }


    /**
     * Click listener that closes its dialog only if the dialog is non-null and still showing.
     */
    public static final class DismissListener implements View.OnClickListener {
        public final AlertDialog dialog;

        public DismissListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Binds the activity, the shared star listener and the callback so both buttons act on the
     * same dialog and selection.
     */
    public static final class DialogActionHandler {
        public final Activity activity;
        public final StarRatingListener starListener;
        public final RateCallback callback;

        public DialogActionHandler(Activity activity, StarRatingListener starListener, RateCallback callback) {
            this.activity = activity;
            this.starListener = starListener;
            this.callback = callback;
        }

        public void recordChoice(int which) {
        }

        /**
         * which is 0 for rate and 1 for later. The dialog is dismissed first, then the callback
         * runs. With 0, selectedStars picks the method: 3 calls onThreeStars, and 0 calls nothing.
         * With 1, onDismiss is called.
         */
        public void handleDialogAction(AlertDialog dialog, int which) {
            dismissDialogSafely(activity, dialog);
            if (which == 0) {
                if (starListener.selectedStars == 1) {
                    callback.onOneStar();
                } else if (starListener.selectedStars == 2) {
                    callback.onTwoStars();
                } else if (starListener.selectedStars == 3) {
                    callback.onThreeStars();
                } else if (starListener.selectedStars == 4) {
                    callback.onFourStars();
                } else if (starListener.selectedStars == 5) {
                    callback.onFiveStars();
                }
            } else if (which == 1) {
                callback.onDismiss();
            }
        }
    }

    /**
     * Forwards the dialog's show event to onShow2.
     */
    public static final class ShowListener implements DialogInterface.OnShowListener {
        public final RateCallback callback;

        public ShowListener(RateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            callback.onShow2();
        }
    }

    /**
     * Non-static so it can read the enclosing manager's drawable arrays.
     */
    private class StarRatingListener implements View.OnClickListener, View.OnTouchListener {
        ImageView[] stars;
        TextView ratingText;
        /**
         * 0 until a star frame is touched or clicked; afterwards 1 to 5, holding the latest pick.
         */
        public int selectedStars = 0;

        public StarRatingListener(ImageView[] stars, TextView ratingText) {
            this.stars = stars;
            this.ratingText = ratingText;
        }

        /**
         * Example: a touch on fr_3_star sets 3, so positions 0 to 2 get the yellow drawables and 3
         * and 4 the gray ones. An unknown id keeps the previous count but still repaints and
         * enables the rate text.
         */
        private void updateStars(View v) {
            switch (v.getId()) {
                case R.id.fr_1_star:
                    selectedStars = 1;
                    break;
                case R.id.fr_2_star:
                    selectedStars = 2;
                    break;
                case R.id.fr_3_star:
                    selectedStars = 3;
                    break;
                case R.id.fr_4_star:
                    selectedStars = 4;
                    break;
                case R.id.fr_5_star:
                    selectedStars = 5;
                    break;
            }
            for (int i = 0; i < stars.length; i++) {
                if (i < selectedStars) {
                    stars[i].setImageResource(arrayIdFiveStar[i]);
                } else {
                    stars[i].setImageResource(arrayIdNoStar[i]);
                }
            }
            ratingText.setEnabled(true);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the down action selects; returning false for move and up leaves those events to
            // the view's own handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                updateStars(v);
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            updateStars(v);
        }
    }

    /**
     * handleDialogAction calls exactly one star method per rate press that has a count, or
     * onDismiss when given 1; onShow2 follows the dialog being shown.
     */
    public interface RateCallback {

        void onDismiss();

        void onFiveStars();

        void onOneStar();

        void onShow2();

        void onThreeStars();

        void onTwoStars();

        void onFourStars();
    }
}
