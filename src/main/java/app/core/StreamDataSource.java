/*
 * Adapts a seekable stream to MediaDataSource so Android media classes can read it at random
 * positions. It tracks where the stream currently sits, so that sequential reads skip seeking, and
 * it reports an unknown size.
 */
package app.core;

import android.media.MediaDataSource;

import java.io.IOException;

public final class StreamDataSource extends MediaDataSource {

    public final SeekableByteOrderedDataInputStream source;
    /**
     * Stream offset after the last read or seek; set to -1 after a failure, which forces a seek on
     * the next read.
     */
    public long position;

    public StreamDataSource(SeekableByteOrderedDataInputStream inputStream) {
        source = inputStream;
    }

    @Override
    public int readAt(long pos, byte[] buffer, int offset, int size) {
        // A zero-size request returns 0 before any position check, and a negative position returns
        // -1 as end of data.
        if (size == 0)
            return 0;
        else if (pos < 0)
            return -1;

        try {
            final long currentPosition = this.position;
            SeekableByteOrderedDataInputStream source = this.source;
            if (currentPosition != pos) {
                // A target at or beyond the current position plus the available bytes is refused;
                // at 100 with 50 available, pos 150 returns -1 while pos 140 seeks.
                if (currentPosition >= 0 && pos >= (currentPosition + source.dataStream.available()))
                    return -1;
                source.seek(pos);
                this.position = pos;
            }
            // Caps the read at the number of bytes the underlying stream reports as available.
            int length = source.read(buffer, offset, Math.min(size, source.dataStream.available()));
            if (length >= 0) {
                this.position += length;
                return length;
            }
        } catch (IOException ignored) {}
        // Reached on a negative read length or an IOException; resetting the position makes the
        // next call seek first.
        position = -1;
        return -1;
    }

    @Override
    public long getSize() {
        // -1 tells MediaDataSource callers that the total size is unknown.
        return -1;
    }

    @Override
    public void close() {}
}
