package app.core;

/**
 * Receives the elements that LongReader reads, by their type.
 */
public interface TypedWrapper {
}
