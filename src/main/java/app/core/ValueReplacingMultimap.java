/*
 * Subclass of k bound to a multimap. Its a override ignores the key and returns the added value
 * unchanged.
 */
package app.core;

import com.google.common.collect.AbstractMapBasedMultimap;

public final class ValueReplacingMultimap extends com.google.common.collect.k {

   @Override
   public final Object a(Object key, Object addedValue) {

      return addedValue;
   }

   public ValueReplacingMultimap(AbstractMapBasedMultimap multimap) {
      super(multimap);
   }
}
