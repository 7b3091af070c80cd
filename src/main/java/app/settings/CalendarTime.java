/*
 * Measures how far the current moment lies past the start of today, this week, this month, this
 * year, or N months back, as durations in milliseconds. Each figure builds on getTimeOfDayMillis
 * by adding whole days of 86,400,000 ms. Callers subtract the result from the current time to get
 * the period start.
 */
package app.settings;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarTime {

    private Calendar calendar;

    private int getDaysInMonth(int year, int month) {
        return new GregorianCalendar(calendar.get(Calendar.YEAR), month, 1).getActualMaximum(Calendar.DATE);
    }

    public long getMonthStartMillis() {
        // Adds the days already gone in this month; on the 3rd at 10:00 that is 36,000,000 + 2 ×
        // 86,400,000 = 208,800,000 ms.
        return getTimeOfDayMillis() + 86400000L * (calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public long getPastMonthsStartMillis(int offset) {
        long millis = getMonthStartMillis();
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Walks back one month per step and adds that month's full length; from a March date with
        // offset 3 it adds February, January and the previous December, wrapping the year.
        for (int i = 0; i < offset; i++) {
            if (--month < 0) {
                month = Calendar.DECEMBER;
                year--;
            }
            millis += 86400000L * getDaysInMonth(year, month);
        }
        return millis;
    }

    public long getTimeOfDayMillis() {
        return (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60000L + calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND);
    }

    public long getWeekStartMillis() {
        long millis = getTimeOfDayMillis();
        // Days passed since the locale's first day of the week
        int day = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        // For example, a Wednesday (4) with Monday (2) as the first day gives (4 - 2 + 7) % 7 = 2
        // days.
        if (day > 0) {
            millis += 86400000L * day;
        }
        return millis;
    }

    public long getYearStartMillis() {
        int month;
        long millis = getMonthStartMillis();
        // Adds the full lengths of all earlier months of this year; in January the loop runs zero
        // times.
        for (month = calendar.get(Calendar.MONTH) - 1; month >= Calendar.JANUARY; month--) {
            millis += 86400000L * getDaysInMonth(calendar.get(Calendar.YEAR), month);
        }
        return millis;
    }

    public CalendarTime() {
        // The time is captured once, so every result refers to the moment of construction.
        calendar = Calendar.getInstance();
    }
}
