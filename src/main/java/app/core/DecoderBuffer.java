/*
 * Holds decoder input in a ByteBuffer that grows on demand and keeps the bytes already written
 * when it grows. Callers reserve room with ensureSpaceForWrite before writing, flip before reading
 * and clear before reuse. The allocation mode decides whether new storage goes on the heap, in
 * direct memory, or is refused with an exception.
 */
package app.core;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DecoderBuffer extends com.google.android.exoplayer2.decoder.Buffer {
    public ByteBuffer data;
    public boolean flagsSet;
    public long timeUs;
    public ByteBuffer supplementalData;
    public final FormatHolder formatHolder = new FormatHolder();
    public final int allocationMode;
    /**
     * Extra bytes reserved on top of every requested write length.
     */
    public final int paddingSize;

    static {
        ExoPlayerLibraryInfo.registerModule("goog.exo.decoder");
    }

    public DecoderBuffer(int allocationMode, int padding) {
        this.allocationMode = allocationMode;
        this.paddingSize = padding;
    }

    @Override
    public void clear() {
        super.clear();
        ByteBuffer data = this.data;
        if (data != null) {
            ((Buffer) data).clear();
        }
        ByteBuffer supplementalData = this.supplementalData;
        if (supplementalData != null) {
            ((Buffer) supplementalData).clear();
        }

        this.flagsSet = false;
    }

    /**
     * Mode 1 allocates on the heap and mode 2 in direct memory; any other mode throws
     * InsufficientCapacityException carrying the current capacity (0 if there is no buffer) and
     * the requested size.
     */
    public final ByteBuffer createBuffer(int capacity) {
        int allocationMode = this.allocationMode;

        if (allocationMode == 1) {
            return ByteBuffer.allocate(capacity);
        } else if (allocationMode == 2) {
            return ByteBuffer.allocateDirect(capacity);
        } else {
            ByteBuffer current = this.data;
            int existingCapacity = current == null ? 0 : current.capacity();
            throw new DecoderInputBuffer.InsufficientCapacityException(existingCapacity, capacity);
        }
    }

    public final void ensureSpaceForWrite(int length) {
        int requiredCapacity = length + this.paddingSize;
        ByteBuffer currentData = this.data;
        if (currentData == null) {
            this.data = this.createBuffer(requiredCapacity);
        } else {
            int currentCapacity = currentData.capacity();
            int currentPosition = currentData.position();
            // The room is needed after the current position, so bytes already written count toward
            // the size.
            int neededCapacity = requiredCapacity + currentPosition;
            if (currentCapacity >= neededCapacity) {
                this.data = currentData;
            } else {
                // A new buffer of exactly the needed size receives bytes 0 up to the old position,
                // with the same byte order, and the write position ends after them. Example:
                // capacity 100, position 80, length 40 and padding 0 need 120, so 80 bytes move
                // into a new 120-byte buffer at position 80.
                ByteBuffer newData = this.createBuffer(neededCapacity);
                newData.order(currentData.order());
                if (currentPosition > 0) {
                    ((Buffer) currentData).flip();
                    newData.put(currentData);
                }

                this.data = newData;
            }
        }
    }

    public final void flip() {
        ByteBuffer data = this.data;
        if (data != null) {
            ((Buffer) data).flip();
        }
        ByteBuffer supplementalData = this.supplementalData;
        if (supplementalData != null) {
            ((Buffer) supplementalData).flip();
        }
    }
}
