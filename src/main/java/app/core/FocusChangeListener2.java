package app.core;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * On TV devices a player button shows its label only while it has focus (WatchFragment
 * setupFocusButton).
 */
public final class FocusChangeListener2 implements View.OnFocusChangeListener {
    public final AppCompatButton button;
    public final int textResId;

    public FocusChangeListener2(AppCompatButton button, int textResId) {
        this.button = button;
        this.textResId = textResId;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        button.setText(hasFocus ? button.getContext().getString(textResId) : "");
    }
}
