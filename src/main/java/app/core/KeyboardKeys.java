package app.core;

import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * What a key of the letter and digit keyboards does. Shift switches the letter labels between
 * lower and upper case; a letter or digit key types its label, space types " ", and each is
 * handed to the keyboard's listener as (true, text); backspace is handed on as (false, null).
 */
public final class KeyboardKeys {
    private KeyboardKeys() {
    }

    /** Returns the shift state after the key. */
    public static boolean press(int kind, View key, boolean shifted, List<? extends TextView> letterKeys, ResultCallback2 listener) {
        if (kind == 0) {
            boolean upper = !shifted;
            for (TextView letter : letterKeys) {
                String label = letter.getText().toString();
                letter.setText(upper ? label.toUpperCase(Locale.ROOT) : label.toLowerCase(Locale.ROOT));
            }
            return upper;
        }
        if (listener == null) return shifted;
        if (kind == 1 || kind == 2) {
            listener.onResult(true, ((TextView) key).getText().toString());
        } else if (kind == 3) {
            listener.onResult(true, " ");
        } else {
            listener.onResult(false, null);
        }
        return shifted;
    }
}
