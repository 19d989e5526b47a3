/*
 * Byte-ordered data input that can seek to absolute offsets by marking the stream start and
 * resetting to it for backward moves.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableByteOrderedDataInputStream extends ByteOrderedDataInputStream {
    // Moves to the given absolute position, rewinding to the marked start when seeking backwards.
    public final void seek(long n) throws IOException {
        final int position = this.position;
        // Backward targets reset to the start and skip the full offset; forward ones skip only the
        // gap, e.g. at 100, seek(40) resets and skips 40 while seek(150) skips 50.
        if (position > n) {
            this.position = 0;
            dataInputStream.reset();
        }
        else {
            n -= position;
        }
        this.skipFully((int)n);
    }
    
    public SeekableByteOrderedDataInputStream(final InputStream stream) {
        super(stream);
        if (!stream.markSupported()) {
            throw new IllegalArgumentException("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
        }
        dataInputStream.mark(Integer.MAX_VALUE);
    }
    
    public SeekableByteOrderedDataInputStream(final byte[] array) {
        super(array);
        dataInputStream.mark(Integer.MAX_VALUE);
    }
}
