package app.core;

import android.view.SurfaceView;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Main-thread end of PipOverlayController.stopPip, with the values it had before clearing: when
 * the players were swapped, the main player goes back to the main surface with its sound; the PiP
 * player is released and the PiP frame and surface leave the screen.
 */
public final class ClearStateRunnable implements Runnable {
    public final boolean swapped;
    public final ExoPlayer mainPlayer;
    public final SurfaceView pipSurface;

    public ClearStateRunnable(boolean swapped, ExoPlayer mainPlayer, SurfaceView pipSurface) {
        this.swapped = swapped;
        this.mainPlayer = mainPlayer;
        this.pipSurface = pipSurface;
    }

    @Override
    public void run() {
        SurfaceView mainSurface = PipOverlayController.mainSurface;
        if (swapped && mainPlayer != null && mainSurface != null) {
            mainPlayer.setVideoSurfaceView(mainSurface);
            mainPlayer.setVolume(1.0f);
        }
        ExoPlayer pip = PipOverlayController.pipService;
        if (pip != null) {
            if (pipSurface != null) {
                pip.clearVideoSurfaceView(pipSurface);
            }
            pip.release();
        }
        PipOverlayController.pipService = null;
        PipOverlayController.mainSurface = null;
        PipOverlayController.clearOverlays();
    }
}
