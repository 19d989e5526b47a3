package app.core;

/**
 * Base of sources; BaseBufferedSource adds nothing to it.
 */
public abstract class Source {
}
