/*
 * Coroutine whose job failures go to the context's coroutine exception handling, with true
 * returned to mark each one handled.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/**
 * A task that reports any uncaught exceptions as errors.
 */
public class ErrorReportingTask extends AbstractCoroutine {
    @Override
    public final boolean handleJobException(Throwable t) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), t);
        return true;
    }

    public ErrorReportingTask(CoroutineContext taskContext, boolean active) {
        // The middle true asks the base class to attach this coroutine to the parent job found in
        // the context.
        super(taskContext, true, active);
    }
}
