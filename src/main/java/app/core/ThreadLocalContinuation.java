/*
 * Coroutine continuation that keeps an (executor, value) pair in a per-thread slot. When resumed,
 * it first hands that pair to kotlinx.coroutines.internal.b.a, then resumes the wrapped
 * continuation between a call to b.c and a matching b.a on the completion's context.
 */
package app.core;

import kotlin.Pair;

public final class ThreadLocalContinuation extends ScopedCoroutine {
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal contextHolder = new ThreadLocal();

    public ThreadLocalContinuation(Continuation2 continuation, Executor2 executor2) {
        // UndispatchedMarker is added to the context only if it is not already there.
        super(continuation, executor2.get(UndispatchedMarker.INSTANCE) == null ? executor2.plus(UndispatchedMarker.INSTANCE) : executor2);
        // When the continuation's context element under PlayerFactory.KEY is of the checked type,
        // nothing is stored in the slot.
        if (continuation.getContext().get(PlayerFactory.KEY) instanceof kotlinx.coroutines.b) {
            return;
        }
        Object oldValue = kotlinx.coroutines.internal.b.c(executor2, null);
        kotlinx.coroutines.internal.b.a(executor2, oldValue);
        setThreadLocal(executor2, oldValue);
    }

    public final boolean tryClearThreadLocal() {
        // Returns false only when a value was stored at some point and the current thread's slot
        // is already empty; the slot is cleared in every case.
        boolean z = this.threadLocalIsSet && this.contextHolder.get() == null;
        this.contextHolder.remove();
        boolean z2 = !z;
        return z2;
    }

    public final void setThreadLocal(Executor2 executor2, Object uCont) {
        // The flag is volatile, so a write on one thread is seen by reads on others.
        this.threadLocalIsSet = true;
        this.contextHolder.set(new Pair(executor2, uCont));
    }

    @Override
    public final void afterResume(Object uCont) {
        if (this.threadLocalIsSet) {
            Pair pair = (Pair) this.contextHolder.get();
            if (pair != null) {
                kotlinx.coroutines.internal.b.a((Executor2) pair.component1(), pair.component2());
            }
            this.contextHolder.remove();
        }
        Object result = ResultUtils.toState(uCont);
        Continuation2 completion = this.continuation;
        Executor2 context = completion.getContext();
        Object oldValue = kotlinx.coroutines.internal.b.c(context, null);
        ThreadLocalContinuation undispatched = oldValue != kotlinx.coroutines.internal.b.a_3 ? kotlinx.coroutines.a_2.k(completion, context, oldValue) : null;
        try {
            this.continuation.resumeWith(result);
        } finally {
            // The final b.a call is skipped only when undispatched exists and its
            // tryClearThreadLocal returns false.
            if (undispatched == null || undispatched.tryClearThreadLocal()) {
                kotlinx.coroutines.internal.b.a(context, oldValue);
            }
        }
    }
}
