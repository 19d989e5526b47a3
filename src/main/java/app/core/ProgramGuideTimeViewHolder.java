package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one slot of the guide's time row (ProgramGuideTimeAdapter): its view is the slot's
 * TextView.
 */
public final class ProgramGuideTimeViewHolder extends RecyclerView.ViewHolder {
    public ProgramGuideTimeViewHolder(View itemView) {
        super(itemView);
    }
}
