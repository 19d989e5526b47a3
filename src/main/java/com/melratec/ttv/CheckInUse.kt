/*
 * Follows the same steps as the hibernate check: while active, zero the idle counter, then call
 * youAreHere.
 */
package com.melratec.ttv

import app.core.AppConfig
import app.core.Logger

class CheckInUse(private val sync: GlobalSyncronization) {
    fun run(){
        if (AppConfig.isActive) {
            sync.idleCounter.set(0)
            Logger.logInfo("syncsWithoutUse RESET to 0 - youAreHere() triggered")
        }
        (sync.uiHost as MainActivity).youAreHere()
    }
}
