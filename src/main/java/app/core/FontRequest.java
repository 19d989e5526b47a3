package app.core;

import android.net.Uri;

/**
 * A font asked for by URI, with the variation settings ("'wght' 700") to apply; null or empty
 * settings keep the font as found.
 */
public final class FontRequest {
    public final Uri uri;
    public final String variationSettings;

    public FontRequest(Uri uri, String variationSettings) {
        this.uri = uri;
        this.variationSettings = variationSettings;
    }
}
