/*
 * Asks ConnectivityChecker whether the device is online; any exception, including requireContext
 * on a detached fragment, becomes false and is logged only while AppConfig.isConnected holds.
 */
package com.melratec.ttv.fragments

import app.core.AppConfig
import app.core.ConnectivityChecker
import app.core.LogTask
import app.core.TrialFragment

fun TrialFragment.deviceInternetCheck(): Boolean {    
        return try {
            ConnectivityChecker(requireContext(), null).checkConnectivity()
        } catch (e: Exception) {
            val logMsg = "[ERROR] Device internet check failed: ${e.message}"
            if (AppConfig.isConnected) { LogTask(logMsg, 0).execute() }
            false
        }}
