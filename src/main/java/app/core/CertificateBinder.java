/*
 * Represents a certificate as bytes behind a binder interface. Subclasses supply the bytes. The
 * hash of the array given at construction is kept and serves as hashCode, as a quick reject in
 * equals, and as one of the replies in zza. zza answers incoming binder calls with either the
 * bytes, wrapped in an object wrapper, or that stored hash.
 */
package app.core;

import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.common.internal.zzz;
import android.os.Parcel;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateBinder extends zzb implements zzz {
    public final int bytesHash;

    public CertificateBinder(byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData");
        // Any array that is not exactly 25 bytes long is rejected with IllegalArgumentException,
        // and the hash is fixed at construction.
        if (bytes.length != 25) {
            throw new IllegalArgumentException();
        }
        this.bytesHash = Arrays.hashCode(bytes);
    }

    // Abstract method to be implemented by subclasses
    public abstract byte[] getCertificateBytes();

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof zzz) {
            zzz otherCert = (zzz) obj;

            // Check hash codes first for quick comparison
            if (!(((CertificateBinder)otherCert).bytesHash == this.bytesHash)) {
                return false;
            }

            // Get bytes from other certificate
            byte[] otherBytes = (byte[]) ObjectWrapper.unwrap(ObjectWrapper.wrap(
                    ((CertificateBinder)otherCert).getCertificateBytes()
            ));

            // Compare bytes using Arrays.equals
            return Arrays.equals(getCertificateBytes(), otherBytes);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.bytesHash;
    }

    public static byte[] stringToBytes(String str) {
        try {
            // ISO-8859-1 maps each char from 0 to 255 to one byte, and a char above 255 becomes
            // '?'. Every Java runtime must support this charset, so the catch only guards the
            // checked exception.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected final boolean zza(int i, Parcel parcel, Parcel parcel2, int flags) {
        // Code 1 replies with the certificate bytes as a binder object and code 2 with the stored
        // hash. Returning false for any other code leaves that call unhandled here.
        switch(i) {
            case 1:
                byte[] bytes = this.getCertificateBytes();
                IObjectWrapper bytesContainer = ObjectWrapper.wrap(bytes);
                parcel2.writeNoException();
                parcel2.writeStrongBinder(bytesContainer.asBinder());
                return true;

            case 2:
                parcel2.writeNoException();
                parcel2.writeInt(this.bytesHash);
                return true;

            default:
                return false;
        }
    }
}
