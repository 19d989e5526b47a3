package app.core;

/**
 * Base of loaders; BaseLoader adds only its default mode.
 */
public abstract class AbstractLoader {
}
