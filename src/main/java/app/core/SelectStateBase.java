/*
 * Abstract subclass that passes null to its superclass constructor and exposes INITIAL_STATE as 0.
 */
package app.core;

public abstract class SelectStateBase extends kotlinx.coroutines.selects.b {

   public static final int INITIAL_STATE;

   static {
      INITIAL_STATE = 0;
   }

   protected SelectStateBase() {
      super(null);
   }
}
