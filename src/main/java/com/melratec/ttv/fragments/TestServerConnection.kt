package com.melratec.ttv.fragments

import app.core.AppConfig
import app.core.LogTask
import app.core.TrialFragment
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TrialFragment.testServerConnection(): Boolean {    return withContext(Dispatchers.IO) {
        try {
            // Test connection to server using API base URL
            val baseUrl = AppConfig.getApiBaseUrl()
            val connection = URL(baseUrl).openConnection() as HttpURLConnection
            // Both connecting and reading are bounded.
            connection.connectTimeout = 5000 // 5 seconds timeout
            connection.readTimeout = 5000 // 5 seconds timeout
            connection.requestMethod = "HEAD" // Just test connectivity, don't download content
            val responseCode = connection.responseCode
            connection.disconnect()

            // Any status from 200 to 499 means the server answered. For example, 404 passes, while
            // 503 or no response fails.
            responseCode in 200..499 // Accept success or client error (server is reachable)
        } catch (e: Exception) {
            val logMsg = "[ERROR] Server test failed: ${e.message}"
            if (AppConfig.isConnected) { LogTask(logMsg, 0).execute() }
            false
        }
    }}
