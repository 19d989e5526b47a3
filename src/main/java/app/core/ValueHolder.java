/*
 * AbstractPublisher subclass that keeps one value fixed at construction.
 */
package app.core;

public abstract class ValueHolder extends AbstractPublisher {
   public final Object value;

   public ValueHolder(Object value) {

      this.value = value;
   }
}
