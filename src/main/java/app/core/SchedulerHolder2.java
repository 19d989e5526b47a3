/*
 * Holds one RxJava SingleScheduler, created when the class loads, for shared use.
 */
package app.core;

public abstract class SchedulerHolder2 {
    public static final io.reactivex.internal.schedulers.SingleScheduler SCHEDULER = new io.reactivex.internal.schedulers.SingleScheduler();
}
