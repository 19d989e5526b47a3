package app.core;

import com.egeniq.androidtvprogramguide.models.EpgMode;

/**
 * Settings of the program guide and of the clock, read at start-up from the app_configuration
 * table (BaseApp) and updated by login and the heartbeat.
 */
public final class TimeConfig {
    /** Guide mode, kept in step with AppConfig.epgMode (LITE_MODE). */
    public static EpgMode epgMode = EpgMode.NOT_CONFIGURED;
    /** Guide reloads asked for by the user; the guide screen acts on the third. */
    public static int epgRefreshCount;
    /** Offset id the guide shows times in (DISPLAY_TIMEZONE), e.g. "-03:00". */
    public static String displayTimezone = "-03:00";
    /** IS_TV_DEVICE. */
    public static boolean isTvDevice;
    /** SHOW_TV_HIGHLIGHT. */
    public static boolean showTvHighlight;
    /** Guide row text size and height, full and lite layouts (PREFERED_*_ROW[_LITE]); 0 = layout default. */
    public static float textSizeRow;
    public static float heightRow;
    public static float textSizeRowLite;
    public static float heightRowLite;
    /** Server clock in epoch ms: at login (current_millis) and at the last heartbeat (current_timemillis). */
    public static long serverClock;
    public static long serverTimeMillis;

    private TimeConfig() {
    }
}
