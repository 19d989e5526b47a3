/*
 * Each button applies one action to the shared TrackSelectionDialog, and any action other than 0
 * or 1 takes the subtitles-off branch.
 */
package app.core;

import android.view.View;

import com.google.android.exoplayer2.C;

/**
 * Buttons of the track selection dialog: 0 closes it, 1 opens the subtitle style panel, 2 (the
 * "off" row) turns subtitles off.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final TrackSelectionDialog dialog;
    public final int action;

    public DialogActionListener(TrackSelectionDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.showSettings(true);
                break;
            default:
                // Without a player only the row highlight changes and the player's settings stay
                // as they were.
                if (dialog.player != null) {
                    // Text overrides are cleared and the text track type is disabled in one
                    // rebuilt parameters object.
                    dialog.player.setTrackSelectionParameters(dialog.player.getTrackSelectionParameters()
                            .buildUpon()
                            .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                            .build());
                }
                // Row 0 is read unconditionally, so subtitleRows must not be empty here.
                dialog.selectedSubtitleRow = dialog.subtitleRows.get(0);
                dialog.updateSelection(dialog.subtitleRows, dialog.selectedSubtitleRow);
                break;
        }
    }
}
