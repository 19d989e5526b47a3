/*
 * Read-only window onto a range of an ImmutableList2. Index i maps to fromIndex + i in the backing
 * list, after being checked against this window's size.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

public final class ImmutableSubList extends ImmutableList2 implements RandomAccess {
   public final ImmutableList2 list;
   public final int fromIndex;
   /**
    * Captured once; a later change in the backing list's size is not reflected here.
    */
   public final int size;

   public ImmutableSubList(ImmutableList2 list, int fromIndex, int toIndex) {
      super(0);
      this.list = list;
      this.fromIndex = fromIndex;
      // The range is validated against the backing list's size before size is set to toIndex minus
      // fromIndex.
      ListCompanion.checkRangeIndexes(fromIndex, toIndex, list.size());
      this.size = toIndex - fromIndex;
   }

   @Override
   public final Object get(int index) {
      app.core.ImmutableList2.Companion.getClass();
      ListCompanion.checkElementIndex(index, this.size);
      return this.list.get(this.fromIndex + index);
   }

   @Override
   public final int getSize() {
      return this.size;
   }

   @Override
   public final List subList(int fromIndex, int toIndex) {
      app.core.ImmutableList2.Companion.getClass();
      ListCompanion.checkRangeIndexes(fromIndex, toIndex, this.size);
      // Nested views point at the original backing list with offsets added. For example,
      // subList(1,3) of a (2,6) window reads backing indices 3 and 4.
      return new ImmutableSubList(this.list, this.fromIndex + fromIndex, this.fromIndex + toIndex);
   }
}
