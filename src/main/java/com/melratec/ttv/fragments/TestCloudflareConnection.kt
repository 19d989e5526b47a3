/*
 * Checks outside reachability by opening a TCP connection to AppConfig.cloudflareDnsAddress on the
 * IO dispatcher, and returns true once connect succeeds.
 */
package com.melratec.ttv.fragments

import app.core.AppConfig
import app.core.LogTask
import app.core.TrialFragment
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TrialFragment.testCloudflareConnection(): Boolean {    return withContext(Dispatchers.IO) {
        try {
            // Cloudflare DNS test (1.1.1.1)
            val socket = Socket()
            socket.connect(InetSocketAddress(AppConfig.cloudflareDnsAddress, 53), 3000) // Cloudflare DNS port 53, 3 seconds timeout
            socket.close()
            true
        } catch (e: Exception) {
            // Any exception, including the 3000 ms connect timeout, returns false and is logged
            // only when AppConfig.isConnected is true.
            val logMsg = "[ERROR] Cloudflare test failed: ${e.message}"
            if (AppConfig.isConnected) { LogTask(logMsg, 0).execute() }
            false
        }
    }}
