package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.melratec.ttv.R;

/**
 * The live channel's options (dialog_channel_config), opened by MENU on the playing channel: the
 * favourite button adds or removes the channel, the others change the aspect, start or stop the
 * PiP, swap it with the main player, report the channel; callback gets the action ("ADD_FAV",
 * "REM_FAV", "RESIZE", "PIP", "SWAP_TVBUS_PIP", "REPORT"), as PlayerActionCallback2 mode 0 does.
 */
public class ChannelConfigDialog extends Dialog {
    public final ResultCallback2 callback;

    public ChannelConfigDialog(Context context, ResultCallback2 callback, boolean favorite) {
        super(context);
        this.callback = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_channel_config, null);
        setContentView(view);
        setFavoriteState(view, favorite);
        view.findViewById(R.id.button_favorite_channel).setOnClickListener(new DialogButtonClickListener(view, this, 0));
        view.findViewById(R.id.button_report_channel).setOnClickListener(new DialogButtonClickListener(view, this, 1));
        view.findViewById(R.id.button_resize_channel).setOnClickListener(v -> callback.onResult(Boolean.TRUE, "RESIZE"));
        view.findViewById(R.id.button_pip_channel).setOnClickListener(v -> callback.onResult(Boolean.TRUE, "PIP"));
        view.findViewById(R.id.button_swap_pip_channel).setOnClickListener(v -> callback.onResult(Boolean.TRUE, "SWAP_TVBUS_PIP"));
    }

    /** The favourite button offers what a press does next: remove a favourite, add any other. */
    public void setFavoriteState(View view, boolean favorite) {
        ((AppCompatButton) view.findViewById(R.id.button_favorite_channel)).setText(
                favorite ? R.string.dialog_channel_config_remove_favorite : R.string.dialog_channel_config_add_favorite);
    }
}
