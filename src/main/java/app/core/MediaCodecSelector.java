/*
 * Supplies decoder infos for a MIME type given secure and tunneling needs. DEFAULT_SELECTOR is a
 * shared instance.
 */
package app.core;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException;

import java.util.List;

public interface MediaCodecSelector {
    public static final CodecSelectorImpl DEFAULT_SELECTOR = new CodecSelectorImpl(12);

    List getDecoderInfos(String mimeType, boolean requiresSecure, boolean requiresTunneling) throws DecoderQueryException;
}
