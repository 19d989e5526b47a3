/*
 * Gathers many small handler interfaces in one class, most of whose methods are empty or return a
 * fixed value; kind only matters to resolve, which picks the temporal type to build. The static
 * deleteSpansAtSelection works on its own: it deletes whole GlyphSpan ranges around a collapsed
 * cursor and is independent of any instance state. decodeFile, closeResource and getDataClass
 * belong together, since the first opens a FileInputStream that the second closes as an
 * InputStream.
 */
package app.core;

import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.google.android.exoplayer2.drm.DrmSession$DrmSessionException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;
import org.threeten.bp.Month;
import org.threeten.bp.OffsetTime;

public final class DefaultHandlers implements FileCache, ResourceWriter, DrmSessionProvider, Preparable, FileResourceLoader, ViewModelProviderFactory, Mapper, FrameBufferFactory, HostAttachable, TemporalResolver, LongCursor {
    /**
     * Read only by resolve: 21 gives a LocalDate, 22 a LocalTime, 26 a Month, and every other
     * value an OffsetTime.
     */
    public final int kind;

    public DefaultHandlers(int i) {
        this.kind = i;
    }

    /**
     * Turns the counts before and after the cursor into a range, widens it to cover every
     * GlyphSpan it touches, and deletes that union in one batch edit. It returns true only when at
     * least one span was found; for example, with a cursor at 5, beforeLength 2 counted in chars
     * and a span over 2..6, the range 3..5 widens to 2..6 and those four chars go.
     */
    public static boolean deleteSpansAtSelection(EditConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        int start;
        int end;
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Only a collapsed cursor qualifies; a missing selection or a selected range deletes
        // nothing.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        if (inCodePoints) {
            // Step back over whole code points; an unpaired surrogate marks the range invalid (-1)
            start = selectionStart;
            int remainingBefore = Math.max(beforeLength, 0);
            int length = editable.length();
            findStart: {
                if (start >= 0 && length >= start && remainingBefore >= 0) {
                    // Walks back one char at a time and counts a low surrogate together with the
                    // high surrogate before it as one code point. For example, in "a" plus an
                    // emoji (length 3) with the cursor at 3 and beforeLength 1, index 2 is low,
                    // index 1 is high, so start ends at 1.
                    invalidStart: while (true) {
                        boolean lowSurrogateSeen = false;
                        while (true) {
                            if (remainingBefore == 0) {
                                break findStart;
                            }
                            if (--start < 0) {
                                if (lowSurrogateSeen) {
                                    break invalidStart;
                                }
                                // Running past the text start outside a pair clamps to 0, so
                                // asking for more code points than exist is not an error.
                                start = 0;
                                break findStart;
                            }
                            char ch = editable.charAt(start);
                            if (lowSurrogateSeen) {
                                if (!Character.isHighSurrogate(ch)) {
                                    break invalidStart;
                                }
                                remainingBefore--;
                                break;
                            }
                            if (!Character.isSurrogate(ch)) {
                                remainingBefore--;
                                continue;
                            }
                            if (Character.isHighSurrogate(ch)) {
                                // A high surrogate met without its low partner after it is
                                // unpaired and makes the range invalid.
                                break invalidStart;
                            }
                            lowSurrogateSeen = true;
                        }
                    }
                }
                // Reached through break invalidStart or when the cursor lies outside the text.
                start = -1;
            }
            // Step forward over whole code points in the same way
            int remainingAfter = Math.max(afterLength, 0);
            end = editable.length();
            findEnd: {
                if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                    // selectionEnd doubles as the forward cursor here, so after the walk it
                    // already holds the end position.
                    invalidEnd: while (true) {
                        boolean highSurrogateSeen = false;
                        while (true) {
                            if (remainingAfter == 0) {
                                end = selectionEnd;
                                break findEnd;
                            }
                            if (selectionEnd >= end) {
                                if (highSurrogateSeen) {
                                    break invalidEnd;
                                }
                                // Hitting the text end leaves end at editable.length(), unless a
                                // high surrogate was still waiting for its partner.
                                break findEnd;
                            }
                            char ch = editable.charAt(selectionEnd);
                            if (highSurrogateSeen) {
                                if (!Character.isLowSurrogate(ch)) {
                                    break invalidEnd;
                                }
                                remainingAfter--;
                                selectionEnd++;
                                break;
                            }
                            if (!Character.isSurrogate(ch)) {
                                remainingAfter--;
                                selectionEnd++;
                                continue;
                            }
                            if (Character.isLowSurrogate(ch)) {
                                break invalidEnd;
                            }
                            selectionEnd++;
                            highSurrogateSeen = true;
                        }
                    }
                }
                end = -1;
            }
            if (start == -1 || end == -1) {
                return false;
            }
        } else {
            // Counting plain chars, both sides are clamped to the text; a cursor at 5 with
            // beforeLength 10 gives start 0.
            start = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }
        // Each span overlapping the range pulls start and end out to its own edges, so a glyph is
        // never cut in half.
        Object[] spans = editable.getSpans(start, end, GlyphSpan.class);
        if (spans != null && spans.length > 0) {
            for (Object obj : spans) {
                int spanStart = editable.getSpanStart(obj);
                int spanEnd = editable.getSpanEnd(obj);
                start = Math.min(spanStart, start);
                end = Math.max(spanEnd, end);
            }
            start = Math.max(start, 0);
            int min = Math.min(end, editable.length());
            // The batch edit makes the connection see the delete as one change.
            connection.beginBatchEdit();
            editable.delete(start, min);
            connection.endBatchEdit();
            return true;
        }
        return false;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void release() {
    }

    @Override
    public final File getFileFor(CacheKey key) {
        return null;
    }

    @Override
    public int getSessionType(MediaFormat format) {
        // Formats carrying metadata report session type 1, all others 0.
        return format.metadata != null ? 1 : 0;
    }

    @Override
    public void setPlaybackListener(PlaybackListener listener) {
    }

    @Override
    public boolean next() {
        return false;
    }

    @Override
    public void store(CacheKey key, AdUtils manager) {
    }

    @Override
    public AudioRendererConfig createFrameBuffer(int width, int height) {
        return new EmptyAudioRendererConfig();
    }

    @Override
    public SessionReference acquireSession(DrmEventDispatcher manager, MediaFormat format) {
        return SessionReference.NONE;
    }

    @Override
    public final DrmSession createSession(DrmEventDispatcher manager, MediaFormat format) {
        // Without metadata no session is made; with it the session is one that has already failed.
        if (format.metadata == null) {
            return null;
        }
        return new ErrorDrmSession(new DrmSession$DrmSessionException(new UnsupportedDrmException(1), 6001));
    }

    @Override
    public final Object decodeFile(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    @Override
    public final ViewModelInstance create(Class cls) {
        // Every create overload ends here, so the requested class is ignored and a
        // StateViewModel(true) comes back.
        return new StateViewModel(true);
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(LoadOptions options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public final void closeResource(Object resource) throws IOException {
        ((InputStream) resource).close();
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final ViewModelInstance create(Class modelClass, ModelExtras extras) {
        return create(modelClass);
    }

    @Override
    public final ViewModelInstance create(KClassRef modelClass, ModelExtras extras) {
        return create(ClassRefs.toJavaClass(modelClass), extras);
    }

    @Override
    public final boolean writeGifToFile(Object resource, File file, LoadOptions options) {
        Object content = ((ResourceHandle) resource).get();
        AnimatedGif gif = (AnimatedGif) content;
        try {
            // The read-only view has its own position, so writing it to the file leaves the
            // decoder's buffer position as it was; an IOException makes the write report false.
            ByteBuffers.toFile(((GifFrameDecoder) gif.state.decoder).source.data.asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            Log.isLoggable("GifEncoder", 5);
            return false;
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void clear() {
    }

    @Override
    public void attachPlayer(Looper looper, PlayerIdentity playerId) {
    }

    @Override
    public void attach(HostContext hostContext) {
    }

    @Override
    public final Object apply(Object function) {
        Constructor ctor = (Constructor) function;
        // True when any parameter of the constructor is a String.
        return Arrays.asList(ctor.getParameterTypes()).contains(String.class);
    }

    @Override
    public final Object resolve(TemporalInput query) {
        switch (this.kind) {
            case 21:
                return LocalDate.from(query);
            case 22:
                return LocalTime.from(query);
            case 26:
                return Month.from(query);
            default:
                return OffsetTime.from(query);
        }
    }

    @Override
    public final long readLong() {
        // Behaves as an empty cursor: both reads throw at once.
        throw new NoSuchElementException();
    }

    @Override
    public final long readLongNext() {
        throw new NoSuchElementException();
    }

    private final void discard(Object o) {
    }

    public DefaultHandlers(Host host, BackStackEntryList backStackEntryList) {
        // The arguments are not kept; kind 19 falls to the default case of resolve, which builds
        // an OffsetTime.
        this.kind = 19;
    }
}
