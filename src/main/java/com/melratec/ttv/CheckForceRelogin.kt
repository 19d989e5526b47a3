/*
 * While the app is active, zeroes the shared idle counter, then calls restart on the host
 * activity.
 */
package com.melratec.ttv

import app.core.AppConfig
import app.core.Logger

class CheckForceRelogin(private val sync: GlobalSyncronization) {
    fun run(){
        if (AppConfig.isActive) {
            sync.idleCounter.set(0)
            Logger.logInfo("syncsWithoutUse RESET to 0 - force_relogin triggered")
        }
        (sync.uiHost as MainActivity).restart()
    }
}
