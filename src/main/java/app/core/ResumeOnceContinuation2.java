/*
 * Completed-exceptionally result for a cancelled continuation that also holds an atomic resume
 * flag.
 */
package app.core;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnceContinuation2 extends kotlinx.coroutines.CompletedExceptionally {
    // Atualizador que acessa o campo pelo nome "_resumed$volatile"
    public static final AtomicIntegerFieldUpdater RESUMED_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(ResumeOnceContinuation2.class, "_resumed$volatile");
    /**
     * Starts at 0; RESUMED_UPDATER names this field by string, so renaming it or dropping volatile
     * makes newUpdater fail when the class loads.
     */
    private volatile int _resumed$volatile = 0;

    public ResumeOnceContinuation2(kotlin.coroutines.Continuation parent, Throwable throwable, boolean b) {
        // A null cause is replaced by a CancellationException that names the parent continuation.
        super(throwable == null ? new CancellationException("Continuation " + parent + " was cancelled normally") : throwable, b);
    }
}
