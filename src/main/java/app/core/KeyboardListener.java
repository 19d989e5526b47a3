package app.core;

import android.widget.TextView;

import com.melratec.ttv.R;

/**
 * Types the keys of DialogManager's input dialog into its input field (dialog_input_text), at
 * most maxLength characters. Mode 0 is the numeric keypad, which shows each digit as a dot;
 * mode 1 is the letter keyboard, which shows the text. A key comes as (true, text), backspace as
 * (false, null). The typed text itself is kept in the field's tag.
 */
public final class KeyboardListener implements ResultCallback2 {
    public final int maxLength;
    public final int mode;

    public KeyboardListener(int maxLength, int mode) {
        this.maxLength = maxLength;
        this.mode = mode;
    }

    @Override
    public void onResult(Boolean typed, Object text) {
        if (DialogManager.Companion.getDialog() == null) return;
        TextView field = DialogManager.Companion.getDialog().findViewById(R.id.dialog_input_text);
        if (field == null) return;
        String current = typedText(field);
        if (typed) {
            if (current.length() >= maxLength) return;
            current = current + text;
        } else if (current.length() > 0) {
            current = current.substring(0, current.length() - 1);
        }
        field.setTag(current);
        field.setText(mode == 0 ? "•".repeat(current.length()) : current);
    }

    /** The text typed so far into field. */
    public static String typedText(TextView field) {
        return field.getTag() instanceof String ? (String) field.getTag() : "";
    }
}
