/*
 * Holds the header fields and payload of an RTP packet, copied from a builder. Equality and
 * hashing use payloadType, sequenceNumber, marker, timestamp and ssrc but not the payload bytes,
 * so two packets with identical headers are equal whatever they carry.
 */
package app.core;

import com.google.common.math.IntMath;
import java.util.Locale;
import com.google.android.exoplayer2.util.Util;

public final class RtpPacket {
    public static final byte[] EMPTY = new byte[0];
    public final int sequenceNumber;
    public final long timestamp;
    public final byte payloadType;
    public final boolean marker;
    public final byte[] payload;
    public final int ssrc;

    public RtpPacket(final RtpPacketBuilder b) {
        this.marker = b.marker;
        this.payloadType = b.payloadType;
        this.sequenceNumber = b.sequenceNumber;
        this.timestamp = b.timestamp;
        this.ssrc = b.ssrc;
        this.payload = b.payload;
    }

    public static int nextSequence(final int n) {
        // Sequence numbers wrap within 16 bits, so 65535 is followed by 0, and IntMath.mod keeps
        // the result non-negative.
        return IntMath.mod(n + 1, 65536);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (RtpPacket.class == o.getClass()) {
                final RtpPacket rtpPacket = (RtpPacket) o;
                return this.payloadType == rtpPacket.payloadType && this.sequenceNumber == rtpPacket.sequenceNumber && this.marker == rtpPacket.marker && this.timestamp == rtpPacket.timestamp && this.ssrc == rtpPacket.ssrc;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 × 31, the usual seed for a 31-multiplier hash. The timestamp is folded to an
        // int by XOR-ing its high and low 32 bits.
        final int n = 527 + this.payloadType;
        final int sequenceNumber = this.sequenceNumber;
        final int n2 = this.marker ? 1 : 0;

        final long timestamp = this.timestamp;
        final int int1 = (int)(timestamp ^ timestamp >>> 32);
        return (((n * 31 + sequenceNumber) * 31 + n2) * 31 + int1) * 31 + this.ssrc;
    }

    @Override
    public final String toString() {
        final Object[] array = new Object[5];
        array[0] = this.payloadType;
        array[1] = this.sequenceNumber;
        array[2] = this.timestamp;
        array[3] = this.ssrc;
        array[4] = this.marker;

        final int version = Util.SDK_INT;
        // ssrc is printed in hex, so 255 shows as ff and -1 as ffffffff.
        return String.format(Locale.US, "RtpPacket(payloadType=%d, seq=%d, timestamp=%d, ssrc=%x, marker=%b)", array);
    }
}
