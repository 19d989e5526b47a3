/*
 * Calls onConnectionChanged(false) on the host activity, which must be a MainActivity.
 */
package com.melratec.ttv

class SendHeartbeat(private val sync: GlobalSyncronization){

    fun run() {
        (sync.uiHost as MainActivity).onConnectionChanged(false)
    }
}
