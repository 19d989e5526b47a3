package app.core;

/**
 * Closes, after the delay it was posted with, the loading dialog a grid load opened (kind 0).
 */
public final class DelayedRunnable2 implements Runnable {
    public final LoadingDialog dialog;
    public final int kind;

    public DelayedRunnable2(LoadingDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (dialog != null) {
            dialog.dismissIfShowing();
        }
    }
}
