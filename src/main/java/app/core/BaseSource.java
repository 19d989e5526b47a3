/*
 * Abstract base that joins ExoPlayer's BaseMediaSource with the MediaSourceCaller callback
 * interface, adding no members of its own.
 */
package app.core;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.BaseMediaSource;

public abstract class BaseSource extends BaseMediaSource implements MediaSource.MediaSourceCaller {
}
