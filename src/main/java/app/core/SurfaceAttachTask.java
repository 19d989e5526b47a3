/*
 * Attaches a player to one surface when run, logs the attach, and reports the outcome to a
 * SurfaceConnectCallback, with a failure reason when the attach throws.
 */
package app.core;

import com.google.android.exoplayer2.ExoPlayer;
import com.melratec.ttv.exoplayer.core.SurfaceManager;

/**
 * Posted on the SurfaceManager's main-thread handler (kind 0): attaches the player to the
 * registered surface and tells the callback whether it worked.
 */
public final class SurfaceAttachTask implements Runnable {
    public final SurfaceManager manager;
    public final TrackInfo3 surface;
    public final ExoPlayer player;
    public final SurfaceConnectCallback callback;
    public final int kind;

    public SurfaceAttachTask(SurfaceManager manager, TrackInfo3 surface, ExoPlayer player, SurfaceConnectCallback callback, int kind) {
        this.manager = manager;
        this.surface = surface;
        this.player = player;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any exception from attach stays inside run() and becomes a false result carrying the
        // surface id and the exception message.
        try {
            surface.attach(player);
            Logger.logInfo("[SURFACE_MANAGER] Player conectado à surface: " + surface.id);
            // The reason is empty on success, since the callback reads it only when not connected.
            callback.invoke(true, "");
        } catch (Exception e) {
            callback.invoke(false, "Erro ao conectar à surface " + surface.id + ": " + e.getMessage());
        }
    }
}
