/*
 * Stores the given calendar's instant as the shared server time.
 */
package com.melratec.ttv

import app.core.TimeConfig
import java.util.Calendar

class GetCurrentTimeMillisUpdate(private val sync: GlobalSyncronization, private val calendar: Calendar){
    fun run(){
        val host = sync.uiHost
        val time = calendar.time
        // The cast throws if the host is not a MainActivity, so nothing is stored.
        host as MainActivity
        // Stores the synchronized time as epoch milliseconds
        TimeConfig.serverTimeMillis = time.time
    }
}
