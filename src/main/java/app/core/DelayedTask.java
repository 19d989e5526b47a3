package app.core;

/**
 * Runnable carrying a time value and the TaskScope it belongs to.
 */
public abstract class DelayedTask implements Runnable {
    public long time;
    public TaskScope context;

    public DelayedTask(long time, TaskScope context) {
        this.time = time;
        this.context = context;
    }
}
