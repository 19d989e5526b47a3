/*
 * Extractor for Ogg streams that peeks at the first page to choose a codec reader, then drives
 * that reader through a state machine. sniffFormat recognises FLAC, Opus or Vorbis payloads and
 * stores the matching StreamReader in state. read sniffs lazily when needed and wires a single
 * track on its first call. It then dispatches on the reader state: 0 reads headers and builds the
 * seeker, 1 skips to the payload start, 2 emits packets or requests seeks, and 3 is end of input.
 * seek clears the page reader, then either restarts or starts a granule-based seek.
 */
package app.core;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.Assertions;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public final class SniffingExtractor implements Extractor {
    /**
     * Set by init; read asserts that it is present.
     */
    public ExtractorOutput output;
    /**
     * Codec reader chosen by sniffFormat; null until a sniff succeeds.
     */
    public StreamReader state;
    /**
     * Set once the track exists, so the track is created only once per extractor.
     */
    public boolean outputReady;

    public SniffingExtractor() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final void seek(long position, long timeUs) {
        StreamReader reader0 = this.state;
        if(reader0 != null) {
            OggPageReader pageReader0 = reader0.pageReader;
            OggPageHeader pageHeader0 = pageReader0.header;
            // The page header and payload are cleared so no partially read page carries over the
            // seek.
            pageHeader0.flags = 0;
            pageHeader0.granule = 0L;
            pageHeader0.pageSequence = 0;
            pageHeader0.headerSize = 0;
            pageHeader0.bodySize = 0;
            pageReader0.payload.reset(0);
            pageReader0.pageIndex = -1;
            pageReader0.started = false;
            // A seek to position 0 resets the reader, passing true only while no seek map has been
            // sent.
            if(position == 0L) {
                reader0.reset(!reader0.seekMapSent);
                return;
            }
            // In state 0 headers are still being read, so no seek target is set.
            if(reader0.state != 0) {
                // The target granule is timeUs scaled to samples. At 48000 Hz, 2500000 us gives
                // 48000 * 2500000 / 1000000 = 120000. Multiplying before dividing keeps integer
                // precision.
                long v = reader0.targetGranule = (reader0.sampleRate * timeUs) / 1000000L;
                reader0.seeker.startSeek(v);
                reader0.state = 2;
            }
        }
    }

    public final boolean sniffFormat(ExtractorInput input) throws ParserException, EOFException {
        int regularLength;
        OggPageHeader oggPageHeader0 = new OggPageHeader();
        // Only a first page with flag bit 2 set qualifies. At most 8 body bytes are peeked for the
        // signature checks below.
        if(oggPageHeader0.read(input, true) && (oggPageHeader0.flags & 2) == 2) {
            regularLength = Math.min(oggPageHeader0.bodySize, 8);
        }
        else {
            return false;
        }
        ParsableByteArray parsableByteArray0 = new ParsableByteArray(regularLength);
        input.peekFully(parsableByteArray0.data, 0, regularLength);
        parsableByteArray0.setPosition(0);
        // FLAC check: needs at least 5 bytes, a 0x7F byte, then the big-endian int 0x464C4143.
        if(parsableByteArray0.bytesLeft() >= 5 && parsableByteArray0.readUnsignedByte() == 0x7F && parsableByteArray0.readUnsignedInt() == 0x464C4143L) {
            this.state = new FlacReader();
            return true;
        }
        // Each check rewinds to 0 because the previous check consumed bytes from the peek buffer.
        parsableByteArray0.setPosition(0);
        boolean foundOpusHeader = false;
        // A ParserException from the Opus header check counts as no match, so the Vorbis check
        // still runs.
        try {
            if(DeviceCapabilityDetector.verifyHeader(1, parsableByteArray0, true)) {
                foundOpusHeader = true;
            }
        } catch(ParserException parserException0) {
        }
        if(foundOpusHeader) {
            this.state = new OpusReader();
        }
        else {
            parsableByteArray0.setPosition(0);
            if(!VorbisReader.hasSignature(parsableByteArray0, VorbisReader.SIGNATURE)) {
                return false;
            }
            this.state = new VorbisReader();
        }
        return true;
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws EOFException {
        // A malformed header while sniffing means this extractor does not apply, so sniff returns
        // false instead of throwing.
        try {
            return this.sniffFormat(input);
        }
        catch(ParserException unused_ex) {
        }
        return false;
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        TrackOutput output;
        Assertions.checkStateNotNull(this.output);
        // read can be called without a prior sniff. After sniffing here, the peek offset is reset
        // so reading starts from the sniffed position.
        if(this.state == null) {
            if(!this.sniffFormat(input)) {
                throw ParserException.createForMalformedContainer("Failed to determine bitstream type", null);
            }
            ((DefaultExtractorInput)input).peekOffset = 0;
        }
        if(!this.outputReady) {
            // One track with id 0 and type 1 is declared and tracks are ended before the reader
            // gets its outputs. reset(true) then starts the reader fresh.
            output = this.output.track(0, 1);
            this.output.endTracks();
            StreamReader streamReader0 = this.state;
            streamReader0.extractorOutput = this.output;
            streamReader0.trackOutput = output;
            streamReader0.reset(true);
            this.outputReady = true;
        }
        StreamReader streamReader1 = this.state;
        OggPageReader pageReader0 = streamReader1.pageReader;
        Assertions.checkStateNotNull(streamReader1.trackOutput);
        switch(streamReader1.state) {
            case 0: {
                while(true) {
                    // Running out of pages while reading headers ends the stream with -1.
                    if(!pageReader0.readPage(input)) {
                        streamReader1.state = 3;
                        return -1;
                    }
                    long v1 = ((DefaultExtractorInput)input).position;
                    long v2 = streamReader1.payloadStart;
                    // Records how far the input has advanced past payloadStart for this page.
                    streamReader1.skipSamples = v1 - v2;
                    // A true return from readHeaders asks for more header packets; false ends
                    // header parsing.
                    if(!streamReader1.readHeaders(pageReader0.payload, v2, streamReader1.setup)) {
                        break;
                    }
                    streamReader1.payloadStart = ((DefaultExtractorInput)input).position;
                }
                FormatHolder format0 = (FormatHolder) streamReader1.setup.format;
                streamReader1.sampleRate = format0.sampleRate;
                if(!streamReader1.formatSent) {
                    streamReader1.trackOutput.format(format0);
                    streamReader1.formatSent = true;
                }
                // A seek map from the headers is used directly. Otherwise an unknown length (-1)
                // gives an unseekable seeker. A known length gives an Ogg seeker over payloadStart
                // to the length, seeded with this page's size, granule and last-page flag.
                SeekerHolder seeker0 = (SeekerHolder) streamReader1.setup.seekMap;
                if(seeker0 == null) {
                    long v3 = ((DefaultExtractorInput)input).length;
                    if(v3 == -1L) {
                        streamReader1.seeker = new UnseekableSeeker(11);
                    }
                    else {
                        OggPageHeader pageHeader0 = pageReader0.header;
                        boolean lastPage = (pageHeader0.flags & 4) != 0;
                        streamReader1.seeker = new OggSeeker(streamReader1, streamReader1.payloadStart, v3, pageHeader0.headerSize + pageHeader0.bodySize, pageHeader0.granule, lastPage);
                    }
                }
                else {
                    streamReader1.seeker = seeker0;
                }
                streamReader1.state = 2;
                ParsableByteArray parsableByteArray0 = pageReader0.payload;
                byte[] arr_b = parsableByteArray0.data;
                // The payload buffer is grown to 65025 bytes, 255 segments of 255 bytes, and its
                // current limit is kept.
                if(arr_b.length != 65025) {
                    parsableByteArray0.setData(Arrays.copyOf(arr_b, Math.max(65025, parsableByteArray0.limit)), parsableByteArray0.limit);
                }
                return 0;
            }
            case 1: {
                int v5 = (int)streamReader1.payloadStart;
                ((DefaultExtractorInput)input).skipFully(v5);
                streamReader1.state = 2;
                return 0;
            }
            case 2: {
                // A result of 0 or more is a byte offset to seek to (result 1), and -1 means keep
                // reading. A value below -1 encodes a granule as -(v + 2); for example, -12 skips
                // to granule 10.
                long v6 = streamReader1.seeker.findPosition(input);
                if(v6 >= 0L) {
                    seekPosition.position = v6;
                    return 1;
                }
                if(v6 < -1L) {
                    streamReader1.skipToPosition(-(v6 + 2L));
                }
                if(!streamReader1.seekMapSent) {
                    SeekMap seekMap0 = streamReader1.seeker.createSeekMap();
                    Assertions.checkStateNotNull(seekMap0);
                    streamReader1.extractorOutput.seekMap(seekMap0);
                    streamReader1.seekMapSent = true;
                }
                // Pending skipSamples lets the current page be used without reading a new one.
                // Otherwise a new page is read, or the stream ends with -1.
                if(streamReader1.skipSamples > 0L || pageReader0.readPage(input)) {
                    streamReader1.skipSamples = 0L;
                    ParsableByteArray parsableByteArray1 = pageReader0.payload;
                    long v7 = streamReader1.readPacket(parsableByteArray1);
                    if(v7 >= 0L) {
                        long v8 = streamReader1.granulePosition;
                        // Packets before targetGranule are read only to advance the position. The
                        // first packet that reaches the target is output, and resetting the target
                        // to -1 lets every later packet through.
                        if(v8 + v7 >= streamReader1.targetGranule) {
                            // The timestamp uses the granule before this packet: granule 96000 at
                            // 48000 Hz gives 2000000 us.
                            long v9 = (v8 * 1000000L) / streamReader1.sampleRate;
                            streamReader1.trackOutput.sampleData(parsableByteArray1.limit, parsableByteArray1);
                            // Each packet is output as one sample flagged 1, covering the
                            // payload's full limit.
                            streamReader1.trackOutput.sampleMetadata(v9, 1, parsableByteArray1.limit, 0, null);
                            streamReader1.targetGranule = -1L;
                        }
                    }
                    // Advanced after output, so the timestamp above marks the packet's start.
                    streamReader1.granulePosition += v7;
                    return 0;
                }
                streamReader1.state = 3;
                return -1;
            }
            case 3: {
                return -1;
            }
            default: {
                throw new IllegalStateException();
            }
        }
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.output = output;
    }
}
