package app.core;

/**
 * The VOD player's watching sync (VodPlayerManager.startSyncWatching, mode 3): each tick reports
 * the progress and posts itself again after intervalMs, until the manager removes it.
 */
public final class TaskRunnable implements Runnable {
    public final VodPlayerManager manager;
    public final int mode;
    public final long intervalMs;

    public TaskRunnable(VodPlayerManager manager, int mode, long intervalMs) {
        this.manager = manager;
        this.mode = mode;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        VodPlayerManager.reportProgress(manager);
        if (manager.syncRunnable == this) {
            manager.handler.postDelayed(this, intervalMs);
        }
    }
}
