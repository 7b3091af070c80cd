/*
 * Formats millisecond durations as clock strings and timestamps as short day-month-year dates.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormat {
    public static String formatDuration(final long duration) {
        String time = null;
        // One hour or more gives HH:MM:SS; for example 3,725,000 ms gives 01:02:05.
        if (duration >= 1000 * 60 * 60) {
            long hours = TimeUnit.MILLISECONDS.toHours(duration);
            long min = TimeUnit.MILLISECONDS.toMinutes(duration - hours * 60 * 60 * 1000L);
            long sec = TimeUnit.MILLISECONDS.toSeconds(duration - hours * 60 * 60 * 1000L - min * 60 * 1000L);
            time = String.format("%02d:%02d:%02d", hours, min, sec);
        } else if (duration >= 1000 * 60 && duration < 1000 * 60 * 60) {
            time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit
                            .MILLISECONDS.toMinutes(duration)));
        } else {
            // Under a minute gives 00:SS; for example 9,500 ms gives 00:09.
            time = String.format("%02d:%02d", 0, TimeUnit.MILLISECONDS.toSeconds(duration));
        }
        return time;
    }

    public static String formatDate(long timeMillisecond){
        // Uses a fixed Vietnamese locale and the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", new Locale("vi"));
        return dateFormat.format(new Date(timeMillisecond));
    }
}
