package app.core;

import android.net.Uri;

/**
 * The values a UriRecord is built from; the address is required, the rest may stay unset.
 */
public final class UriRecordBuilder {
    public Uri uri;
    public String mediaId;
    public String mimeType;
    public int startIndex;
    public int endIndex;
    public String label;
    public String tag;

    public UriRecordBuilder(Uri uri) {
        this.uri = uri;
    }
}
