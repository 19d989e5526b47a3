/*
 * Views one entry of an emoji2 MetadataRepo's metadata list by its position. It reads the entry's
 * id and codepoints through a MetadataItem accessor that is shared per thread and repointed at
 * this entry on each access.
 */
package app.core;

import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.flatbuffer.MetadataItem;

public final class CodepointTable {

   /**
    * One MetadataItem per thread, shared by all instances. Each getAccessor call rebinds it, so an
    * item is only valid until the next getAccessor call on the same thread.
    */
   public static final ThreadLocal accessorCache = (ThreadLocal)(new ThreadLocal());
   public final MetadataRepo buffer;
   public final int index;

   public volatile int cachedOffset = 0;

   public CodepointTable(MetadataRepo buffer, int index) {

      this.buffer = buffer;
      this.index = index;
   }

   public final int getCodepoint(int pos) {
      return this.getAccessor().codepoints(pos);
   }

   public final MetadataItem getAccessor() {
      ThreadLocal cache = accessorCache;
      Object cached = cache.get();
      MetadataItem item;
      if (cached == null) {
         item = new MetadataItem();
         cache.set(item);
      } else {
         item = (MetadataItem)cached;
      }

      // Rebinding on every call is needed because another instance on the same thread may have
      // moved the shared accessor to its own entry.
      this.buffer.getMetadataList().list(item, this.index);
      return item;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(super.toString()).append(", id:");
      builder.append(Integer.toHexString(this.getAccessor().id())).append(", codepoints:");
      int count = this.getAccessor().codepointsLength();
      for(int i = 0; i < count; ++i) {
         builder.append(Integer.toHexString(this.getCodepoint(i)));
         builder.append(" ");
      }

      return builder.toString();
   }
}
