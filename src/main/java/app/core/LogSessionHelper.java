/*
 * Tags a codec configuration with the player's media metrics log session. Unless the player's
 * LogSessionId equals LOG_SESSION_ID_NONE, its string id is written into the codec MediaFormat
 * under the log-session-id key.
 */
package app.core;

import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.analytics.PlayerId;
import android.media.metrics.LogSessionId;

public abstract class LogSessionHelper {
    public static void applyLogSessionId(MediaCodecAdapter.Configuration track, PlayerId logSessionIdOwner) {
        PlayerId holder = logSessionIdOwner;
        // Throws NullPointerException at once when no PlayerId is given.
        holder.getClass();
        LogSessionId sessionId = holder.getLogSessionId();
        LogSessionId NONE = LogSessionId.LOG_SESSION_ID_NONE;
        if (!MetricsCompat.isNoSession(sessionId)) {
            track.mediaFormat.setString("log-session-id", sessionId.getStringId());
        }
    }
}
