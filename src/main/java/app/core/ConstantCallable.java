/*
 * Returns one of four fixed scheduler instances, chosen by the index given at construction.
 */
package app.core;

import java.util.concurrent.Callable;

public final class ConstantCallable implements Callable {
    public final int index;

    public ConstantCallable(final int i) {
        index = i;
    }

    @Override
    public final Object call() {
        switch (index) {
            case 0:
                return SchedulerHolder.scheduler;
            case 1:
                return SecondSchedulerHolder.scheduler;
            case 2:
                return ThirdSchedulerHolder.scheduler;
             // Any index other than 0, 1 or 2, negatives included, yields
             // SchedulerHolder2.SCHEDULER.
             default:
                return SchedulerHolder2.SCHEDULER;
        }
    }
}
