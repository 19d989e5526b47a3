package app

import app.core.AppConfig
import app.core.Logger
import com.melratec.ttv.BaseApp

/**
 * Posted by BaseApp 5 ms after the app goes to the background with an open session and
 * removed again if it comes back first: marks the session for a fresh login, which
 * MainActivity.onResume carries out (forceRelogin -> restart).
 */
class ReloginTask(private val app: BaseApp, private val kind: Int) : Runnable {
    override fun run() {
        AppConfig.forceRelogin = true
        Logger.logInfo("App em background: relogin agendado")
    }
}
