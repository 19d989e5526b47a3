/*
 * Handles a failed channel load during auto-restore. AutoRestoreSuccessCallback checks the same
 * three flags, timeoutTriggered, channelLoaded and restoreActive, in the same way. When both
 * callbacks get the same flag instances, only the first one to run acts and later calls are logged
 * and ignored. On the error path this callback cancels the pending timeout runnable and clears the
 * fragment's restore fields. When a different fallback channel is known, it also posts a new
 * AutoRestoreTask to the main looper 500 ms later.
 */
package app.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/** Error callback of a channel auto-restore; ends the restore and tries the fallback channel when there is one. */
class AutoRestoreErrorCallback(
    private val timeoutTriggered: Ref.BooleanRef,
    private val channelLoaded: Ref.BooleanRef,
    private val restoreActive: AtomicBoolean,
    private val handler: Handler,
    private val timeoutRunnable: Runnable,
    private val fragment: EpgFragment,
    private val fallbackChannelId: String?,
    private val fallbackChannelName: String?,
    private val restoreManager: TabNavigator,
    private val channelId: String,
    private val retryFlag: Boolean,
) : Callback1 {
    override operator fun invoke(input: Any?): Any {
        // The input must be the failing channel's id as a String; any other non-null type throws
        // ClassCastException.
        val errorChannelId = input as String
        Logger.logInfo("[AUTO-RESTORE] Callback de erro chamado para $errorChannelId - timeoutTriggered=${timeoutTriggered.element}, channelLoadedSuccessfully=${channelLoaded.element}, restoreActive=${restoreActive.get()}")
        // Acts only while no timeout and no success have been recorded and the restore is still
        // active. Setting timeoutTriggered next sends any later call to the ignored branch.
        if (!timeoutTriggered.element && !channelLoaded.element && restoreActive.get()) {
            timeoutTriggered.element = true
            restoreActive.set(false)
            handler.removeCallbacks(timeoutRunnable)
            Logger.logWarning("[AUTO-RESTORE] Error loading channel $errorChannelId")
            fragment.restoreInfo = null
            fragment.restoreTarget = null
            fragment.autoRestoring = false
            // A fallback equal to the failing channel is not tried, so a failing channel is never
            // retried as its own fallback.
            if (fallbackChannelId != null && fallbackChannelId != errorChannelId) {
                Logger.logInfo("[AUTO-RESTORE] Trying fallback channel: $fallbackChannelId ($fallbackChannelName)")
                Handler(Looper.getMainLooper()).postDelayed(
                    AutoRestoreTask(restoreManager, fallbackChannelId, fallbackChannelName, retryFlag, 0),
                    500L,
                )
            } else {
                Logger.logWarning("[AUTO-RESTORE] No fallback available, giving up")
            }
            // The pending entry is removed by channelId, the restore this callback was built for,
            // which can differ from errorChannelId.
            restoreManager.pendingRestores.remove(channelId)
        } else {
            Logger.logInfo("[AUTO-RESTORE] Callback de erro IGNORADO (restore foi cancelado ou já processado)")
        }
        return Unit
    }
}
