package app.core

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.melratec.ttv.R
import com.melratec.ttv.fragments.MediaFragment
import com.melratec.ttv.models.Album

/**
 * Two callbacks of the details pane. Seasons (button, line2, line1, fragment): the episodes of a
 * series arrived, so the play button turns into the season list button and the episodes are kept
 * in the fragment's albumList. Issue picker (options, album, fragment, view, dialogManager, kind):
 * the issue chosen in the report list is sent as a ticket for the album. Trailer start (host,
 * anchor, container, playerView): the started player is shown in playerView and watched by a
 * TrailerPlayerListener.
 */
class IssueSelectedListener private constructor(
    private val kind: Int,
    private val fragment: BaseFragment?,
    private val album: Album?,
    private val view: View?,
    private val options: List<IssueOption>?,
    private val line1: AppCompatTextView?,
    private val line2: AppCompatTextView?,
) : ResultCallback2 {

    private var trailerListener: TrailerPlayerListener? = null

    constructor(button: View?, line2: AppCompatTextView?, line1: AppCompatTextView?, fragment: MediaFragment) :
        this(SEASONS, fragment, null, button, null, line1, line2)

    @Suppress("UNUSED_PARAMETER")
    constructor(options: List<IssueOption>, album: Album, fragment: BaseFragment, view: View?, dialogManager: DialogManager, kind: Int) :
        this(kind, fragment, album, view, options, null, null)

    constructor(host: TrailerPlayer, anchor: View, container: View, playerView: PlayerView) :
        this(TRAILER, null, null, playerView, null, null, null) {
        trailerListener = TrailerPlayerListener(host, container, anchor, playerView)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Boolean?, value: Any?) {
        if (kind == TRAILER) {
            val player = value as? ExoPlayer
            if (result != true || player == null) return
            (view as PlayerView).player = player
            // The host keeps it, so stopping the trailer stops this player too.
            trailerListener!!.host.player = player
            player.addListener(trailerListener!!)
            return
        }
        val fragment = fragment!!
        if (kind == SEASONS) {
            // On failure the button stays disabled with its searching label.
            if (result != true) return
            view?.isEnabled = true
            line2?.visibility = View.VISIBLE
            line1?.text = fragment.getString(R.string.action_list)
            line2?.text = fragment.getString(R.string.action_episodes)
            if (value is List<*>) (fragment as MediaFragment).albumList = value as List<Album>
            return
        }
        // The picker hands back the chosen option's key; the ticket carries the album id and the
        // option's issue code.
        if (result != true) return
        val option = options?.firstOrNull { it.key == value } ?: return
        DialogManager.dismissDialog()
        BackgroundApiTask(album!!.id.toString(), option.value.toString()).execute()
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_report_thanks), Toast.LENGTH_LONG).show()
    }

    private companion object {
        const val SEASONS = -1
        const val TRAILER = -2
    }
}
