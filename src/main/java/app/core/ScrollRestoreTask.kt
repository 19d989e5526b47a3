package app.core

import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the mobile home list (MainFragment's rvSection) back at the position saved before a category
 * was opened: step 1 scrolls there and posts step 0 200 ms later, which closes the searching overlay.
 */
class ScrollRestoreTask(
    private val recyclerView: RecyclerView,
    private val position: Int,
    private val fragment: MainFragment,
    private val step: Int,
) : Runnable {
    override fun run() {
        if (step == 0) {
            fragment.pendingJob?.dismissIfShowing()
            fragment.pendingJob = null
            Logger.logInfo("🎯 Loading fechado após restauração de scroll")
            return
        }
        recyclerView.scrollToPosition(position)
        Logger.logInfo("🎯 Posição do scroll restaurada para: $position")
        fragment.handler.postDelayed(ScrollRestoreTask(recyclerView, position, fragment, 0), 200)
    }
}
