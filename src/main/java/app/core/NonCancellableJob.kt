/*
 * Acts as a coroutine Job, registered under the Job key, that always reports itself active and
 * never cancelled. Completion handlers are not stored, cancel is ignored and start reports no
 * change. Asking for the cancellation exception or joining throws instead of suspending.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlin.coroutines.AbstractCoroutineContextElement as ContextElement
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CompletionHandler as Callback1
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.DisposableHandle as Handle
import kotlinx.coroutines.NonDisposableHandle

import java.util.concurrent.CancellationException

/**
 * A job that is always active and cannot be cancelled.
 */
internal object NonCancellableJob : ContextElement(kotlinx.coroutines.Job), TaskJob {
    override val isActive: Boolean get() = true
    override val isCancelled: Boolean get() = false

    /**
     * The handler is never called, and the returned handle does nothing when disposed.
     */
    override fun invokeOnCompletion(handler: CompletionHandler): DisposableHandle = NonDisposableHandle
    override fun invokeOnCompletionWith(onCancelling: Boolean, invokeImmediately: Boolean, handler: Callback1): Handle =
        NonDisposableHandle

    override fun getCancellationException(): CancellationException = error("This job is always active")

    /**
     * With no parent, this job has no outer job linked to it.
     */
    override val parent: TaskJob? get() = null
    override fun cancel(cause: CancellationException?) {}
    /**
     * False means the call started nothing.
     */
    override fun start(): Boolean = false

    override suspend fun join() {
        throw UnsupportedOperationException("This job is always active")
    }

    override fun toString(): String = "NonCancellable"
}
