/*
 * Gathers ad consent through the Google User Messaging Platform before ads are requested.
 * requestConsent returns at once when AdsHelper.shouldShowAds is false; otherwise it fetches the
 * consent information for the activity and requests an update. On success, checkConsent loads and
 * shows the consent form if the platform requires one. The success path and the update-error path
 * both end in handleResult, which runs the caller's callback only when ads may be requested.
 * consentForm is assigned in requestConsent and read in handleResult, so handleResult depends on
 * requestConsent having run first.
 */
package app.util;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads.AdsHelper;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentHelper {
    private Activity activity;
    private ConsentInformation consentForm;
    /**
     * Becomes true only after the update request has been issued without an exception; it stays
     * false when ads are off or setup throws.
     */
    private boolean started = false;

    public ConsentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback runs only when consentForm.canRequestAds() is true, even after an error was logged.
     * consentForm must already be set by requestConsent.
     */
    private void handleResult(final Runnable callback, final FormError formError) {
        if (formError != null) {
            // Consent gathering failed.
            Log.d("ConsentMsgEUHelper", String.format("%s: %s",
                    formError.getErrorCode(), formError.getMessage()));
        }
        // Consent has been gathered.
        if (callback != null && consentForm.canRequestAds()) {
            callback.run();
        }
    }

    /**
     * Used for update-request errors, so the error is logged here and handleResult receives null
     * and does not log it again.
     */
    private static void logStatus(final FormError status) {
        Log.d("ConsentMsgEUHelper", String.format("%s: %s",
                status.getErrorCode(), status.getMessage()));
    }

    public void requestConsent(final Runnable callback) {
        if (!canShowConsent())
            return;

        try {
            ConsentRequestParameters debugSettings = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            ConsentRequestParameters params = debugSettings;

            // The same ConsentInformation instance is later read by handleResult through
            // canRequestAds.
            consentForm = UserMessagingPlatform.getConsentInformation(activity);

            // The first lambda leads on to checkConsent and the callback. The second logs, then runs
            // the callback if earlier consent already allows ads.
            consentForm.requestConsentInfoUpdate(activity, params, () -> {
                checkConsent(callback);
            }, formError -> {
                logStatus(formError);
                handleResult(callback, null);
            });
            started = true;
        } catch (Exception e) {
            Log.d("ConsentMsgEUHelper", "show consent msg eu fail", e);
            // An exception here is logged and reported to Crashlytics; the callback is then never
            // run and started stays false.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private boolean canShowConsent() {
        // When this is false, requestConsent does nothing, so the callback is never invoked on
        // that path.
        if (!AdsHelper.shouldShowAds(activity))
            return false;
        return true;
    }

    private void checkConsent(final Runnable callback) {
        // The form is shown only if the platform decides it is required; the listener fires either
        // way, so handleResult runs once per successful update.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, (FormError formError) -> {
            handleResult(callback, formError);
        });
    }
}
