/*
 * Handles clicks on two buttons of a ChannelConfigDialog, with actionType choosing the behaviour.
 * Type 0 toggles the favourite state and reports ADD_FAV or REM_FAV to the dialog's callback. Any
 * other type disables the report button, shows a thank-you toast and reports REPORT. The
 * anchorView must contain the matching button ids.
 */
package app.core;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.melratec.ttv.R;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final View anchorView;
    public final ChannelConfigDialog owner;
    public final int actionType;

    public DialogButtonClickListener(View view, ChannelConfigDialog dialog, int i) {
        this.actionType = i;
        this.anchorView = view;
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                View view2 = this.anchorView;
                CharSequence text = ((AppCompatButton) view2.findViewById(R.id.button_favorite_channel)).getText();
                ChannelConfigDialog dialog = this.owner;
                ResultCallback2 callback = dialog.callback;
                // The button's current label decides the direction: while it reads the
                // add-favourite text the channel is added, and any other label removes it.
                if (Intrinsics.areEqual(text, dialog.getContext().getString(R.string.dialog_channel_config_add_favorite))) {
                    dialog.setFavoriteState(view2, true);
                    callback.onResult(Boolean.TRUE, "ADD_FAV");
                } else {
                    dialog.setFavoriteState(view2, false);
                    callback.onResult(Boolean.TRUE, "REM_FAV");
                }
                break;
            default:
                // Disabling and unfocusing the report button keeps it from being pressed or
                // reached again in this view.
                View view3 = this.anchorView;
                ((AppCompatButton) view3.findViewById(R.id.button_report_channel)).setEnabled(false);
                ((AppCompatButton) view3.findViewById(R.id.button_report_channel)).setFocusable(false);
                ChannelConfigDialog dialog2 = this.owner;
                Toast.makeText(dialog2.getContext(), dialog2.getContext().getString(R.string.toast_report_thanks), Toast.LENGTH_LONG).show();
                dialog2.callback.onResult(Boolean.TRUE, "REPORT");
                break;
        }
    }
}
