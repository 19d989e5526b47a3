package app.core;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Worker that refuses new tasks once disposed. Immediate and delayed tasks are tracked in separate
 * groups, both held by allTasks so one dispose cancels everything.
 */
public final class ScheduledWorker extends TaskWorker {
    public final ThreadFactoryExecutor scheduler;
    public final TaskList delayedTasks;
    public final DisposableGroup immediateTasks;
    public final DisposableGroup allTasks;
    public volatile boolean disposed;

    public ScheduledWorker(ThreadFactoryExecutor executor) {
        this.scheduler = executor;
        this.immediateTasks = new DisposableGroup();
        this.delayedTasks = new TaskList();
        this.allTasks = new DisposableGroup();
        allTasks.add(immediateTasks);
        allTasks.add(delayedTasks);
    }

    @Override
    public final TaskHandle scheduleNow(Runnable runnable) {
        // After dispose, scheduling returns an empty handle instead of throwing.
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduler.scheduleTask(runnable, 0L, TimeUnit.MILLISECONDS, immediateTasks);
    }

    @Override
    public final TaskHandle scheduleDelayed(Runnable runnable, long delay, TimeUnit timeUnit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduler.scheduleTask(runnable, delay, timeUnit, delayedTasks);
    }

    @Override
    public final void dispose() {
        // A repeated dispose returns without disposing the groups again.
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
