/*
 * Telephony display-info listener that reduces each override network type to one of two codes. It
 * passes that code, with the monitor given at construction, to
 * NetworkTypeMonitor.updateNetworkType.
 */
package app.core;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkTypeMonitor listener;

    public DisplayInfoCallback(NetworkTypeMonitor monitor) {
        this.listener = monitor;
    }

    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        // Override types 3, 4 and 5 map to 10. Every other value, including no override, maps to
        // 5.
        int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
        // override types 3, 4 and 5 are the NR (5G) ones
        NetworkTypeMonitor.updateNetworkType(this.listener, (overrideNetworkType == 3 || overrideNetworkType == 4 || overrideNetworkType == 5) ? 10 : 5);
    }
}
