package app.core;

import java.io.Closeable;
import java.nio.charset.Charset;
import kotlin.jvm.internal.Intrinsics;

import okio.ByteString;

public abstract class BodyContent implements Closeable {

    /**
     * Shared zero-length body: an empty buffer paired with size 0.
     */
    public static final TimedSource empty;

    static {
        ByteString bytes = ByteString.EMPTY;
        Intrinsics.checkNotNull(bytes, "<this>");
        DataBuffer buffer = new DataBuffer();
        buffer.write(bytes);
        long size = bytes.size();
        empty = new TimedSource(size, buffer);
    }

    public abstract BufferSource source();

    public abstract MediaType2 contentType();

    public abstract long contentLength();

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        ByteArrays.closeQuietly(source());
    }

    // Reads the whole body and closes the source; a failure while closing after
    // a read error is kept as suppressed.
    public final String readString() {
        BufferSource source = source();
        String strReadString;
        try {
            MediaType2 contentType = contentType();
            Charset charset;
            // With no content type, or one naming no charset, Charsets.DEFAULT is passed to
            // Streams.resolveCharset.
            if (contentType == null || (charset = MediaType2.charsetOf(contentType)) == null) {
                charset = Charsets.DEFAULT;
            }
            strReadString = source.readString(Streams.resolveCharset(source, charset));
        } catch (Throwable e) {
            if (source != null) {
                try {
                    source.close();
                } catch (Throwable closeError) {
                    Errors.addSuppressed(e, closeError);
                }
            }
            throw sneakyThrow(e);
        }
        // The source is closed after a successful read too, and a close failure is thrown even
        // though the string was read.
        try {
            source.close();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return strReadString;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
