package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.R
import com.melratec.ttv.fragments.MediaFragment

/**
 * Handed to the catalogue rows as LeanbackFragmentV2.onReady (kind 3). The left key on a row's
 * first card delivers the rows that end in a "see more" card as (title, tag, count) triples; they
 * open as the media screen's category drawer. A category click searches that category
 * (MediaTagCallback); focus leaving the list closes the drawer (FocusChangeListener kind 0).
 */
class FragmentFactory(val fragment: MediaFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val categories = p1 as List<Any?>
        val root = fragment.view as? ViewGroup ?: return Unit
        // One drawer at a time.
        if (fragment.drawerOpen) return Unit
        val drawer = LayoutInflater.from(root.context).inflate(R.layout.layout_category_drawer, root, false)
        val list = drawer.findViewById<RecyclerView>(R.id.category_drawer_list)
        list.layoutManager = LinearLayoutManager(root.context)
        list.adapter = ItemAdapter(categories, MediaTagCallback(fragment, fragment.requireActivity()), MediaFragmentCallback(fragment, 1))
        root.addView(drawer)
        fragment.drawerView = drawer
        fragment.drawerOpen = true
        MediaFragment.detailsRequested = true
        val listener = FocusChangeListener(fragment, list, 0)
        fragment.focusListener = listener
        fragment.requireActivity().window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
        list.post { list.getChildAt(0)?.requestFocus() }
        return Unit
    }
}
