package app.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class FfmpegOutputBuffer extends DecoderOutputBuffer {

    public final com.google.android.exoplayer2.ext.ffmpeg.a_2 decoder;

    public ByteBuffer data;

    public FfmpegOutputBuffer(com.google.android.exoplayer2.ext.ffmpeg.a_2 decoder) {
        this.decoder = decoder;
    }

    /**
     * Resets the timestamp and the buffer's position and limit, and keeps the buffer for reuse.
     */
    @Override
    public final void clear() {
        this.timestampUs = 0;
        ByteBuffer buffer = this.data;
        if (buffer != null) {
            ((Buffer) buffer).clear();
        }
    }

    @Override
    public final void recycle() {
        // Recycling goes through the owning decoder.
        this.decoder.a.k(this);
    }
}
