package app.core;

/**
 * A source of events; AbstractEventSource is its base.
 */
public interface EventSource {
}
