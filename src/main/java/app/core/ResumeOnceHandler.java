package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnceHandler extends zy0 {
    public static final AtomicIntegerFieldUpdater ONCE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ResumeOnceHandler.class, "_invoked$volatile");
    private volatile int _invoked$volatile;
    public final nx0 handler;

    public ResumeOnceHandler(nx0 handler) {
        this.handler = handler;
    }

    // Forwards only the first call to the wrapped handler.
    @Override
    public final void b(Throwable e) {
        // The compare-and-set on the volatile int flips 0 to 1 once. Concurrent or later calls are
        // dropped whatever their throwable.
        if (ONCE_UPDATER.compareAndSet(this, 0, 1)) {
            this.handler.b(e);
        }
    }
}
