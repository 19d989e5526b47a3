/*
 * Error callback for an EPG load. Given the Throwable, it logs how long the load ran before
 * failing, also sends that line through a LogTask when AppConfig.remoteLogEnabled is set, and then
 * clears the fragment's epgBusy flag.
 */
package app.core;

import kotlin.Unit;

public final class ErrorLogger implements Callback1 {
    public final long startTimeNanos;
    public final EpgFragment owner;

    public ErrorLogger(long startTimeNanos, EpgFragment animatedIndicator) {
        this.startTimeNanos = startTimeNanos;
        this.owner = animatedIndicator;
    }

    @Override
    public final Object invoke(Object obj) {
        long startTimeNanos = this.startTimeNanos;
        EpgFragment animatedIndicator = this.owner;
        Throwable error = (Throwable) obj;
        // Elapsed nanoseconds divided by 1,000,000 give whole milliseconds, e.g. 2,500,400,000 ns
        // logs as 2500ms.
        String message = "[EPG_PERFORMANCE] ERRO após " + (System.nanoTime() - startTimeNanos) / 1000000 + "ms: " + error.getMessage();
        String logLine = "[ERROR] ".concat(message);
        if (AppConfig.remoteLogEnabled) {
            new LogTask(logLine, 0).execute(new String[0]);
        }
        // The flag is reset under epgLock, whether or not the remote log was sent.
        synchronized (animatedIndicator.epgLock) {
            animatedIndicator.epgBusy = false;
        }
        return Unit.INSTANCE;
    }
}
