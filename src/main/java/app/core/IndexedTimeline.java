/*
 * Interface of long-based lookups: times, indexes, durations, availability and counts, a
 * TimelineEntry per value, and whether entries are fixed.
 */
package app.core;

public interface IndexedTimeline {
    public long timeOf(long value);

    public long indexAt(long first, long second);

    public long durationOf(long first, long second);

    public long firstAvailableIndex(long first, long second);

    public long availableCount(long first, long second);

    public TimelineEntry entryAt(long value);

    public boolean hasFixedEntries();

    public long firstIndex();

    public long countFor(long value);

    public long nextAvailableTime(long first, long second);
}
