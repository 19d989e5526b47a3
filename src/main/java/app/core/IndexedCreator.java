/*
 * The framework calls createFromParcel to rebuild one object and newArray to get a typed array.
 * Both switch on the same kind, so a creator made with 22 yields HlsTrackMetadata objects and
 * HlsTrackMetadata arrays.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of metadata frames; the kind given at construction says which one it builds
 * (6: ByteArrayFrame, 22: HlsTrackMetadata, 27: DomainDescriptionItem).
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 6:
                return new ByteArrayFrame(in);
            case 22:
                return new HlsTrackMetadata(in);
            case 27:
                return new DomainDescriptionItem(in);
            default:
                // Only kinds 6, 22 and 27 are handled; any other kind fails when the parcel is
                // read instead of returning null.
                throw new IllegalStateException("No parcelable of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 6:
                return new ByteArrayFrame[size];
            case 22:
                return new HlsTrackMetadata[size];
            case 27:
                return new DomainDescriptionItem[size];
            default:
                throw new IllegalStateException("No parcelable of kind " + kind);
        }
    }
}
