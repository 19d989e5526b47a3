package app.core;

/**
 * Both overrides hand the runnable to the shared scheduler in standard mode and differ only in the
 * final flag.
 */
public final class MainDispatcher extends kotlinx.coroutines.CoroutineDispatcher {
    public static final MainDispatcher instance = new MainDispatcher();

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
