/*
 * Turns a callback-style trial request into a suspending call: startTrialFlow suspends until the
 * TrialRequestTask's ResultHandler resumes the continuation, then maps the Boolean half of the
 * result to a success or failure message for onComplete. An exception becomes a tagged log line,
 * sent only while AppConfig.isConnected, plus a generic failure message. launchTrialFlow runs the
 * same call as a Job on a caller-supplied scope.
 */
package com.melratec.ttv.managers

import app.core.AppConfig
import app.core.LogTask
import app.core.ResultHandler
import app.core.MessageFormatter
import app.core.TrialRequestTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs the trial generation flow and reports the outcome through a callback.
 */
class AuthenticationManager {
    suspend fun startTrialFlow(onComplete: (Boolean, String) -> Unit) {
        try {
            val result = suspendCancellableCoroutine<Pair<Boolean, Any?>> { continuation ->
                val task = TrialRequestTask("TRIAL", ResultHandler(continuation, 2))
                task.execute()
            }
            // Only result.first picks the message; the second element of the pair is never read.
            if (result.first) {
                onComplete.invoke(true, "Teste gerado com sucesso!")
            } else {
                onComplete.invoke(false, "Não foi possível gerar um teste.")
            }
        } catch (e: Exception) {
            val message = MessageFormatter.buildTaggedMessage("TrialFlow error: ", e.message, "text", "[ERROR] ")
            if (AppConfig.isConnected) {
                LogTask(message, 0).execute()
            }
            onComplete.invoke(false, "Erro interno ao gerar teste")
        }
    }

    /** Runs startTrialFlow in scope (TrialFlowLauncher starts it from Java). */
    fun launchTrialFlow(scope: CoroutineScope, onComplete: (Boolean, String) -> Unit): Job =
        scope.launch { startTrialFlow(onComplete) }
}
