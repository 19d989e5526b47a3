/*
 * Runs a staged connection check on the fragment's lifecycle scope, updating the "tv",
 * "cloudflare" and "server" icons in containerMessage as each stage finishes. The stages are
 * device connectivity, then a Cloudflare socket test, then a server test. A failed stage marks
 * every later icon false without testing it. Each path that finishes ends in
 * showConnectionFeedback with all three results. The fixed delays pace the icon changes so each
 * stays visible, and exceptions are caught and logged only when AppConfig.isConnected is true.
 */
package com.melratec.ttv.fragments

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.core.AppConfig
import app.core.LogTask
import app.core.TrialFragment
import com.melratec.ttv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun TrialFragment.startConnectionDiagnostic() {    lifecycleScope.launch {
        try {
            val connVerTv = binding!!.containerMessage
            
            // Reset status icons
            TrialFragment.resetStatusIcons(this@startConnectionDiagnostic, connVerTv)
            
            // Hide feedback text
            connVerTv.findViewById<TextView>(R.id.diagnostic_feedback)?.visibility = View.GONE
            
            // Stage 1: TV Internet Connection
            delay(300)
            TrialFragment.updateStatusIcon(this@startConnectionDiagnostic, connVerTv, "tv", null) // Loading
            
            // Runs the device check on the IO dispatcher; its result drives the tv icon and
            // decides whether the later stages run.
            val tvConnected = withContext(Dispatchers.IO) { deviceInternetCheck() }
            delay(300)
            TrialFragment.updateStatusIcon(this@startConnectionDiagnostic, connVerTv, "tv", tvConnected)
            
            // Both later icons are set false without running their tests; the fixed delays on this
            // path total 1700 ms (300+300+300+300+500).
            if (!tvConnected) {
                // No TV connection - skip remaining stages
                delay(300)
                TrialFragment.updateStatusIcon(this@startConnectionDiagnostic, connVerTv, "cloudflare", false)
                delay(300)
                TrialFragment.updateStatusIcon(this@startConnectionDiagnostic, connVerTv, "server", false)
                delay(500)
                TrialFragment.showConnectionFeedback(this@startConnectionDiagnostic, connVerTv, tvConnected, false, false)
                return@launch
            }
            
            // Stage 2: Cloudflare Connection
            delay(500)
            TrialFragment.updateStatusIcon(this@startConnectionDiagnostic, connVerTv, "cloudflare", null) // Loading
            
            // testCloudflareConnection switches to the IO dispatcher itself, so it needs no
            // withContext wrapper here.
            val cloudflareOk = testCloudflareConnection()
            delay(300)
            TrialFragment.updateStatusIcon(this@startConnectionDiagnostic, connVerTv, "cloudflare", cloudflareOk)
            
            // A Cloudflare failure skips the server test; the fixed delays reach 2200 ms by the
            // time feedback appears.
            if (!cloudflareOk) {
                delay(300)
                TrialFragment.updateStatusIcon(this@startConnectionDiagnostic, connVerTv, "server", false)
                delay(500)
                TrialFragment.showConnectionFeedback(this@startConnectionDiagnostic, connVerTv, tvConnected, cloudflareOk, false)
                return@launch
            }
            
            // Stage 3: Server Connection
            delay(500)
            TrialFragment.updateStatusIcon(this@startConnectionDiagnostic, connVerTv, "server", null) // Loading
            
            val serverOk = testServerConnection()
            delay(300)
            TrialFragment.updateStatusIcon(this@startConnectionDiagnostic, connVerTv, "server", serverOk)
            
            // On the full path the fixed delays add up to 2700 ms, plus whatever time the three
            // checks take.
            delay(500)
            TrialFragment.showConnectionFeedback(this@startConnectionDiagnostic, connVerTv, tvConnected, cloudflareOk, serverOk)
            
        } catch (e: Exception) {
            val logMsg = "[ERROR] Erro no diagnóstico de conexão: ${e.message}"
            if (AppConfig.isConnected) { LogTask(logMsg, 0).execute() }
        }}}
