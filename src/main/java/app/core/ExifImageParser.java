/*
 * A Glide image header parser that answers only orientation questions. It reports every image type
 * as UNKNOWN and never reports a multi-picture image. Orientation is read from EXIF through
 * ExifInterface, and the ByteBuffer overload wraps the buffer as a stream and reuses the stream
 * path.
 */
package app.core;

import java.io.IOException;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.ImageHeaderParser;
import androidx.exifinterface.media.ExifInterface;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ExifImageParser implements ImageHeaderParser {
    @Override
    public final ImageType getType(InputStream stream) {
        return ImageType.UNKNOWN;
    }

    @Override
    public final ImageType getType(ByteBuffer buffer) {
        return ImageType.UNKNOWN;
    }

    public final boolean hasMultiPicture(ByteBuffer buffer, ArrayPool pool) {
        return false;
    }

    public final boolean hasMultiPicture(InputStream stream, ArrayPool pool) {
        return false;
    }

    @Override
    public final int getOrientation(InputStream stream, ArrayPool pool) throws IOException {
        // Reading the stream can throw IOException, which propagates to Glide.
        ExifInterface reader = new ExifInterface(stream);
        // A missing Orientation tag yields 1.
        int rawOrientation = 1;
        String orientationEntry = reader.getAttribute("Orientation");
        if (orientationEntry != null) {
            try {
                rawOrientation = Integer.parseInt(orientationEntry);
            } catch (NumberFormatException e) {
                rawOrientation = 1;
            }
        }

        // 0 maps to -1 and other values pass through, so a tag of 6 returns 6, while non-numeric
        // text such as abc returns 1.
        return rawOrientation == 0 ? -1 : rawOrientation;
    }

    @Override
    public final int getOrientation(ByteBuffer buffer, ArrayPool pool) throws IOException {
        return this.getOrientation(ByteBufferUtil.toStream(buffer), pool);
    }
}
