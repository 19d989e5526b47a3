/*
 * Iterates the values of a Kotlin MapBuilder by index, using the shared position state of the base
 * iterator. Each next() checks for concurrent modification, reads valuesArray at the current
 * index, records that index as lastIndex, and then lets initNext advance.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.builders.MapBuilder;

public final class MapValuesIterator extends BaseMapIterator implements Iterator, MappedMarker {
   public MapValuesIterator(MapBuilder builder) {
      super(builder);
   }

   @Override
   public final Object next() {
      this.checkForComodification();
      int index = this.index;
      MapBuilder map = (MapBuilder)this.map;
      if (index >= map.length) {
         throw new NoSuchElementException();
      } else {
         this.lastIndex = this.index++;
         Object[] values = map.valuesArray;
         Object value = values[this.lastIndex];
         this.initNext();
         return value;
      }
   }
}
