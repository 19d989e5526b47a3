package app.core;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key handling of a dialog. Mode 1 (the expiry dialog when it cannot be dismissed): the back key
 * is swallowed. Mode 3 (track selection): back from the subtitle style panel returns to the track
 * lists instead of closing.
 */
public final class KeyEventHandler implements DialogInterface.OnKeyListener {
    public final Object owner;
    public final int mode;

    public KeyEventHandler(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (mode == 1) {
            return true;
        }
        if (mode == 3) {
            TrackSelectionDialog dialog = (TrackSelectionDialog) owner;
            if (dialog.settingsView != null && dialog.settingsView.getVisibility() == android.view.View.VISIBLE) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.showSettings(false);
                }
                return true;
            }
        }
        return false;
    }
}
