/*
 * A single callback handles results for a ProfileFragment, and its integer kind decides what the
 * boolean result and optional payload mean. Kind 0 fills the awards list, 1 opens the
 * unknown-app-sources settings screen, 2 restarts MainActivity, and 3 shows a confirm dialog about
 * cancelling the subscription. Any other kind reports the cancellation outcome with a toast.
 */
package app.core

import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R

class SubscriptionHandler(val fragment: ProfileFragment, val kind: Int) : ResultCallback2 {
    /**
     * The DialogManager argument is not stored; this constructor only fixes kind at 4, which lands
     * in the else branch.
     */
    constructor(fragment: ProfileFragment, dialogManager: DialogManager) : this(fragment, 4)
    override fun onResult(b: Boolean, o: Any?) {
        when (kind) {
            0 -> if (b) {
                // When b is true, o must be a list of IssueOption, or the cast throws
                // ClassCastException.
                val awards = o as MutableList<IssueOption>
                // The user may have left the profile before the awards came.
                val recyclerAwards = fragment.view?.findViewById<RecyclerView>(R.id.recycler_awards) ?: return
                val adapter = ItemAdapter(0, fragment.requireContext(), awards)
                adapter.extra = TaggedCallback(fragment, 6, adapter)
                recyclerAwards.layoutManager = LinearLayoutManager(fragment.requireContext())
                recyclerAwards.adapter = adapter
                // The emptiness check comes after the adapter is attached, so an empty list still
                // gets an adapter before the awards views are hidden.
                if (adapter.items.size == 0) {
                    fragment.hideAwardsViews()
                }
            }
            // Kind 1 ignores both b and o and launches on every result.
            1 -> {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                fragment.requestPhoneLauncher.launch(intent)
            }
            2 -> if (b) {
                val mainActivity = fragment.viewModel.value as MainActivity
                (mainActivity as MainActivity).restart()
            }
            3 -> if (b) {
                val dialogManager2 = DialogManager(fragment.requireContext())
                val message = fragment.getString(R.string.profile_cancel_subscription_warning)
                val cancel = fragment.getString(R.string.profile_cancel_subscription_confirm)
                val ok = fragment.getString(R.string.profile_cancel_subscription_later)
                dialogManager2.showTintedConfirm(R.drawable.ic_person, message, cancel, ok, TaggedCallback(dialogManager2, 8, fragment))
            }
            else -> {
                if (b) {
                    (fragment.viewModel.value as MainActivity).restart()
                    Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.toast_subscription_cancelled), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.toast_cancellation_error), Toast.LENGTH_LONG).show()
                }
                // The dialog is dismissed on both success and failure.
                DialogManager.dismissDialog()
            }
        }
    }
}
