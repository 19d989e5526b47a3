/*
 * Counts the bytes consumed from a wrapped stream, built either from a stream or from a byte
 * array, in position. Single-byte reads, array reads and skipFully all go through one
 * DataInputStream and each advances position by what it actually consumed.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that counts the bytes read or skipped from its start (position).
 */
public class ByteOrderedDataInputStream extends InputStream {
    public final DataInputStream dataInputStream;
    public int position;

    public ByteOrderedDataInputStream(InputStream stream) {
        this.dataInputStream = new DataInputStream(stream);
    }

    public ByteOrderedDataInputStream(byte[] bytes) {
        this(new ByteArrayInputStream(bytes));
    }

    @Override
    public int read() throws IOException {
        int value = this.dataInputStream.read();
        // A -1 at end of stream leaves position unchanged.
        if (value >= 0) {
            this.position++;
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = this.dataInputStream.read(buffer, offset, length);
        // Read returns -1 at end and may return 0 for a zero length, so only a positive count
        // moves position.
        if (count > 0) {
            this.position += count;
        }
        return count;
    }

    public final void skipFully(int count) throws IOException {
        int skipped = 0;
        while (skipped < count) {
            int step = (int) this.dataInputStream.skip(count - skipped);
            // Skip may return 0 before the end, so reading one byte tells a pause from the end.
            // For example, with count 10, if skip gives 4 then 0, one byte is read and skipped
            // becomes 5, then the loop goes on.
            if (step <= 0) {
                if (this.dataInputStream.read() < 0) {
                    throw new EOFException("Reached EOF while skipping " + count + " bytes.");
                }
                step = 1;
            }
            skipped += step;
        }
        // Position moves only after the whole count is skipped, so an EOFException leaves it where
        // it was, even for bytes already skipped.
        this.position += skipped;
    }
}
