package app.core;

/**
 * RxJava's Schedulers.IoHolder (package-private there): the IO scheduler, made when first asked for
 * (ConstantCallable index 1).
 */
public abstract class SecondSchedulerHolder {
    public static final io.reactivex.internal.schedulers.IoScheduler scheduler = new io.reactivex.internal.schedulers.IoScheduler();
}
