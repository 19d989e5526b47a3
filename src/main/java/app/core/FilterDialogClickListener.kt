/*
 * Handles a choice in the program guide's filter dialog. It records the chosen index on the
 * fragment, closes the dialog and shows that filter's title in the root view. It then reapplies
 * the filter and reloads the guide for the selected date with the filter's value.
 */
package app.core

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.egeniq.androidtvprogramguide.ProgramGuideFragment
import com.melratec.ttv.R
import kotlin.jvm.internal.Ref
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset

class FilterDialogClickListener(
    val fragment: ProgramGuideFragment,
    val root: View,
    val items: Ref.ObjectRef<List<FilterItem>>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val f = fragment
        // which is used directly as an index into items.element, so the list must line up with the
        // dialog's entries or both lookups throw.
        f.selectedFilterIndex = which
        dialog!!.dismiss()
        root.findViewById<TextView>(R.id.programguide_filter_title).apply {
            text = items.element[f.selectedFilterIndex].title
        }
        f.needsRefresh = false
        f.applyFilter()
        val tmpDate = Instant.ofEpochMilli(Clock.nowMillis())
            .atZone(ZoneOffset.of(TimeConfig.displayTimezone)).toLocalDate()
        f.loadGuide(f.selectedDate(), items.element[f.selectedFilterIndex].filterValue, false, false)
    }
}
