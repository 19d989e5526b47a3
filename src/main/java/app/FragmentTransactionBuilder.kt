package app

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Collects the four animations of a fragment transaction and the replace it makes, then commits
 * them in one go.
 */
class FragmentTransactionBuilder(private val manager: FragmentManager) {
    var enterAnim = 0
    var exitAnim = 0
    var popEnterAnim = 0
    var popExitAnim = 0
    private var containerId = 0
    private var fragment: Fragment? = null

    fun replace(containerId: Int, fragment: Fragment) {
        this.containerId = containerId
        this.fragment = fragment
    }

    /**
     * allowStateLoss picks commitAllowingStateLoss over commit. Without a replace nothing is
     * committed.
     */
    fun commit(allowStateLoss: Boolean) {
        val target = fragment ?: return
        val transaction = manager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            .replace(containerId, target)
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }
}
