package app.core;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.melratec.ttv.R;

/**
 * Asks "are you sure?" and hands the answer to the callback: true for yes, false for no or when
 * the dialog is cancelled.
 */
public final class ConfirmDialog {
    public final Context context;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public final void show(ResultCallback2 callback) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_confirm_message)
                .setPositiveButton(R.string.dialog_confirm_yes, (dialog, which) -> callback.onResult(true, null))
                .setNegativeButton(R.string.dialog_confirm_no, (dialog, which) -> callback.onResult(false, null))
                .setOnCancelListener(dialog -> callback.onResult(false, null))
                .show();
    }
}
