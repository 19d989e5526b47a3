/*
 * A SampleStream with no samples: it is always ready, never reports an error and skips nothing.
 */
package app.core;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;

public final class EmptySampleStream implements SampleStream {

    public EmptySampleStream() {
    }

    @Override
    public void maybeThrowError() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int readData(FormatHolder host, DecoderInputBuffer decoderBuffer, int i) {
        // Flag 4 marks end of stream and -4 reports that a buffer was read, so the consumer sees
        // the stream end on its first read.
        decoderBuffer.setFlags(4);
        return -4;
    }

    @Override
    public int skipData(long j) {
        return 0;
    }
}
