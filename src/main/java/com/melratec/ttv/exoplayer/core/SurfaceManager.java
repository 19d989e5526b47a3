package com.melratec.ttv.exoplayer.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.core.Logger;
import app.core.TrackInfo3;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The process's registry of video surfaces (the live player's PlayerView and the TVBus
 * SurfaceView), by id: players are attached to a registered surface on the main thread
 * (SurfaceAttachTask), a released surface loses its player, an unregistered one is forgotten.
 */
public final class SurfaceManager {
    public static final Companion Companion = new Companion();
    private static SurfaceManager instance;

    public final ConcurrentHashMap<String, TrackInfo3> surfaces = new ConcurrentHashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final class Companion {
        public synchronized SurfaceManager getInstance() {
            if (instance == null) {
                instance = new SurfaceManager();
            }
            return instance;
        }
    }

    /** Registers (or replaces) the surface under id; returns true once it is registered. */
    public boolean registerSurface(View view, SurfaceManager$SurfaceType type, String id) {
        surfaces.put(id, new TrackInfo3(id, view, type));
        Logger.logInfo("[SURFACE_MANAGER] Surface registrada: " + id + " (" + type + ")");
        return true;
    }

    /** Detaches the player shown on the surface; a full release also clears the view's player. */
    public void releaseSurface(String id, boolean full) {
        TrackInfo3 entry = surfaces.get(id);
        if (entry != null) {
            entry.release(full);
        }
    }

    public void unregisterSurface(String id) {
        surfaces.remove(id);
    }
}
