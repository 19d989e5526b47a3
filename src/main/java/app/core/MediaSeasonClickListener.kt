/*
 * Serves two screens through one click listener chosen by kind. Kinds 0 to 2 pass the stored views
 * to SettingsFragment.onEpgModeSelected with FULL, LITE and EXTRA. Kind 3 turns a KidsFragment
 * album's episode list into seasons with labelled episodes and opens them in the MainActivity side
 * panel. The primary constructor is private, so callers go through the two typed constructors,
 * which fix the right host type for each kind.
 */
package app.core

import android.view.View
import android.view.ViewGroup
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R
import com.melratec.ttv.Utils
import com.melratec.ttv.models.Album
import com.melratec.ttv.models.EpgMode
import com.melratec.ttv.models.Episode
import com.melratec.ttv.models.Season
import kotlin.jvm.internal.Ref

class MediaSeasonClickListener private constructor(
    val kind: Int,
    val host: BaseFragment, // SettingsFragment for kinds 0-2, KidsFragment for kind 3
    val anchorView: View?,
    val primaryView: Any?,
    val secondaryView: Any?,
) : View.OnClickListener {

    /**
     * Kind is the last argument here and must be 0, 1 or 2 for the settings branches to run; any
     * other value falls into the kids branch and fails its casts.
     */
    constructor(host: SettingsFragment, anchorView: View?, primaryView: View?, secondaryView: View?, kind: Int) :
        this(kind, host, anchorView, primaryView, secondaryView)

    // Builds the season list of a KidsFragment album
    constructor(anchorView: View?, host: KidsFragment, album: Album, ref: Ref.ObjectRef<Any?>) :
        this(3, host, anchorView, album, ref)

    override fun onClick(view: View) {
        when (kind) {
            0 -> SettingsFragment.onEpgModeSelected(
                host as SettingsFragment,
                anchorView,
                primaryView as View?,
                secondaryView as View?,
                EpgMode.FULL
            )
            1 -> SettingsFragment.onEpgModeSelected(
                host as SettingsFragment,
                anchorView,
                primaryView as View?,
                secondaryView as View?,
                EpgMode.LITE
            )
            2 -> SettingsFragment.onEpgModeSelected(
                host as SettingsFragment,
                anchorView,
                primaryView as View?,
                secondaryView as View?,
                EpgMode.EXTRA
            )
            else -> {
                val x = host as KidsFragment
                val album = primaryView as Album
                @Suppress("UNCHECKED_CAST")
                val ref = secondaryView as Ref.ObjectRef<*>
                // A null or disabled anchor stops the click before anything is hidden or changed.
                if (anchorView?.isEnabled != true) return
                // The media actions container is hidden with a 500 ms animation before the side
                // panel opens.
                Utils.animateVisibility(
                    x.requireView().findViewById<ViewGroup>(R.id.fragment_media_actions),
                    R.id.fragment_media_actions,
                    500L,
                    View.GONE
                )
                // The host's main functions object must be a MainActivity for the side panel call
                // at the end.
                val interact = x.getMainFunctions()
                @Suppress("UNCHECKED_CAST")
                val episodes = ref.element!! as MutableList<Album>

                val seasons = mutableListOf<Season>()

                // Available Seasons
                val seasonsAlbums = episodes.distinctBy { it.tag }.toMutableList()
                    .sortedWith(BadgePriorityComparator(17)).toMutableList()

                // Copies the album's image, logo and type onto every episode in the shared list,
                // and its description only where the episode has none, so these objects stay
                // changed after the click.
                episodes.forEach {
                    it.image = album.image
                    it.logo = album.logo
                    it.originalType = album.originalType
                    it.description = if (it.description.isNullOrEmpty()) album.description else it.description
                }

                seasonsAlbums.forEach { seasonTag ->
                    // Season Media
                    val seasonEpisodes = ArrayList<Episode>()

                    // Episodes Available
                    val episodesAlbums = episodes
                        .filter { it.tag == seasonTag.tag }
                        .toMutableList()
                        .sortedWith(BadgePriorityComparator(18)).toMutableList()

                    episodesAlbums.forEach{
                        // The label is formatted from the episode's tag and sequence, and the
                        // Album is kept on the Episode.
                        val episode =
                            Episode(x.getString(R.string.episode_format, it.tag, it.sequence), it.sequence, it.tag, it)
                        seasonEpisodes.add(episode)
                    }

                    // Seasons whose episodes are all watched are marked with "[v] "
                    seasons.add(Season(
                        if (episodesAlbums.filter{ it.watched == 1 }.size == episodesAlbums.count() && episodesAlbums.count() > 0) "[v] ${seasonTag.tag}" else seasonTag.tag,
                        seasonEpisodes
                    ))
                }

                (interact as MainActivity).toggleSidePanel(ArrayList<Any?>(seasons), true)
            }
        }
    }
}
