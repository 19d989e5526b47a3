package app.core;

import okhttp3.internal.http2.Http2Connection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

/**
 * Sends an HTTP/2 WINDOW_UPDATE for streamId, granting the peer bytes more flow-control credit.
 * Stream 0 addresses the connection window.
 */
public final class StreamWindowTask implements Function0 {
    public final Http2Connection connection;
    public final int streamId;
    public final long bytes;

    public StreamWindowTask(Http2Connection http2Connection, int streamId, long bytes) {
        this.connection = http2Connection;
        this.streamId = streamId;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke() {
        Http2Connection http2Connection = this.connection;
        try {
            http2Connection.getWriter().windowUpdate(this.streamId, this.bytes);
        } catch (IOException e) {
            // A failed write closes the whole connection, not just the stream, with PROTOCOL_ERROR
            // as both codes. The task still returns Unit.INSTANCE.
            ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
            http2Connection.close$okhttp(errorCode, errorCode, e);
        }
        return Unit.INSTANCE;
    }
}
