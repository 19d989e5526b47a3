/*
 * Calls restart on the host activity, which must be a MainActivity.
 */
package com.melratec.ttv

class CheckNetworkTransport(private val sync: GlobalSyncronization){
    fun run() {
        (sync.uiHost as MainActivity).restart()
    }

}
