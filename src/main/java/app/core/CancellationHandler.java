package app.core;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

public final class CancellationHandler extends ScopedCoroutine {

    public CancellationHandler(Continuation2 delegate , Executor2 collectContext) {
        super(delegate , collectContext);
    }

    // A child's cancellation counts as handled; any other failure goes to cancelWith.
    @Override
    public boolean isIgnorable(Throwable exception) {
        if (exception instanceof ChildCancelledException) {
            return true;
        }
        
        // The result of cancelWith decides whether any other failure counts as ignorable.
        return cancelWith(exception);
    }
     
}
