/*
 * Stand-in for com.tvbus.engine.TVListener of the TVBus P2P engine (a device-level native engine, not
 * served). Only the engine events the app handles (TvbusEventHandler); each message is the engine's
 * JSON text.
 */
package com.tvbus.engine;

public interface TVListener {
    void onInited(String message);

    void onStart(String message);

    void onPrepared(String message);

    void onInfo(String message);

    void onStop(String message);

    void onQuit(String message);

    /** The engine's connection event; the app's handlers override it. */
    default void onConnected() {
    }
}
