/*
 * Contract for reading shorts, unsigned bytes and runs of bytes from a stream. The read methods
 * signal running out of data with Glide's end-of-file exception, while skip declares no exception.
 */
package app.core;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;

public interface StreamReader {

    short readShort() throws DefaultImageHeaderParser$Reader$EndOfFileException;

    int readUnsignedByte() throws DefaultImageHeaderParser$Reader$EndOfFileException;

    int readBytes(byte[] buffer, int byteCount) throws DefaultImageHeaderParser$Reader$EndOfFileException;

    long skip(long count);
}
