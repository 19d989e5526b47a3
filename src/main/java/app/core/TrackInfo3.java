package app.core;

import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melratec.ttv.exoplayer.core.SurfaceManager$SurfaceType;

/**
 * One surface registered in the SurfaceManager: its id, view and kind, and the player attached
 * to it now (if any).
 */
public final class TrackInfo3 {
    public final String id;
    public final View view;
    public final SurfaceManager$SurfaceType type;
    public ExoPlayer player;

    public TrackInfo3(String id, View view, SurfaceManager$SurfaceType type) {
        this.id = id;
        this.view = view;
        this.type = type;
    }

    /** Shows the player's video on this surface. */
    public void attach(ExoPlayer player) {
        if (view instanceof PlayerView) {
            ((PlayerView) view).setPlayer(player);
        } else if (view instanceof SurfaceView) {
            player.setVideoSurfaceView((SurfaceView) view);
        }
        this.player = player;
    }

    public void release(boolean full) {
        ExoPlayer current = player;
        if (current != null && view instanceof SurfaceView) {
            current.clearVideoSurfaceView((SurfaceView) view);
        }
        if (full && view instanceof PlayerView) {
            ((PlayerView) view).setPlayer(null);
        }
        player = null;
    }
}
