/*
 * Builds the player's renderers through DefaultRenderersFactory and overrides only how video
 * renderers are made, so a flag can limit video to software decoders. Decoder fallback comes from
 * the constructor argument.
 */
package app.core;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's renderers. With softwareVideo set (the fallback after a hardware video decoder
 * failed), video is decoded only by software decoders; audio and everything else are unchanged.
 */
public class TurboRenderersFactory extends DefaultRenderersFactory {
    /**
     * The flag is read only when video renderers are built, so it must be set before the factory
     * creates the player's renderers to take effect.
     */
    public boolean softwareVideo;

    public TurboRenderersFactory(Context context, boolean enableDecoderFallback) {
        super(context);
        setEnableDecoderFallback(enableDecoderFallback);
    }

    @Override
    protected void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector,
                                       boolean enableDecoderFallback, Handler eventHandler,
                                       VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs,
                                       ArrayList<Renderer> out) {
        MediaCodecSelector selector = mediaCodecSelector;
        if (softwareVideo) {
            // The wrapping selector asks the original selector for its candidates and keeps only
            // the software-only ones in their original order. If a mime type has no software
            // decoder, the list is empty and no decoder can be chosen for it.
            selector = (mimeType, requiresSecureDecoder, requiresTunnelingDecoder) -> {
                List<MediaCodecInfo> software = new ArrayList<>();
                for (MediaCodecInfo info : mediaCodecSelector.getDecoderInfos(mimeType, requiresSecureDecoder,
                        requiresTunnelingDecoder)) {
                    if (info.softwareOnly) {
                        software.add(info);
                    }
                }
                return software;
            };
        }
        super.buildVideoRenderers(context, extensionRendererMode, selector, enableDecoderFallback, eventHandler,
                eventListener, allowedVideoJoiningTimeMs, out);
    }
}
