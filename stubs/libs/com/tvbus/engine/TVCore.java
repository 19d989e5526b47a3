/*
 * Stand-in for com.tvbus.engine.TVCore of the TVBus P2P engine (a device-level native engine, not
 * served). Without the native engine no tvbus:// stream can be prepared: start() reports the
 * stream as unavailable through onStop with a negative errno, so the app's own error paths run.
 */
package com.tvbus.engine;

public class TVCore {
    /** errno reported for every start: the engine is not on this device. */
    public static final int ERRNO_UNAVAILABLE = -1;

    private TVListener listener;

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    public void start(String url) {
        if (listener != null) {
            listener.onStop("{\"errno\":" + ERRNO_UNAVAILABLE + "}");
        }
    }

    public void stop() {
    }

    public void quit() {
        if (listener != null) {
            listener.onQuit("");
        }
    }
}
