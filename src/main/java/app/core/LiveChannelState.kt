package app.core

/**
 * One reading of the live channel's TVBus figures, handed by PlayerMetricsCollector to its
 * listeners (StatsBridge, then StatsUpdater). The field names are the ones StatsUpdater reads;
 * what each holds is what StatsUpdater does with it.
 */
class LiveChannelState(
    /** Download rate in bytes per second (the download chart). */
    @JvmField val bitrate: Float,
    /** Upload rate in bytes per second (the upload chart). */
    @JvmField val buffering: Float,
    /** Buffer fill in percent (the buffer chart). */
    @JvmField val videoWidth: Float,
    /** Downloaded total, as the engine reports it (shown as MB). */
    @JvmField val errorCount: Int,
    /** Uploaded total, as the engine reports it (shown as MB). */
    @JvmField val retryCount: Int,
    /** Forced restarts of the channel since it started (LiveChannelPlayer.restartCount). */
    @JvmField val restartCount: Long
)
