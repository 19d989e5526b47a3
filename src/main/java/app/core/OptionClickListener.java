package app.core;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import com.melratec.ttv.R;

/**
 * Kind 0: the OK button of DialogManager's input dialog: hands the callback (true, typed text) and
 * closes the dialog. action is the code the caller gave showInput.
 * Kind 1: an edge-type pill of TrackSelectionDialog's subtitle style panel: picks its edge type,
 * marks the pills and saves.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final int action;
    public final ResultCallback2 callback;
    public final DialogManager manager;
    public TrackSelectionDialog dialog;
    public ArrayList<TextView> views;
    public ArrayList<Integer> values;

    public OptionClickListener(int action, ResultCallback2 callback, DialogManager manager) {
        this.action = action;
        this.callback = callback;
        this.manager = manager;
    }

    public OptionClickListener(TrackSelectionDialog dialog, int value, ArrayList<TextView> views, ArrayList<Integer> values, int kind) {
        this(value, null, null);
        this.dialog = dialog;
        this.views = views;
        this.values = values;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.subtitleStyle.blurRadius = action;
            dialog.updateEdgeRows(views, values);
            dialog.saveSubtitleStyle();
            return;
        }
        String text = "";
        if (DialogManager.Companion.getDialog() != null) {
            TextView field = DialogManager.Companion.getDialog().findViewById(R.id.dialog_input_text);
            if (field != null) text = KeyboardListener.typedText(field);
        }
        callback.onResult(true, text);
        DialogManager.Companion.dismissDialog();
    }
}
