/*
 * While the app is active, zeroes the shared idle counter, then calls youAreHere on the host
 * activity.
 */
package com.melratec.ttv

import app.core.AppConfig
import app.core.Logger

class CheckForceHibernate(private val sync: GlobalSyncronization){
    fun run() {
        if (AppConfig.isActive) {
            sync.idleCounter.set(0)
            Logger.logInfo("syncsWithoutUse RESET to 0 - force_hibernate triggered")
        }
        (sync.uiHost as MainActivity).youAreHere()
    }
}
