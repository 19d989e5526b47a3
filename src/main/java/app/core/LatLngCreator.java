/*
 * Rebuilds parcelled objects and their arrays for Android's Parcelable machinery, one instance per
 * kind: createFromParcel and newArray switch on the same kind, so 10 gives LatLng and 28
 * SemanticVersion, and any other kind throws IllegalStateException from either method.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator shared by several parcelable types; kind tells which one it rebuilds
 * (10: LatLng, 28: SemanticVersion).
 */
public final class LatLngCreator implements Parcelable.Creator {
    public final int kind;

    public LatLngCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 10:
                // Reading the fields is left to the type's Parcel constructor.
                return new LatLng(parcel);
            case 28:
                return new SemanticVersion(parcel);
            default:
                throw new IllegalStateException("No parcelable of kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 10:
                return new LatLng[size];
            case 28:
                return new SemanticVersion[size];
            default:
                throw new IllegalStateException("No parcelable of kind " + this.kind);
        }
    }
}
