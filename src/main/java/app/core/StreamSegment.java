package app.core;

/**
 * A segment of a stream that a StreamEntry starts at.
 */
public interface StreamSegment {
}
