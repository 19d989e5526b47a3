package app.core

import android.view.View
import android.view.ViewGroup
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R
import com.melratec.ttv.Utils
import com.melratec.ttv.fragments.MediaFragment
import com.melratec.ttv.models.Album
import com.melratec.ttv.models.Episode
import com.melratec.ttv.models.Season

/**
 * MediaFragment's detail buttons. (album, fragment) plays the album; (fragment, album, 0) opens
 * the season list of a series from the episodes IssueSelectedListener kept in albumList;
 * (fragment, album, 2) likes the album.
 */
class ClickActionListener private constructor(
    val fragment: MediaFragment,
    val album: Album,
    val kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Unit,
) : View.OnClickListener {

    constructor(album: Album, fragment: MediaFragment) : this(fragment, album, 1, Unit)

    constructor(fragment: MediaFragment, album: Album, kind: Int) : this(fragment, album, kind, Unit)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The play button stays disabled until the episodes arrived.
                if (fragment.requireView().findViewById<View>(R.id.button_play)?.isEnabled != true) return
                val episodes = fragment.albumList ?: return
                Utils.animateVisibility(
                    fragment.requireView().findViewById<ViewGroup>(R.id.fragment_media_actions),
                    R.id.fragment_media_actions,
                    500L,
                    View.GONE
                )
                val seasons = ArrayList<Any?>()
                val seasonTags = episodes.distinctBy { it.tag }.sortedWith(BadgePriorityComparator(17))
                // Each episode takes the series' image, logo and type, and keeps its own
                // description unless that is null or empty.
                episodes.forEach {
                    it.image = album.image
                    it.logo = album.logo
                    it.originalType = album.originalType
                    it.description = if (it.description.isNullOrEmpty()) album.description else it.description
                }
                seasonTags.forEach { seasonTag ->
                    val seasonAlbums = episodes.filter { it.tag == seasonTag.tag }.sortedWith(BadgePriorityComparator(18))
                    val seasonEpisodes = ArrayList<Episode>()
                    seasonAlbums.forEach {
                        seasonEpisodes.add(Episode(fragment.getString(R.string.episode_format, it.tag, it.sequence), it.sequence, it.tag, it))
                    }
                    // Seasons whose episodes are all watched are marked with "[v] "
                    val allWatched = seasonAlbums.isNotEmpty() && seasonAlbums.all { it.watched == 1 }
                    seasons.add(Season(if (allWatched) "[v] ${seasonTag.tag}" else seasonTag.tag, seasonEpisodes))
                }
                fragment.detailsShown = true
                fragment.mainActivity.toggleSidePanel(seasons, true)
            }
            1 -> {
                fragment.requireView().findViewById<View>(R.id.fragment_media_actions)?.visibility = View.GONE
                fragment.mainActivity.openPlayer(WatchFragment(album, BlockedCallback(0)))
            }
            else -> {
                // The like is sent once per album shown: the button stays disabled until
                // setAlbumDetails shows an album again.
                view.isEnabled = false
                val task = BackgroundApiTask(16)
                task.result = album.id.toString()
                task.target = true
                task.execute()
            }
        }
    }
}
