/*
 * Routes one click to one of five behaviours chosen by kind, casting target, secondary and
 * tertiary to whatever that branch expects, so a mismatched combination throws ClassCastException
 * only when the view is clicked. Kind 0 flips a row checkbox and reports the state and channel id
 * to an optional handler. Kind 1 toggles an album favourite and sends it through NetworkTask.
 * Kinds 2 and 3 open dialogs: a yes/no report confirmation and a single-choice group picker. Any
 * other kind selects a competition row.
 */
package app.core

import android.view.View
import android.widget.CheckBox

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton

import com.egeniq.androidtvprogramguide.ProgramGuideFragment
import com.melratec.ttv.R
import com.melratec.ttv.fragments.MediaFragment
import com.melratec.ttv.models.Album
import com.melratec.ttv.models.SportsCompetition

import kotlin.jvm.internal.Ref

/**
 * A single [View.OnClickListener] that dispatches on [kind] and casts [target] /
 * [secondary] / [tertiary] to the types each case needs.
 */
class ClickActionListener2(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Checkbox row toggle.
                val holder = target as CheckRowViewHolder
                val adapter = secondary as ItemAdapter
                val channel = tertiary as TvgChannel
                val itemView = holder.itemView
                val cb = itemView.findViewById<CheckBox>(R.id.checkbox)
                // The checkbox is looked up under the holder's itemView, while the reported state
                // below is read from the checkbox under the clicked view.
                cb.isChecked = !cb.isChecked
                val isChecked = view.findViewById<CheckBox>(R.id.checkbox).isChecked
                val channelId = channel.id
                // The adapter's extra may be null or hold no handler, in which case the toggle
                // only changes the checkbox and nothing is reported.
                val handler = adapter.extra as SettingsHandler?
                if (handler != null) {
                    handler.onResult(isChecked, channelId)
                }
            }

            1 -> {
                // MediaFragment favorite toggle.
                val button = target as AppCompatButton
                val fragment = secondary as MediaFragment
                val album = tertiary as Album
                // The button is disabled and ButtonReenabler is posted on the fragment's handler
                // with a 5000 ms delay, so taps in that window do nothing.
                button.isEnabled = false
                fragment.handler.postDelayed(ButtonReenabler(button, 0), 5000L)
                // The favourite flag is flipped locally before the request, so the button reflects
                // the new state at once; the previous value goes to ActionCallback.
                val oldState = album.favorite
                album.favorite = !album.favorite
                val newState = album.favorite
                fragment.updateFavoriteButton(newState)
                val id = album.id.toString()
                val favState = album.favorite
                val mn1 = ActionCallback(fragment, 5, album, oldState)
                // NetworkTask(5) gets its input (album id as text), result (new favourite value)
                // and callback set before execute is called.
                val dg = NetworkTask(5)
                dg.input = id
                dg.result = favState
                dg.callback = mn1
                dg.execute()
            }

            2 -> {
                // MediaFragment report button.
                val fragment = target as MediaFragment
                val album = secondary as Album
                // This local view shadows the clicked view; the one passed to the report listener
                // is tertiary.
                val view = tertiary as View
                val ctx = fragment.requireContext()
                val md = DialogManager(ctx)
                val msg = fragment.getString(R.string.dialog_report_pre_warning)
                val yes = fragment.getString(R.string.dialog_yes)
                val no = fragment.getString(R.string.dialog_no)
                val listener = ReportDialogListener(md, fragment, album, view, 0)
                md.showMessage(msg, yes, no, listener)
            }

            3 -> {
                // Program guide group picker.
                val groupsRef = target as Ref.ObjectRef<List<FilterItem>>
                val holder = secondary as ProgramGuideFragment
                val anchorView = tertiary as View
                // The dialog is built from the clicked view's context rather than from the
                // fragment.
                val btBuilder = AlertDialog.Builder(view.context)
                btBuilder.setTitle(R.string.programguide_group_selector_title)
                @Suppress("UNCHECKED_CAST")
                val groups = groupsRef.element as Iterable<FilterItem>
                val names = ArrayList<String>(ListUtils2.collectionSize(groups))
                for (g in groups) {
                    names.add(g.title)
                }
                val namesArr = names.toTypedArray()
                // The current selectedFilterIndex is preselected; the listener gets the ref itself
                // rather than a copy of the list.
                val bt = holder.selectedFilterIndex
                val st = FilterDialogClickListener(holder, anchorView, groupsRef)
                btBuilder.setSingleChoiceItems(namesArr, bt, st)
                val dialog = btBuilder.create()
                dialog.show()
            }

            else -> {
                // CompetitionAdapter click.
                val holder = target as CompetitionViewHolder
                val adapter = secondary as CompetitionAdapter
                val competition = tertiary as SportsCompetition
                val d1 = holder.bindingAdapterPosition
                // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) while the holder is not
                // bound to an adapter position, and such clicks are ignored.
                if (d1 == -1) return
                // The row is selected in the adapter before the competition click is reported.
                adapter.select(d1)
                adapter.onCompetitionClick(competition)
            }
        }
    }
}
