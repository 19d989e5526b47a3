package app.core;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Writer;

/**
 * An HTTP/2 connection as the degraded-ping task (ActionDispatcher kind 8) uses it: the frame
 * writer that sends the ping, and closing the connection with error codes when the write fails.
 */
public abstract class Http2Connection {
    public Http2Writer writer;

    public abstract void close(ErrorCode connectionCode, ErrorCode streamCode, IOException cause);
}
