/*
 * One broadcast receiver class serving several owners, with kind fixing the owner's type: 0
 * refreshes effect info, 1 passes new audio capabilities on, 2 reports battery plug state, 3 works
 * out the current network type, and any other kind queues work for a scheduled worker. Kind 2 and
 * the default case do no work in onReceive itself; they hand it to a handler or an executor.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import com.google.android.exoplayer2.util.Util;

public final class SystemEventReceiver extends BroadcastReceiver {
   public final int kind;
   public final Object owner;

   public SystemEventReceiver(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      switch(this.kind) {
      case 0:
         ((EffectInfo)this.owner).refresh();
         return;
      case 1:
         // Skips the sticky broadcast replayed when the receiver is registered, so only real
         // changes are forwarded.
         if (!isInitialStickyBroadcast()) {
            AudioCapsReceiver.onCapabilitiesChanged((AudioCapsReceiver)this.owner, AudioCaps.fromIntent(context, intent));
         }
         return;
      case 2:
         if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
            // A missing plugged extra reads as -1 and 0 means not plugged, so both count as
            // unplugged; the result is posted to the owner's handler rather than applied here.
            boolean unplugged = intent.getIntExtra("plugged", -1) <= 0;
            ((Handler)((PowerMonitor)this.owner).handler).post(new FlagDispatchTask(3, this, unplugged));
         }
         return;
      case 3: {
         NetworkMonitor monitor = (NetworkMonitor)this.owner;
         ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
         // 0 stays the result when there is no connectivity service or reading the active network
         // throws SecurityException; no active or unconnected network gives 1.
         int networkType = 0;
         // Maps the active connection's type and subtype to a network type code.
         resolve: {
            if (connectivityManager != null) {
               NetworkInfo activeNetworkInfo;
               try {
                  activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
               } catch (SecurityException e) {
                  break resolve;
               }

               if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                  int type = activeNetworkInfo.getType();
                  // Connectivity type 1 gives 2, 6 gives 5, 9 gives 7, and any other type except
                  // 0, 4 and 5 gives 8; types 0, 4 and 5 go on to the subtype switch.
                  if (type != 0) {
                     if (type == 1) {
                        networkType = 2;
                        break resolve;
                     }

                     if (type != 4 && type != 5) {
                        if (type != 6) {
                           if (type != 9) {
                              networkType = 8;
                              break resolve;
                           }

                           networkType = 7;
                           break resolve;
                        }

                        networkType = 5;
                        break resolve;
                     }
                  }

                  // Unlisted subtypes give 6; subtype 20 gives 9 only from SDK 29, and 0 below it.
                  switch(activeNetworkInfo.getSubtype()) {
                  case 1:
                  case 2:
                     networkType = 3;
                     break;
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                  case 10:
                  case 11:
                  case 12:
                  case 14:
                  case 15:
                  case 17:
                     networkType = 4;
                     break;
                  case 13:
                     networkType = 5;
                     break;
                  case 18:
                     networkType = 2;
                     break;
                  case 20:
                     if (Util.SDK_INT >= 29) {
                        networkType = 9;
                     }
                     break;
                  default:
                     networkType = 6;
                     break;
                  }
               } else {
                  networkType = 1;
               }
            }
         }

         // From SDK 31 a result of 5 is not reported here; a telephony callback is registered and
         // unregistered instead. getClass throws if the service is null, and that or any other
         // RuntimeException falls back to reporting 5.
         if (Util.SDK_INT >= 31 && networkType == 5) {
            try {
               TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
               telephonyManager.getClass();
               DisplayInfoCallback callback = new DisplayInfoCallback(monitor);
               telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
               telephonyManager.unregisterTelephonyCallback(callback);
            } catch (RuntimeException e) {
               NetworkMonitor.updateNetworkType(monitor, 5);
            }
         } else {
            NetworkMonitor.updateNetworkType(monitor, networkType);
         }
         return;
      }
      default: {
         // The executor task, not this receiver, does the worker's job.
         ScheduledWorker worker = (ScheduledWorker)this.owner;
         ScheduledWorker.executor.execute(new WorkerTask(worker, 2));
         return;
      }
      }
   }
}
