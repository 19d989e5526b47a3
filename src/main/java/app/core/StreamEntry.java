/*
 * Records a stream segment with its start position in microseconds and a priority, and notes
 * whether the segment is indexed.
 */
package app.core;

public final class StreamEntry {
    public final StreamSegment source;
    public final long startPositionUs;
    public final int priority;
    public final boolean indexed;

    public StreamEntry(StreamSegment source, long startPositionUs, int priority) {
        this.source = source;
        this.startPositionUs = startPositionUs;
        this.priority = priority;
        // False for a null source or any source that is not an IndexedSegment.
        this.indexed = (source instanceof IndexedSegment) && ((IndexedSegment) source).indexed;
    }
}
