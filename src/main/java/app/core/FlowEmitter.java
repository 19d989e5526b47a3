/*
 * Emits one value, taking a Kotlin coroutine Continuation as its second argument.
 */
package app.core;

public interface FlowEmitter {
    Object emit(Object obj, kotlin.coroutines.Continuation continuation);
}
