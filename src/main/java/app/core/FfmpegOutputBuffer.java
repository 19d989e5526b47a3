/*
 * Decoder output buffer holding decoded bytes; clear readies it for reuse, and release returns it
 * to the owning decoder.
 */
package app.core;

import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class FfmpegOutputBuffer extends DecoderOutputBuffer {

    public final DecoderOutputBuffer.Owner<FfmpegOutputBuffer> decoder;

    public ByteBuffer data;

    public FfmpegOutputBuffer(DecoderOutputBuffer.Owner<FfmpegOutputBuffer> decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void clear() {
        super.clear();
        this.timeUs = 0;
        ByteBuffer buffer = this.data;
        // Buffer.clear resets position and limit but leaves the bytes in place.
        if (buffer != null) {
            ((Buffer) buffer).clear();
        }
    }

    @Override
    public final void release() {
        this.decoder.releaseOutputBuffer(this);
    }
}
