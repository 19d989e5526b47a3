package app.core;

import android.media.metrics.LogSessionId;

public abstract class LogSessionHelper {
    public static void applyLogSessionId(CodecConfiguration track, PlayerInfo logSessionIdOwner) {
        LogSessionIdHolder holder = logSessionIdOwner.sessionHolder;
        // Throws NullPointerException right away when the holder is null.
        holder.getClass();
        LogSessionId sessionId = holder.logSessionId;
        LogSessionId NONE = LogSessionId.LOG_SESSION_ID_NONE;
        // The "log-session-id" key is set only for a real session; for NONE the format is left
        // untouched.
        if (!MetricsCompat.isNoSession(sessionId)) {
            track.mediaFormat.setString("log-session-id", sessionId.getStringId());
        }
    }
}
