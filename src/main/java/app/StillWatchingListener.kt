package app

import app.core.DialogManager
import app.core.ResultCallback2
import com.melratec.ttv.MainActivity

/**
 * Answer to "are you still watching?" (MainActivity.youAreHere): the pending hibernation is
 * cancelled either way; "yes" keeps everything running, "no" hibernates at once as the timeout
 * would: the heartbeat stops and the navigation is released.
 */
class StillWatchingListener(val activity: MainActivity, val dialog: DialogManager) : ResultCallback2 {
    override fun onResult(result: Boolean?, value: Any?) {
        activity.hibernateJob?.cancel(null)
        activity.hibernateJob = null
        DialogManager.dialog?.dismiss()
        if (value == "CANCEL") {
            activity.globalSync.stop()
            activity.navigation.releaseVideoOnLeave()
        }
    }
}
