/*
 * Resumes a coroutine continuation, either through its CoroutineDispatcher or inline on the
 * current thread's unconfined event loop, and runs a two-argument block under a coroutine
 * context's thread-local elements. dispatchResume does the resuming, and resumeCancellable only
 * forwards to it. callWithContext and the inline branch of dispatchResume both bracket their work
 * with updateThreadContext and then restoreThreadContext. The remaining helpers strip or fold
 * context elements, and UNDEFINED and REUSABLE_CLAIMED are two named MarkerState constants.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.TypeIntrinsics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion

/**
 * Resuming a coroutine through its dispatcher, and the coroutine-context helpers next to it, moved
 * out of AppUtils where the decompiler had fused them.
 */
object DispatchHelper {
    /**
     * Returns whatever the block returns. The block gets value and a ContinuationWrapper carrying
     * context, so a suspension inside it resumes with this context.
     */
    fun callWithContext(
        context: CoroutineContext,
        value: Any?,
        oldValue: Any?,
        block: BiTransformer,
        continuation: Continuation<Any?>
    ): Any? {
        // The returned state is the only thing that undoes the change, so it must reach
        // restoreThreadContext in the finally block.
        val newThreadContext = updateThreadContext(context, oldValue)
        try {
            val newContinuation = ContinuationWrapper(continuation, context)

            // Blocks that MessageFormatter does not report as suspend functions go through
            // FlowUtils.collectInto. The others are checked as two-argument functions and invoked
            // directly.
            return if (!MessageFormatter.isSuspendFunction(block)) {
                FlowUtils.collectInto(block, value, newContinuation)
            } else {
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)
                block.invoke(value, newContinuation)
            }
        } finally {
            // Runs on return and on throw alike, so the thread never keeps this context's elements
            // after the call.
            restoreThreadContext(context, newThreadContext)
        }
    }

    fun dispatchResume(continuation: Continuation<Any?>, result: Result<Any?>) {
        // Only a DispatchedContinuation carries a dispatcher and a delegate. Any other
        // continuation is resumed directly at the else branch.
        if (continuation is DispatchedContinuation<*>) {
            @Suppress("UNCHECKED_CAST")
            val dispatched = continuation as DispatchedContinuation<Any?>
            val dispatcher: CoroutineDispatcher = dispatched.dispatcher
            val delegate: Continuation<Any?> = dispatched.continuation
            val exception: Throwable? = result.exceptionOrNull()
            // A success becomes its plain value. A failure becomes FailureState(exception, false),
            // the form stored in dispatched.result.
            val resumeState: Any? = if (exception == null) result.getOrNull() else FailureState(exception, false)

            // When the dispatcher wants its own thread, the state is stored first and state is set
            // to 1, and only then is dispatched handed over. The dispatcher then runs it later
            // instead of this call.
            if (dispatcher.isDispatchNeeded(delegate.context)) {
                dispatched.result = resumeState
                dispatched.state = 1
                dispatcher.dispatch(delegate.context, dispatched)
            } else {
                val eventLoop: UnconfinedEventLoop = ThreadLocalEventLoop.eventLoop

                // When the loop's count is at or above 4294967296, the resume is queued on the
                // loop rather than run nested on this stack.
                if (eventLoop.count >= 4294967296L) {
                    dispatched.result = resumeState
                    dispatched.state = 1
                    eventLoop.dispatchUnconfined(dispatched)
                } else {
                    // Each path out of the else branch decrements exactly once: at the end, or
                    // just before rethrowing from the exception handler.
                    eventLoop.incrementUseCount(true)
                    try {
                        // With no job, or an active one, the delegate is resumed inline. A job
                        // that is no longer active makes the continuation fail with the job's
                        // cancellation exception instead.
                        val job = delegate.context.get(Placeholder.jobKey) as TaskJob?
                        if (job == null || job.isActive) {
                            val countOrElement = dispatched.value
                            val context = delegate.context
                            val threadState = updateThreadContext(context, countOrElement)
                            val undispatched = if (threadState !== NO_THREAD_ELEMENTS) {
                                delegate.updateUndispatchedCompletion(context, threadState)
                            } else {
                                null
                            }
                            try {
                                delegate.resumeWith(result)
                            } catch (th: Throwable) {
                                // The thread context is restored only when no undispatched
                                // completion took it over, or when that completion gives it back.
                                if (undispatched == null || undispatched.clearThreadContext()) {
                                    restoreThreadContext(context, threadState)
                                }
                                throw th
                            }
                            // restore
                            if (undispatched == null || undispatched.clearThreadContext()) {
                                restoreThreadContext(context, threadState)
                            }
                        } else {
                            // Job cancelado
                            val cancellation: CancellationException = job.cancellationException
                            // The continuation is both cancelled with the stored state and resumed
                            // with Result.failure, so its caller sees the cancellation.
                            dispatched.cancel(resumeState, cancellation)
                            dispatched.resumeWith(Result.failure(cancellation))
                        }
                        // Drains the unconfined tasks queued while resuming before the use count
                        // drops.
                        while (eventLoop.processUnconfinedEvent()) {
                        }
                    } catch (error: Throwable) {
                        // A failure anywhere above goes to handleException. Only when the handler
                        // itself throws does the error leave this method.
                        try {
                            dispatched.handleException(error, null)
                        } catch (handlerError: Throwable) {
                            eventLoop.decrementUseCount(true)
                            throw handlerError
                        }
                    }
                    eventLoop.decrementUseCount(true)
                }
            }
        } else {
            continuation.resumeWith(result)
        }
    }

    @JvmStatic
    fun resumeCancellable(continuation: Continuation<Any?>, result: Result<Any?>) {
        dispatchResume(continuation, result)
    }

    /**
     * Strips element when it has exactly the given key. For example, an element keyed by key gives
     * EmptyCoroutineContext, and any other element is returned unchanged.
     */
    fun appendCreationMarker(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
        return if (element.key == key) EmptyCoroutineContext else element
    }

    fun combineCreationMarker(
        context: CoroutineContext,
        element: CoroutineContext.Element
    ): CoroutineContext {
        // An empty context yields element as is. Otherwise context is folded with element as the
        // starting value and CallbackFactory(1) as the step.
        return if (context === EmptyCoroutineContext) {
            element
        } else {
            context.fold(element, CallbackFactory(1)) as CoroutineContext
        }
    }

    val UNDEFINED = MarkerState("UNDEFINED", 6)
    val REUSABLE_CLAIMED = MarkerState("REUSABLE_CLAIMED", 6)
}
