package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.source.TrackGroup;

/**
 * One row of the track selection dialog: its views and the track it selects (group and index;
 * a null group is the "subtitles off" row).
 */
public final class TrackRow {
    public final View rowView;
    public final ImageView selectedMarkView;
    public final TextView labelView;
    public final TrackGroup group;
    public final int trackIndex;
    public boolean selected;

    public TrackRow(View rowView, ImageView selectedMarkView, TextView labelView, TrackGroup group, int trackIndex,
                    boolean selected) {
        this.rowView = rowView;
        this.selectedMarkView = selectedMarkView;
        this.labelView = labelView;
        this.group = group;
        this.trackIndex = trackIndex;
        this.selected = selected;
    }
}
