/*
 * Wraps a collection through Guava's ForwardingCollection, so most calls go straight to the
 * wrapped collection, while iteration goes through an IteratorWrapper and both toArray forms come
 * from Guava's standard helpers rather than the delegate's own toArray.
 */
package app.core;

import com.google.common.collect.ForwardingCollection;

import java.util.Collection;
import java.util.Iterator;

public class DelegatingCollection extends ForwardingCollection {
   public final Collection collection;

   public DelegatingCollection(Collection collection) {
      this.collection = collection;
   }

   @Override
   public final Collection delegate() {
      return this.collection;
   }

   @Override
   public final Iterator iterator() {
      return new IteratorWrapper(this.delegate().iterator(), 1);
   }

   @Override
   public final Object[] toArray() {
      return super.standardToArray();
   }

   @Override
   public final Object[] toArray(Object[] array) {
      return super.standardToArray(array);
   }
}
