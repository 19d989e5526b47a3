/*
 * Forwards extractor output to a replaceable delegate TrackOutput and merges an optional override
 * into each format. Once a sample's time reaches startTimeUs, it switches permanently to a
 * discarding DummyTrackOutput. The delegate must be assigned before any format or sample call,
 * because the constructor leaves it null.
 */
package app.core;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DummyTrackOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

public final class TrackOutputWrapper implements TrackOutput {
    public final Format formatOverride;
    public Format format;
    public TrackOutput delegate;
    public final int unitIndex;
    public final DummyTrackOutput sink;
    /**
     * Defaults to 0. Unless it is set to the unset marker (one above Long.MIN_VALUE), the first
     * sample at time 0 or later already switches output to the sink.
     */
    public long startTimeUs;

    public TrackOutputWrapper(int i, int i2, Format mediaformat) {
        this.unitIndex = i2;
        this.formatOverride = mediaformat;
        this.sink = new DummyTrackOutput();
    }

    @Override
    public final void format(Format mediaformat) {
        Format mediaformat2 = this.formatOverride;
        // With an override present, its manifest info is merged into the extracted format, and the
        // merged format is both kept in the field and forwarded.
        if (mediaformat2 != null) {
            mediaformat = mediaformat.withManifestFormatInfo(mediaformat2);
        }
        this.format = mediaformat;
        this.delegate.format(mediaformat);
    }

    @Override
    public final void sampleData(ParsableByteArray data, int i, int part) {
        // The part argument is dropped, and the delegate always gets the two-argument call.
        this.delegate.sampleData(data, i);
    }

    @Override
    public final void sampleData(ParsableByteArray data, int i) {
        sampleData(data, i, SAMPLE_DATA_PART_MAIN);
    }

    @Override
    public final int sampleData(DataReader reader, int i, boolean z, int part) throws IOException {
        return this.delegate.sampleData(reader, i, z);
    }

    @Override
    public final void sampleMetadata(long j, int i, int i2, int i3, CryptoData cryptoData) {
        // The switch is one-way. Once delegate points at the sink, this sample and all later data
        // and metadata go there.
        long j2 = this.startTimeUs;
        // Once past the start time, samples are dropped into the discarding sink
        if (j2 != -9223372036854775807L && j >= j2) {
            this.delegate = this.sink;
        }
        this.delegate.sampleMetadata(j, i, i2, i3, cryptoData);
    }
}
