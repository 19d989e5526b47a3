package app.core;

/**
 * Both overrides hand the runnable to the shared scheduler in standard mode and differ only in the
 * final flag.
 */
public final class MainDispatcher extends kotlinx.coroutines.b {
    public static final MainDispatcher instance = new MainDispatcher();

    @Override
    public final void u(Executor2 context, Runnable runnable) {
        SchedulerDispatcher dispatcher = DefaultDispatchers.shared;
        TaskMode mode = TaskModes.standard;
        dispatcher.scheduler.dispatch(runnable, mode, false);
    }

    @Override
    public final void v(Executor2 context, Runnable runnable) {
        SchedulerDispatcher dispatcher = DefaultDispatchers.shared;
        TaskMode mode = TaskModes.standard;
        dispatcher.scheduler.dispatch(runnable, mode, true);
    }
}
