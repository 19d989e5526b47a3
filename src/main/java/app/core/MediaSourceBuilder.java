package app.core;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Builds the player's source for a URL; the media kind (HLS playlist or a progressive file) is
 * chosen by DefaultMediaSourceFactory from the URL.
 */
public final class MediaSourceBuilder {
    public final Context context;
    public final DefaultMediaSourceFactory factory;

    public MediaSourceBuilder(Context context, DataSource.Factory dataFactory) {
        this.context = context;
        this.factory = new DefaultMediaSourceFactory(dataFactory);
    }

    public static MediaSource create(MediaSourceBuilder builder, String url) {
        return builder.factory.createMediaSource(MediaItem.fromUri(url));
    }
}
