@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL

/**
 * A flow collector that captures the single emitted value. On a second emit it
 * resets the value to the unset marker and aborts the flow.
 */
class SingleValueCollector(
    @JvmField val valueRef: Ref.ObjectRef<Any?>,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value already set means this is a second emission, so no single value results.
        if (valueRef.element !== NULL) {
            valueRef.element = NULL
            throw AbortFlowException(this)
        }
        valueRef.element = value
    }
}
