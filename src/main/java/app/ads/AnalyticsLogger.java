/*
 * Logs Firebase Analytics events for the ad-blocking checks in AdsHelper. Each public method
 * builds a new Bundle, fills it with device build fields, default zone id and raw offset, and
 * default locale through putDeviceInfo, then logs it under its own event name.
 */
package app.ads;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;
import java.util.TimeZone;

public class AnalyticsLogger {

    /**
     * TIME_OFFSET is in milliseconds, for example 12,600,000 for +3:30; a null default zone is
     * recorded as "null" and 0. LANG uses Locale.toString, the underscore form such as "fa_IR".
     */
    private static void putDeviceInfo(Bundle b) {
        b.putString("MANUFACTURER", Build.MANUFACTURER);
        b.putString("MODEL", Build.MODEL);
        b.putString("FINGERPRINT", Build.FINGERPRINT);
        b.putString("BRAND", Build.BRAND);
        b.putString("DEVICE", Build.DEVICE);
        b.putString("PRODUCT", Build.PRODUCT);
        b.putString("BOARD", Build.BOARD);
        b.putString("HARDWARE", Build.HARDWARE);

        TimeZone defaultTimeZone = TimeZone.getDefault();
        if (defaultTimeZone == null) {
            b.putString("ZONE_ID", "null");
            b.putInt("TIME_OFFSET", 0);
        } else {
            b.putString("ZONE_ID", defaultTimeZone.getID());
            b.putInt("TIME_OFFSET", defaultTimeZone.getRawOffset());
        }

        b.putString("LANG", Locale.getDefault().toString());
    }

    public static void logTimeZoneEvent(Context context) {
        FirebaseAnalytics logger = FirebaseAnalytics.getInstance(context);
        Bundle b = new Bundle();
        putDeviceInfo(b);
        logger.logEvent("EVENT_TIME_ZONE", b);

    }

    public static void logZoneIdEvent(Context context) {
        FirebaseAnalytics logger = FirebaseAnalytics.getInstance(context);
        Bundle b = new Bundle();
        putDeviceInfo(b);
        logger.logEvent("EVENT_ZONE_ID", b);
    }

    public static void logCountryBlacklist(Context context) {
        FirebaseAnalytics logger = FirebaseAnalytics.getInstance(context);
        Bundle b = new Bundle();
        putDeviceInfo(b);
        logger.logEvent("COUNTRY_BLACKLIST", b);
    }

    public static void logLanguageBlacklist(Context context) {
        FirebaseAnalytics logger = FirebaseAnalytics.getInstance(context);
        Bundle b = new Bundle();
        putDeviceInfo(b);
        logger.logEvent("LANG_BLACKLIST", b);
    }
}
