/*
 * Interface that extends WatchableBase and adds no members of its own.
 */
package app.core;

public interface Watchable extends WatchableBase {
}
