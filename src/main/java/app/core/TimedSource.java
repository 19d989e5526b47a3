/*
 * ResponseBody backed by an okio Buffer. Its reported content length is the duration field rather
 * than the buffer's size, and its content type is always null.
 */
package app.core;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public final class TimedSource extends ResponseBody {
    public final long duration;
    public final Buffer source;

    public TimedSource(long duration, Buffer source) {
        this.duration = duration;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return this.duration;
    }

    @Override
    public final BufferedSource source() {
        return this.source;
    }

    @Override
    public final MediaType contentType() {
        return null;
    }
}
