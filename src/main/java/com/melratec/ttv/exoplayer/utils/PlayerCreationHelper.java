package com.melratec.ttv.exoplayer.utils;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import app.core.Logger;
import app.core.PlayerConfiguration;
import app.core.PlayerEventListener;
import app.core.PlayerManager;
import app.core.PlayerResult;

/**
 * Creates the app's players through PlayerManager's pool: each kind (PlayerType) has its id prefix
 * and default configuration.
 */
public final class PlayerCreationHelper {
    private PlayerCreationHelper() {
    }

    /**
     * A player with the id "prefix_millis", bound to playerView and reporting to listener (either
     * may be null); configuration null takes the kind's default. Never throws: a failure comes back
     * as a result without player.
     */
    public static PlayerResult createPlayer(Context context, PlayerCreationHelper$PlayerType type, PlayerView playerView,
            PlayerEventListener listener, PlayerConfiguration configuration, String tag) {
        String playerId = type.getPrefix() + "_" + System.currentTimeMillis();
        try {
            PlayerConfiguration config = configuration != null
                    ? configuration : (PlayerConfiguration) type.getConfigFactory().invoke();
            LifecycleOwner owner = context instanceof LifecycleOwner ? (LifecycleOwner) context : null;
            ExoPlayer player = PlayerManager.INSTANCE.acquirePlayer(context, playerId, playerView, config, owner, listener);
            Logger.logInfo("PlayerCreationHelper: Player " + playerId + " criado para " + tag);
            return new PlayerResult(player, playerId, null);
        } catch (Exception e) {
            Logger.logError("PlayerCreationHelper: Falha ao criar player para " + tag + ": " + e.getMessage());
            return new PlayerResult(null, playerId, String.valueOf(e.getMessage()));
        }
    }

    public static boolean isSuccessful(PlayerResult result) {
        return result != null && result.player != null && result.error == null;
    }

    /** The owner has set the created player up (listeners attached) and is about to play it. */
    public static void finishCreation(PlayerResult result, String owner) {
        Logger.logInfo("PlayerCreationHelper: Player " + result.mediaId + " pronto para " + owner);
    }
}
