/*
 * Batches adapter change notifications for an AlbumAdapter3 reached through a ValueWrapper.
 * Overlapping or touching change ranges merge into one pending notification, and any other range
 * or move flushes what is pending first.
 */
package app.core;

public final class RangeNotifier {
   /**
    * 0 means nothing is pending. 1, 2 and 3 select insert, remove and change notifications in
    * dispatchPending.
    */
   public int opType = 0;
   public int position = -1;
   public int count = -1;
   public final ValueWrapper adapter;

   public RangeNotifier(ValueWrapper adapter) {
      this.adapter = adapter;
   }

   public final void dispatchPending() {
      AlbumAdapter3 target = (AlbumAdapter3) this.adapter.target;
      int type = this.opType;
      if (type != 0) {
         switch(type) {
         case 1:
            target.notifyItemRangeInserted(this.position, this.count);
            break;
         case 2:
            target.notifyItemRangeRemoved(this.position, this.count);
            break;
         case 3:
            target.notifyItemRangeChanged(this.position, this.count);
         }

         // Reset only after a dispatch, so a second call with nothing pending sends nothing.
         this.opType = 0;
      }
   }

   // Merges an overlapping change range into the pending one, otherwise flushes and starts a new one.
   public final void markUpdate(int start, int itemCount) {
      int pendingCount;
      if (this.opType == 3) {
         int pendingStart = this.position;
         pendingCount = this.count;
         // Adjacent ranges also merge. For example, a pending change at 5 with count 3 covers 5 to
         // 8; an update at 7 with count 4 overlaps it, giving position 5 and count 6.
         if (start <= pendingStart + pendingCount && start + itemCount >= pendingStart) {
            this.position = Math.min(start, pendingStart);
            int end = Math.max(pendingStart + pendingCount, start + itemCount);
            this.count = end - this.position;
            return;
         }
      }

      this.dispatchPending();
      this.position = start;
      this.count = itemCount;
      this.opType = 3;
   }

   public final void dispatchImmediate(int from, int to) {
      // Moves are never batched. Pending work is flushed first, so the adapter receives
      // notifications in order.
      this.dispatchPending();
      ((AlbumAdapter3) this.adapter.target).notifyItemMoved(from, to);
   }
}
