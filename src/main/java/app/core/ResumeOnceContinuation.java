package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnceContinuation extends ScopedCoroutine {
    /**
     * The decision field is read and changed only through this updater.
     */
    public static final AtomicIntegerFieldUpdater decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeOnceContinuation.class, "_decision$volatile");
    private volatile int _decision$volatile;

    public ResumeOnceContinuation(Continuation2 continuation, Executor2 executor) {
        super(continuation, executor);
    }

    @Override
    public final void resumeWith(Object obj) {
        tryResume(obj);
    }

    // State 0 is switched to 2; in state 1 the result is dispatched, any other state was already resumed.
    @Override
    public final void tryResume(Object obj) {
        AtomicIntegerFieldUpdater updater;
        // Loops until the CAS from 0 to 2 succeeds or another state is seen. A lost race rereads
        // the state.
        do {
            updater = ResumeOnceContinuation.decisionUpdater;
            int decision = updater.get(this);
            if (decision != 0) {
                if (decision != 1) {
                    throw new IllegalStateException("Already resumed");
                }
                // The recovered result is dispatched on the intercepted delegate.
                DispatchHelper.resumeCancellable(ContinuationUtils.intercepted(this.delegate), CoroutineResults.recover(obj));
                return;
            }
        } while (!updater.compareAndSet(this, 0, 2));
    }
}
