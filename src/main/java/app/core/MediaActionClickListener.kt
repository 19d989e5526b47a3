/*
 * Click handler for a kids-section album. The constructor used fixes the action: passing the album
 * first selects playback, and passing the fragment first selects issue reporting. Playback hides
 * the fragment's media action menu and opens a WatchFragment in the MainActivity player. Reporting
 * asks for confirmation through DialogManager and hands the answer, with the clicked view, to
 * ReportIssueCallback.
 */
package app.core

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R
import com.melratec.ttv.models.Album

class MediaActionClickListener : View.OnClickListener {
    val album: Album
    val fragment: KidsFragment
    val actionId: Int

    /**
     * The two constructors differ only in parameter order, and that order is what sets actionId to
     * 0 or 1.
     */
    constructor(album: Album, fragment: KidsFragment) {
        this.album = album
        this.fragment = fragment
        this.actionId = 0
    }

    constructor(fragment: KidsFragment, album: Album) {
        this.fragment = fragment
        this.album = album
        this.actionId = 1
    }

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val time = WatchFragment.PRE_VOD_DURATION
                val nullCb = BlockedCallback(0)
                val p = WatchFragment(album, nullCb)
                val f = fragment
                val menuLayout: ConstraintLayout = f.requireView().findViewById(R.id.fragment_media_actions)
                // The menu is hidden before the player opens; getMainFunctions must return a
                // MainActivity or the cast that follows throws.
                menuLayout.visibility = View.GONE
                (f.getMainFunctions() as MainActivity).openPlayer(p)
            }
            else -> {
                val f = fragment
                val dlgManager = DialogManager(f.requireContext())
                val text = f.getString(R.string.dialog_report_pre_warning)
                val btnYes = f.getString(R.string.dialog_yes)
                val btnNo = f.getString(R.string.dialog_no)
                val item = album
                // The report is not sent here; the callback receives the dialog manager, fragment,
                // album and view, and it decides what follows the yes or no answer.
                dlgManager.showMessage(text, btnYes, btnNo, ReportIssueCallback(dlgManager, f, item, view, 0))
            }
        }
    }
}
