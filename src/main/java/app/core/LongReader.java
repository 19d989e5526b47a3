/*
 * Holds chunk-list state and an 8-byte buffer for reading from an ExoPlayer ExtractorInput, with a
 * helper that turns raw bytes into a long.
 */
package app.core;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.util.ArrayDeque;

public final class LongReader {
    public TypedWrapper handler;
    public int chunkListFirstId;
    public int chunkListLength;
    public long chunkListEndTimeUs;
    public final byte[] chunkBuffer = new byte[8];
    public final ArrayDeque pendingRelease = new ArrayDeque<>();
    public final LengthReader singleRelease = new LengthReader();

    // Reads size bytes and combines them as a big-endian unsigned value.
    public final long readBytesAsLong(ExtractorInput source, int size) throws IOException {
        // size must be 0 to 8 to fit the buffer; readFully throws if the input ends first.
        source.readFully(chunkBuffer, 0, size);
        long value = 0;
        for (int i = 0; i < size; i++) {
            // Masking stops bytes above 0x7F from sign-extending, e.g. 0x01 0x02 gives (1<<8)|2 =
            // 258; eight bytes with the top bit set give a negative long.
            value = (value << 8) | (chunkBuffer[i] & 0xFF);
        }
        return value;
    }
}
