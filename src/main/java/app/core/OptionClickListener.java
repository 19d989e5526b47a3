package app.core;

import android.view.View;
import android.widget.TextView;

import com.melratec.ttv.R;

/**
 * The OK button of DialogManager's input dialog: hands the callback (true, typed text) and
 * closes the dialog. action is the code the caller gave showInput.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final int action;
    public final ResultCallback2 callback;
    public final DialogManager manager;

    public OptionClickListener(int action, ResultCallback2 callback, DialogManager manager) {
        this.action = action;
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        String text = "";
        if (DialogManager.Companion.getDialog() != null) {
            TextView field = DialogManager.Companion.getDialog().findViewById(R.id.dialog_input_text);
            if (field != null) text = KeyboardListener.typedText(field);
        }
        callback.onResult(true, text);
        DialogManager.Companion.dismissDialog();
    }
}
