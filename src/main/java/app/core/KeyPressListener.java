package app.core;

import android.widget.TextView;

/**
 * Types the keys of the expiry dialog's keyboards into its fields: kind 0 (numeric keypad) into
 * the code field, kind 1 (letter keyboard) into the active login or password field. A key comes
 * as (true, text) and is appended; backspace comes as (false, null) and removes the last
 * character.
 */
public final class KeyPressListener implements ResultCallback2 {
    public final ExpirationDialog dialog;
    public final int kind;

    public KeyPressListener(ExpirationDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onResult(Boolean typed, Object text) {
        TextView field = kind == 0 ? dialog.codeInput : (dialog.activeInput != null ? dialog.activeInput : dialog.loginInputText);
        if (field == null) return;
        String current = field.getText().toString();
        if (typed) {
            field.setText(current + text);
        } else if (current.length() > 0) {
            field.setText(current.substring(0, current.length() - 1));
        }
    }
}
