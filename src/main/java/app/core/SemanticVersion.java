/*
 * Immutable three-part version ordered by major, then minor, then patch, with matching equals and
 * hashCode, a dotted toString, and Parcel round-tripping. Parceling writes three ints and the
 * Parcel constructor reads them back in the same order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.exoplayer2.util.Util;

public final class SemanticVersion implements Comparable, Parcelable, Bundleable {

    public final int major;
    public final int minor;
    public final int patch;

    public SemanticVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public int compareTo(Object obj) {
        SemanticVersion other = (SemanticVersion) obj;
        int result = this.major - other.major;
        if (result == 0) {
            result = this.minor - other.minor;
            if (result == 0) {
                result = this.patch - other.patch;
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || SemanticVersion.class != obj.getClass()) {
            return false;
        }
        final SemanticVersion that = (SemanticVersion) obj;
        return this.major == that.major && this.minor == that.minor && this.patch == that.patch;
    }

    @Override
    public int hashCode() {
        int result = this.major;
        result = 31 * result + this.minor;
        result = 31 * result + this.patch;
        return result;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }

    // Bundleable implementation

    static {
        int sdkInt = Util.SDK_INT;
    }

    /**
     * These are base-36 keys, so the three values are "0", "1" and "2".
     */
    public static final String FIELD_MAJOR = Integer.toString(0, 36);
    public static final String FIELD_MINOR = Integer.toString(1, 36);
    public static final String FIELD_PATCH = Integer.toString(2, 36);

    // Bundleable implementation end

    // Parcelable implementation

    public static final Parcelable.Creator<SemanticVersion> CREATOR = new LatLngCreator(28);

    /**
     * Reads must stay in the order writeToParcel writes them: major, minor, patch.
     */
    public SemanticVersion(Parcel in) {
        this.major = in.readInt();
        this.minor = in.readInt();
        this.patch = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.major);
        dest.writeInt(this.minor);
        dest.writeInt(this.patch);
    }

    // Parcelable implementation end
}
