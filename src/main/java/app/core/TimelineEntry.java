package app.core;

/**
 * The entry IndexedTimeline.entryAt returns for an index; no caller reads anything from it.
 */
public final class TimelineEntry {
}
