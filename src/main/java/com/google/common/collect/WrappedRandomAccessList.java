/*
 * Guava WrappedList marked RandomAccess, built from a key, a backing list and an ancestor
 * collection.
 */
package com.google.common.collect;

import com.google.common.collect.AbstractMapBasedMultimap;

import java.util.List;
import java.util.RandomAccess;

public final class WrappedRandomAccessList extends AbstractMapBasedMultimap.WrappedList implements RandomAccess {
   public WrappedRandomAccessList(AbstractMapBasedMultimap multimap, Object key, List wrappedList, AbstractMapBasedMultimap.WrappedCollection ancestor) {

      // The qualified multimap.super call binds this inner-class instance to the given multimap.
      multimap.super(key, wrappedList, ancestor);
   }
}
