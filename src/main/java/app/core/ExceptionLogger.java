package app.core;

/**
 * Logs a caught exception after a text that says where it happened: the text, then the exception's
 * message, as one line of the app's log (Logger).
 */
public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void error(Throwable e, StringBuilder where) {
        Logger.logError(where.append(e.getMessage()).toString());
    }

    public static void info(Throwable e, StringBuilder where) {
        Logger.logInfo(where.append(e.getMessage()).toString());
    }

    public static void log(Throwable e, StringBuilder where) {
        Logger.logInfo(where.append(e.getMessage()).toString());
    }
}
