package app.core

import android.view.View

/**
 * Deferred steps of the search screen. Kind 0: the loading bar's fade-out ended, so it leaves the
 * layout. Kind 1: the debounced search runs: a blank query removes the results, any other query
 * shows the titles found for it (SortableMediaFragment with the query) in vFragment.
 */
class PendingRunnable(val fragment: SearchFragment, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (fragment.view != null) {
                    fragment.loadingBar.visibility = View.GONE
                }
            }
            else -> {
                if (fragment.pendingSearch === this) {
                    fragment.pendingSearch = null
                }
                if (!fragment.isAdded || fragment.view == null) {
                    return
                }
                val query = fragment.search.text.toString().trim()
                Logger.logInfo("search: $query")
                val manager = fragment.childFragmentManager
                if (query.isEmpty()) {
                    manager.findFragmentById(com.melratec.ttv.R.id.vFragment)?.let {
                        manager.beginTransaction().remove(it).commitAllowingStateLoss()
                    }
                } else {
                    manager.beginTransaction()
                        .replace(com.melratec.ttv.R.id.vFragment, SortableMediaFragment(query, null, "", null))
                        .commitAllowingStateLoss()
                }
                fragment.hideLoading()
            }
        }
    }
}
