package app.core;

/** Calls a download listener's onProgress on the thread it is posted to; no listener, no call. */
public final class ProgressCallbackRunnable implements Runnable {
    public final DownloadListener listener;
    public final int progress;

    public ProgressCallbackRunnable(DownloadListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }
}
