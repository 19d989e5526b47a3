package app.core;

import com.google.common.collect.AbstractMapBasedMultimap;

import java.util.List;
import java.util.RandomAccess;

/**
 * Adds only the RandomAccess marker; all behaviour comes from the superclass.
 */
public final class WrappedRandomAccessList extends com.google.common.collect.s implements RandomAccess {
   public WrappedRandomAccessList(AbstractMapBasedMultimap multimap, Object key, List wrappedList, com.google.common.collect.q ancestor) {

      super(multimap, key, wrappedList, ancestor);
   }
}
