package app.core;

import java.util.Calendar;

/**
 * A month of the UTC calendar, held as the time of its first day's start.
 */
public final class CalendarMonth {
    public final long timeInMillis;

    private CalendarMonth(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public static CalendarMonth of(int year, int month) {
        Calendar calendar = UtcCalendars.newCalendar(null);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new CalendarMonth(calendar.getTimeInMillis());
    }
}
