package app.core;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendars in UTC: a copy of a given calendar's time, or a cleared one, and the start of a day.
 */
public final class UtcCalendars {
    public static Calendar newCalendar(Calendar source) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (source == null) {
            calendar.clear();
        } else {
            calendar.setTimeInMillis(source.getTimeInMillis());
        }
        return calendar;
    }

    public static Calendar startOfDay(Calendar source) {
        Calendar utc = newCalendar(source);
        Calendar day = newCalendar(null);
        day.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return day;
    }
}
