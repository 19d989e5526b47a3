/*
 * Touches the UI only when success is true; a failed result leaves the views and the shared
 * reference unchanged. A null view is skipped by its safe call, and the other steps still run.
 */
package app.core

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.melratec.ttv.R
import kotlin.jvm.internal.Ref

/** On success enables [rootView], shows and labels the action buttons and keeps a returned list in [episodesRef]. */
class ActionButtonsCallback(
    private val rootView: View?,
    private val episodesButton: AppCompatTextView?,
    private val listButton: AppCompatTextView?,
    private val stringProvider: KidsFragment,
    private val episodesRef: Ref.ObjectRef<Any?>,
) : ResultCallback2 {
    override fun onResult(success: Boolean, resultObj: Any?) {
        val fragment = stringProvider

        if (success) {
            rootView?.isEnabled = true
            episodesButton?.visibility = View.VISIBLE
            listButton?.text = fragment.getString(R.string.action_list)
            episodesButton?.text = fragment.getString(R.string.action_episodes)
            // A successful result that is not a List leaves the previous contents of episodesRef
            // in place.
            if (resultObj is List<*>) episodesRef.element = resultObj
        }
    }
}
