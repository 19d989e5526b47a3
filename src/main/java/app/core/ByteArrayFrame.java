/*
 * An ID3 metadata frame that carries an opaque byte payload under a frame id and can travel
 * through a Parcel. The Parcel constructor reads the id and then the bytes, the same order
 * writeToParcel writes them. Both equals and hashCode look only at the id and the byte contents,
 * so they agree with each other.
 */
package app.core;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ByteArrayFrame extends Id3Frame {
    public static final Parcelable.Creator<ByteArrayFrame> CREATOR = new IndexedCreator(6);
    public final byte[] data;

    public ByteArrayFrame(String id, byte[] data) {
        super(id);
        // The array is kept by reference, so later writes to it by the caller show through this
        // frame.
        this.data = data;
    }

    public ByteArrayFrame(Parcel parcel) {
        super(parcel.readString());
        int sdkInt = Util.SDK_INT;
        data = parcel.createByteArray();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && ByteArrayFrame.class == o.getClass()) {
            ByteArrayFrame other = (ByteArrayFrame) o;
            return id.equals(other.id) && Arrays.equals(data, other.data);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int idHash = Strings.hashCombine(this.id, 527, 31);
        return Arrays.hashCode(this.data) + idHash;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeByteArray(this.data);
    }
}
