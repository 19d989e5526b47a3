/*
 * Runnable base holding a time value and a TaskContext, both set in the constructor and
 * reassignable.
 */
package app.core;

public abstract class DelayedTask implements Runnable {
    public long time;
    public kotlinx.coroutines.scheduling.TaskContext context;

    public DelayedTask(long time, kotlinx.coroutines.scheduling.TaskContext context) {
        this.time = time;
        this.context = context;
    }
}
