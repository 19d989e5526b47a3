package app.core;

import android.view.View;
import android.widget.TextView;

import com.melratec.ttv.views.CustomNumberKeyboard;

/**
 * A key of the numeric keypad: kind 0 is a digit key, whose label is handed to the keypad's
 * listener as (true, digit); kind 1 is backspace, handed on as (false, null).
 */
public final class NumberKeyClickListener implements View.OnClickListener {
    public final CustomNumberKeyboard keyboard;
    public final int kind;

    public NumberKeyClickListener(CustomNumberKeyboard keyboard, int kind) {
        this.keyboard = keyboard;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Nothing is typed until a listener is assigned.
        if (keyboard.listener == null) return;
        if (kind == 0) {
            keyboard.listener.onResult(true, ((TextView) view).getText().toString());
        } else {
            keyboard.listener.onResult(false, null);
        }
    }
}
