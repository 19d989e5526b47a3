package app.core;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The OK button of DialogManager's options dialog: hands the callback (true, the chosen option's
 * key, as the list shows it) and closes the dialog. Without a spinner nothing is chosen: (false, null).
 */
public final class SpinnerConfirmListener implements View.OnClickListener {
    public final AppCompatSpinner picker;
    public final ResultCallback2 callback;
    public final DialogManager manager;
    public final int action;

    public SpinnerConfirmListener(AppCompatSpinner picker, ResultCallback2 callback, DialogManager manager, int action) {
        this.picker = picker;
        this.callback = callback;
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (picker == null) {
            callback.onResult(false, null);
        } else {
            callback.onResult(true, picker.getSelectedItem());
        }
        DialogManager.Companion.dismissDialog();
    }
}
