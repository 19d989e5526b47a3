/*
 * Marks an auto-restore as finished when the channel loads. It sets channelLoaded before anything
 * else, so a later error or a duplicate success for the same shared flags is logged and ignored.
 * It then cancels the pending timeout runnable, clears the fragment's restore fields and drops the
 * channel from the manager's pending restores.
 */
package app.core

import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/** Success callback of a channel auto-restore; ends the restore unless it already timed out, failed or was cancelled. */
class AutoRestoreSuccessCallback(
    private val timeoutTriggered: Ref.BooleanRef,
    private val channelLoaded: Ref.BooleanRef,
    private val restoreActive: AtomicBoolean,
    private val handler: Handler,
    private val timeoutRunnable: Runnable,
    private val channelId: String,
    private val fragment: EpgFragment,
    private val restoreManager: TabNavigator,
) : () -> Any? {
    override operator fun invoke(): Any {
        Logger.logInfo("[AUTO-RESTORE] Callback de sucesso chamado - timeoutTriggered=${timeoutTriggered.element}, channelLoadedSuccessfully=${channelLoaded.element}, restoreActive=${restoreActive.get()}")
        // All three conditions must hold; once any one of them has changed, this call only logs.
        if (!timeoutTriggered.element && !channelLoaded.element && restoreActive.get()) {
            channelLoaded.element = true
            restoreActive.set(false)
            handler.removeCallbacks(timeoutRunnable)
            Logger.logInfo("[AUTO-RESTORE] Channel $channelId loaded successfully!")
            fragment.restoreTarget = null
            fragment.autoRestoring = false
            fragment.restoreInfo = null
            restoreManager.pendingRestores.remove(channelId)
        } else {
            Logger.logInfo("[AUTO-RESTORE] Callback de sucesso IGNORADO (restore foi cancelado ou já processado)")
        }
        return Unit
    }
}
