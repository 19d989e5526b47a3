/*
 * Bridges ConnectivityManager network events to a Glide connectivity listener. Gaining and losing
 * a network each post a NetworkStateUpdate carrying true or false to the main handler, so the
 * listener is notified on the main thread rather than the callback thread.
 */
package app.core;

import com.bumptech.glide.manager.ConnectivityMonitor;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
   public final ConnectivityMonitor.ConnectivityListener listener;

   public NetworkStateCallback(ConnectivityMonitor.ConnectivityListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onAvailable(Network network) {
      NetworkStateUpdate update = new NetworkStateUpdate(1, this, true);
      AppUtils2.mainHandler().post(update);
   }

   @Override
   public final void onLost(Network network) {
      NetworkStateUpdate update = new NetworkStateUpdate(1, this, false);
      AppUtils2.mainHandler().post(update);
   }
}
