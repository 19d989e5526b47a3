/*
 * Declares a cancellable background task handle with a parent link, start and join, cancel state
 * and completion callbacks, using coroutine handler types under local aliases.
 */
package app.core

import kotlinx.coroutines.CompletionHandler as ChildTask
import kotlinx.coroutines.CompletionHandler as CompletionCallback
import kotlinx.coroutines.DisposableHandle as CompletionHandle
import kotlinx.coroutines.DisposableHandle as TaskHandle

import java.util.concurrent.CancellationException

/** Handle to a cancellable background task. */
interface TaskJob : Keyed {
    fun cancel(cause: CancellationException?)
    /**
     * join is a suspend function, so it can only be called from a coroutine or another suspend
     * function.
     */
    suspend fun join()
    fun start(): Boolean
    val parent: TaskJob?
    fun getCancellationException(): CancellationException
    val isActive: Boolean
    val isCancelled: Boolean
    fun invokeOnCompletion(handler: ChildTask): TaskHandle
    fun invokeOnCompletionWith(onCancelling: Boolean, invokeImmediately: Boolean, handler: CompletionCallback): CompletionHandle
}
