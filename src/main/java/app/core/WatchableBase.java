package app.core;

/**
 * Something that can be watched; Watchable adds nothing to it.
 */
public interface WatchableBase {
}
