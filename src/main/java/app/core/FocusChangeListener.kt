package app.core

import android.view.View
import android.view.ViewTreeObserver

/**
 * Global focus watcher of the search screen (kind 1): when focus leaves the on-screen keyboard
 * while a search is still waiting for its debounce, the search runs at once, so the results are
 * there when the user reaches them.
 */
class FocusChangeListener(val fragment: SearchFragment, val keyboard: View, val kind: Int) :
    ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (oldFocus == null || newFocus == null) return
        if (isInside(oldFocus) && !isInside(newFocus) && fragment.pendingSearch != null) {
            fragment.scheduleSearch(true)
        }
    }

    private fun isInside(view: View): Boolean {
        var current: Any? = view
        while (current is View) {
            if (current === keyboard) return true
            current = current.parent
        }
        return false
    }
}
