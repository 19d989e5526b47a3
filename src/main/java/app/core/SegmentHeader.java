/*
 * Reads an 8-byte header made of a signed 32-bit type and an unsigned 32-bit position, and keeps
 * both. The checked constructor rejects a negative position. isValidType accepts only types 0 and
 * 1.
 */
package app.core;

import java.io.IOException;

import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import com.google.common.base.Preconditions;

public final class SegmentHeader {
    public final long position;
    public final int type;

    public SegmentHeader(int type, long position) {
        Preconditions.checkArgument(position >= 0L);
        this.type = type;
        this.position = position;
    }

    public SegmentHeader(int type, long position, boolean flag) {
        this.type = type;
        this.position = position;
    }

    public boolean isValidType() {
        int currentType = this.type;
        return currentType == 0 || currentType == 1;
    }

    public static SegmentHeader parse(ExtractorInput input, ParsableByteArray buffer) throws IOException {
        // peekFully fills the first 8 bytes of the buffer without moving the input's read
        // position, so the buffer must hold at least 8 bytes. readUnsignedInt yields 0 to
        // 4294967295, which is never negative, so the unchecked constructor suffices.
        input.peekFully(buffer.getData(), 0, 8);
        buffer.setPosition(0);
        int type = buffer.readInt();
        long position = buffer.readUnsignedInt();
        return new SegmentHeader(type, position, false);
    }
}
