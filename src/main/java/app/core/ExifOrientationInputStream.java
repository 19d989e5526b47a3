/*
 * Wraps an image stream and inserts a fixed 29-byte header plus one orientation byte after the
 * stream's first two bytes. A bytesRead counter tracks the output position. Positions 0 and 1 and
 * everything past 31 come from the wrapped stream, 2 to 30 come from EXIF_HEADER, and 31 is the
 * orientation byte. The wrapped stream is not read during the inserted span, so its third byte
 * appears at output position 32.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExifOrientationInputStream extends FilterInputStream {
    public static final byte[] EXIF_HEADER;
    // Stream position at which the orientation byte is emitted
    public static final int ORIENTATION_POSITION;
    public final byte orientation;
    public int bytesRead;

    static {
        byte[] header = new byte[29];
        header[0] = -1;
        header[1] = -31;
        header[2] = 0;
        header[3] = 28;
        header[4] = 69;
        header[5] = 120;
        header[6] = 105;
        header[7] = 102;
        header[8] = 0;
        header[9] = 0;
        header[10] = 77;
        header[11] = 77;
        header[12] = 0;
        header[13] = 0;
        header[14] = 0;
        header[15] = 0;
        header[16] = 0;
        header[17] = 8;
        header[18] = 0;
        header[19] = 1;
        header[20] = 1;
        header[21] = 18;
        header[22] = 0;
        header[23] = 2;
        header[24] = 0;
        header[25] = 0;
        header[26] = 0;
        header[27] = 1;
        header[28] = 0;
        EXIF_HEADER = header;
        ORIENTATION_POSITION = 31;
    }

    public ExifOrientationInputStream(InputStream in, int orientationTag) {
        super(in);
        // Only -1 through 8 are accepted, and any other value throws.
        if (orientationTag < -1 || orientationTag > 8) {
            throw new IllegalArgumentException(TextConcat.concat(orientationTag, "Cannot add invalid orientation: "));
        } else {
            this.orientation = (byte) orientationTag;
        }
    }

    @Override
    public final void mark(int readlimit) {
        // Marking is refused because reset could not roll bytesRead back.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    @Override
    public final void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        long skipped = super.skip(byteCount);
        if (skipped > 0) {
            bytesRead = (int) (bytesRead + skipped);
        }
        return skipped;
    }

    @Override
    public final int read() throws IOException {
        int value;
        int offset = this.bytesRead;
        if (offset < 2 || offset > ORIENTATION_POSITION) {
            value = super.read();
        } else {
            if (offset == ORIENTATION_POSITION) {
                value = this.orientation;
            } else {
                // The & 255 keeps the result nonnegative: position 2 returns EXIF_HEADER[0], which
                // is -1, as 255, so it is not mistaken for end of stream.
                value = EXIF_HEADER[offset - 2] & 255;
            }
        }
        if (value != -1) {
            this.bytesRead++;
        }
        return value;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int totalRead = this.bytesRead;
        int readCount;
        int headerOffset;
        if (totalRead > ORIENTATION_POSITION) {
            readCount = super.read(buffer, byteOffset, byteCount);
        } else {
            if (totalRead == ORIENTATION_POSITION) {
                buffer[byteOffset] = this.orientation;
                readCount = 1;
            } else {
                if (totalRead < 2) {
                    // Below position 2 it asks only for the bytes left before the insertion point,
                    // e.g. one byte at position 1, so the header starts exactly at 2.
                    readCount = super.read(buffer, byteOffset, 2 - totalRead);
                } else {
                    // Copies up to the end of the header, capped by byteCount: at position 2 with
                    // byteCount 100 it returns 29 and leaves the orientation byte for the next
                    // call.
                    readCount = Math.min(ORIENTATION_POSITION - totalRead, byteCount);
                    headerOffset = this.bytesRead - 2;
                    System.arraycopy(EXIF_HEADER, headerOffset, buffer, byteOffset, readCount);
                }
            }
        }
        // Short reads are normal here, so callers must loop.
        if (readCount > 0) {
            this.bytesRead += readCount;
        }
        return readCount;
    }
}
