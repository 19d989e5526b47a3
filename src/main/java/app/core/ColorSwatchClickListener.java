package app.core;

import android.view.View;

import java.util.List;

/**
 * A colour swatch of the subtitle style panel: picks the text colour (or, for the background
 * row, the background colour), marks this swatch as the selected one of its row, and saves.
 */
public final class ColorSwatchClickListener implements View.OnClickListener {
    public final TrackSelectionDialog dialog;
    public final boolean isTextColor;
    public final int color;
    public final List<View> swatches;
    public final View swatch;

    public ColorSwatchClickListener(TrackSelectionDialog dialog, boolean isTextColor, int color, List<View> swatches,
                                    View swatch) {
        this.dialog = dialog;
        this.isTextColor = isTextColor;
        this.color = color;
        this.swatches = swatches;
        this.swatch = swatch;
    }

    @Override
    public void onClick(View view) {
        if (isTextColor) {
            dialog.subtitleStyle.offsetX = color;
        } else {
            dialog.subtitleStyle.offsetY = color;
        }
        for (View other : swatches) {
            other.setSelected(other == swatch);
        }
        dialog.saveSubtitleStyle();
    }
}
