package app.core;

import java.io.InterruptedIOException;
import java.util.TimeZone;

/**
 * Writes are buffered here and sent in pieces no larger than the stream's remaining write
 * allowance.
 */
public final class FlowControlledSink implements DataSink {
    public final FramedStream stream;
    public final Buffer2 buffer;
    public final boolean outFinished;
    public boolean closed;

    public FlowControlledSink(FramedStream stream, boolean outFinished) {
        this.stream = stream;
        this.outFinished = outFinished;
        this.buffer = new Buffer2();
    }

    public final void writeFrames(boolean endStream) {
        try {
            long bytesToWrite;
            boolean endStreamNow;
            synchronized (this.stream) {
                FramedStream stream = this.stream;
                stream.timeout.enter();
                try {
                    // The loop blocks while writtenBytes has reached writeLimit, unless the stream
                    // is finished, closed or has an error. close() wakes waiters with notifyAll.
                    while (stream.writtenBytes >= stream.writeLimit
                            && !this.outFinished
                            && !this.closed
                            && stream.errorCode() == null) {
                        try {
                            stream.wait();
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored before the wait is turned into an
                            // InterruptedIOException.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                } finally {
                    stream.timeout.exit();
                }
                stream.ensureWritable();

                // For example, a writeLimit of 65535 with writtenBytes 60000 and a buffer of 16384
                // sends 5535 bytes.
                bytesToWrite = Math.min(stream.writeLimit - stream.writtenBytes, buffer.size);
                stream.writtenBytes += bytesToWrite;

                // End of stream is flagged only when this piece drains the whole buffer.
                endStreamNow = endStream && bytesToWrite == buffer.size;
            }

            // The data is written outside the stream lock, so other threads are not blocked during
            // network output.
            this.stream.timeout.enter();
            try {
                this.stream.connection.writeData(this.stream.id, endStreamNow, this.buffer, bytesToWrite);
            } finally {
                this.stream.timeout.exit();
            }
        } catch (Throwable thrown) {
            // Checked exceptions propagate unwrapped, even though the method declares none.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final StreamTimeout timeout() {
        return this.stream.timeout;
    }

    @Override
    public final void close() {
        TimeZone timeZone = Streams.defaultTimeZone;
        boolean isReplyRequired;
        synchronized (this.stream) {
            // A second close returns here without writing again.
            if (this.closed) {
                return;
            }
            isReplyRequired = this.stream.errorCode() == null;
        }
        // Nothing is written when the stream's source is finished.
        if (!this.stream.source.finished) {
            if (this.buffer.size > 0L) {
                // Remaining bytes go out with endStream set, so the last piece carries the end
                // flag.
                while (this.buffer.size > 0L) {
                    writeFrames(true);
                }
            } else if (isReplyRequired) {
                // An empty end-of-stream write is sent only when the stream has no error code.
                this.stream.connection.writeData(this.stream.id, true, null, 0L);
            }
        }
        synchronized (this.stream) {
            this.closed = true;
            // This wakes writers blocked in writeFrames so they see closed.
            this.stream.notifyAll();
        }
        this.stream.connection.flush();
        this.stream.cancelIfNecessary();
    }

    @Override
    public final void write(long byteCount, Buffer2 source) {
        TimeZone timeZone = Streams.defaultTimeZone;
        this.buffer.write(byteCount, source);
        // Full 16384-byte pieces are sent eagerly. A smaller remainder stays buffered until flush
        // or close.
        while (this.buffer.size >= 16384L) {
            writeFrames(false);
        }
    }

    @Override
    public final void flush() {
        TimeZone timeZone = Streams.defaultTimeZone;
        synchronized (this.stream) {
            this.stream.ensureWritable();
        }
        while (this.buffer.size > 0L) {
            writeFrames(false);
            this.stream.connection.flush();
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
