package app.core;

/**
 * A task that reports any uncaught exceptions as errors.
 */
public class ErrorReportingTask extends BaseTask {
    @Override
    public final boolean handleException(Throwable t) {
        ExceptionHandlers.report(this.context, t);
        // Every throwable is reported, and true is returned regardless of its type.
        return true;
    }

    public ErrorReportingTask(TaskContext taskContext, boolean active) {
        super(taskContext, active);
    }
}
