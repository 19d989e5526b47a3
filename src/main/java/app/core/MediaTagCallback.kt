/*
 * Handles a tag click: casts the value to String, hides the fragment's drawer, then has the
 * MainActivity host search that tag under the fragment's type.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import com.melratec.ttv.MainActivity
import com.melratec.ttv.fragments.MediaFragment

internal class MediaTagCallback(val fragment: MediaFragment, val host: FragmentActivity) :
    (Any) -> Unit {
    override fun invoke(p1: Any) {
        val tag = p1 as String
        this.fragment.hideDrawer()
        (this.host as MainActivity).searchCategory(this.fragment.type, tag)
    }
}
