package app.core;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Only orientation is read; image type is always UNKNOWN and multi-picture is always false.
 */
public final class ExifImageParser implements ImageHeaderReader {
    @Override
    public final ImageHeaderParser$ImageType getType(InputStream stream) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final ImageHeaderParser$ImageType getType(ByteBuffer buffer) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final boolean hasMultiPicture(ByteBuffer buffer, BufferPool pool) {
        return false;
    }

    @Override
    public final boolean hasMultiPicture(InputStream stream, BufferPool pool) {
        return false;
    }

    @Override
    public final int getOrientation(InputStream stream, BufferPool pool) {
        ExifData reader = new ExifData(stream);
        // Defaults to 1, the normal Exif orientation, when the tag is missing or cannot be parsed.
        int rawOrientation = 1;
        ExifEntry orientationEntry = reader.getAttribute("Orientation");
        if (orientationEntry != null) {
            try {
                rawOrientation = orientationEntry.getIntValue(reader.byteOrder);
            } catch (NumberFormatException e) {
                rawOrientation = 1;
            }
        }

        // Exif orientations run from 1 to 8, so 0 is reported as -1; every other value passes
        // through unchanged.
        return rawOrientation == 0 ? -1 : rawOrientation;
    }

    @Override
    public final int getOrientation(ByteBuffer buffer, BufferPool pool) {
        AtomicReference bufferRef = ByteBufferStreams.BUFFER_REF;
        // The buffer is wrapped as a stream so both overloads share one parsing path.
        return this.getOrientation(new ByteBufferInputStream(buffer), pool);
    }
}
