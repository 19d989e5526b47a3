/*
 * Supplies the decoder list for a MIME type, with kind choosing how: kind 12 passes the mime type
 * and the secure and tunneling flags straight to MediaCodecUtil.getDecoderInfos.
 */
package app.core;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException;
import java.util.List;

/**
 * Codec selectors by kind (12: every decoder MediaCodecUtil lists for the type).
 */
public final class CodecSelectorImpl implements MediaCodecSelector {
    public final int kind;

    public CodecSelectorImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public List getDecoderInfos(String mimeType, boolean requiresSecure, boolean requiresTunneling) throws DecoderQueryException {
        switch (kind) {
            case 12:
                return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecure, requiresTunneling);
            default:
                // An unknown kind is accepted by the constructor but fails on each query instead.
                throw new IllegalStateException("No codec selector of kind " + kind);
        }
    }
}
