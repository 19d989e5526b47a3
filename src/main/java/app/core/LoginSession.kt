package app.core

/**
 * The session of the signed-in device. It is dropped when the device is logged out to the expiry
 * screen, as MainActivity drops it before a restart.
 */
object LoginSession {
    @JvmStatic
    fun reset() {
        AppConfig.sessionValid = false
        AppConfig.sessionToken = ""
        AppConfig.sessionUser = ""
        AppConfig.sessionRestored = false
    }
}
