/*
 * Encodes header lists into a byte buffer using HPACK. writeHeaders picks, for each header, an
 * indexed reference or a literal, and writes names and values through writeByteString, which
 * chooses Huffman or raw bytes; every integer goes through writeInt's prefix encoding. The dynamic
 * table is kept as an array filled from the end backwards, so the newest entry sits at
 * nextInsertIndex + 1. insertEntry adds entries, and evictEntries drops the oldest ones from the
 * array's end to stay within maxTableSize bytes.
 */
package app.core;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

import okio.ByteString;

/** Hpack writer */
public final class HpackWriter {
    public final Buffer out;

    /**
     * Byte budget for the dynamic table; insertEntry evicts entries so their summed sizes stay
     * within it.
     */
    public int maxTableSize;
    /**
     * Integer.MAX_VALUE means no smaller size is waiting to be announced.
     */
    public int pendingMaxTableSize;
    /**
     * When set, the next writeHeaders call begins its block with table size updates and then
     * clears the flag.
     */
    public boolean emitTableSizeUpdate;

    public HeaderEntry[] dynamicTable;
    public int headerCount;
    /**
     * Slot the next entry goes into; it moves down one per insert and up by the number evicted.
     */
    public int nextInsertIndex;

    public int dynamicTableSize;

    public HpackWriter(Buffer out) {
        this.out = out;

        pendingMaxTableSize = Integer.MAX_VALUE;
        maxTableSize = 4096;
        dynamicTable = new HeaderEntry[8];
        nextInsertIndex = 7;
    }

    /** 从动态表末尾逐出条目，直到释放 <code>bytesToFree</code> 字节 */
    public final void evictEntries(int bytesToFree) {
        if (bytesToFree <= 0) return;
        int entriesEvicted = 0;
        // Walks from the oldest entry towards the newest and stops once enough bytes are freed or
        // the table is empty. E.g. entries at slots 5, 6 and 7 of sizes 40, 50 and 60 with
        // bytesToFree 70 evict slots 7 and 6.
        for (int index = dynamicTable.length - 1; index >= nextInsertIndex && bytesToFree > 0; index--) {
            bytesToFree -= dynamicTable[index].size;
            dynamicTableSize -= dynamicTable[index].size;
            headerCount--;
            entriesEvicted++;
        }
        // Shifts the surviving entries right by the number evicted so they again end at the last
        // slot; in the example, the entry at slot 5 moves to slot 7.
        System.arraycopy(dynamicTable, nextInsertIndex + 1,
                dynamicTable, nextInsertIndex + 1 + entriesEvicted, headerCount);
        Arrays.fill(dynamicTable, nextInsertIndex + 1, nextInsertIndex + 1 + entriesEvicted, null);
        nextInsertIndex += entriesEvicted;
    }

    public final void insertEntry(HeaderEntry entry) {
        int delta = entry.size;

        // An entry larger than the whole budget cannot fit, so the table is emptied and the entry
        // is not stored.
        if (delta > maxTableSize) {
            Arrays.fill(dynamicTable, null);
            nextInsertIndex = dynamicTable.length - 1;
            headerCount = 0;
            dynamicTableSize = 0;
            return;
        }

        // Frees only the overflow. E.g. a size of 4000, delta 200 and budget 4096 evict 104 bytes;
        // a zero or negative result evicts nothing.
        evictEntries((dynamicTableSize + delta) - maxTableSize);

        // When the array is full, nextInsertIndex is -1. The old contents go into the upper half
        // of a doubled array, which keeps the newest-first order anchored at the end, and
        // insertion resumes just below them.
        if (headerCount + 1 > dynamicTable.length) {
            HeaderEntry[] doubled = new HeaderEntry[dynamicTable.length * 2];

            System.arraycopy(dynamicTable, 0, doubled, dynamicTable.length, dynamicTable.length);
            nextInsertIndex = dynamicTable.length - 1;
            dynamicTable = doubled;
        }

        dynamicTable[nextInsertIndex--] = entry;
        headerCount++;
        dynamicTableSize += delta;
    }

    /**
     * Writes an HPACK prefixed integer, with bits holding the flags above the prefix. E.g. 1337
     * with mask 0x1f gives bits|0x1f; the remaining 1306 is written low 7-bit group first with the
     * continuation bit, as 0x9a and then 0x0a.
     */
    public final void writeInt(int value, int prefixMask, int bits) {
        // Values below the mask fit in the prefix itself, e.g. 10 with mask 0x1f and bits 0x20
        // gives the single byte 0x2a.
        if (value < prefixMask) {
            out.writeByte(bits | value);
            return;
        }

        out.writeByte(bits | prefixMask);
        value -= prefixMask;

        while (value >= 0x80) {
            out.writeByte(0x80 | (value & 0x7f));
            value >>>= 7;
        }

        out.writeByte(value);
    }

    public final void writeByteString(ByteString data) throws EOFException {
        // Huffman 编码后的长度
        long encodedBits = 0L;
        for (int i = 0; i < data.size(); i++) {
            encodedBits += HuffmanTable.codeLengths[data.getByte(i) & 0xff];
        }

        // 仅在 Huffman 编码更短时使用
        if ((int) ((encodedBits + 7) >> 3) < data.size()) {
            Buffer huf = new Buffer();

            long accumulator = 0L;
            int accumulatorBitCount = 0;
            for (int i = 0; i < data.size(); i++) {
                int symbol = data.getByte(i) & 0xff;
                int code = HuffmanTable.codes[symbol];
                byte codeBitCount = HuffmanTable.codeLengths[symbol];
                // New code bits enter at the low end, and the loop below emits each complete byte,
                // leaving fewer than 8 bits pending.
                accumulator = (accumulator << codeBitCount) | code;
                accumulatorBitCount += codeBitCount;
                while (accumulatorBitCount >= 8) {
                    accumulatorBitCount -= 8;
                    huf.writeByte((int) (accumulator >> accumulatorBitCount));
                }
            }
            // 用 1 位填充最后一个字节
            if (accumulatorBitCount > 0) {
                huf.writeByte((int) ((accumulator << (8 - accumulatorBitCount)) | (255L >>> accumulatorBitCount)));
            }

            data = huf.readByteString(huf.size);
            // The length prefix carries the 0x80 Huffman flag and the encoded size, so the bytes
            // are collected first and then measured.
            writeInt(data.size(), 0x7f, 0x80);
            out.write(data);
        } else {
            writeInt(data.size(), 0x7f, 0);
            out.write(data);
        }
    }

    public final void writeHeaders(ArrayList<HeaderEntry> headerBlock) throws EOFException {
        if (emitTableSizeUpdate) {
            // A pending size below the current budget is sent before the current one, so the
            // decoder sees both limits.
            if (pendingMaxTableSize < maxTableSize) {
                writeInt(pendingMaxTableSize, 0x1f, 0x20);
            }
            emitTableSizeUpdate = false;
            pendingMaxTableSize = Integer.MAX_VALUE;
            writeInt(maxTableSize, 0x1f, 0x20);
        }

        for (int i = 0, size = headerBlock.size(); i < size; i++) {
            HeaderEntry current = headerBlock.get(i);
            ByteString name = current.name.toAsciiLowercase();
            ByteString value = current.value;
            int headerIndex = -1;
            int headerNameIndex = -1;

            // nameToIndex gives a zero-based position, so headerNameIndex is one-based.
            Integer staticIndex = (Integer) StaticHeaderTable.nameToIndex.get(name);
            if (staticIndex != null) {
                headerNameIndex = staticIndex + 1;
                // Values are compared only for static indices 2 to 7, against the matched entry
                // and then the entry after it.
                if (2 <= headerNameIndex && headerNameIndex < 8) {
                    if (Intrinsics.areEqual(StaticHeaderTable.staticTable[staticIndex].value, value)) {
                        headerIndex = headerNameIndex;
                    } else if (Intrinsics.areEqual(StaticHeaderTable.staticTable[headerNameIndex].value, value)) {
                        headerIndex = staticIndex + 2;
                    }
                }
            }

            if (headerIndex == -1) {
                // Scans from the newest entry to the oldest. A full match stops the scan; the
                // first name-only match is kept unless the static table already gave a name index.
                for (int j = nextInsertIndex + 1, length = dynamicTable.length; j < length; j++){
                    if (Intrinsics.areEqual(dynamicTable[j].name, name)) {
                        if (Intrinsics.areEqual(dynamicTable[j].value, value)) {
                            // Dynamic indices follow the static table: the newest entry gets
                            // staticTable.length + 1.
                            headerIndex = StaticHeaderTable.staticTable.length + (j - nextInsertIndex);
                            break;
                        } else if (headerNameIndex == -1) {
                            headerNameIndex = StaticHeaderTable.staticTable.length + (j - nextInsertIndex);
                        }
                    }
                }
            }

            if (headerIndex != -1) {
                writeInt(headerIndex, 0x7f, 0x80);
            } else if (headerNameIndex == -1) {
                // A literal with a new name, sent with incremental indexing, so the entry is also
                // added to the local table.
                out.writeByte(0x40);
                writeByteString(name);
                writeByteString(value);
                insertEntry(current);
            } else {
                // Names starting with PREFIX_NAME, except EXCEPTION_NAME, are sent without
                // indexing (4-bit prefix) and not stored. Other names use a 6-bit prefix and are
                // stored.
                if (name.startsWith(HeaderEntry.PREFIX_NAME) &&
                        !Intrinsics.areEqual(HeaderEntry.EXCEPTION_NAME, name)) {
                    writeInt(headerNameIndex, 0x0f, 0x00);
                    writeByteString(value);
                } else {
                    writeInt(headerNameIndex, 0x3f, 0x40);
                    writeByteString(value);
                    insertEntry(current);
                }
            }
        }
    }
}
