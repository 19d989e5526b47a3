package app.core

import com.melratec.ttv.MainActivity
import com.melratec.ttv.fragments.MediaFragment

internal class MediaTagCallback(val fragment: MediaFragment, val host: FragmentActivityBase) :
    Transformer {
    override fun invoke(p1: Any) {
        // p1 must be a String, and host must be a MainActivity, or the casts throw.
        val tag = p1 as String
        this.fragment.hideDrawer()
        val screen = this.host as BannerScreen
        (screen as MainActivity).searchCategory(this.fragment.type, tag)
    }
}
