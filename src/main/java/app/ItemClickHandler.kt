package app

import androidx.recyclerview.widget.RecyclerView
import app.core.BlockedCallback
import app.core.WatchFragment
import com.melratec.ttv.MainActivity
import com.melratec.ttv.models.Episode

/**
 * Click handler given to the side list (MainActivity.toggleSidePanel, kind 29) with the listed
 * items and the list view: a clicked episode plays with the listed seasons as its playlist.
 */
class ItemClickHandler(val activity: MainActivity, val kind: Int, val items: ArrayList<Any?>?, val list: RecyclerView) : (Episode) -> Unit {
    override fun invoke(episode: Episode) {
        activity.openPlayer(WatchFragment(episode.episodeItem, items, BlockedCallback(0)))
    }
}
