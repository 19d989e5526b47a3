/*
 * Receives download callbacks and writes each one into the update dialog's views. The constructor
 * stores its views and the file-name ref in six untyped fields, and each callback casts one field
 * back before changing that view's status1 text. onProgress and onError also set progressBar1 and
 * progress_text1. onCompleted records the path in the shared ref, fills the completed view,
 * reveals open_button and passes it to a ViewRunnable of kind 1.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.melratec.ttv.R
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Shows the app update download in the update dialog (status, progress, file name, open button).
 *
 * Split out of PlayerManager.kt, where this code had been fused in (it was one of that class's
 * "modes"); the field names are kept from there.
 */
class UpdateDownloadListener : DownloadListener {

    /**
     * Each field is typed Any? and is only cast back in its callback, so a constructor argument of
     * the wrong type fails there with a ClassCastException rather than at construction; pool is
     * the view that onStart writes to.
     */
    @JvmField
    var pool: Any? = null

    @JvmField
    var activePlayers: Any? = null

    @JvmField
    var playerConfigurations: Any? = null

    @JvmField
    var eventListeners: Any? = null

    /**
     * The ObjectRef is shared with whoever built this listener: onCompleted writes the finished
     * file path into its element, so that holder can read the path afterwards.
     */
    @JvmField
    var metricsListeners: Any? = null

    @JvmField
    var metrics: Any? = null

    constructor(
        startView: View,
        dialog: DownloadDialog?,
        progressView: View,
        pauseView: View,
        errorView: View,
        fileNameRef: ObjectRef<String>,
        completedView: View
    ) {
        pool = startView
        activePlayers = progressView
        playerConfigurations = pauseView
        eventListeners = errorView
        metricsListeners = fileNameRef
        metrics = completedView
    }

    override fun onStart() {
        Logger.log("DOWNLOAD_START")
        (pool as View).findViewById<TextView>(R.id.status1).text = "Iniciado"
    }

    override fun onCompleted(path: String) {
        Logger.log("DOWNLOAD_COMPLETED: $path")
        (metricsListeners as ObjectRef<String?>).element = path
        val completedView = metrics as View
        completedView.findViewById<TextView>(R.id.file_name1).text = path
        completedView.findViewById<TextView>(R.id.status1).text = "Completo"
        completedView.findViewById<TextView>(R.id.progress_text1).text = "100%"
        completedView.findViewById<AppCompatButton>(R.id.open_button).visibility = View.VISIBLE
        // The open button gets the focus on the main thread 1000 ms after completion.
        Handler(Looper.getMainLooper()).postDelayed(ViewRunnable(completedView.findViewById(R.id.open_button), 1), 1000L)
    }

    override fun onPause() {
        Logger.log("DOWNLOAD_PAUSED")
        (playerConfigurations as View).findViewById<TextView>(R.id.status1).text = "Paused"
    }

    override fun onError(error: String) {
        Logger.log("DOWNLOAD_ERROR: $error")
        val errorView = eventListeners as View
        errorView.findViewById<TextView>(R.id.status1).text = "Erro : $error"
        // A failure sets the bar and its text to 0 instead of leaving the last reported progress.
        errorView.findViewById<ProgressBar>(R.id.progressBar1).progress = 0
        errorView.findViewById<TextView>(R.id.progress_text1).text = "0%"
    }

    override fun onProgress(progress: Int) {
        Logger.logLevel(progress, "DOWNLOAD_PROGRESS: ", "%")
        val progressView = activePlayers as View
        progressView.findViewById<TextView>(R.id.status1).text = "Baixando..."
        progressView.findViewById<ProgressBar>(R.id.progressBar1).progress = progress
        // The value goes into the text unchanged: progress 42 shows "42%", as onCompleted's "100%"
        // does at the end.
        progressView.findViewById<TextView>(R.id.progress_text1).text = "$progress%"
    }

}
