/*
 * Parses a binary tagged-value format from a DataReader. readValue switches on a one-byte type tag
 * and recurses for nested objects and arrays, readMap reads a counted run of name/value pairs, and
 * readString reads a length-prefixed string. Any tag without a branch yields null, and nulls are
 * dropped from the map or list that would hold them.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class AmfReader extends TypeVisitor {
    public long timestamp;

    public long[] offsets;
    public long[] lengths;

    public static Serializable readValue(int i, DataReader buf) {
        if (i == 0) {
            return Double.longBitsToDouble(buf.readLong());
        }
        if (i == 1) {
            return buf.readByte() == 1;
        }
        if (i == 2) {
            return readString(buf);
        }
        if (i == 3) {
            HashMap map = new HashMap();
            while (true) {
                // The name is read before the tag, so the closing tag 9 also consumes a preceding
                // name; the loop ends only at that tag.
                String name = readString(buf);
                int type = buf.readByte();
                if (type == 9) break;
                Serializable val = readValue(type, buf);
                if (val != null) {
                    map.put(name, val);
                }
            }
            return map;
        }
        if (i == 8) {
            return readMap(buf);
        }
        if (i == 10) {
            // The count is a signed int; initialCapacity only limits the preallocation, and the
            // loop still runs len times.
            int len = buf.readInt();
            ArrayList list = new ArrayList(initialCapacity(len, buf));
            for (int index = 0; index < len; index++) {
                Serializable v = readValue(buf.readByte(), buf);
                if (v != null) {
                    list.add(v);
                }
            }
            return list;
        } else if (i != 11) {
            // An unknown tag consumes no bytes after the tag itself.
            return null;
        } else {
            // Milliseconds stored as a double are truncated to a long, and the two bytes after
            // them are skipped unread.
            Date date = new Date((long) Double.longBitsToDouble(buf.readLong()));
            buf.skip(2);
            return date;
        }
    }

    public static HashMap readMap(DataReader buf) {
        int len = buf.readInt();
        HashMap map = new HashMap(initialCapacity(len, buf));
        for (int i = 0; i < len; i++) {
            String name = readString(buf);
            Serializable val = readValue(buf.readByte(), buf);
            if (val != null) {
                map.put(name, val);
            }
        }
        return map;
    }

    /**
     * Clamps a claimed element count to the unread byte count, so a bad count cannot force a huge
     * allocation: len 1000000 with 20 bytes left gives 20, and a negative len gives 0.
     */
    private static int initialCapacity(int len, DataReader buf) {
        int remaining = buf.data.length - buf.position;
        return Math.max(0, Math.min(len, remaining));
    }

    /**
     * Two-byte unsigned length, so at most 65535 bytes, decoded with the platform default charset.
     */
    public static String readString(DataReader buf) {
        int len = buf.readUnsignedShort();
        int start = buf.position;
        buf.skip(len);
        return new String(buf.data, start, len);
    }

    public AmfReader(Object o) {
        super(o);
    }
}
