package app.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The exception handler of the app's coroutine scopes (catalogue rows, global sync): a failure
 * of a launched job is logged instead of crashing the app, unless the subclass suppresses it.
 */
abstract class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    abstract fun shouldSuppress(th: Throwable): Boolean

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (!shouldSuppress(exception)) {
            Logger.logError("Coroutine failed: " + exception)
        }
    }
}
