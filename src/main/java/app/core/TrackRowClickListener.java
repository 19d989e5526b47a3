/*
 * Applies a clicked track row to the dialog's player. It rebuilds the track selection parameters
 * so the row's track type is enabled and its group and index are forced, then records the row as
 * selected and refreshes that list's marks.
 */
package app.core;

import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

/**
 * A track row of the track selection dialog: mode 0 selects that audio track, mode 1 that
 * subtitle track (turning subtitles back on), and the row becomes the highlighted one.
 */
public final class TrackRowClickListener implements View.OnClickListener {
    public final TrackSelectionDialog dialog;
    public final TrackRow row;
    public final int mode;

    public TrackRowClickListener(TrackSelectionDialog dialog, TrackRow row, int mode) {
        this.dialog = dialog;
        this.row = row;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Without a player there is nothing to apply, so the click leaves the dialog unchanged.
        if (dialog.player == null) {
            return;
        }
        int trackType = mode == 0 ? C.TRACK_TYPE_AUDIO : C.TRACK_TYPE_TEXT;
        // Clearing the disabled flag in the same build lets a subtitle click turn subtitles back
        // on after they were switched off.
        TrackSelectionParameters parameters = dialog.player.getTrackSelectionParameters()
                .buildUpon()
                .setTrackTypeDisabled(trackType, false)
                .setOverrideForType(new TrackSelectionOverride(row.group, row.trackIndex))
                .build();
        dialog.player.setTrackSelectionParameters(parameters);
        if (mode == 0) {
            dialog.selectedAudioRow = row;
            dialog.updateSelection(dialog.audioRows, row);
        } else {
            dialog.selectedSubtitleRow = row;
            dialog.updateSelection(dialog.subtitleRows, row);
        }
    }
}
