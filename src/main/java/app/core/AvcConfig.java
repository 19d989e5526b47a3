/*
 * Parses an H.264 decoder configuration record from a ParsableByteArray into an immutable
 * AvcConfig. parse reads the header, then copies each sequence and picture parameter set into its
 * own array that starts with the NAL start code. If at least one sequence set exists, it takes
 * frame size, crop, aspect ratio and the codecs string from the first one through SpsInfo. An
 * array overrun while reading surfaces as a malformed-container ParserException.
 */
package app.core;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.ParserException;

import java.util.ArrayList;
import com.google.android.exoplayer2.util.CodecSpecificDataUtil;
import com.google.android.exoplayer2.util.NalUnitUtil;

/**
 * Parsed H.264 (AVC) decoder configuration record.
 */
public final class AvcConfig {

    /**
     * Parameter sets in record order, sequence sets first, each prefixed with a four-byte start
     * code.
     */
    public final ArrayList<byte[]> initializationData;
    public final int nalLengthSize;
    /**
     * Frame size and crop values stay -1, aspect ratio 1 and codecs null when the record carries
     * no sequence parameter set.
     */
    public final int width;
    public final int height;
    public final int cropLeft;
    public final int cropRight;
    public final int cropTop;
    public final float pixelAspectRatio;
    public final String codecs;

    public AvcConfig(
            ArrayList<byte[]> initializationData,
            int nalLengthSize,
            int width,
            int height,
            int cropLeft,
            int cropRight,
            int cropTop,
            float pixelAspectRatio,
            String codecs) {
        this.initializationData = initializationData;
        this.nalLengthSize = nalLengthSize;
        this.width = width;
        this.height = height;
        this.cropLeft = cropLeft;
        this.cropRight = cropRight;
        this.cropTop = cropTop;
        this.pixelAspectRatio = pixelAspectRatio;
        this.codecs = codecs;
    }

    public static AvcConfig parse(ParsableByteArray data) throws ParserException {
        byte[] nalHeaderStartCode = NalUnitUtil.NAL_START_CODE;
        try {
            // Skips the configuration version, profile, profile compatibility and level bytes.
            data.skipBytes(4);
            // The low two bits hold the length size minus one, so the result is 1 to 4; for
            // example 0xFF gives 3 + 1 = 4.
            int lengthSizeMinusOne = (data.readUnsignedByte() & 3) + 1;
            // A 3-byte length is rejected; this IllegalStateException is not caught below, so it
            // reaches the caller as is rather than as a ParserException.
            if (lengthSizeMinusOne == 3) {
                throw new IllegalStateException();
            }

            ArrayList<byte[]> initializationData = new ArrayList<>();
            // Only the low five bits count the sequence sets; for example 0xE1 gives 1.
            int numSequenceParameterSets = data.readUnsignedByte() & 0x1F;
            for (int i = 0; i < numSequenceParameterSets; i++) {
                // Each set is a 16-bit big-endian length followed by that many bytes. The offset
                // is noted before skipping so the bytes can be copied from the backing array
                // afterwards; a length of 10 yields a 14-byte array.
                int payloadSize = data.readUnsignedShort();
                int offset = data.getPosition();
                data.skipBytes(payloadSize);
                byte[] nal = new byte[payloadSize + 4];
                System.arraycopy(nalHeaderStartCode, 0, nal, 0, 4);
                System.arraycopy(data.getData(), offset, nal, 4, payloadSize);
                initializationData.add(nal);
            }

            // The picture set count uses the whole byte, with no mask.
            int numPictureParameterSets = data.readUnsignedByte();
            for (int i = 0; i < numPictureParameterSets; i++) {
                int payloadSize = data.readUnsignedShort();
                int offset = data.getPosition();
                data.skipBytes(payloadSize);
                byte[] nal = new byte[payloadSize + 4];
                System.arraycopy(nalHeaderStartCode, 0, nal, 0, 4);
                System.arraycopy(data.getData(), offset, nal, 4, payloadSize);
                initializationData.add(nal);
            }

            int width = -1;
            int height = -1;
            int cropLeft = -1;
            int cropRight = -1;
            int cropTop = -1;
            float pixelAspectRatio = 1f;
            String codecs = null;
            // Only the first sequence set is parsed; any further sets are kept in
            // initializationData but not inspected.
            if (numSequenceParameterSets > 0) {
                byte[] firstSps = initializationData.get(0);
                SpsInfo sps = SpsInfo.parse(
                        initializationData.get(0), lengthSizeMinusOne, firstSps.length);
                width = sps.width;
                height = sps.height;
                cropLeft = sps.cropLeft;
                cropRight = sps.cropRight;
                cropTop = sps.cropTop;
                pixelAspectRatio = sps.pixelAspectRatio;
                codecs = CodecSpecificDataUtil.buildAvcCodecString(sps.profileIdc, sps.constraintFlags, sps.levelIdc);
            }

            return new AvcConfig(
                    initializationData,
                    lengthSizeMinusOne,
                    width,
                    height,
                    cropLeft,
                    cropRight,
                    cropTop,
                    pixelAspectRatio,
                    codecs);
        } catch (ArrayIndexOutOfBoundsException e) {
            // An ArrayIndexOutOfBoundsException from reading past the data is rewrapped here with
            // its cause.
            throw ParserException.createForMalformedContainer("Error parsing AVC config", e);
        }
    }
}
