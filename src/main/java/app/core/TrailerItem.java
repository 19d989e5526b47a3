package app.core;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.melratec.ttv.MainActivity;
import com.melratec.ttv.R;

import kotlin.jvm.functions.Function0;

/**
 * Watches one trailer playback of TrailerPlayer (keyed by the player's mediaId, with the caller's
 * content id and label): when the trailer is ready, the details pane shows the trailer instead of
 * the wallpaper; when it ends or fails, the details views are reset and onComplete runs.
 */
public final class TrailerItem implements Player.Listener {
    public final String playerId;
    public final String contentId;
    public final String title;
    public final boolean autoPlay;
    public final Function0 onComplete;
    public final ActivityRef activityRef;
    public ExoPlayer player;

    public TrailerItem(String playerId, String contentId, String title, boolean autoPlay, Function0 onComplete, ActivityRef activityRef) {
        this.playerId = playerId;
        this.contentId = contentId;
        this.title = title;
        this.autoPlay = autoPlay;
        this.onComplete = onComplete;
        this.activityRef = activityRef;
    }

    public final void bindPlayer(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // 3 is Player.STATE_READY, 4 is Player.STATE_ENDED.
        if (state == 3) {
            showTrailer();
        } else if (state == 4) {
            finish();
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Logger.logInfo("[LARGE] Trailer " + this.contentId + " error: " + error.getMessage());
        finish();
    }

    private void showTrailer() {
        ActivityRef ref = this.activityRef;
        if (ref == null || !ref.activity.getDetailsInflated()) {
            return;
        }
        MainActivity activity = ref.activity;
        activity.findViewById(R.id.container_trailer).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.media_trailer_details).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.container_wallpaper).setVisibility(View.GONE);
    }

    private void finish() {
        ActivityRef ref = this.activityRef;
        if (ref != null) {
            MainActivity.resetTrailerViews(ref.activity);
        }
        this.onComplete.invoke();
    }
}
