/*
 * Routes a media fetch result. A successful list is cast to albums and handed to
 * processAlbumsData, which continues this coroutine through its continuation. Any other result is
 * logged when connected and reported to the listener as failure (false, 0). Cancellation is
 * rethrown, other exceptions count as failure, and the pending post is cancelled on every exit.
 */
package com.melratec.ttv.leanback

import app.core.AppConfig
import app.core.LogTask
import com.melratec.ttv.models.Album
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun LeanbackFragmentV2.handleMediaResult(success: Boolean, output: Any?) {
    try {
        if (success && output is List<*>) {
            @Suppress("UNCHECKED_CAST")
            val albums = output as List<Album>
            suspendCoroutineUninterceptedOrReturn<Unit> { LeanbackFragmentV2.processAlbumsData(this, albums, it) }
        } else {
            val msg = "LeanbackFragmentV2: GetMedia falhou (success=$success) para ${albumType.name}"
            val log = "[ERROR] $msg"
            if (AppConfig.isConnected) {
                LogTask(log, 0).execute()
            }
            countListener?.onResult(false, 0)
        }
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation propagating instead of reporting it as a failed
        // load.
        if (e is CancellationException) throw e
        if (AppConfig.isConnected) {
            LogTask("[ERROR] LeanbackFragmentV2: processamento de media falhou para ${albumType.name}: $e", 0).execute()
        }
        countListener?.onResult(false, 0)
    } finally {
        cancelPendingPost()
    }
}
