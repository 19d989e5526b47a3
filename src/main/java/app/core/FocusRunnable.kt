/*
 * Moves focus in a channel list to a given position in two stages posted on the list view's
 * message queue. Mode 0 works on a HorizontalGridView (TV): it scrolls to the position and selects
 * it. Mode 1 works on a RecyclerView (Mobile) and only scrolls. Each then posts its second stage
 * 150 ms later: mode 3 for the grid and mode 2 for the RecyclerView. The second stage looks up the
 * ViewHolder at the position and requests focus on its item view. Every stage reads the view from
 * ref.element when it runs, so it acts on whatever the ref holds at that moment.
 */
package app.core

import android.view.View
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class FocusRunnable(
    val ref: Ref.ObjectRef<*>,
    val position: Int,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val currentAdapter1: Ref.ObjectRef<*> = ref
                val iChannelNumber1: Int = position
                // A null or wrongly typed element throws inside the try. The error is only logged
                // with its message and never rethrown.
                try {
                    val gridView = currentAdapter1.element as HorizontalGridView
                    gridView.scrollToPosition(iChannelNumber1)
                    (currentAdapter1.element as HorizontalGridView).setSelectedPosition(iChannelNumber1)
                    // The delay gives the list time to lay out the item it scrolled to. If the
                    // item is still not bound, the later lookup returns null and nothing gets
                    // focus.
                    val delayMs = 150L
                    (currentAdapter1.element as View).postDelayed(FocusRunnable(currentAdapter1, iChannelNumber1, 3), delayMs)
                } catch (e: Exception) {
                    val prefix = "ChannelsVariation: [TV] Erro ao aplicar foco: "
                    val message1 = e.message
                    MessageFormatter.log(prefix, message1)
                }
            }
            1 -> {
                val currentAdapter: Ref.ObjectRef<*> = ref
                val iChannelNumber: Int = position
                try {
                    val recyclerView = currentAdapter.element as RecyclerView
                    recyclerView.scrollToPosition(iChannelNumber)
                    val delayMs = 150L
                    (currentAdapter.element as View).postDelayed(FocusRunnable(currentAdapter, iChannelNumber, 2), delayMs)
                } catch (e: Exception) {
                    val prefix = "ChannelsVariation: [Mobile] Erro ao aplicar foco: "
                    val message = e.message
                    MessageFormatter.log(prefix, message)
                }
            }
            2 -> {
                val currentAdapter1: Ref.ObjectRef<*> = ref
                val iChannelNumber1: Int = position
                try {
                    // The safe calls make a missing ViewHolder a silent no-op.
                    val itemAt1 = (currentAdapter1.element as RecyclerView).findViewHolderForAdapterPosition(iChannelNumber1)
                    itemAt1?.itemView?.requestFocus()
                } catch (e: Exception) {
                    val prefix = "ChannelsVariation: [Mobile] Erro ao focar no ViewHolder: "
                    val message1 = e.message
                    MessageFormatter.log(prefix, message1)
                }
            }
            else -> {
                // Mode 3 and any other unlisted mode come here, and all of them treat the element
                // as a HorizontalGridView.
                val currentAdapter: Ref.ObjectRef<*> = ref
                val iChannelNumber: Int = position
                try {
                    val itemAt = (currentAdapter.element as HorizontalGridView).findViewHolderForAdapterPosition(iChannelNumber)
                    itemAt?.itemView?.requestFocus()
                } catch (e: Exception) {
                    val prefix = "ChannelsVariation: [TV] Erro ao focar no ViewHolder: "
                    val message = e.message
                    MessageFormatter.log(prefix, message)
                }
            }
        }
    }
}
