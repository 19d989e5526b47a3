/*
 * Rebuilds a parcelled value of the type chosen by kind: the object header gives the offset where
 * the value ends, and field headers are then read one at a time until the parcel position reaches
 * that offset. newArray makes typed arrays for the same kind, and both methods throw for any kind
 * other than 17.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Parcelable creator of safe-parcelable values; the kind given at construction says which one it
 * builds (17: SavedStateData, fields 1 to 5 as SavedStateData writes them; unknown fields are
 * skipped).
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 17:
                int end = SafeParcelReader.validateObjectHeader(in);
                // Each field keeps this 0 or false default when the parcel does not carry it, so a
                // parcel without some of the fields still yields a value.
                int version = 0;
                boolean enabled = false;
                boolean visible = false;
                int width = 0;
                int height = 0;
                // Each typed read moves the parcel position forward by the size its header gives,
                // so the loop ends once every field up to end has been consumed.
                while (in.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(in);
                    // The field id, not the order of the fields, decides which variable a value
                    // goes to, so fields may arrive in any order.
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            version = SafeParcelReader.readInt(in, header);
                            break;
                        case 2:
                            enabled = SafeParcelReader.readBoolean(in, header);
                            break;
                        case 3:
                            visible = SafeParcelReader.readBoolean(in, header);
                            break;
                        case 4:
                            width = SafeParcelReader.readInt(in, header);
                            break;
                        case 5:
                            height = SafeParcelReader.readInt(in, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(in, header);
                    }
                }
                // Checks that the position landed exactly on end, so a field that overran the
                // object is reported instead of being returned as a partial value.
                SafeParcelReader.ensureAtEnd(in, end);
                return new SavedStateData(version, enabled, visible, width, height);
            default:
                throw new IllegalStateException("No parcelable of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 17:
                return new SavedStateData[size];
            default:
                throw new IllegalStateException("No parcelable of kind " + kind);
        }
    }
}
