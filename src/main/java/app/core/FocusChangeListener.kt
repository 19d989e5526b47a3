package app.core

import android.view.View
import android.view.ViewTreeObserver
import com.melratec.ttv.fragments.MediaFragment

/**
 * Global focus watcher. Kind 1, the search screen: when focus leaves the on-screen keyboard
 * while a search is still waiting for its debounce, the search runs at once, so the results are
 * there when the user reaches them. Kind 0, the media screen's category drawer (the view is the
 * selected drawer row): focus leaving the drawer's list closes the drawer.
 */
class FocusChangeListener(val fragment: Any, val keyboard: View, val kind: Int) :
    ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (oldFocus == null || newFocus == null) return
        if (kind == 0) {
            val list = keyboard.parent as? View ?: keyboard
            if (!isInside(newFocus, list)) (fragment as MediaFragment).hideDrawer()
            return
        }
        val fragment = fragment as SearchFragment
        if (isInside(oldFocus) && !isInside(newFocus) && fragment.pendingSearch != null) {
            fragment.scheduleSearch(true)
        }
    }

    private fun isInside(view: View, container: View = keyboard): Boolean {
        var current: Any? = view
        while (current is View) {
            if (current === container) return true
            current = current.parent
        }
        return false
    }
}
