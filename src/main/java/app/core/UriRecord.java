/*
 * Immutable description of a media item: a Uri plus optional id, MIME type, label and tag strings
 * and two int indices, all copied from a UriRecordBuilder. equals and hashCode use the same seven
 * fields, so equal records hash alike. The static block builds base-36 field keys and a shared
 * FieldBundler.
 */
package app.core;

import android.net.Uri;
import com.google.android.exoplayer2.util.Util;

public class UriRecord
        implements Bundleable {
    public static final FieldBundler BUNDLER;
    public static final String FIELD_KEY_1;
    public static final String FIELD_KEY_2;
    public static final String FIELD_KEY_3;
    public static final String FIELD_KEY_4;
    public static final String FIELD_KEY_5;
    public static final String FIELD_KEY_6;
    public static final String FIELD_KEY_0;
    public final int endIndex;
    public final int startIndex;
    public final Uri uri;
    public final String label;
    public final String mimeType;
    public final String tag;
    public final String mediaId;

    /**
     * Copies the builder's values once into final fields; reassigning builder fields later does
     * not change this record.
     */
    public UriRecord(UriRecordBuilder builder) {
        uri = builder.uri;
        mediaId = builder.mediaId;
        mimeType = builder.mimeType;
        startIndex = builder.startIndex;
        endIndex = builder.endIndex;
        label = builder.label;
        tag = builder.tag;
    }

    /**
     * uri is compared with equals directly, so this record's uri must be non-null. The string
     * fields go through Util.areEqual, which treats two nulls as equal. Because the check is
     * instanceof, an instance of a subclass can compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UriRecord)) {
            return false;
        }
        UriRecord other = (UriRecord) obj;
        if (!uri.equals(other.uri)) {
            return false;
        }
        if (!Util.areEqual(mediaId, other.mediaId)) {
            return false;
        }
        if (!Util.areEqual(mimeType, other.mimeType)) {
            return false;
        }
        if (startIndex != other.startIndex) {
            return false;
        }
        if (endIndex != other.endIndex) {
            return false;
        }
        if (!Util.areEqual(label, other.label)) {
            return false;
        }
        if (!Util.areEqual(tag, other.tag)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in equals order with multiplier 31, using 0 for each null string; uri
        // must be non-null here too.
        return (((((((uri.hashCode() * 31 + (mediaId == null ? 0 : mediaId.hashCode())) * 31 + (mimeType == null ? 0 : mimeType.hashCode())) * 31 + startIndex) * 31 + endIndex) * 31 + (label == null ? 0 : label.hashCode())) * 31) + (tag == null ? 0 : tag.hashCode()));
    }

    static {
        int sdkInt = Util.SDK_INT;
        // Integer.toString(n, 36) turns 0 through 6 into the keys "0" through "6".
        FIELD_KEY_0 = Integer.toString(0, 36);
        FIELD_KEY_1 = Integer.toString(1, 36);
        FIELD_KEY_2 = Integer.toString(2, 36);
        FIELD_KEY_3 = Integer.toString(3, 36);
        FIELD_KEY_4 = Integer.toString(4, 36);
        FIELD_KEY_5 = Integer.toString(5, 36);
        FIELD_KEY_6 = Integer.toString(6, 36);
        BUNDLER = new FieldBundler(23);
    }
}
