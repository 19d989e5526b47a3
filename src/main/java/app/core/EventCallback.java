package app.core;

/**
 * Receives events; BaseTouchListener and ListenerBase2 are empty bases of it.
 */
public interface EventCallback {
}
