package app.core;

/**
 * A stream segment that may carry an index of its samples (indexed).
 */
public class IndexedSegment {
    public boolean indexed;
}
