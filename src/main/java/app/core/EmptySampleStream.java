package app.core;

/**
 * Stream that is always ready and gives the same flags and result on every read.
 */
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
    public int readData(Host host, DecoderBuffer decoderBuffer, int i) {
        decoderBuffer.flags = 4;
        return -4;
    }

    @Override
    public int skipData(long j) {
        // Skipping never consumes anything.
        return 0;
    }
}
