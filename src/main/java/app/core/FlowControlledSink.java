/*
 * Buffers bytes written for one HTTP/2 stream and sends them as data frames within the stream's
 * flow-control window. write and flush drain the buffer through writeFrames. writeFrames waits
 * under the stream's lock until window space opens, reserves as many bytes as fit, then sends them
 * outside the lock. close drains the rest with the end-of-stream flag, or sends an empty end
 * frame, then marks the sink closed and wakes any waiting writers.
 */
package app.core;

import java.io.IOException;
import java.io.InterruptedIOException;
import okhttp3.internal.http2.Http2Stream;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class FlowControlledSink implements Sink {
    public final Http2Stream stream;
    public final Buffer buffer;
    public final boolean outFinished;
    public boolean closed;

    public FlowControlledSink(Http2Stream stream, boolean outFinished) {
        this.stream = stream;
        this.outFinished = outFinished;
        this.buffer = new Buffer();
    }

    public final void writeFrames(boolean endStream) {
        try {
            long bytesToWrite;
            boolean endStreamNow;
            synchronized (this.stream) {
                Http2Stream stream = this.stream;
                stream.getWriteTimeout$okhttp().enter();
                try {
                    // Waits while the window is used up, unless the output is finished, the sink
                    // is closed or the stream has an error code; the notifyAll in close wakes it.
                    while (stream.getWriteBytesTotal() >= stream.getWriteBytesMaximum()
                            && !this.outFinished
                            && !this.closed
                            && stream.getErrorCode$okhttp() == null) {
                        try {
                            stream.wait();
                        } catch (InterruptedException e) {
                            // Restores the thread's interrupt flag before reporting the
                            // interruption as an IO error.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                } finally {
                    stream.getWriteTimeout$okhttp().exit();
                }
                stream.checkOutNotClosed$okhttp();

                // Reserves window space before writing: with a maximum of 65535, a total of 60000
                // and 16384 bytes buffered, 5535 bytes are sent.
                bytesToWrite = Math.min(stream.getWriteBytesMaximum() - stream.getWriteBytesTotal(), buffer.size());
                stream.setWriteBytesTotal$okhttp(stream.getWriteBytesTotal() + bytesToWrite);

                // End of stream is flagged only on the frame that empties the buffer.
                endStreamNow = endStream && bytesToWrite == buffer.size();
            }

            // The send happens outside the lock, so other threads can update the window meanwhile.
            this.stream.getWriteTimeout$okhttp().enter();
            try {
                this.stream.getConnection().writeData(this.stream.getId(), endStreamNow, this.buffer, bytesToWrite);
            } finally {
                this.stream.getWriteTimeout$okhttp().exit();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final Timeout timeout() {
        return this.stream.getWriteTimeout$okhttp();
    }

    @Override
    public final void close() throws IOException {
        boolean isReplyRequired;
        synchronized (this.stream) {
            if (this.closed) {
                return;
            }
            // Read under the lock; without an error code, the stream still has to be ended by an
            // empty final frame.
            isReplyRequired = this.stream.getErrorCode$okhttp() == null;
        }
        // Nothing is written when this sink's output is already finished.
        if (!this.outFinished) {
            if (this.buffer.size() > 0L) {
                while (this.buffer.size() > 0L) {
                    // Each pass asks for end of stream, but only the pass that empties the buffer
                    // sends it.
                    writeFrames(true);
                }
            } else if (isReplyRequired) {
                this.stream.getConnection().writeData(this.stream.getId(), true, null, 0L);
            }
        }
        synchronized (this.stream) {
            // Wakes writers blocked in writeFrames so they see that the sink is closed.
            this.closed = true;
            this.stream.notifyAll();
        }
        this.stream.getConnection().flush();
        this.stream.cancelStreamIfNecessary$okhttp();
    }

    @Override
    public final void write(Buffer source, long byteCount) {
        this.buffer.write(source, byteCount);
        // Sends only while at least 16384 bytes are buffered; given window room, 40000 bytes leave
        // 7232 for later.
        while (this.buffer.size() >= 16384L) {
            writeFrames(false);
        }
    }

    @Override
    public final void flush() throws IOException {
        synchronized (this.stream) {
            this.stream.checkOutNotClosed$okhttp();
        }
        while (this.buffer.size() > 0L) {
            // Flushing the connection after each frame pushes it out before the next wait on the
            // window.
            writeFrames(false);
            this.stream.getConnection().flush();
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
