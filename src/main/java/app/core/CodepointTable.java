package app.core;

import java.nio.ByteBuffer;

public final class CodepointTable {

   public static final ThreadLocal accessorCache = (ThreadLocal)(new ThreadLocal());
   public final Deferred buffer;
   public final int index;

   public volatile int cachedOffset = 0;

   public CodepointTable(Deferred buffer, int index) {

      this.buffer = buffer;
      this.index = index;
   }

   /**
    * pos is not range-checked; it must be below the count computed in toString.
    */
   public final int getCodepoint(int pos) {
      FlatTable table = this.getAccessor();
      int fieldOffset = table.offset(16);
      // An offset of 0 means the field is absent, which reads as 0. The vector lies at the field
      // position plus its stored offset, and elements start 4 bytes later: a field at 100 holding
      // 20 puts element 2 at 100 + 20 + 4 + 8 = 132.
      return fieldOffset != 0 ? ((ByteBuffer)table.buffer).getInt(((ByteBuffer)table.buffer).getInt(fieldOffset + table.position) + (fieldOffset + table.position) + 4 + pos * 4) : 0;
   }

   /**
    * The returned item is shared per thread and rewritten by the next call on that thread, so it
    * must be read before calling again.
    */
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

      MetadataList list = (MetadataList)this.buffer.value;
      int listOffset = list.offset(6);
      if (listOffset != 0) {
         int vectorStart = ((ByteBuffer)list.buffer).getInt(listOffset + list.position) + (listOffset + list.position) + 4;
         // Each vector slot holds an offset relative to the slot itself.
         int tableStart = vectorStart + ((ByteBuffer)list.buffer).getInt(vectorStart + this.index * 4) + this.index * 4;
         item.buffer = (ByteBuffer)list.buffer;
         if (item.buffer != null) {
            item.position = tableStart;
            // The table begins with a signed offset back to its vtable, whose first short is its
            // size.
            int vtableStart = tableStart - ((ByteBuffer)item.buffer).getInt(tableStart);
            item.vtableStart = vtableStart;
            item.vtableSize = ((ByteBuffer)item.buffer).getShort(vtableStart);
         } else {
            item.position = 0;
            item.vtableStart = 0;
            item.vtableSize = 0;
         }
      }

      return item;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(super.toString()).append(", id:");
      FlatTable table = this.getAccessor();
      int idOffset = table.offset(4);
      builder.append(Integer.toHexString(idOffset != 0 ? ((ByteBuffer)table.buffer).getInt(idOffset + table.position) : 0)).append(", codepoints:");
      table = this.getAccessor();
      int count;
      int codepointsOffset = table.offset(16);
      if (codepointsOffset != 0) {
         int vectorOffset = codepointsOffset + table.position;
         count = ((ByteBuffer)table.buffer).getInt(vectorOffset + ((ByteBuffer)table.buffer).getInt(vectorOffset)); // vector length
      } else {
         count = 0;
      }

      for(int i = 0; i < count; ++i) {
         builder.append(Integer.toHexString(this.getCodepoint(i)));
         builder.append(" ");
      }

      return builder.toString();
   }
}
