package app.core;

/**
 * Base of ViewLayoutListener; it adds nothing to it.
 */
public interface BaseListener {
}
