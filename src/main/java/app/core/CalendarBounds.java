/*
 * Holds a nullable selected day and a default mode of 0. Loading the class computes UTC
 * start-of-day times for month 0 of 1900 and month 11 of 2100.
 */
package app.core;

import java.util.Calendar;

public final class CalendarBounds {
    public static final int DEFAULT_MODE;
    public Long selectedDay;

    static {
        DEFAULT_MODE = 0;
        // Computes the default start and end bounds; the results are not kept
        long start = CalendarMonth.of(1900, 0).timeInMillis;
        Calendar startCalendar = UtcCalendars.newCalendar(null);
        startCalendar.setTimeInMillis(start);
        UtcCalendars.startOfDay(startCalendar).getTimeInMillis();
        long end = CalendarMonth.of(2100, 11).timeInMillis;
        Calendar endCalendar = UtcCalendars.newCalendar(null);
        endCalendar.setTimeInMillis(end);
        UtcCalendars.startOfDay(endCalendar).getTimeInMillis();
    }
}
