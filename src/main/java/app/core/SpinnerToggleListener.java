package app.core;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The list button of DialogManager's options dialog: opens the spinner's list.
 */
public final class SpinnerToggleListener implements View.OnClickListener {
    public final AppCompatSpinner picker;
    public final int action;

    public SpinnerToggleListener(AppCompatSpinner picker, int action) {
        this.picker = picker;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (picker != null) picker.performClick();
    }
}
