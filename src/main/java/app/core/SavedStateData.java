/*
 * Parcelable record of a version, two flags, a width and a height, written in SafeParcel format
 * with field ids 1 to 5. CREATOR rebuilds instances from a parcel through a ParcelCreator built
 * with 17.
 */
package app.core;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SavedStateData> CREATOR = new ParcelCreator(17);
    public final boolean enabled;
    public final int height;
    public final int version;
    public final boolean visible;
    public final int width;

    /**
     * Parameter order is version, enabled, visible, width, height, matching field ids 1 to 5.
     */
    public SavedStateData(int i, boolean z, boolean z2, int i2, int i3) {
        this.version = i;
        this.enabled = z;
        this.visible = z2;
        this.width = i2;
        this.height = i3;
    }

    @Override // app.core.BaseParcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader returns the header's start position, which finishObjectHeader needs to
        // write the object's total length.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Readers locate fields by these ids, so each id must keep its meaning.
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeBoolean(parcel, 2, this.enabled);
        SafeParcelWriter.writeBoolean(parcel, 3, this.visible);
        SafeParcelWriter.writeInt(parcel, 4, this.width);
        SafeParcelWriter.writeInt(parcel, 5, this.height);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
