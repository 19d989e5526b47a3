/*
 * Tracks whether the owner's lifecycle is started: ON_START sets the holder's enabled flag and
 * ON_STOP clears it.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;

public final class StartStopObserver implements LifecycleEventObserver {
   public final SavedStateRegistryController holder;

   public StartStopObserver(SavedStateRegistryController holder) {
      this.holder = holder;
   }

   @Override
   public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      Lifecycle.Event startEvent = Lifecycle.Event.ON_START;
      SavedStateRegistryController holder = this.holder;
      if (event == startEvent) {
         holder.enabled = true;
         return;
      }

      // Other events, including ON_RESUME and ON_DESTROY, leave the flag as it is.
      if (event == Lifecycle.Event.ON_STOP) {
         holder.enabled = false;
      }
   }
}
