package app.core

import androidx.recyclerview.widget.RecyclerView

/** The owner of a list whose pending scroll step ScrollIdleListener runs once scrolling settles. */
interface ListHost {
    fun recyclerView(): RecyclerView?

    companion object {
        /** The delay the pending step is posted with (the sports screen's 100 ms focus step). */
        const val scrollDelay = 100L
    }
}
