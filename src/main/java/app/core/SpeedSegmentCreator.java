package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of media metadata parts; the kind given at construction says which one it
 * builds (21: SpeedSegment, read in the order SpeedSegment writes: start, end, divisor).
 */
public final class SpeedSegmentCreator implements Parcelable.Creator {
    public final int kind;

    public SpeedSegmentCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 21:
                long start = in.readLong();
                long end = in.readLong();
                return new SpeedSegment(in.readInt(), start, end);
            default:
                throw new IllegalStateException("No parcelable of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 21:
                return new SpeedSegment[size];
            default:
                throw new IllegalStateException("No parcelable of kind " + kind);
        }
    }
}
