/*
 * A runnable that asks the LiveChannelPlayer to create a player for the stored channel key and
 * config, logs the id it returns, and then records the given media type in the integrator state.
 * All of its inputs are fixed at construction, so each run repeats the same switch.
 */
package com.melratec.ttv.exoplayer.features;

import app.core.LiveChannelPlayer;
import app.core.Logger;
import app.core.Strings;
import app.core.TvgChannel;

public final class ChannelSwitchTask implements Runnable {
    public final LiveChannelPlayer integrator;
    public final String channelKey;
    public final TvgChannel channelConfig;
    public final LiveChannelIntegrator playerState;
    public final LiveChannelIntegrator.MediaType mediaType;

    public ChannelSwitchTask(LiveChannelPlayer integrator, String key, TvgChannel cfg, LiveChannelIntegrator state, LiveChannelIntegrator.MediaType type) {
        this.integrator = integrator;
        this.channelKey = key;
        this.channelConfig = cfg;
        this.playerState = state;
        this.mediaType = type;
    }

    @Override
    public final void run() {
        Logger.logInfo("LiveChannelIntegrator: ✅ Cleanup concluído - iniciando novo canal TVBUS");
        
        // Cria novo player
        Strings.logWithValue("LiveChannelIntegrator: ✅ Novo canal TVBUS criado com ID: ", integrator.createPlayer(channelKey, channelConfig, false));

        // The type is stored only after createPlayer returns, so on this thread the new type is
        // never recorded before the player exists.
        playerState.currentMediaType = mediaType;
    }
}
