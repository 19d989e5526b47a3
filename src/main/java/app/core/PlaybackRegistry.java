package app.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The players and helpers in use (logged as ResourceCleanupHelper): each registered resource has a
 * deadline; while any is registered, CallbackRunner 12 checks the expired ones every 10 s (an
 * active one gets more time, an idle one is cleaned up) and stops when none is left.
 */
public final class PlaybackRegistry {
    /** Registered resources by id, held weakly so that a dropped one shows up as an orphan. */
    public static final ConcurrentHashMap<String, WeakReference<ManagedResource>> resources = new ConcurrentHashMap<>();
    /** Deadline (System.currentTimeMillis) of each registered id. */
    public static final ConcurrentHashMap<String, Long> expiry = new ConcurrentHashMap<>();
    public static final AtomicBoolean monitoring = new AtomicBoolean(false);
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private PlaybackRegistry() {
    }

    /**
     * Registers the resource under its singleton key, else its media id, else its name and
     * identity, with a deadline timeoutMs from now; starts the periodic check if it is not running.
     */
    public static String register(ManagedResource resource, long timeoutMs) {
        String id = resource.getSingletonKey();
        if (id == null) {
            id = resource.getMediaId();
        }
        if (id == null) {
            id = resource.getName() + "_" + System.identityHashCode(resource);
        }
        resources.put(id, new WeakReference<>(resource));
        expiry.put(id, System.currentTimeMillis() + timeoutMs);
        Logger.logInfo("ResourceCleanupHelper: Recurso registrado: " + id + " (" + resource.describe() + ")");
        if (monitoring.compareAndSet(false, true)) {
            handler.postDelayed(new CallbackRunner(12), 10000);
        }
        return id;
    }

    public static void unregister(String id) {
        if (id == null) {
            return;
        }
        resources.remove(id);
        expiry.remove(id);
    }

    /** A singleton (registered under its singleton key) leaves the registry. */
    public static void removeSingleton(String key) {
        unregister(key);
        Logger.logInfo("ResourceCleanupHelper: Singleton removido: " + key);
    }

    /**
     * Lets go of a player's links: the listeners among observers are taken off the player, the
     * view no longer shows it, and id leaves the registry. The player itself stays with whoever
     * created it (the pool takes it back on its own call). Any of player, id and view may be null.
     */
    public static void release(Object player, String id, View view, List observers, String tag) {
        try {
            if (player instanceof Player && observers != null) {
                for (Object observer : observers) {
                    if (observer instanceof Player.Listener) {
                        ((Player) player).removeListener((Player.Listener) observer);
                    }
                }
            }
            if (view instanceof PlayerView && player != null && ((PlayerView) view).getPlayer() == player) {
                ((PlayerView) view).setPlayer(null);
            }
            unregister(id);
            Logger.logInfo("ResourceCleanupHelper: Recursos liberados - " + tag);
        } catch (Exception e) {
            String line = Strings.withTag("ResourceCleanupHelper: Erro ao liberar recursos de " + tag + ": ", e.getMessage(),
                    "text", "[ERROR] ");
            if (AppConfig.debugLogging) {
                new LogTask(line, 0).execute(new String[0]);
            }
        }
    }
}
