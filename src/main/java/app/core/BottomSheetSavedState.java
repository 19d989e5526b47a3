/*
 * Captures a BottomSheetBehavior's peek height, expanded offset and three flags so they can be
 * saved to and restored from a Parcel. The behavior constructor takes the snapshot, writeToParcel
 * flattens it, and the Parcel constructor rebuilds it in the same field order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends androidx.customview.view.AbsSavedState {
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new SavedStateCreator(1);
    public final boolean fitToContents;
    public final boolean hideable;
    public final int peekHeight;
    public final boolean skipCollapsed;
    public final int expandedOffset;

    public BottomSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.peekHeight = parcel.readInt();
        this.expandedOffset = parcel.readInt();
        // Each boolean arrives as an int, and only 1 reads as true, so 0 or any other value gives
        // false.
        this.fitToContents = parcel.readInt() == 1;
        this.hideable = parcel.readInt() == 1;
        this.skipCollapsed = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Superclass state goes first, matching the Parcel constructor, which lets super read its
        // part before these five ints.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.expandedOffset);
        parcel.writeInt(this.fitToContents ? 1 : 0);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.skipCollapsed ? 1 : 0);
    }

    public BottomSheetSavedState(BottomSheetBehavior bottomSheetBehavior) {
        // Starts from the empty superclass state because the snapshot carries only the behavior's
        // own settings.
        super(AbsSavedState.EMPTY_STATE);
        this.peekHeight = bottomSheetBehavior.getPeekHeight();
        this.expandedOffset = bottomSheetBehavior.getExpandedOffset();
        this.fitToContents = bottomSheetBehavior.isFitToContents();
        this.hideable = bottomSheetBehavior.isHideable();
        this.skipCollapsed = bottomSheetBehavior.getSkipCollapsed();
    }
}
