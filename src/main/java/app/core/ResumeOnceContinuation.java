/*
 * Scope coroutine that, on completion, uses an atomic decision field to settle what happens to the
 * caller's continuation. Decision 0 is swapped to 2 and nothing is dispatched. Decision 1 resumes
 * the intercepted continuation with the result.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnceContinuation extends kotlinx.coroutines.internal.ScopeCoroutine {
    /**
     * A field updater on the volatile int lets concurrent completions race through get and
     * compareAndSet without locking.
     */
    public static final AtomicIntegerFieldUpdater decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeOnceContinuation.class, "_decision$volatile");
    private volatile int _decision$volatile;

    public ResumeOnceContinuation(kotlin.coroutines.Continuation continuation, kotlin.coroutines.CoroutineContext executor) {
        super(executor, continuation);
    }

    @Override
    public final void afterCompletion(Object obj) {
        // Sends completion down the same one-shot path as a resume.
        afterResume(obj);
    }

    // State 0 is switched to 2; in state 1 the result is dispatched, any other state was already resumed.
    @Override
    public final void afterResume(Object obj) {
        AtomicIntegerFieldUpdater updater;
        do {
            updater = ResumeOnceContinuation.decisionUpdater;
            int decision = updater.get(this);
            if (decision != 0) {
                if (decision != 1) {
                    throw new IllegalStateException("Already resumed");
                }
                // recoverResult turns the completion object into a result for uCont, and null
                // means no cancellation handler is attached.
                kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(this.uCont), kotlinx.coroutines.CompletionStateKt.recoverResult(obj, this.uCont), null);
                return;
            }
        } while (!updater.compareAndSet(this, 0, 2));
    }
}
