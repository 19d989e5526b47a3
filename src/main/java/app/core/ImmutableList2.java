/*
 * Abstract read-only List base. Subclasses supply size and get, and this class derives iteration,
 * search, equality and hashing from them. Every index-based add, set and remove throws
 * UnsupportedOperationException. Iterators come from ReadOnlyListIterator, starting at 0 or at a
 * given index. Sublists are ImmutableSubList views that read through to this list.
 */
package app.core;

import kotlin.collections.AbstractCollection;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import kotlin.jvm.internal.Intrinsics;

/**
 * Provides a read-only functionality of [List].
 *
 * While instance is read-only, the backing logic
 * is allowed to mutate the collection.
 *
 * @see List
 */
public abstract class ImmutableList2 extends AbstractCollection implements List {
   public static final ListCompanion Companion = new ListCompanion();
   private static final int maxArraySize = 2147483639;

   public ImmutableList2() {
   }

   /**
    * The int argument is ignored; ImmutableSubList calls this form.
    */
   public ImmutableList2(int i) {
   }

   public void add(int index, Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public boolean addAll(int index, Collection elements) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof List) {
         ListCompanion companion = Companion;
         Collection otherCollection = (Collection)other;
         companion.getClass();
         // Lists of different sizes are unequal. With equal sizes, elements are compared pairwise
         // in order using null-aware equality, so [1, null] equals any other List holding 1 then
         // null.
         if (size() == otherCollection.size()) {
            Iterator otherIterator = otherCollection.iterator();
            Iterator ownIterator = iterator();
            while (ownIterator.hasNext()) {
               if (!Intrinsics.areEqual(ownIterator.next(), otherIterator.next())) {
                  return false;
               }
            }
            return true;
         }
         return false;
      } else {
         return false;
      }
   }

   public int hashCode() {
      ListCompanion companion = Companion;
      Collection elements = this;
      companion.getClass();
      Iterator iterator = elements.iterator();

      int hashCode = 1;
      while (iterator.hasNext()) {
         Object element = iterator.next();
         // Same formula as List.hashCode, so this list hashes like any equal List. For example,
         // [1, 2] gives (31*1+1)*31+2 = 994, and a null element adds 0.
         hashCode = hashCode * 31 + (element == null ? 0 : element.hashCode());
      }

      return hashCode;
   }

   public int indexOf(Object element) {
      Iterable elements = (Iterable)this;
      int index = 0;

      // Scans forward and returns the first matching position. Because equality is null-aware,
      // indexOf(null) finds a null element. Returns -1 when the element is absent.
      for(Iterator iterator = elements.iterator(); iterator.hasNext(); ++index) {
         Object item = iterator.next();
         if (Intrinsics.areEqual(item, element)) {
            return index;
         }
      }

      return -1;
   }

   public Iterator iterator() {
      return (Iterator)(new ReadOnlyListIterator(this, 0));
   }

   public int lastIndexOf(Object element) {
      // Walks backward from the end. After previous() returns a match, nextIndex() equals that
      // element's index, so the last occurrence is returned.
      ListIterator iterator = this.listIterator(this.size());

      while(iterator.hasPrevious()) {
         if (Intrinsics.areEqual(iterator.previous(), element)) {
            return iterator.nextIndex();
         }
      }

      return -1;
   }

   public ListIterator listIterator() {
      return (ListIterator)(new ReadOnlyListIterator(this, 0));
   }

   public Object remove(int index) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public Object set(int index, Object element) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public List subList(int fromIndex, int toIndex) {
      // Range checks happen in the ImmutableSubList constructor, which throws before any view
      // exists.
      return (List)(new ImmutableSubList(this, fromIndex, toIndex));
   }

   public ListIterator listIterator(int index) {
      return (ListIterator)(new ReadOnlyListIterator(this, index));
   }
}
