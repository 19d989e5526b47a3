package app.core;

/**
 * RxJava's Schedulers.NewThreadHolder (package-private there): the new-thread scheduler, made when
 * first asked for (ConstantCallable index 2).
 */
public abstract class ThirdSchedulerHolder {
    public static final io.reactivex.internal.schedulers.NewThreadScheduler scheduler = new io.reactivex.internal.schedulers.NewThreadScheduler();
}
