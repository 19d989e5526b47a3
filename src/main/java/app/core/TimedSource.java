package app.core;

/**
 * Body whose content length is the duration given at construction. contentType is always null, so
 * no media type is declared.
 */
public final class TimedSource extends BodyContent {
    public final long duration;
    public final Buffer2 source;

    public TimedSource(long duration, Buffer2 source) {
        this.duration = duration;
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return this.duration;
    }

    @Override
    public final BufferSource source() {
        return this.source;
    }

    @Override
    public final MediaType2 contentType() {
        return null;
    }
}
