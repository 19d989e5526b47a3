package app.core;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Camera side of the QR scanner screen: the activity it runs in, whether closing the camera also
 * closes the activity, and the error message that ends the scan.
 */
public final class CameraManager {
    public final Activity activity;
    public boolean finishOnClose;

    public CameraManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the message; confirming or cancelling the dialog closes the scanner activity.
     */
    public void showErrorMessage(String message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .setOnCancelListener(new DialogCancelHandler(this, 0))
                .show();
    }
}
