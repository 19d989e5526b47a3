package app.core;

import android.view.View;
import android.widget.TextView;

/**
 * The subtitle size buttons of the style panel: 0 makes subtitles smaller, 1 larger, in steps of
 * 25% between 50% and 200%; the new size is shown, saved and applied.
 */
public final class SubtitleSizeClickListener implements View.OnClickListener {
    public final TrackSelectionDialog dialog;
    public final TextView sizeLabel;
    public final int direction;

    public SubtitleSizeClickListener(TrackSelectionDialog dialog, TextView sizeLabel, int direction) {
        this.dialog = dialog;
        this.sizeLabel = sizeLabel;
        this.direction = direction;
    }

    @Override
    public void onClick(View view) {
        ShadowStyle style = dialog.subtitleStyle;
        float scale = style.elevation + (direction == 0 ? -0.25f : 0.25f);
        style.elevation = Math.max(0.5f, Math.min(2.0f, scale));
        sizeLabel.setText(Math.round(style.elevation * 100) + "%");
        dialog.saveSubtitleStyle();
    }
}
