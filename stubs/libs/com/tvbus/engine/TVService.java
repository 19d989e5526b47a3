/*
 * Stand-in for com.tvbus.engine.TVService of the TVBus P2P engine (a device-level native engine, not
 * served): the Android service that hosts the engine. The app only starts/stops it and subclasses
 * it (TvbusPipEngineService); without the native engine it hosts nothing and cannot be bound.
 */
package com.tvbus.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TVService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
