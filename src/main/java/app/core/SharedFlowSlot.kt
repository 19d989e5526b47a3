package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** A continuation waiting for a shared flow, resumed when its slot is given back. */
internal typealias SuspendContinuation = Continuation<Unit>

/**
 * A collector's slot in a SharedFlowSlots: taken for the flow, and given back with the
 * continuations that were waiting on it.
 */
internal abstract class SharedFlowSlot {
    abstract fun tryAllocate(flow: SharedFlowSlots): Boolean

    abstract fun release(flow: SharedFlowSlots): Array<SuspendContinuation?>
}

/**
 * The subscriber count of a SharedFlowSlots, kept as the latest value of a shared flow (replay 1,
 * the given overflow: older counts are dropped).
 */
internal class SharedFlowBuffer<T>(onBufferOverflow: BufferOverflow) {
    val subscribers = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = onBufferOverflow)

    fun initSubscribers(count: Int) {
        subscribers.tryEmit(count)
    }

    fun adjustSubscribers(delta: Int) {
        synchronized(this) {
            subscribers.tryEmit(subscribers.replayCache.last() + delta)
        }
    }
}
