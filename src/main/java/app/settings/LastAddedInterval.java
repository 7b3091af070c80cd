/*
 * Turns the "last_added_interval" preference into a cutoff time in epoch seconds by subtracting a
 * CalendarTime duration from now. A lazily created singleton holds the default SharedPreferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class LastAddedInterval {
    private static LastAddedInterval sInstance;
    private final SharedPreferences mPrefs;

    private LastAddedInterval(Context context) {
        this.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static LastAddedInterval getInstance(Context context) {
        if (sInstance == null) {
            // Stores the application context, so the singleton keeps no Activity alive.
            sInstance = new LastAddedInterval(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Despite its name, the method returns the epoch-seconds time at which the chosen period
     * starts, not a length of time.
     */
    public long getElapsedSeconds() {
        CalendarTime calendar = new CalendarTime();
        String value = this.mPrefs.getString("last_added_interval", "");
        long millis;
        switch (value) {
            case "past_three_months":
                millis = calendar.getPastMonthsStartMillis(3);
                break;
            case "this_week":
                millis = calendar.getWeekStartMillis();
                break;
            case "this_year":
                millis = calendar.getYearStartMillis();
                break;
            case "this_month":
                millis = calendar.getMonthStartMillis();
                break;
            case "today":
                millis = calendar.getTimeOfDayMillis();
                break;
            // Missing or unrecognised values fall through to here: 604800 s is 7 × 86400, so the
            // result is seven days before now.
            default:
                // Falls back to one week ago
                return System.currentTimeMillis() / 1000L - 604800L;
        }

        // For "today" at 10:00 this is now minus 36,000,000 ms, which is midnight today expressed
        // in seconds.
        return (System.currentTimeMillis() - millis) / 1000L;
    }
}
