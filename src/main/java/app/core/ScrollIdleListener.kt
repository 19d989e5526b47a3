/*
 * Holds back a pending ShowRunnable until the RecyclerView stops scrolling, marking the shared
 * scrolled flag and cancelling the runnable on each scroll state change.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class ScrollIdleListener(
    private val scrolled: Ref.BooleanRef,
    private val owner: ListHost,
    private val pendingScroll: ShowRunnable
) : RecyclerView.OnScrollListener() {
    
    override fun onScrollStateChanged(recyclerView2: RecyclerView, i: Int) {
        this.scrolled.element = true
        ListHost.scrollDelay
        owner.recyclerView()?.removeCallbacks(pendingScroll)
        // 0 is SCROLL_STATE_IDLE, so the listener unregisters itself and then runs the task
        // directly.
        if (i == 0) {
            owner.recyclerView()?.removeOnScrollListener(this)
            pendingScroll.run()
        }
    }
}
