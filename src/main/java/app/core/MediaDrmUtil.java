package app.core;

import android.media.MediaDrmResetException;

/**
 * Utilities for [MediaDrm] usage and interaction.
 */
public abstract class MediaDrmUtil {
    /** Checks whether the provided `throwable` indicates a [MediaDrm] reset. */
    public static boolean isMediaDrmReset(Throwable throwable) {
        // A null throwable returns false, as instanceof does.
        return throwable instanceof MediaDrmResetException;
    }

}
