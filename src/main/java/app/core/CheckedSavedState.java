/*
 * Keeps a view's checked flag in its saved state: writeToParcel appends one byte, 1 or 0, after
 * the superclass data, and the Parcel constructor reads it back in the same order, any nonzero
 * byte meaning true.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckedSavedState extends View.BaseSavedState {
   public static final Parcelable.Creator<CheckedSavedState> CREATOR;
   public boolean checked;

   static {
      CREATOR = new StateCreator(2);
   }

   public CheckedSavedState(Parcel parcel) {
      super(parcel);
      this.checked = parcel.readByte() != 0;
   }

   public CheckedSavedState(Parcelable superState) {
      super(superState);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      parcel.writeByte((byte)(this.checked ? 1 : 0));
   }
}
