/*
 * Loads one media chunk by reading its data source through a chunk extractor, which writes samples
 * to the chunk's output. load sets up the output and the extractor only on the first attempt. It
 * then reads until the extractor reports end of input or cancelLoad sets the flag, saving the byte
 * position so a later load resumes from there. isLoadCompleted reports whether the last load ended
 * without being canceled.
 */
package app.core;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunkOutput;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunk;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;

public final class ContainerMediaChunk extends BaseMediaChunk {
    public final int chunkCount;
    public final long sampleOffsetUs;
    public volatile boolean loadCanceled;
    public boolean loadFinished;
    public long loadPosition;
    public final ChunkExtractor extractorHolder;

    public ContainerMediaChunk(DataSource dataSource, DataSpec dataSpec, Format format, int trackType, Object trackSelectionData, long startUs, long endUs, long segmentStartUs, long segmentEndUs, long timestampOffsetUs, int chunkCount, long sampleOffsetUs, ChunkExtractor extractorHolder) {
        super(dataSource, dataSpec, format, trackType, trackSelectionData, startUs, endUs, segmentStartUs, segmentEndUs, timestampOffsetUs);
        this.chunkCount = chunkCount;
        this.sampleOffsetUs = sampleOffsetUs;
        this.extractorHolder = extractorHolder;
    }

    @Override
    public final void load() throws IOException {
        // Only the first attempt sets up the output and the extractor; a retry after partial
        // progress keeps their state.
        if (this.loadPosition == 0) {
            BaseMediaChunkOutput chunkOutput = getOutput();
            Assertions.checkNotNull(chunkOutput);
            long offsetUs = this.sampleOffsetUs;
            chunkOutput.setSampleOffsetUs(offsetUs);
            ChunkExtractor holder = this.extractorHolder;
            long startTimeUs = this.clippedStartTimeUs;
            // The unset-time sentinel passes through unchanged; any other time shifts onto the
            // extractor's timeline, so a start of 5,000,000 with an offset of 1,000,000 gives
            // 4,000,000.
            long initStartUs = startTimeUs == -9223372036854775807L ? -9223372036854775807L : startTimeUs - this.sampleOffsetUs;
            long endTimeUs = this.clippedEndTimeUs;
            holder.init(chunkOutput, initStartUs, endTimeUs != -9223372036854775807L ? endTimeUs - this.sampleOffsetUs : -9223372036854775807L);
        }
        try {
            // Reopens the source past the bytes that earlier attempts already consumed.
            DataSpec loadSpec = this.dataSpec.subrange(this.loadPosition);
            DefaultExtractorInput input = new DefaultExtractorInput(this.dataSource, loadSpec.position, this.dataSource.open(loadSpec));
            try {
                while (!this.loadCanceled) {
                    int result = this.extractorHolder.read(input) ? 0 : -1;
                    Assertions.checkState(result != 1);
                    if (!(result == 0)) {
                        break;
                    }
                }
            } finally {
                // Runs even when reading throws, so a retry can resume: with dataSpec.position 100
                // and the input at 350, it stores 250.
                this.loadPosition = input.getPosition() - this.dataSpec.position;
            }
        } finally {
            DataSourceUtil.closeQuietly(this.dataSource);
        }
        // Not reached when reading throws, and a canceled load stays incomplete.
        this.loadFinished = !this.loadCanceled;
    }

    @Override
    public final long getNextChunkIndex() {
        // For example, chunkIndex 7 with chunkCount 3 gives 10.
        return chunkIndex + ((long) this.chunkCount);
    }

    @Override
    public final void cancelLoad() {
        // Volatile so the loading thread sees the change; the load loop checks it once per
        // extractor read.
        this.loadCanceled = true;
    }

    @Override
    public final boolean isLoadCompleted() {
        return this.loadFinished;
    }
}
