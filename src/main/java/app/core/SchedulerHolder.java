package app.core;

public abstract class SchedulerHolder {
    /**
     * One shared scheduler, created when the class is first loaded.
     */
    public static final io.reactivex.internal.schedulers.SharedScheduler scheduler = new io.reactivex.internal.schedulers.SharedScheduler();
}
