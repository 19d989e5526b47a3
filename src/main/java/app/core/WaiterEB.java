/*
 * Holder for one kotlinx.coroutines Waiter; toString prints it wrapped as WaiterEB(...).
 */
package app.core;

import kotlinx.coroutines.Waiter;

public final class WaiterEB {

    public final Waiter event;

    public WaiterEB(Waiter eventGroup) {
        event = eventGroup;
    }

    public final String toString() {
        return "WaiterEB(" + event + ')';
    }
}
