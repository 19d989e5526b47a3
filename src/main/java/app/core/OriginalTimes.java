package app.core;

/**
 * The times a guide schedule had before it was clipped to the guide's window; copies of a schedule
 * keep the same instance.
 */
public final class OriginalTimes {
}
