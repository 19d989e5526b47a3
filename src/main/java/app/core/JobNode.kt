/*
 * Represents a handler attached to a StatefulJob, and lets that handler detach itself without
 * locks. A node is either the job's whole state, when it is the only handler, or one entry in the
 * list that the job keeps as its state. dispose retries compare-and-set steps until the node is
 * gone from the job or something else has already changed the state. job is lateinit and must be
 * assigned before dispose or toString runs, or UninitializedPropertyAccessException is thrown.
 */
package app.core

import kotlinx.coroutines.internal.LockFreeLinkedListNode

abstract class JobNode : LockFreeLinkedListNode(), JobNodeHandler, Disposable, IncompleteState {
    open val parent: BaseJob
        get() = job

    /**
     * A node used as a job state always counts as active and carries no list of its own.
     */
    final override val isActive: Boolean
        get() = true
    final override val list: JobNodeList?
        get() = null
    lateinit var job: StatefulJob

    final override fun dispose() {
        val gz = job
        // The state is read again on every pass, because a failed compare-and-set means another
        // thread changed it.
        while (true) { // lock-free loop on the job's state
            val state = gz.currentState()
            if (state !is JobNode) {
                // the job keeps its nodes in a list: unlink this node from it
                if (state is IncompleteState && state.list != null) {
                    while (true) {
                        val next = g()
                        if (next is RemovedNode) return // already unlinked
                        if (next === this) return // not linked to any other node
                        // The RemovedNode wrapper for nextNode is created once and stored through
                        // removedRefs, so later removals reuse the same wrapper.
                        val nextNode = next as LockFreeLinkedListNode
                        val removedRefs = LockFreeLinkedListNode.e
                        var removed = removedRefs.get(nextNode) as RemovedNode?
                        if (removed == null) {
                            removed = RemovedNode(nextNode)
                            removedRefs.set(nextNode, removed)
                        }
                        do {
                            val nextRefs = LockFreeLinkedListNode.c
                            // Replacing this node's link to next with the wrapper is the step that
                            // unlinks the node; the compare-and-set fails if another thread
                            // changed the link first.
                            if (nextRefs.compareAndSet(this, next, removed)) {
                                nextNode.e()
                                return
                            }
                        } while (nextRefs.get(this) === next)
                    }
                }
                return
            }
            // When a node other than this one is the job's state, this node is not attached, and
            // there is nothing to remove.
            if (state !== this) return // another node is the job's state
            val stateRefs = StatefulJob.stateUpdater
            val empty = NetworkUtils.EMPTY_STATE
            do {
                // As the job's only node, the state is replaced with EMPTY_STATE; this retries
                // while the state is unchanged, and otherwise the outer loop looks again.
                if (stateRefs.compareAndSet(gz, state, empty)) return // single node removed
            } while (stateRefs.get(gz) === state)
        }
    }

    /**
     * Prints the class name with this node's hex address and its job's hex address.
     */
    final override fun toString() = "${javaClass.simpleName}@${DebugUtils.hexAddress(this)}[job@${DebugUtils.hexAddress(job)}]"
}
