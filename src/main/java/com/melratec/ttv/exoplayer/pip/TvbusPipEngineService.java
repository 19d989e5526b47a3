package com.melratec.ttv.exoplayer.pip;

import com.tvbus.engine.TVService;

/**
 * PIP engine service. Hosts the TVBus engine by extending {@link TVService}.
 */
public final class TvbusPipEngineService extends TVService {
}
