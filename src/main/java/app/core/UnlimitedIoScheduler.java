package app.core;

/**
 * Both overrides hand the runnable to the shared scheduler as a possibly blocking task, as
 * kotlinx's Dispatchers.IO scheduler does, and differ only in the final flag.
 */
public final class UnlimitedIoScheduler extends kotlinx.coroutines.CoroutineDispatcher {
    public static final UnlimitedIoScheduler instance = new UnlimitedIoScheduler();

    @Override
    public final void dispatch(kotlin.coroutines.CoroutineContext context, Runnable runnable) {
        kotlinx.coroutines.scheduling.DefaultScheduler dispatcher = kotlinx.coroutines.scheduling.DefaultScheduler.INSTANCE;
        kotlinx.coroutines.scheduling.TaskContext mode = kotlinx.coroutines.scheduling.TasksKt.BlockingContext;
        dispatcher.dispatchWithContext$kotlinx_coroutines_core(runnable, mode, false);
    }

    @Override
    public final void dispatchYield(kotlin.coroutines.CoroutineContext context, Runnable runnable) {
        kotlinx.coroutines.scheduling.DefaultScheduler dispatcher = kotlinx.coroutines.scheduling.DefaultScheduler.INSTANCE;
        kotlinx.coroutines.scheduling.TaskContext mode = kotlinx.coroutines.scheduling.TasksKt.BlockingContext;
        dispatcher.dispatchWithContext$kotlinx_coroutines_core(runnable, mode, true);
    }
}
