package app.core;

/**
 * Merges formatOverride into every incoming format. delegate must be set before the first call.
 * The value one above Long.MIN_VALUE in startTimeUs means no limit.
 */
public final class TrackOutputWrapper implements SampleSink {
    public final MediaFormat formatOverride;
    public MediaFormat format;
    public SampleSink delegate;
    public final int unitIndex;
    public final DiscardingSampleSink sink;
    public long startTimeUs;

    public TrackOutputWrapper(int i, int i2, MediaFormat mediaformat) {
        this.unitIndex = i2;
        this.formatOverride = mediaformat;
        this.sink = new DiscardingSampleSink();
    }

    @Override
    public final void setFormat(MediaFormat mediaformat) {
        MediaFormat mediaformat2 = this.formatOverride;
        if (mediaformat2 != null) {
            mediaformat = mediaformat.mergeWith(mediaformat2);
        }
        this.format = mediaformat;
        this.delegate.setFormat(mediaformat);
    }

    @Override
    public final void appendData(int i, ParsableBytes data) {
        this.delegate.appendFromStream(i, data);
    }

    @Override
    public final void appendFromStream(int i, ParsableBytes data) {
        ErrorLogger.writeSampleData(this, data, i);
    }

    @Override
    public final int readData(DataReader reader, int i, boolean z) {
        return this.delegate.readData(reader, i, z);
    }

    @Override
    public final void commitSample(long j, int i, int i2, int i3, SampleCryptoData cryptoData) {
        long j2 = this.startTimeUs;
        // Once past the start time, samples are dropped into the discarding sink
        if (j2 != -9223372036854775807L && j >= j2) {
            this.delegate = this.sink;
        }
        this.delegate.commitSample(j, i, i2, i3, cryptoData);
    }
}
