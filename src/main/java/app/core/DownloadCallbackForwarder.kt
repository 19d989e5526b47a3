/*
 * Receives each download event as a DownloadListener and passes it on without handling it. Each
 * event is wrapped in a callback object aimed at one of five other listeners, and that object is
 * handed to the stored dispatcher through a_2.a. The dispatcher and the five listeners arrive in
 * the constructor and sit in untyped fields, so every callback casts them back before use.
 */
@file:Suppress("UNCHECKED_CAST")

package app.core


/**
 * Forwards download callbacks to the callback lists through the download dispatcher.
 *
 * Split out of PlayerManager.kt, where this code had been fused in (it was one of that class's
 * "modes"); the field names are kept from there.
 */
class DownloadCallbackForwarder : DownloadListener {

    @JvmField
    var pool: Any? = null

    @JvmField
    var activePlayers: Any? = null

    @JvmField
    var playerConfigurations: Any? = null

    @JvmField
    var eventListeners: Any? = null

    @JvmField
    var metricsListeners: Any? = null

    @JvmField
    var metrics: Any? = null

    /**
     * Field roles ignore their names: pool takes the dispatcher and activePlayers takes start.
     * playerConfigurations takes progress, eventListeners error, metricsListeners completed and
     * metrics pause. A null listener is passed on as is.
     */
    constructor(
        dispatcher: com.kdownloader.internal.a_2,
        startCallbacks: DownloadListener?,
        progressCallbacks: DownloadListener?,
        errorCallbacks: DownloadListener?,
        completedCallbacks: DownloadListener?,
        pauseCallbacks: DownloadListener?
    ) {
        pool = dispatcher
        activePlayers = startCallbacks
        playerConfigurations = progressCallbacks
        eventListeners = errorCallbacks
        metricsListeners = completedCallbacks
        metrics = pauseCallbacks
    }

    override fun onStart() {
        com.kdownloader.internal.a_2.a(
            pool as com.kdownloader.internal.a_2,
            ListenerCallbackRunnable(activePlayers as DownloadListener?, 0)
        )
    }

    /**
     * Completed and error share MessageCallbackRunnable and differ only by its last argument, 1 or
     * 0, with the path or error text carried along. Start and pause share ListenerCallbackRunnable
     * in the same way.
     */
    override fun onCompleted(path: String) {
        com.kdownloader.internal.a_2.a(
            pool as com.kdownloader.internal.a_2,
            MessageCallbackRunnable(metricsListeners as DownloadListener?, path, 1)
        )
    }

    override fun onPause() {
        com.kdownloader.internal.a_2.a(
            pool as com.kdownloader.internal.a_2,
            ListenerCallbackRunnable(metrics as DownloadListener?, 1)
        )
    }

    override fun onError(error: String) {
        com.kdownloader.internal.a_2.a(
            pool as com.kdownloader.internal.a_2,
            MessageCallbackRunnable(eventListeners as DownloadListener?, error, 0)
        )
    }

    override fun onProgress(progress: Int) {
        com.kdownloader.internal.a_2.a(
            pool as com.kdownloader.internal.a_2,
            ProgressCallbackRunnable(playerConfigurations as DownloadListener?, progress)
        )
    }
}
