package app.core

/**
 * Main-thread step of a fragment. Kind 1: MainFragment's load found nothing more; the load ends
 * and the sections already shown stay. Kind 24: KidsFragment's first load, 100 ms after its view
 * was created.
 */
class FragmentRunnable(val fragment: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val main = fragment as MainFragment
                main.isLoading = false
                main.pendingJob?.dismissIfShowing()
                main.pendingJob = null
            }
            24 -> (fragment as KidsFragment).loadKids()
        }
    }
}
