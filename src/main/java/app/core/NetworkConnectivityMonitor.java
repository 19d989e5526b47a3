/*
 * Reports network connectivity from a ConnectivityManager that is fetched on demand. Check and
 * registration work is queued as MonitorTask jobs on AsyncTask's serial executor, so those jobs
 * run one at a time in submission order. The two flags are volatile, so a write on one thread is
 * seen by reads on other threads.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Executor;

public final class NetworkConnectivityMonitor implements ConnectivityWatcher {
    public static final Executor executor = AsyncTask.SERIAL_EXECUTOR;
    public final SystemEventReceiver connectivityCheck = new SystemEventReceiver(this, 4);
    public final Context context;
    public final ValueProvider connectivityProvider;
    public final ConnectivityListener listener;
    public volatile boolean networkConnected;
    public volatile boolean registered;

    public NetworkConnectivityMonitor(Context context, ValueProvider connectivityProvider, ConnectivityListener listener) {
        super();
        // Only the application context is kept, not the context passed in.
        this.context = context.getApplicationContext();
        this.connectivityProvider = connectivityProvider;
        this.listener = listener;
    }

    public final boolean isConnected() {
        NetworkInfo networkInfo;
        try {
            networkInfo = ((ConnectivityManager)this.connectivityProvider.get()).getActiveNetworkInfo();
        } catch (RuntimeException e) {
            Log.isLoggable("ConnectivityMonitor", 5);
            // Assume connected when the status cannot be determined.
            return true;
        }

        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public final boolean forceCheck() {
        // Returns true at once, before the queued check has run.
        executor.execute(new MonitorTask(this, 0));
        return true;
    }

    @Override
    public final void register() {
        executor.execute(new MonitorTask(this, 1));
    }
}
