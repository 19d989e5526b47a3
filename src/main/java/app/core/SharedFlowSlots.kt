/*
 * Manages a growable array of subscriber slots, guarded by this object's monitor. allocateSlot
 * creates or doubles the array as needed, then scans it in a ring starting at replayIndex until a
 * slot's tryAllocate succeeds. freeSlot releases a slot and resumes the continuations it returns.
 * Once getBuffer has created the DROP_OLDEST buffer, both methods report a +1 or -1 subscriber
 * change to it, always after leaving the lock.
 */
package app.core

import kotlinx.coroutines.channels.BufferOverflow

internal abstract class SharedFlowSlots {
    /**
     * Null until the first allocateSlot.
     */
    var slots: Array<SharedFlowSlot?>? = null

    var subscriberCount = 0

    /**
     * Where the next scan begins; reset to 0 when no subscribers remain.
     */
    var replayIndex = 0

    var dropOldestBuffer: SharedFlowBuffer<*>? = null
    abstract fun createSlotArray(): Array<SharedFlowSlot?>

    abstract fun createSlot(): SharedFlowSlot

    fun allocateSlot(): SharedFlowSlot {
        var slot: SharedFlowSlot
        val dropOldestBuffer2: SharedFlowBuffer<*>?
        synchronized(this) {
            val current = this.slots
            val slots: Array<SharedFlowSlot?> = if (current == null) {
                this.createSlotArray().also { this.slots = it }
            } else if (this.subscriberCount >= current.size) {
                // When full, the array doubles: for example, size 2 with 2 subscribers becomes
                // size 4 with two null entries.
                current.copyOf(current.size * 2).also { this.slots = it }
            } else {
                current
            }
            var i = this.replayIndex
            do {
                var existing = slots[i]
                if (existing == null) {
                    existing = this.createSlot()
                    slots[i] = existing
                }
                i++
                if (i >= slots.size)
                    i = 0
                // The do-while wraps past the end, so the scan cycles until a slot accepts.
                slot = existing
            } while (!slot.tryAllocate(this))
            this.replayIndex = i
            this.subscriberCount++
            dropOldestBuffer2 = this.dropOldestBuffer
        }
        // Adjusted outside the lock.
        dropOldestBuffer2?.adjustSubscribers(1)
        return slot
    }

    fun freeSlot(slot: SharedFlowSlot) {
        val suspendContinuationArray: Array<SuspendContinuation?>
        val dropOldestBuffer2: SharedFlowBuffer<*>?
        synchronized(this) {
            this.subscriberCount--
            dropOldestBuffer2 = dropOldestBuffer
            if (subscriberCount == 0)
                replayIndex = 0
            suspendContinuationArray = slot.release(this)
        }
        // Resumed outside the lock; null entries are skipped.
        for (suspendContinuation in suspendContinuationArray) {
            suspendContinuation?.resumeWith(Result.success(Unit))
        }
        dropOldestBuffer2?.adjustSubscribers(-1)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getBuffer(): SharedFlowBuffer<T> {
        synchronized(this) {
            return (dropOldestBuffer
                ?: SharedFlowBuffer<T>(BufferOverflow.DROP_OLDEST)
                    .also { r ->
                        r.initSubscribers(subscriberCount)
                        this.dropOldestBuffer = r
                    }) as SharedFlowBuffer<T>
        }
    }
}
