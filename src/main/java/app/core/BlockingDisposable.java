/*
 * Coordinates interrupting a blocked thread with disposing of its handle, using an atomic int
 * state. State 0 is idle. dispose moves 0 to 1 and disposes the stored handle. onError moves 0 to
 * 2, interrupts the captured thread, then sets 3. When dispose finds state 3, it clears the
 * calling thread's interrupt flag so the interrupt does not outlive this object's use.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class BlockingDisposable implements Disposable {
    public static final AtomicIntegerFieldUpdater STATE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            BlockingDisposable.class, "_state$volatile"
    );
    private volatile int _state$volatile;
    /**
     * Captured at construction, so the object must be created on the thread that onError should
     * interrupt.
     */
    public final Thread thread = Thread.currentThread();
    public kotlinx.coroutines.DisposableHandle disposable;

    public BlockingDisposable(final TaskJob job) {
        super();
    }

    public static void illegalState(int state) {
        throw new IllegalStateException(("Illegal state " + state).toString());
    }

    public final void dispose() {
        while(true) {
            int v = STATE_UPDATER.get(this);
            if(v == 0) {
                if(BlockingDisposable.STATE_UPDATER.compareAndSet(this, v, 1)) {
                    kotlinx.coroutines.DisposableHandle subscription0 = this.disposable;
                    if(subscription0 != null) {
                        subscription0.dispose();
                        return;
                    }
                    return;
                }
                continue;
            }
            // State 2 means onError is between interrupting and setting 3. Spinning until then
            // ensures the interrupt is cleared only after it has been delivered.
            if(v == 2) {
                continue;
            }
            // illegalState always throws, so the throw null after it is never reached.
            if(v != 3) {
                BlockingDisposable.illegalState(v);
                throw null;
            }
            Thread.interrupted();
            return;
        }
    }

    @Override
    public final void onError(Throwable exception) {
        while(true) {
            int v = STATE_UPDATER.get(this);
            if(v == 0) {
                // Only the single transition out of 0 interrupts the thread. If dispose already
                // won (1) or onError already ran (2 or 3), nothing more happens.
                if(BlockingDisposable.STATE_UPDATER.compareAndSet(this, v, 2)) {
                    this.thread.interrupt();
                    STATE_UPDATER.set(this, 3);
                    return;
                }
            }
            else {
                if(v != 1 && v != 2 && v != 3) {
                    BlockingDisposable.illegalState(v);
                    throw null;
                }
                return;
            }
        }
    }
}
