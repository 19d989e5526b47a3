/*
 * Represents a DRM setup that has already failed: it carries the given DrmSessionException and
 * otherwise offers nothing usable. acquire and release do nothing, and the session is never open
 * and needs no secure decoder. It has no crypto config, uses the library's nil scheme UUID, and
 * reports state 1, with getError returning the stored exception.
 */
package app.core;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.decoder.CryptoConfig;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSession.DrmSessionException;

import java.util.UUID;

public final class ErrorDrmSession implements DrmSession {
    public final DrmSessionException error;

    public ErrorDrmSession(DrmSessionException error) {
        this.error = error;
    }

    @Override
    public final void acquire(DrmSessionEventListener.EventDispatcher dispatcher) {
    }

    @Override
    public final UUID getSchemeUuid() {
        return C.UUID_NIL;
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
    public final void release(DrmSessionEventListener.EventDispatcher dispatcher) {
    }

    @Override
    public final DrmSessionException getError() {
        return error;
    }

    @Override
    public final CryptoConfig getMediaCrypto() {
        return null;
    }

    @Override
    public final int getState() {
        return 1;
    }
}
