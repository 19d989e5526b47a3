package app.core

/**
 * The login screen's steps that take no argument, chosen by kind: 0 checks the permissions again
 * (a settings or permission screen came back without a grant), 1 goes on once the permissions
 * are done (app update check, then the request body and authentication), 3 tries the login
 * again from the expiry screen, and 4 gives the activity that hosts the screen.
 */
class LoginActions(val host: TrialFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> host.checkPermissions()
            1, 3 -> host.prepareAppUpdate()
            else -> host.requireActivity()
        }
    }
}
