package app.core

/**
 * Posted by AutoRestoreErrorCallback: opens the fallback channel through the navigator's
 * auto-restore, with no further fallback behind it. kind is the caller's tag (0 for the fallback).
 */
class AutoRestoreTask(
    private val navigator: TabNavigator,
    private val channelId: String,
    private val channelName: String?,
    private val startPlayback: Boolean,
    private val kind: Int,
) : Runnable {
    override fun run() {
        navigator.restoreChannelFromFlag(channelId, channelName, null, null, startPlayback)
    }
}
