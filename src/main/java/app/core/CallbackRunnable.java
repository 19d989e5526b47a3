/*
 * Defers one of three key events to the EventSink reached through owner.holder, so the event can
 * be posted as a Runnable and delivered later. The pair's first value must be an Integer and its
 * second an EventData. The holder must be a ServiceHolder and its eventSink an EventSink, or the
 * casts throw.
 */
package app.core;

import android.util.Pair;

public final class CallbackRunnable implements Runnable {
    public final int opCode;
    public final Host owner;
    public final Pair payload;

    public CallbackRunnable(Host host, Pair pair, int i) {
        this.opCode = i;
        this.owner = host;
        this.payload = pair;
    }

    @Override
    public final void run() {
        // Code 0 reports keys loaded and 1 keys restored; any other value, not just 2, reports
        // keys removed.
        switch (this.opCode) {
            case 0:
                ((EventSink) ((ServiceHolder) this.owner.holder).eventSink).onKeysLoaded((Integer) this.payload.first, (EventData) this.payload.second);
                return;
            case 1:
                ((EventSink) ((ServiceHolder) this.owner.holder).eventSink).onKeysRestored((Integer) this.payload.first, (EventData) this.payload.second);
                return;
            default:
                ((EventSink) ((ServiceHolder) this.owner.holder).eventSink).onKeysRemoved((Integer) this.payload.first, (EventData) this.payload.second);
                return;
        }
    }
}
