package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator shared by several parcelable types; kind tells which one it rebuilds
 * (22: HlsTrackMetadata).
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 22:
                return new HlsTrackMetadata(parcel);
            default:
                throw new IllegalStateException("No parcelable of kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 22:
                return new HlsTrackMetadata[size];
            default:
                throw new IllegalStateException("No parcelable of kind " + this.kind);
        }
    }
}
