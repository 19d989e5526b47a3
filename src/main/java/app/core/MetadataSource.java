package app.core;

import android.os.Parcelable;

import com.google.android.exoplayer2.Format;

/**
 * An entry of media metadata: what it adds to a metadata sink, and the format and bytes of any
 * metadata it wraps.
 */
public interface MetadataSource extends Parcelable {
    void applyTo(MetadataSink builder);

    Format getMetadata();

    byte[] toBytes();
}
