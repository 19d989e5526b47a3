package app.core;

/**
 * Reads the length fields of the elements that LongReader walks.
 */
public final class LengthReader {
}
