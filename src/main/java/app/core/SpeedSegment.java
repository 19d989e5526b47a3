/*
 * Immutable time range in milliseconds with a speed divisor. Segments compare by value over all
 * three fields and are written to a Parcel as two longs and an int.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;
import java.util.Locale;
import com.google.android.exoplayer2.util.Util;

public final class SpeedSegment implements Parcelable {
    public static final Parcelable.Creator<SpeedSegment> CREATOR = new SpeedSegmentCreator(21);
    public final long endTimeMs;
    public final long startTimeMs;
    public final int speedDivisor;

    public SpeedSegment(int divisor, long start, long end) {
        // The range must have positive length: (2, 1000, 1000) fails the check, while (2, 1000,
        // 1001) passes.
        Assertions.checkArgument(start < end);
        this.startTimeMs = start;
        this.endTimeMs = end;
        this.speedDivisor = divisor;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so only SpeedSegment instances can compare equal.
        if (o == null || SpeedSegment.class != o.getClass()) {
            return false;
        }
        SpeedSegment seg = (SpeedSegment) o;
        return this.startTimeMs == seg.startTimeMs &&
                this.endTimeMs == seg.endTimeMs &&
                this.speedDivisor == seg.speedDivisor;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal segments get equal hashes.
        return Arrays.hashCode(new Object[]{
                Long.valueOf(this.startTimeMs),
                Long.valueOf(this.endTimeMs),
                Integer.valueOf(this.speedDivisor)
        });
    }

    @Override
    public final String toString() {
        int sdkLevel = Util.SDK_INT;
        Locale locale = Locale.US;
        return "Segment: startTimeMs=" + startTimeMs + ", endTimeMs=" + endTimeMs + ", speedDivisor=" + speedDivisor;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Written as start, end, divisor, so a reader must take two longs and then an int, in that
        // order.
        parcel.writeLong(startTimeMs);
        parcel.writeLong(endTimeMs);
        parcel.writeInt(speedDivisor);
    }
}
