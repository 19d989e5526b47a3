/*
 * Reads an HEVC byte stream that arrives across several calls. consume forwards every byte to the
 * track output unchanged, then scans the same bytes for NAL start codes to find unit boundaries.
 * Parameter-set units are collected until all three are complete, then joined into the track
 * format, which is emitted once. SEI units are unescaped and passed with the current packet time
 * to SeiConsumer. NalSampleReader tracks access-unit boundaries so each finished sample gets its
 * time, keyframe flag, size and offset. createTracks must run before consume, packetStarted
 * supplies the time, and seek clears the parsing state.
 */
package app.core;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.CodecSpecificDataUtil;
import com.google.android.exoplayer2.util.NalUnitUtil;

public final class HevcReader implements StreamReader {
    public String language;
    public AudioRendererConfig output;
    public NalSampleReader nalUnitState;
    public boolean hasOutputFormat;
    /**
     * Count of bytes passed to consume since the last seek; the stream positions of NAL units are
     * derived from it.
     */
    public long totalBytesRead;
    public final SeiReader sampleProvider;
    /**
     * Carries partial start-code matches between calls, so a start code split across two buffers
     * is still found.
     */
    public final boolean[] prefixFlags;
    public final NalBuffer vpsBuffer;
    public final NalBuffer spsBuffer;
    public final NalBuffer ppsBuffer;
    public final NalBuffer seiBuffer;
    public final NalBuffer sliceBuffer;
    /**
     * Time of the latest packet; -9223372036854775807 means no time is known, and samples carrying
     * that time get no metadata.
     */
    public long timeUs;
    public final ParsableBuffer seiPayload;

    public HevcReader(SeiReader sampleProvider) {
        this.sampleProvider = sampleProvider;
        this.prefixFlags = new boolean[3];
        // Each buffer collects units of the NAL type passed here: 32, 33, 34, 39 and 40
        // respectively.
        this.vpsBuffer = new NalBuffer(32);
        this.spsBuffer = new NalBuffer(33);
        this.ppsBuffer = new NalBuffer(34);
        this.seiBuffer = new NalBuffer(39);
        this.sliceBuffer = new NalBuffer(40);
        this.timeUs = -9223372036854775807L;
        this.seiPayload = new ParsableBuffer();
    }

    @Override // app.core.StreamReader
    public final void seek() {
        this.totalBytesRead = 0L;
        this.timeUs = -9223372036854775807L;
        boolean[] flags = this.prefixFlags;
        NalUnitUtil.clearPrefixFlags(flags);
        this.vpsBuffer.reset();
        this.spsBuffer.reset();
        this.ppsBuffer.reset();
        this.seiBuffer.reset();
        this.sliceBuffer.reset();
        NalSampleReader sampleReader = this.nalUnitState;
        if (sampleReader != null) {
            sampleReader.lookingForFirstSliceFlag = false;
            sampleReader.isFirstSlice = false;
            sampleReader.isFirstPrefixNalUnit = false;
            sampleReader.readingSample = false;
            sampleReader.readingPrefix = false;
        }
    }

    /**
     * Appends the current NAL unit's bytes to the buffers and picks up the bit the sample reader
     * waits for, which is the top bit of byte 2 of the unit. If one byte of the unit arrived in an
     * earlier call (nalUnitBytesRead 1), the bit is at offset + 1. If limit comes first, the count
     * grows and the search continues on the next call.
     */
    public final void feedBuffers(byte[] data, int offset, int limit) {
        NalSampleReader sampleReader = this.nalUnitState;
        if (sampleReader.lookingForFirstSliceFlag) {
            int bytesRead = sampleReader.nalUnitBytesRead;
            int flagOffset = (offset + 2) - bytesRead;
            if (flagOffset < limit) {
                sampleReader.isFirstSlice = (data[flagOffset] & 0x80) != 0;
                sampleReader.lookingForFirstSliceFlag = false;
            } else {
                sampleReader.nalUnitBytesRead = (limit - offset) + bytesRead;
            }
        }
        // Once the format has been emitted, the parameter-set buffers are no longer fed.
        if (!this.hasOutputFormat) {
            this.vpsBuffer.append(data, offset, limit);
            this.spsBuffer.append(data, offset, limit);
            this.ppsBuffer.append(data, offset, limit);
        }
        this.seiBuffer.append(data, offset, limit);
        this.sliceBuffer.append(data, offset, limit);
    }

    @Override // app.core.StreamReader
    public final void consume(ParsableBuffer buffer) {
        // output stays null until createTracks runs.
        Assertions.checkStateNotNull(this.output);
        int sdkVersion = Util.SDK_INT;
        while (buffer.bytesLeft() > 0) {
            int offset = buffer.position;
            int limit = buffer.limit;
            byte[] data = buffer.data;
            // The whole remaining chunk is counted and forwarded up front, so the positions below
            // are computed back from the end of the chunk.
            this.totalBytesRead += buffer.bytesLeft();
            this.output.sampleData(buffer.bytesLeft(), buffer);
            while (offset < limit) {
                // Returns the offset of the next start code, or limit when the chunk has none.
                int nalUnitOffset = NalUnitUtil.findNalUnit(data, offset, limit, this.prefixFlags);
                // With no start code left, the rest of the chunk belongs to the current unit, and
                // consume returns after feeding it.
                if (nalUnitOffset == limit) {
                    feedBuffers(data, offset, limit);
                    return;
                }
                // The NAL type is bits 1 to 6 of the byte after the 3-byte start code; for
                // example, 0x40 gives 32.
                int nalUnitType = (data[nalUnitOffset + 3] & 126) >> 1;
                int lengthToNalUnit = nalUnitOffset - offset;
                // Only the bytes before the start code belong to the unit that is ending.
                if (lengthToNalUnit > 0) {
                    feedBuffers(data, offset, nalUnitOffset);
                }
                // bytesWrittenPastPosition counts from the start code to the chunk end, and
                // absolutePosition is the start code's stream offset. With 1000 bytes read in
                // total, chunk limit 200 and a start code at 150, these are 50 and 950.
                int bytesWrittenPastPosition = limit - nalUnitOffset;
                long absolutePosition = this.totalBytesRead - bytesWrittenPastPosition;
                // A negative length means the start code began in the previous call and its bytes
                // were already appended; its magnitude is passed to each buffer's end call.
                int discardPadding = lengthToNalUnit < 0 ? -lengthToNalUnit : 0;
                long pesTimeUs = this.timeUs;
                AudioRendererConfig[] seiOutputs = this.sampleProvider.outputs;
                NalSampleReader sampleReader = this.nalUnitState;
                boolean hasFormat = this.hasOutputFormat;
                // Finish the pending sample before a new access unit starts.
                if (sampleReader.readingPrefix && sampleReader.isFirstSlice) {
                    sampleReader.sampleIsKeyframe = sampleReader.nalUnitHasKeyframeData;
                    sampleReader.readingPrefix = false;
                } else if (sampleReader.isFirstPrefixNalUnit || sampleReader.isFirstSlice) {
                    if (hasFormat && sampleReader.readingSample) {
                        // The closing sample spans from samplePosition to the start of the current
                        // unit. The offset passed is the number of bytes forwarded after that
                        // point: bytesWrittenPastPosition plus the distance from the current unit
                        // to the new start code.
                        int sampleOffset = bytesWrittenPastPosition + (int) (absolutePosition - sampleReader.nalUnitPosition);
                        long sampleTimeUs = sampleReader.sampleTimeUs;
                        if (sampleTimeUs != -9223372036854775807L) {
                            sampleReader.output.sampleMetadata(sampleTimeUs, sampleReader.sampleIsKeyframe ? 1 : 0, (int) (sampleReader.nalUnitPosition - sampleReader.samplePosition), sampleOffset, null);
                        }
                    }
                    // The current unit's position, time and keyframe state become those of the new
                    // sample.
                    sampleReader.samplePosition = sampleReader.nalUnitPosition;
                    sampleReader.sampleTimeUs = sampleReader.nalUnitTimeUs;
                    sampleReader.sampleIsKeyframe = sampleReader.nalUnitHasKeyframeData;
                    sampleReader.readingSample = true;
                }
                boolean formatOutput = this.hasOutputFormat;
                NalBuffer vps = this.vpsBuffer;
                NalBuffer sps = this.spsBuffer;
                NalBuffer pps = this.ppsBuffer;
                if (!formatOutput) {
                    vps.end(discardPadding);
                    sps.end(discardPadding);
                    pps.end(discardPadding);
                    // The format is built only when all three buffers have completed a unit, and
                    // hasOutputFormat stops any later rebuild.
                    if (vps.completed && sps.completed && pps.completed) {
                        AudioRendererConfig trackOutput = this.output;
                        String formatId = this.language;
                        int vpsLength = vps.length;
                        // The initialization data is the three buffers' bytes concatenated in the
                        // order vps, sps, pps.
                        byte[] initData = new byte[vpsLength + sps.length + pps.length];
                        System.arraycopy((byte[]) vps.data, 0, initData, 0, vpsLength);
                        System.arraycopy((byte[]) sps.data, 0, initData, vps.length, sps.length);
                        System.arraycopy((byte[]) pps.data, 0, initData, vps.length + sps.length, pps.length);
                        SpsData spsData = ColorResources.parseSps((byte[]) sps.data, 3, sps.length);
                        String codecs = CodecSpecificDataUtil.buildHevcCodecString(spsData.profileSpace, spsData.tierFlag, spsData.profileIdc, spsData.profileCompatibilityFlags, spsData.constraintBytes, spsData.levelIdc);
                        TrackFormatBuilder trackFormatBuilder = new TrackFormatBuilder();
                        trackFormatBuilder.id = formatId;
                        trackFormatBuilder.sampleMimeType = "video/hevc";
                        trackFormatBuilder.codecs = codecs;
                        trackFormatBuilder.width = spsData.width;
                        trackFormatBuilder.height = spsData.height;
                        trackFormatBuilder.pixelWidthHeightRatio = spsData.pixelWidthHeightRatio;
                        trackFormatBuilder.initializationData = Collections.singletonList(initData);
                        FormatOutputs.outputFormat(trackFormatBuilder, trackOutput);
                        this.hasOutputFormat = true;
                    }
                }
                NalBuffer seiNal = this.seiBuffer;
                boolean seiEnded = seiNal.end(discardPadding);
                ParsableBuffer seiData = this.seiPayload;
                // Unescaping returns the new length, which bounds the payload that SeiConsumer
                // reads.
                if (seiEnded) {
                    seiData.reset((byte[]) seiNal.data, NalUnitUtil.unescapeStream((byte[]) seiNal.data, seiNal.length));
                    seiData.setPosition(5);
                    SeiConsumer.consume(pesTimeUs, seiData, seiOutputs);
                }
                NalBuffer sliceNal = this.sliceBuffer;
                // Units in the type-40 buffer go to SeiConsumer in the same way.
                if (sliceNal.end(discardPadding)) {
                    seiData.reset((byte[]) sliceNal.data, NalUnitUtil.unescapeStream((byte[]) sliceNal.data, sliceNal.length));
                    seiData.setPosition(5);
                    SeiConsumer.consume(pesTimeUs, seiData, seiOutputs);
                }
                long nalTimeUs = this.timeUs;
                NalSampleReader reader = this.nalUnitState;
                boolean hasFormatNow = this.hasOutputFormat;
                // From here on, the reader state describes the unit whose start code was just
                // found.
                reader.isFirstSlice = false;
                reader.isFirstPrefixNalUnit = false;
                reader.nalUnitTimeUs = nalTimeUs;
                reader.nalUnitBytesRead = 0;
                reader.nalUnitPosition = absolutePosition;
                boolean lookForFlag = false;
                // Any type of 32 or more except 40 ends a sample in progress unless a prefix is
                // being read; that sample's size is measured up to this start code.
                if (nalUnitType >= 32 && nalUnitType != 40) {
                    if (reader.readingSample && !reader.readingPrefix) {
                        if (hasFormatNow) {
                            long sampleTimeUs = reader.sampleTimeUs;
                            if (sampleTimeUs != -9223372036854775807L) {
                                reader.output.sampleMetadata(sampleTimeUs, reader.sampleIsKeyframe ? 1 : 0, (int) (absolutePosition - reader.samplePosition), bytesWrittenPastPosition, null);
                            }
                        }
                        reader.readingSample = false;
                    }
                    // Types 32 to 35 and 39 open a prefix run; isFirstPrefixNalUnit is true only
                    // for the first unit of the run.
                    if (32 <= nalUnitType && nalUnitType <= 35 || nalUnitType == 39) {
                        reader.isFirstPrefixNalUnit = !reader.readingPrefix;
                        reader.readingPrefix = true;
                    }
                }
                // Types 16 to 21 mark keyframe data.
                boolean keyframe = nalUnitType >= 16 && nalUnitType <= 21;
                reader.nalUnitHasKeyframeData = keyframe;
                // For these types, feedBuffers reads the flag bit from the unit's following bytes.
                if (keyframe || nalUnitType <= 9) {
                    lookForFlag = true;
                }
                reader.lookingForFirstSliceFlag = lookForFlag;
                // The parameter-set buffers are restarted only while no format has been emitted,
                // matching feedBuffers.
                if (!this.hasOutputFormat) {
                    vps.start(nalUnitType);
                    sps.start(nalUnitType);
                    pps.start(nalUnitType);
                }
                seiNal.start(nalUnitType);
                sliceNal.start(nalUnitType);
                // Scanning resumes after the 3-byte start code.
                offset = nalUnitOffset + 3;
            }
        }
    }

    @Override // app.core.StreamReader
    public final void createTracks(ExtractorSink extractorOutput, TrackIds idGenerator) {
        // The generator must produce an id before formatId and trackId are read.
        idGenerator.generateNewId();
        idGenerator.checkInitialized();
        this.language = idGenerator.formatId;
        idGenerator.checkInitialized();
        AudioRendererConfig trackOutput = extractorOutput.track(idGenerator.trackId, 2);
        this.output = trackOutput;
        this.nalUnitState = new NalSampleReader(trackOutput);
        // The SEI reader gets its tracks from the same output and generator.
        this.sampleProvider.createTracks(extractorOutput, idGenerator);
    }

    @Override // app.core.StreamReader
    public final void packetStarted(int flags, long timeUs) {
        // A packet without a time keeps the previous one.
        if (timeUs != -9223372036854775807L) {
            this.timeUs = timeUs;
        }
    }

    @Override // app.core.StreamReader
    public final void packetFinished() {
    }
}
