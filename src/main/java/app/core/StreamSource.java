/*
 * Reads one HTTP/2 stream's received bytes into a caller's buffer for okio. read blocks on the
 * Http2Stream monitor until receiveBuffer has bytes or the stream is finished, closed or failed.
 * close drains that buffer under the same monitor and wakes any waiting readers. Bytes handed out
 * are reported to stream-level flow control in read, and bytes discarded in close are reported at
 * connection level.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.http2.StreamResetException;
import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * {@link Source} over one multiplexed stream.
 *
 * Reads drain {@link #receiveBuffer} into the caller's sink, waiting on the
 * stream while no data is buffered, and report consumed bytes back to the
 * stream's window counter.
 */
public final class StreamSource implements Source {
    public final Buffer readBuffer;
    public final Buffer receiveBuffer;

    public final long streamId;
    /**
     * Once true, an empty buffer ends a read with -1 instead of waiting, and stream errors are no
     * longer reported.
     */
    public boolean finishedReading;
    public boolean closed;

    public final Http2Stream connection;

    public StreamSource(Http2Stream connection, long streamId, boolean finishedReading) {
        this.connection = connection;
        this.streamId = streamId;
        this.finishedReading = finishedReading;
        this.readBuffer = new Buffer();
        this.receiveBuffer = new Buffer();
    }

    @Override
    public final Timeout timeout() {
        return connection.getReadTimeout$okhttp();
    }

    @Override
    public final void close() throws IOException {
        long bytesDiscarded = 0L;
        synchronized (connection) {
            closed = true;
            // Discarded bytes are counted so the connection's flow control can be credited after
            // the lock is released.
            bytesDiscarded = receiveBuffer.size();
            receiveBuffer.skip(bytesDiscarded);
            // Connection mutex held; blocked readers will wake and observe `closed`.
            connection.notifyAll();
        }
        if (bytesDiscarded > 0L) {
            connection.getConnection().updateConnectionFlowControl$okhttp(bytesDiscarded);
        }
        connection.cancelStreamIfNecessary$okhttp();
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");

            IOException error;
            long bytesRead;
            boolean retry;

            // Wait for data under the stream's monitor, then drain it into `sink`.
            do {
                Http2Stream conn = connection;
                synchronized(conn) {
                    conn.getConnection().getClass();
                    Http2Stream.FramingSink sinkValue = conn.getSink$okhttp();
                    retry = true;
                    // The read timeout is entered only when the stream's outgoing sink is finished
                    // or closed; otherwise the wait gets no deadline from this timeout.
                    boolean isTimeoutIn = sinkValue.getFinished() || sinkValue.getClosed();

                    if (isTimeoutIn) {
                        conn.getReadTimeout$okhttp().enter();
                    }

                    try {
                        // The error is captured before the buffer is checked but thrown only when
                        // no bytes were read, so buffered data is delivered first. Without a
                        // stored exception, one is built from the error code.
                        if (conn.getErrorCode$okhttp() != null && !finishedReading) {
                            IOException actualError = conn.getErrorException$okhttp();
                            if (actualError == null) {
                                ErrorCode errorcode = conn.getErrorCode$okhttp();
                                Intrinsics.checkNotNull(errorcode);
                                actualError = new StreamResetException(errorcode);
                            }
                            error = actualError;
                        } else {
                            error = null;
                        }

                        // A closed source fails every read with an IOException.
                        if (closed) {
                            throw new IOException("stream closed");
                        }

                        long buffered = this.receiveBuffer.size();

                        if (buffered > 0L) {
                            // Each read hands over at most byteCount bytes, even when more is buffered.
                            bytesRead = this.receiveBuffer.read(sink, Math.min(byteCount, buffered));
                            conn.setReadBytesTotal$okhttp(conn.getReadBytesTotal() + bytesRead);

                            long unackedBytes = conn.getReadBytesTotal() - conn.getReadBytesAcknowledged();
                            // A window update is sent once unacknowledged bytes reach half this
                            // side's initial window. For example, a 65535-byte window triggers it
                            // at 32767 bytes.
                            if (error == null && unackedBytes >= conn.getConnection().getOkHttpSettings().getInitialWindowSize() / 2) {
                                // The update is queued with the stream id, and the acknowledged
                                // count rises by the same amount, so the next update covers only
                                // newer bytes.
                                conn.getConnection().writeWindowUpdateLater$okhttp(conn.getId(), unackedBytes);
                                conn.setReadBytesAcknowledged$okhttp(conn.getReadBytesAcknowledged() + unackedBytes);
                            }

                            retry = false;
                        } else {
                            // With nothing buffered, the thread waits for notifyAll on the stream
                            // and loops; a finished or failed stream stops the loop with -1
                            // instead.
                            if (!finishedReading && error == null) {
                                try {
                                    conn.wait();
                                } catch (InterruptedException exception) {
                                    // The interrupt flag is restored before the
                                    // InterruptedIOException is thrown, so callers higher up still
                                    // see it.
                                    Thread.currentThread().interrupt();
                                    throw new InterruptedIOException();
                                }
                            } else {
                                retry = false;
                            }
                            bytesRead = -1L;
                        }
                    } finally {
                        // Leaving the timeout throws if it expired while waiting, which ends the
                        // loop.
                        if (isTimeoutIn) {
                            conn.getReadTimeout$okhttp().exitAndThrowIfTimedOut();
                        }
                    }
                }
            } while (retry);

            // Data wins over an error; with no data the stored error is thrown, and otherwise -1
            // reports end of stream.
            if (bytesRead != -1L) {
                return bytesRead;
            } else if (error != null) {
                throw error;
            }

            return -1L;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged through the generic helper
            // below.
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets checked exceptions pass through a method that does not declare them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
