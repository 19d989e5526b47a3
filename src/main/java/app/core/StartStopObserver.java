package app.core;

import androidx.savedstate.SavedStateRegistry;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;

public final class StartStopObserver implements LifecycleEventObserver {
   public final SavedStateRegistry holder;

   public StartStopObserver(SavedStateRegistry holder) {
      this.holder = holder;
   }

   @Override
   public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      Lifecycle.Event startEvent = Lifecycle.Event.ON_START;
      SavedStateRegistry holder = this.holder;
      // enabled is true from ON_START until ON_STOP; other lifecycle events leave it unchanged.
      if (event == startEvent) {
         holder.setAllowingSavingState$savedstate_release(true);
         return;
      }

      if (event == Lifecycle.Event.ON_STOP) {
         holder.setAllowingSavingState$savedstate_release(false);
      }
   }
}
