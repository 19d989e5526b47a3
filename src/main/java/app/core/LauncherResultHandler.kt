package app.core

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Results of the login screen's launchers, by kind: 0 back from the location settings screen
 * (the permissions are checked again), 1 the answer to the GPS resolution prompt (request 100 of
 * PermissionManager.onActivityResult), 2 back from the install permission screen (the update
 * step runs again, which checks the permission anew).
 */
class LauncherResultHandler(val host: TrialFragment, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> host.checkPermissions()
            1 -> host.permissionManager.onActivityResult(100, result.resultCode, result.data, LoginActions(host, 0))
            else -> if (host.isAdded) host.prepareAppUpdate()
        }
    }
}
