/*
 * Contract for copying track and metadata details from Android's MediaExtractor and
 * MediaMetadataRetriever into a caller-supplied holder.
 */
package app.core;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public interface MediaInspector {
    void extractTracks(MediaExtractor extractor, Object metadataHolder) throws IOException;

    void readMetadata(MediaMetadataRetriever retriever, Object metadataHolder);
}
