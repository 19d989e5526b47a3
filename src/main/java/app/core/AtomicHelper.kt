package app.core

/**
 * Abstract field updates of a future (waiters, listeners, value), moved out of AppUtils where
 * the decompiler had fused it; SynchronizedReferenceUpdater and AtomicUpdaterHelper implement it.
 */
abstract class AtomicHelper {
    abstract fun setWaiterThread(node: QueueNode, thread: Thread?)

    abstract fun casNode(queue: LockFreeQueue, expected: ExecutorEntry, update: ExecutorEntry): Boolean

    abstract fun casValue(queue: LockFreeQueue, expected: Any?, update: Any?): Boolean

    abstract fun casNextNode(queue: LockFreeQueue, expected: QueueNode, update: QueueNode): Boolean

    abstract fun getHead(queue: LockFreeQueue): ExecutorEntry

    abstract fun getTail(queue: LockFreeQueue): QueueNode

    abstract fun setNext(node: QueueNode, next: QueueNode)
}
