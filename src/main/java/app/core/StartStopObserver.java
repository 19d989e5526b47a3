package app.core;

import androidx.lifecycle.Lifecycle;

public final class StartStopObserver implements LifecycleEventHandler {
   public final StateController holder;

   public StartStopObserver(StateController holder) {
      this.holder = holder;
   }

   @Override
   public final void onLifecycleEvent(Host2 source, Lifecycle.Event event) {
      Lifecycle.Event startEvent = Lifecycle.Event.ON_START;
      StateController holder = this.holder;
      // enabled is true from ON_START until ON_STOP; other lifecycle events leave it unchanged.
      if (event == startEvent) {
         holder.enabled = true;
         return;
      }

      if (event == Lifecycle.Event.ON_STOP) {
         holder.enabled = false;
      }
   }
}
