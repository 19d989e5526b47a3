// CoroutineSingletons and RestrictedSuspendLambda are internal to the Kotlin stdlib
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.core

import kotlin.coroutines.jvm.internal.CoroutineStackFrame as SuspendFrame

import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda

/**
 * An abstract contract with no state. Subclasses implement runSuspend, which takes a stack frame
 * and a value and returns a CoroutineSingletons marker, and collect, which takes an iterator and a
 * restricted suspend block.
 */
abstract class CoroutineBridge {
    abstract fun runSuspend(frame: SuspendFrame, value: Any?): CoroutineSingletons

    abstract fun collect(iterator: Iterator<*>, block: RestrictedSuspendLambda): Any?
}
