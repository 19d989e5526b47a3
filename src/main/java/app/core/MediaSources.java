package app.core;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The trailer's source: the URI read through the given data source factory, the media kind (HLS
 * playlist or a progressive file) chosen from the URI as MediaSourceBuilder does.
 */
public final class MediaSources {
    private MediaSources() {
    }

    public static MediaSource fromUri(Uri uri, DataSource.Factory factory) {
        return new DefaultMediaSourceFactory(factory).createMediaSource(MediaItem.fromUri(uri));
    }
}
