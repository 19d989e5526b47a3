package app.core;

import android.os.CountDownTimer;

/**
 * The expiry dialog's refresh cooldown: runs for the cooldown left and, when it ends,
 * gives the refresh button back (full opacity, enabled), which the dialog dimmed and disabled
 * when it started the countdown.
 */
public final class CountdownTimer extends CountDownTimer {
    public final ExpirationDialog dialog;

    public CountdownTimer(long millisInFuture, ExpirationDialog dialog) {
        super(millisInFuture, 1000L);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (dialog.refreshButton != null) {
            dialog.refreshButton.setAlpha(1.0f);
            dialog.refreshButton.setEnabled(true);
        }
    }
}
