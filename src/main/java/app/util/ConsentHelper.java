package app.util;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads.AdsHelper;
import i5.d_2;
import i5.e_2;

public class ConsentHelper {
    private Activity activity;
    private i5.c_2 consentForm;
    private boolean started = false;

    public ConsentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback runs only when consentForm.b() is true, even after an error was logged.
     * consentForm must already be set by requestConsent.
     */
    private void handleResult(final Runnable callback, final e_2 formError) {
        if (formError != null) {
            // Consent gathering failed.
            Log.d("ConsentMsgEUHelper", String.format("%s: %s",
                    formError.a(), formError.b()));
        }
        // Consent has been gathered.
        if (callback != null && consentForm.b()) {
            callback.run();
        }
    }

    private static void logStatus(final e_2 status) {
        Log.d("ConsentMsgEUHelper", String.format("%s: %s",
                status.a(), status.b()));
    }

    /**
     * Does nothing when canShowConsent is false. Any exception is logged and recorded, and started
     * stays false.
     */
    public void requestConsent(final Runnable callback) {
        if (!canShowConsent())
            return;

        try {
            d_2 debugSettings = new d_2.a_2()
                    .b(false)
                    .a();

            d_2 params = debugSettings;

            consentForm = i5.f_2.a(activity);

            // The first lambda leads on to checkConsent and the callback. The second only logs.
            consentForm.a(activity, params, () -> {
                checkConsent(callback);
            }, formError -> {
                logStatus(formError);
            });
            started = true;
        } catch (Exception e) {
            Log.d("ConsentMsgEUHelper", "show consent msg eu fail", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Consent is requested only when AdsHelper.shouldShowAds allows ads for this activity.
     */
    private boolean canShowConsent() {
        if (!AdsHelper.shouldShowAds(activity))
            return false;
        return true;
    }

    private void checkConsent(final Runnable callback) {
        i5.f_2.b(activity, (e_2 formError) -> {
            handleResult(callback, formError);
        });
    }
}
