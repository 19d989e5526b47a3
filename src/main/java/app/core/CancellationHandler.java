/*
 * Scope coroutine that resumes the delegate continuation under the collector's context. It decides
 * how a failing child affects this scope.
 */
package app.core;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

public final class CancellationHandler extends kotlinx.coroutines.internal.ScopeCoroutine {

    public CancellationHandler(kotlin.coroutines.Continuation delegate , kotlin.coroutines.CoroutineContext collectContext) {
        // ScopeCoroutine takes the context first and the continuation second, so the constructor
        // passes its two parameters in the reverse order.
        super(collectContext, delegate);
    }

    // A child's cancellation counts as handled; any other failure goes to cancelWith.
    @Override
    public boolean childCancelled(Throwable exception) {
        if (exception instanceof ChildCancelledException) {
            return true;
        }
        
        return cancelCoroutine(exception);
    }
     
}
