package app.core;

/**
 * Reports a caught exception after a text that says where it happened, like ExceptionLogger.error:
 * one error line of the app's log.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable e, StringBuilder where) {
        ExceptionLogger.error(e, where);
    }
}
