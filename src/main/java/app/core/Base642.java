/*
 * Base64 encoder that takes the 64-symbol alphabet as a parameter, with the standard and URL-safe
 * alphabets built once from UTF-8 strings. encode turns each full 3-byte group into four symbols,
 * then writes a 1- or 2-byte tail as partial symbols followed by '=' padding, and returns the
 * output bytes decoded as UTF-8.
 */
package app.core;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import okio.ByteString;

public abstract class Base642 {

    public static final byte[] STANDARD_ALPHABET;
    public static final byte[] URL_SAFE_ALPHABET;

    static {
        ByteString.Companion companion = ByteString.Companion;
        STANDARD_ALPHABET = companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").getData$okio();
        URL_SAFE_ALPHABET = companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").getData$okio();
    }

    public static final String encode(byte[] data, byte[] map) {
        int padIndex;
        int lastIndex;
        Intrinsics.checkNotNullParameter(data, "<this>");
        Intrinsics.checkNotNullParameter(map, "map");
        // Output is four symbols per started 3-byte group; for 4 input bytes, ((4+2)/3)*4 = 8.
        byte[] out = new byte[((data.length + 2) / 3) * 4];
        // length is data.length rounded down to a multiple of 3, the part encoded in full groups;
        // for 4 bytes it is 3, leaving remainder 1.
        int length = data.length - (data.length % 3);
        int inIndex = 0;
        int outIndex = 0;
        while (inIndex < length) {
            int secondIndex = inIndex + 1;
            byte byte0 = data[inIndex];
            int thirdIndex = secondIndex + 1;
            byte byte1 = data[secondIndex];
            inIndex = thirdIndex + 1;
            byte byte2 = data[thirdIndex];
            // The group's 24 bits split into four 6-bit indices: top 6 bits of byte0; low 2 of
            // byte0 with top 4 of byte1; low 4 of byte1 with top 2 of byte2; low 6 of byte2.
            // Masking with 255 stops negative bytes from sign-extending.
            out[outIndex] = map[(byte0 & 255) >> 2];
            out[outIndex + 1] = map[((byte0 & 3) << 4) | ((byte1 & 255) >> 4)];
            out[outIndex + 2] = map[((byte1 & 15) << 2) | ((byte2 & 255) >> 6)];
            out[outIndex + 3] = map[byte2 & 63];
            outIndex += 4;
        }
        int remainder = data.length - length;
        // 61 is the '=' padding character.
        if (remainder == 1) {
            // One leftover byte yields two symbols and two '=' characters; for 4 input bytes these
            // fill output positions 4 to 7.
            byte last = data[inIndex];
            out[outIndex] = map[(last & 255) >> 2];
            out[outIndex + 1] = map[(last & 3) << 4];
            padIndex = outIndex + 2;
            out[padIndex] = 61;
            lastIndex = outIndex + 3;
        } else {
            // Remainder 0 means the full groups already filled the whole output.
            if (remainder != 2) {
                return new String(out, Charsets.UTF_8);
            }
            // Two leftover bytes yield three symbols and one '='.
            int secondIndex = inIndex + 1;
            byte byte0 = data[inIndex];
            byte byte1 = data[secondIndex];
            out[outIndex] = map[(byte0 & 255) >> 2];
            out[outIndex + 1] = map[((byte0 & 3) << 4) | ((byte1 & 255) >> 4)];
            padIndex = outIndex + 2;
            out[padIndex] = map[(byte1 & 15) << 2];
            lastIndex = outIndex + 3;
        }
        // This writes the final '=' in both tail cases; with one leftover byte, padIndex received
        // the first '='.
        out[lastIndex] = 61;
        return new String(out, Charsets.UTF_8);
    }
}
