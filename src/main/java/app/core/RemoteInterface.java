package app.core;

/**
 * Marks a type that is handed across a remote boundary.
 */
public interface RemoteInterface {
}
