package app.core;

import com.google.android.exoplayer2.drm.DrmSession$DrmSessionException;

import java.util.UUID;

/**
 * A session that only carries a failure: acquire and release do nothing, it is never open and it
 * has no media crypto.
 */
public final class ErrorDrmSession implements DrmSessionHandle {
    public final DrmSession$DrmSessionException error;

    public ErrorDrmSession(DrmSession$DrmSessionException error) {
        this.error = error;
    }

    @Override
    public final void acquire(DrmEventDispatcher dispatcher) {
    }

    @Override
    public final UUID getSchemeUuid() {
        return DrmConstants.DEFAULT_UUID;
    }

    @Override
    public final boolean isOpen() {
        return false;
    }

    @Override
    public final boolean requiresSecureDecoder(String mimeType) {
        return false;
    }

    @Override
    public final void release(DrmEventDispatcher dispatcher) {
    }

    @Override
    public final DrmSession$DrmSessionException getError() {
        return error;
    }

    @Override
    public final MediaCryptoConfig getMediaCrypto() {
        return null;
    }

    @Override
    public final int getState() {
        // 1 is ExoPlayer's DrmSession.STATE_ERROR, consistent with getError returning the stored
        // exception.
        return 1;
    }
}
