/*
 * Abstract response body that exposes a buffered source, a media type and a length, and can read
 * the whole body as text. readString picks a charset from the content type, lets a leading
 * byte-order mark override it, and closes the source whether reading succeeds or fails.
 */
package app.core;

import java.io.Closeable;
import java.nio.charset.Charset;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public abstract class BodyContent implements Closeable {

    /**
     * Shared body with no bytes, wrapping an empty Buffer with a size of 0.
     */
    public static final TimedSource empty;

    static {
        ByteString bytes = ByteString.EMPTY;
        Intrinsics.checkNotNull(bytes, "<this>");
        Buffer buffer = new Buffer();
        buffer.write(bytes);
        long size = bytes.size();
        empty = new TimedSource(size, buffer);
    }

    public abstract BufferedSource source();

    public abstract MediaType contentType();

    public abstract long contentLength();

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        // Closes whatever source() returns at this moment, so each subclass decides which stream
        // that is.
        Util.closeQuietly(source());
    }

    // Reads the whole body and closes the source; a failure while closing after
    // a read error is kept as suppressed.
    public final String readString() {
        BufferedSource source = source();
        String strReadString;
        try {
            MediaType contentType = contentType();
            Charset charset;
            // With no content type, or one naming no charset, UTF-8 is passed to
            // Util.readBomAsCharset.
            if (contentType == null || (charset = contentType.charset()) == null) {
                charset = Charsets.UTF_8;
            }
            // A leading byte-order mark, if present, is consumed and its charset is used in place
            // of the one chosen above.
            strReadString = source.readString(Util.readBomAsCharset(source, charset));
        } catch (Throwable e) {
            if (source != null) {
                try {
                    source.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
            }
            throw sneakyThrow(e);
        }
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
