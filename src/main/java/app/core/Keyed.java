package app.core;

/**
 * An Executor2 that also exposes a KeyHolder.
 */
public interface Keyed extends Executor2 {
    KeyHolder getKey();
}
