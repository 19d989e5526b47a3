@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

/** Aborta o flow assim que o primeiro valor chega, guardando-o em resultRef. */
class AbortingCollector<T>(val resultRef: Ref.ObjectRef<T?>) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        resultRef.element = value
        // This stops the upstream flow after the first value, so resultRef holds only that value.
        throw AbortFlowException(this)
    }
}
