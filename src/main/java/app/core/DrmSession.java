package app.core;

import com.google.android.exoplayer2.drm.DrmSession$DrmSessionException;

import java.util.UUID;

/**
 * Contract for a DRM session; ErrorDrmSession, returned by Logger.createSession, implements it.
 */
public interface DrmSession {
    int getState();

    UUID getSchemeUuid();

    DrmSession$DrmSessionException getError();

    boolean isOpen();

    CryptoHandle getMediaCrypto();

    void acquire(DrmEventDispatcher manager);

    boolean requiresSecureDecoder(String mimeType);

    void release(DrmEventDispatcher manager);
}
