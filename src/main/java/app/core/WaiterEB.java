package app.core;

/**
 * Wraps one EventGroup; toString prints it inside WaiterEB(...).
 */
public final class WaiterEB {

    public final EventGroup event;

    public WaiterEB(EventGroup eventGroup) {
        event = eventGroup;
    }

    public final String toString() {
        return "WaiterEB(" + event + ')';
    }
}
