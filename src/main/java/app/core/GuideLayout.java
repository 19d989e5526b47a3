package app.core;

import java.util.concurrent.TimeUnit;

/**
 * Geometry of the program guide grid: a programme's width in pixels is its length at
 * {@link #widthPerHour} pixels per hour (ProgramGuideSchedule.span, the time row's slots).
 */
public final class GuideLayout {
    /** Pixels that one hour takes in the grid. */
    public static int widthPerHour = 600;

    private GuideLayout() {
    }

    public static int widthFor(long startMillis, long endMillis) {
        return (int) ((endMillis - startMillis) * widthPerHour / TimeUnit.HOURS.toMillis(1));
    }
}
