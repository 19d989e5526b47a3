/*
 * Wraps a one-argument function so that repeated or concurrent calls reach it at most once, using
 * an atomic flag.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnceHandler implements kotlin.jvm.functions.Function1 {
    /**
     * Flips the volatile int from 0 to 1; the field name string must match the declared field
     * exactly.
     */
    public static final AtomicIntegerFieldUpdater ONCE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ResumeOnceHandler.class, "_invoked$volatile");
    private volatile int _invoked$volatile;
    public final kotlin.jvm.functions.Function1 handler;

    public ResumeOnceHandler(kotlin.jvm.functions.Function1 handler) {
        this.handler = handler;
    }

    // Forwards only the first call to the wrapped handler.
    @Override
    public final Object invoke(Object e) {
        if (ONCE_UPDATER.compareAndSet(this, 0, 1)) {
            this.handler.invoke(e);
        }
        return kotlin.Unit.INSTANCE;
    }
}
