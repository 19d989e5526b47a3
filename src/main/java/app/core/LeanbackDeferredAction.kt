package app.core

import android.os.AsyncTask
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R
import com.melratec.ttv.fragments.MediaFragment
import com.melratec.ttv.leanback.LeanbackFragmentV2
import com.melratec.ttv.leanback.LeanbackMediaCallback
import com.melratec.ttv.models.Album

/**
 * Deferred work posted for [LeanbackFragmentV2], selected by [mode]:
 * - 0: closes the secondary loading dialog
 * - 1: closes the secondary loading dialog and logs that the restore finished
 * - 2: shows the cached media when the cache is valid, otherwise starts a [MediaFetchTask] task
 * - else: shows the searching dialog unless a splash screen is active
 */
class LeanbackDeferredAction(
    private val owner: LeanbackFragmentV2,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                owner.secondaryJob?.dismiss()
                // Clearing the field lets a later run see that no dialog is open; the safe call
                // skips dismiss when none was set.
                owner.secondaryJob = null
            }
            1 -> {
                owner.secondaryJob?.dismiss()
                owner.secondaryJob = null
                Logger.logInfo("🎯 Loading fechado após restauração completa")
            }
            2 -> {
                // prepareLoad runs before the cache check, so it precedes both the cached path and
                // the MediaFetchTask path.
                owner.prepareLoad()
                if (owner.hasValidCache()) {
                    owner.populateFromCache()
                } else {
                    val type = Album.typeToInternal(owner.albumType)
                    val stream = owner.stream
                    val callback = LeanbackMediaCallback(owner)
                    val task = MediaFetchTask()
                    task.type = type
                    task.query = stream
                    task.callback = callback
                    // Runs on the thread pool rather than AsyncTask's default serial executor, so
                    // it does not wait behind other queued AsyncTasks.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
            else -> {
                // If either splash flag is set, no dialog is shown and only a log line is written.
                if (!MainActivity.isSplashShowing && !MediaFragment.splashActive) {
                    // Only one searching dialog is kept: while pendingJob is set, a repeated run
                    // shows nothing new.
                    if (owner.pendingJob == null) {
                        val splashProgress = LoadingDialog(owner.requireContext())
                        splashProgress.showMessage(owner.getString(R.string.common_searching), true)
                        owner.pendingJob = splashProgress
                    }
                } else {
                    Logger.logInfo("⚠️ LeanbackFragmentV2: Loading ignorado - splash screen ativo")
                }
            }
        }
    }
}
