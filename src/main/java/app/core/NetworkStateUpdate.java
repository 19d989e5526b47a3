package app.core;

/**
 * Tells a network callback's listener, on the thread that runs it, whether the network is now
 * connected.
 */
public final class NetworkStateUpdate implements Runnable {
    public final int kind;
    public final NetworkStateCallback callback;
    public final boolean connected;

    public NetworkStateUpdate(int kind, NetworkStateCallback callback, boolean connected) {
        this.kind = kind;
        this.callback = callback;
        this.connected = connected;
    }

    @Override
    public void run() {
        this.callback.listener.onConnectivityChanged(this.connected);
    }
}
