/*
 * Runs one of three HTTP/2 connection jobs chosen by taskType, casting target and payload to the
 * types that mode expects. Mode 1 is the settings path. Under the writer lock and then the
 * connection lock, it merges the peer's new settings into the current ones, stores them and queues
 * a mode 2 task on the settings listener queue. Still holding the writer lock, it writes the
 * acknowledgement. Stream write windows are widened only after both locks are released.
 */
package app.core

import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.internal.http2.ErrorCode

/**
 * HTTP/2 connection callbacks selected by [taskType]:
 * - 0: reports a new stream to the listener, closing the stream if that fails
 * - 1: merges and applies new peer settings and widens the open streams' write windows
 * - else: reports the applied settings to the listener
 */
class Http2Task(
    private val target: Any?,
    private val taskType: Int,
    private val payload: Any?,
) : () -> Any? {
    override operator fun invoke(): Any {
        when (taskType) {
            0 -> {
                val connection = target as Http2Connection
                val stream = payload as Http2Stream
                // A listener IOException is logged and the stream is closed with PROTOCOL_ERROR.
                // An IOException from that close is swallowed, so this mode never passes an
                // IOException on.
                try {
                    connection.listener.onStream(stream)
                } catch (e: IOException) {
                    Platform.get().log(
                        "Http2Connection.Listener failure for ${connection.connectionName}",
                        4,
                        e,
                    )
                    try {
                        stream.close(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (_: IOException) {
                    }
                }
            }

            1 -> {
                val reader = target as ConnectionReader
                val peerSettings = payload as Settings
                val ref = Ref.ObjectRef<Settings>()
                val http2Connection = reader.connection as Http2Connection
                val zts: Array<Http2Stream>?
                var delta: Long
                // The writer lock is held from the merge through applyAndAckSettings, so storing
                // and acknowledging the settings happen within one hold of it.
                synchronized(http2Connection.writer) {
                    synchronized(http2Connection) {
                        val ab: Settings = http2Connection.peerSettings
                        val merged = Settings()
                        // Current settings are merged first and the new ones second, so values the
                        // peer sends replace current ones and the rest keep their old values.
                        merged.merge(ab)
                        merged.merge(peerSettings)
                        ref.element = merged
                        // Example: an old initial window of 65535 and a new one of 131070 give a
                        // delta of 65535, which is added to each stream's writeBytesMaximum below.
                        // A smaller new window gives a negative delta.
                        delta = merged.initialWindowSize.toLong() - ab.initialWindowSize
                        // Streams are copied into an array only when the window changed, so the
                        // loop below can run without the connection lock.
                        zts = if (delta != 0L && !http2Connection.streams.isEmpty()) {
                            http2Connection.streams.values.toTypedArray()
                        } else {
                            null
                        }
                        http2Connection.peerSettings = ref.element!!
                        // The listener is notified through its own queue instead of inline, so it
                        // does not run inside these locks.
                        Tasks.execute(
                            http2Connection.settingsListenerQueue,
                            "${http2Connection.connectionName} onSettings",
                            Http2Task(http2Connection, 2, ref),
                        )
                    }
                    try {
                        http2Connection.writer.applyAndAckSettings(ref.element!!)
                    } catch (e2: IOException) {
                        http2Connection.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e2)
                    }
                }
                if (zts != null) {
                    for (stream2 in zts) {
                        synchronized(stream2) {
                            stream2.writeBytesMaximum += delta
                            // Only a growing window wakes threads waiting on the stream's monitor;
                            // a shrink just lowers the limit.
                            if (delta > 0L) (stream2 as Object).notifyAll()
                        }
                    }
                }
            }

            else -> {
                val connection = target as Http2Connection
                // Reads the merged settings from the Ref that mode 1 filled before queueing this
                // task.
                val ref = payload as Ref.ObjectRef<Settings>
                connection.listener.onSettings(connection, ref.element!!)
            }
        }
        return Unit
    }
}
