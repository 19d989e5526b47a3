package app.core;

import android.app.Dialog;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.melratec.ttv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Back key while a VOD title plays: asks "stop watching?" (buttons handled by PlayerClickListener
 * 1 = yes, 2 = no). Yes disables this handler, runs callback when one is set, and presses back
 * again, which then reaches the activity's own handler.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final WatchFragment fragment;
    public Function0<Unit> callback;

    public BackPressHandler(WatchFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        if (fragment.dialog != null && fragment.dialog.isShowing()) {
            return;
        }
        Dialog dialog = new Dialog(fragment.requireContext());
        dialog.setContentView(R.layout.dialog_player_exit);
        View yes = dialog.findViewById(R.id.player_exit_yes);
        yes.setOnClickListener(new PlayerClickListener(fragment, 1));
        dialog.findViewById(R.id.player_exit_no).setOnClickListener(new PlayerClickListener(fragment, 2));
        fragment.dialog = dialog;
        dialog.show();
        yes.requestFocus();
    }
}
