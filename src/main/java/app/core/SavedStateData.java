package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateData extends BaseParcelable {
    public static final Parcelable.Creator<SavedStateData> CREATOR = new ParcelCreator(17);
    public final boolean enabled;
    public final int height;
    public final int version;
    public final boolean visible;
    public final int width;

    public SavedStateData(int i, boolean z, boolean z2, int i2, int i3) {
        this.version = i;
        this.enabled = z;
        this.visible = z2;
        this.width = i2;
        this.height = i3;
    }

    /**
     * Writes five fields, each preceded by a header giving its id (1 to 5) and a size of 4.
     */
    @Override // app.core.BaseParcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The start value returned here must be passed to finishObject to close the object.
        int start = FlowUtils.beginObject(parcel, 20293);
        FlowUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        FlowUtils.writeHeader(parcel, 2, 4);
        // Booleans are written as int 1 or 0.
        parcel.writeInt(this.enabled ? 1 : 0);
        FlowUtils.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        FlowUtils.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.width);
        FlowUtils.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.height);
        FlowUtils.finishObject(parcel, start);
    }
}
