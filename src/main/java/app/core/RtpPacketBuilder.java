package app.core;

/**
 * The header fields and payload an RtpPacket is made from.
 */
public final class RtpPacketBuilder {
    public boolean marker;
    public byte payloadType;
    public int sequenceNumber;
    public long timestamp;
    public int ssrc;
    public byte[] payload = RtpPacket.EMPTY;
}
