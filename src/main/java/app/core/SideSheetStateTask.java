package app.core;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import com.google.android.exoplayer2.MediaItem;

/**
 * Serves two roles. As a listener event it forwards a MediaItem and targetState. As a view
 * predicate it applies targetState to a SideSheetBehavior.
 */
public final class SideSheetStateTask implements ListenerEvent, ViewPredicate {
    public final Object behavior;
    public final int targetState;

    public SideSheetStateTask(Object obj, int i) {
        this.behavior = obj;
        this.targetState = i;
    }

    @Override
    public final void invoke(Object obj) {
        // Only valid when behavior holds a MediaItem. Otherwise the cast throws
        // ClassCastException.
        MediaItem mediaItemBuilder = (MediaItem) this.behavior;
        ((PlayerListener2) obj).onMediaItemEvent(mediaItemBuilder, this.targetState);
    }

    @Override
    public final boolean matches(View view) {
        final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
        final int i = this.targetState;
        // States 1 and 2 are always rejected with IllegalArgumentException. The message names them
        // DRAGGING and SETTLING.
        if (i == 1 || i == 2) {
            StringBuilder sb = new StringBuilder("STATE_");
            sb.append(i == 1 ? "DRAGGING" : "SETTLING");
            sb.append(" should not be set externally.");
            throw new IllegalArgumentException(sb.toString());
        }
        Reference<View> reference = sideSheetBehavior.p;
        if (reference == null || reference.get() == null) {
            sideSheetBehavior.r(i);
        } else {
            View parent = (View) sideSheetBehavior.p.get();
            DispatchRunnable settleTask = new DispatchRunnable(i, 4, sideSheetBehavior);
            ViewParent parent2 = parent.getParent();
            // Wait for a pending layout pass before applying the state.
            if (parent2 == null || !parent2.isLayoutRequested() || !parent.isAttachedToWindow()) {
                settleTask.run();
            } else {
                parent.post(settleTask);
            }
        }
        // Returns true even when the change was only posted.
        return true;
    }
}
