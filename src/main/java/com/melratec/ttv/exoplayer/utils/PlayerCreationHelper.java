package com.melratec.ttv.exoplayer.utils;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import app.core.AppConfig;
import app.core.LogTask;
import app.core.Logger;
import app.core.PlayerConfiguration;
import app.core.PlayerEventListener;
import app.core.PlayerManager;
import app.core.PlayerResult;

/**
 * Creates the trailer, splash and VOD players through PlayerManager: each gets the id
 * "<type prefix>_<time>" and, unless the caller gives one, its type's default configuration.
 */
public final class PlayerCreationHelper {
    private PlayerCreationHelper() {
    }

    /**
     * Never throws: a failure is logged and comes back as a result without a player.
     */
    public static PlayerResult createPlayer(Context context, PlayerCreationHelper$PlayerType type, PlayerView playerView,
                                            PlayerEventListener listener, PlayerConfiguration configuration, String tag) {
        String playerId = type.getPrefix() + "_" + System.currentTimeMillis();
        try {
            PlayerConfiguration config = configuration != null
                    ? configuration : (PlayerConfiguration) type.getConfigFactory().invoke();
            ExoPlayer player = PlayerManager.pool.get().acquirePlayer(context, playerId, playerView, config, null, listener);
            return new PlayerResult(player, playerId, null);
        } catch (Exception e) {
            String message = "[ERROR] " + tag + ": Erro ao criar player " + playerId + ": " + e.getMessage();
            if (AppConfig.isConnected) {
                new LogTask(message, 0).execute(new String[0]);
            }
            return new PlayerResult(null, playerId, e.getMessage());
        }
    }

    public static boolean isSuccessful(PlayerResult result) {
        return result != null && result.player != null;
    }

    /** Logs the created player under the caller's tag. */
    public static void finishCreation(PlayerResult result, String tag) {
        Logger.logInfo(tag + ": Player criado com sucesso - ID: " + result.mediaId);
    }
}
