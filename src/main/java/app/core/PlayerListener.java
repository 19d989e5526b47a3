package app.core;

import com.google.android.exoplayer2.PlaybackException;
import com.melratec.ttv.exoplayer.features.LiveChannelIntegrator;

import kotlin.jvm.functions.Function0;

/**
 * The live player's per-player callbacks as a screen receives them, picked by kind. Kind 1: the
 * LiveChannelIntegrator of the guide: playback start runs its readyCallback (the loading text goes), a playback error goes
 * to its onError callback (EpgFragment's player-error handling); the other events are only logged.
 */
public final class PlayerListener implements PlayerEventListener {
    public final Object owner;
    public final int kind;

    public PlayerListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPlaybackError(String playerId, PlaybackException error) {
        LiveChannelIntegrator integrator = (LiveChannelIntegrator) this.owner;
        Logger.logError("LiveChannelIntegrator: Erro no player " + playerId + " - " + error.getMessage());
        EpgCallback callback = integrator.onError;
        if (callback != null) {
            callback.invoke(error.getErrorCodeName() + ": " + error.getMessage());
        }
    }

    @Override
    public void onPlaying(String playerId) {
        LiveChannelIntegrator integrator = (LiveChannelIntegrator) this.owner;
        Logger.logInfo("LiveChannelIntegrator: Player reproduzindo - " + playerId);
        Function0 callback = integrator.readyCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public void onPlayingStateChanged(String playerId, boolean isPlaying) {
        Logger.logInfo("LiveChannelIntegrator: " + playerId + " isPlaying=" + isPlaying);
        // As the TVBus player's listener does (PlaybackListener 0): onPlaying follows when playback starts.
        if (isPlaying) {
            onPlaying(playerId);
        }
    }

    @Override
    public void onBuffering(String playerId) {
        Logger.logInfo("LiveChannelIntegrator: Buffering - " + playerId);
    }

    @Override
    public void onStateChanged(String playerId, LabeledValue state) {
        Logger.logInfo("LiveChannelIntegrator: Estado de " + playerId + " - " + state);
    }

    @Override
    public void onBufferingEnded(String playerId) {
        Logger.logInfo("LiveChannelIntegrator: Buffering finalizado - " + playerId);
    }
}
