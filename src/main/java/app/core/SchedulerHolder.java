/*
 * Holds one shared RxJava computation scheduler, created when the class loads.
 */
package app.core;

public abstract class SchedulerHolder {
    public static final io.reactivex.internal.schedulers.ComputationScheduler scheduler = new io.reactivex.internal.schedulers.ComputationScheduler();
}
