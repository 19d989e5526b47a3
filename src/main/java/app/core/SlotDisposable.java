/*
 * A handle for a value placed at a given index in a flow's ring buffer. dispose clears that slot
 * under the flow's lock, unless the index is already behind the flow's head or the slot now holds
 * another object.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SlotDisposable implements DisposableTask {
    public final kotlinx.coroutines.flow.m flow;
    public final long index;
    public final Object value;
    public final ParentJob continuation;

    public SlotDisposable(final kotlinx.coroutines.flow.m flow, final long index, final Object value, final ParentJob continuation) {
        this.flow = flow;
        this.index = index;
        this.value = value;
        this.continuation = continuation;
    }

    @Override
    public final void dispose() {
        final kotlinx.coroutines.flow.m flow = this.flow;
        synchronized (flow) {
            final long head = flow.p();
            final long index = this.index;
            if (index < head) {
                return;
            }
            Object[] buffer = flow.o;
            Intrinsics.checkNotNull(buffer);
            // Only clear the slot if it still holds this emitter
            if (buffer[(int)index & buffer.length - 1] != this) {
                return;
            }
            Decryptor.setBufferAt(buffer, index, Decryptor.noValue);
            // flow.k() runs after the slot is cleared and while the lock is still held.
            flow.k();
        }
    }
}
