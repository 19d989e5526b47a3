/*
 * Declares a DRM session contract over ExoPlayer types: queries for state, scheme UUID, error,
 * open flag and crypto config, acquire and release with an event dispatcher, and a secure-decoder
 * check per MIME type.
 */
package app.core;

import com.google.android.exoplayer2.decoder.CryptoConfig;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSession.DrmSessionException;

import java.util.UUID;

public interface DrmSession {
    int getState();

    UUID getSchemeUuid();

    DrmSessionException getError();

    boolean isOpen();

    CryptoConfig getMediaCrypto();

    void acquire(DrmSessionEventListener.EventDispatcher manager);

    boolean requiresSecureDecoder(String mimeType);

    void release(DrmSessionEventListener.EventDispatcher manager);
}
