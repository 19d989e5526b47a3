package app.core;

import android.view.View;

import com.melratec.ttv.views.CustomKeyboardHorizontal;

/**
 * A key of the horizontal letter and digit keyboard. Kinds: 0 shift, 1 letter, 2 digit, 3 space,
 * 4 backspace; see KeyboardKeys.
 */
public final class HorizontalKeyClickListener implements View.OnClickListener {
    public final CustomKeyboardHorizontal keyboard;
    public final int kind;

    public HorizontalKeyClickListener(CustomKeyboardHorizontal keyboard, int kind) {
        this.keyboard = keyboard;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        keyboard.shifted = KeyboardKeys.press(kind, view, keyboard.shifted, keyboard.letterKeys, keyboard.listener);
    }
}
