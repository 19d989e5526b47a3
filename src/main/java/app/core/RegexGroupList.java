/*
 * Exposes a regex match's groups as a read-only list: index 0 is the whole match and later indexes
 * are the capture groups, so "(a)(b)?" gives size 3. Groups that did not take part read as an
 * empty string, and lookups with non-String arguments return at once without searching.
 */
package app.core;

public final class RegexGroupList extends ImmutableList2 {
   public final RegexMatchResult matchResult;

   public RegexGroupList(RegexMatchResult matchResult) {
      super(0);
      this.matchResult = matchResult;
   }

   @Override
   public final boolean contains(Object element) {
      if (!(element instanceof String)) {
         return false;
      } else {
         return super.contains((String)element);
      }
   }

   @Override
   public final Object get(int index) {
      String group = this.matchResult.matcher.group(index);
      return group != null ? group : "";
   }

   @Override
   public final int getSize() {
      return this.matchResult.matcher.groupCount() + 1;
   }

   @Override
   public final int indexOf(Object element) {
      if (!(element instanceof String)) {
         return -1;
      } else {
         return super.indexOf((String)element);
      }
   }

   @Override
   public final int lastIndexOf(Object element) {
      if (!(element instanceof String)) {
         return -1;
      } else {
         return super.lastIndexOf((String)element);
      }
   }
}
