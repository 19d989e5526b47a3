/*
 * RxJava Scheduler.Worker that forwards every task to ThreadFactoryExecutor.scheduleActual. A task
 * scheduled without a delay is filed in immediateTasks, and one scheduled with a delay goes into
 * delayedTasks. Both containers are nested in allTasks, so dispose cancels every outstanding task
 * in one call. After that, schedule hands back EmptyDisposable and nothing new is submitted.
 */
package app.core;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;

public final class ScheduledWorker extends io.reactivex.Scheduler.Worker {
    public final ThreadFactoryExecutor scheduler;
    public final io.reactivex.disposables.CompositeDisposable delayedTasks;
    public final io.reactivex.internal.disposables.ListCompositeDisposable immediateTasks;
    public final io.reactivex.internal.disposables.ListCompositeDisposable allTasks;
    /**
     * volatile so that a dispose on one thread is seen by schedule calls made on other threads.
     */
    public volatile boolean disposed;

    public ScheduledWorker(ThreadFactoryExecutor executor) {
        this.scheduler = executor;
        this.immediateTasks = new io.reactivex.internal.disposables.ListCompositeDisposable();
        this.delayedTasks = new io.reactivex.disposables.CompositeDisposable();
        this.allTasks = new io.reactivex.internal.disposables.ListCompositeDisposable();
        // This nesting is what lets the single allTasks.dispose() call reach both containers.
        allTasks.add(immediateTasks);
        allTasks.add(delayedTasks);
    }

    @Override
    public final io.reactivex.disposables.Disposable schedule(Runnable runnable) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduler.scheduleActual(runnable, 0L, TimeUnit.MILLISECONDS, immediateTasks);
    }

    @Override
    public final io.reactivex.disposables.Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduler.scheduleActual(runnable, delay, timeUnit, delayedTasks);
    }

    @Override
    public final void dispose() {
        // Repeated dispose calls return early and dispose nothing twice.
        if (disposed) {
            return;
        }
        this.disposed = true;
        allTasks.dispose();
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }
}
