/*
 * ErrorHandler whose shouldSuppress returns false for every throwable, so it suppresses none.
 */
package app.core;

public final class NonFatalErrorHandler extends ErrorHandler {
    @Override
    public final boolean shouldSuppress(Throwable th) {
        return false;
    }
}
