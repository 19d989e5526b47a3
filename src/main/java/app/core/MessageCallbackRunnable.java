package app.core;

/**
 * Calls a download listener's text callback on the thread it is posted to: kind 0 onError with the
 * message, any other kind onCompleted with it. A request without a listener is skipped.
 */
public final class MessageCallbackRunnable implements Runnable {
    public final DownloadListener listener;
    public final String message;
    public final int kind;

    public MessageCallbackRunnable(DownloadListener listener, String message, int kind) {
        this.listener = listener;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        if (kind == 0) {
            listener.onError(message);
        } else {
            listener.onCompleted(message);
        }
    }
}
