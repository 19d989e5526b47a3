/*
 * Immutable pair of float latitude and longitude that can be parceled and is compared by value.
 * The float constructor throws IllegalArgumentException for latitude outside ±90 or longitude
 * outside ±180. The Parcel constructor reads the two floats in the order writeToParcel writes them
 * and applies no range check. Its MetadataSource methods do nothing or return null.
 */
package app.core;

import com.google.android.exoplayer2.Format;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

public final class LatLng implements MetadataSource {
    public static final Parcelable.Creator<LatLng> CREATOR = new LatLngCreator(10);
    public final float latitude;
    public final float longitude;

    /**
     * The reads must stay in writeToParcel's order, latitude first and then longitude, or the two
     * values swap.
     */
    public LatLng(Parcel parcel) {
        this.latitude = parcel.readFloat();
        this.longitude = parcel.readFloat();
    }

    @Override
    public final void applyTo(MetadataSink builder) {
    }

    @Override
    public final Format getMetadata() {
        return null;
    }

    @Override
    public final byte[] toBytes() {
        return null;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && LatLng.class == obj.getClass()) {
            LatLng latLng = (LatLng) obj;
            // Uses float ==, so 0.0 equals -0.0, and a NaN read from a parcel never equals itself.
            if (this.latitude == latLng.latitude && this.longitude == latLng.longitude) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        // Computes 31 * (527 + hash(latitude)) + hash(longitude); for example, if both hashes were
        // 0, the result would be 16337.
        return Float.valueOf(this.longitude).hashCode() + ((Float.valueOf(this.latitude).hashCode() + 527) * 31);
    }

    public final String toString() {
        return "xyz: latitude=" + this.latitude + ", longitude=" + this.longitude;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(this.latitude);
        parcel.writeFloat(this.longitude);
    }

    public LatLng(float f, float f2) {
        boolean z;
        // Any NaN fails every comparison, so NaN is rejected along with out-of-range values.
        if (f >= -90.0f && f <= 90.0f && f2 >= -180.0f && f2 <= 180.0f) {
            z = true;
        } else {
            z = false;
        }
        Preconditions.checkArgument(z, "Invalid latitude or longitude");
        this.latitude = f;
        this.longitude = f2;
    }
}
