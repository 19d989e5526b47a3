/*
 * Invokes the EPG fragment's shared callback if one is set, and does nothing when it is null.
 */
package com.melratec.ttv

import app.core.AppConfig
import app.core.EpgFragment
import app.core.LogTask

class CheckHotChannelsNotify() {
    fun run() {
        try {
            EpgFragment.sharedCallback?.invoke()
        } catch (e: Exception) {
            val text = "checkHotChannels(notify) ---> " + e.message
            // Failures are logged only while connected; otherwise they are dropped silently.
            if (AppConfig.isConnected) LogTask("[ERROR] $text", 0).execute()
        }
    }
}
