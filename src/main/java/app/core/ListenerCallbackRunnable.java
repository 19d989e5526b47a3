package app.core;

/**
 * Calls a download listener's argumentless callback on the thread it is posted to: kind 0 onStart,
 * any other kind onPause. A request without a listener is skipped.
 */
public final class ListenerCallbackRunnable implements Runnable {
    public final DownloadListener listener;
    public final int kind;

    public ListenerCallbackRunnable(DownloadListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        if (kind == 0) {
            listener.onStart();
        } else {
            listener.onPause();
        }
    }
}
