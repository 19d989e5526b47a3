/*
 * Turns a saved Bundle back into a value by reading each field under the target type's key
 * constant into that type's builder, then constructing the value from the builder. The kind fixed
 * at construction picks the branch, so one instance serves a single type, and an unknown kind
 * fails on every call rather than when the instance is built.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Rebuilds a value from the Bundle its fields were saved to, under base-36 index keys; kind tells
 * which type (18: KeySystemConfig, 23: UriRecord).
 */
public final class FieldBundler implements BundleFactory {
    public final int kind;

    public FieldBundler(int kind) {
        this.kind = kind;
    }

    @Override
    public Bundleable createFromBundle(Bundle bundle) {
        switch (this.kind) {
            case 18: {
                // The UUID is the one required field: a missing or malformed UUID string makes
                // UUID.fromString throw before any other field is read.
                KeySystemConfigBuilder builder = new KeySystemConfigBuilder(UUID.fromString(bundle.getString(KeySystemConfig.UUID_KEY)));
                builder.licenseUri = bundle.getParcelable(KeySystemConfig.LICENSE_URI_KEY);
                // An absent headers entry falls back to Bundle.EMPTY, so the builder gets an empty
                // map rather than null.
                builder.licenseRequestHeaders = BundleableUtil.bundleToStringImmutableMap(
                        BundleableUtil.getBundleWithDefault(bundle, KeySystemConfig.REQUEST_HEADERS_KEY, Bundle.EMPTY));
                // Each flag reads as false when its key is absent.
                builder.multiSession = bundle.getBoolean(KeySystemConfig.MULTI_SESSION_KEY, false);
                builder.forceDefaultLicenseUri = bundle.getBoolean(KeySystemConfig.FORCE_DEFAULT_URI_KEY, false);
                builder.playClearContentWithoutKey = bundle.getBoolean(KeySystemConfig.PLAY_CLEAR_KEY, false);
                builder.sessionKeySetIds = ImmutableList.copyOf(
                        BundleableUtil.getIntegerArrayListWithDefault(bundle, KeySystemConfig.SESSION_KEY_IDS_KEY, new ArrayList<>()));
                // A missing key leaves keySetId null.
                builder.keySetId = bundle.getByteArray(KeySystemConfig.KEY_SET_ID_KEY);
                return new KeySystemConfig(builder);
            }
            case 23: {
                UriRecordBuilder builder = new UriRecordBuilder((Uri) bundle.getParcelable(UriRecord.FIELD_KEY_0));
                builder.mediaId = bundle.getString(UriRecord.FIELD_KEY_1);
                builder.mimeType = bundle.getString(UriRecord.FIELD_KEY_2);
                // Missing indices read as 0.
                builder.startIndex = bundle.getInt(UriRecord.FIELD_KEY_3, 0);
                builder.endIndex = bundle.getInt(UriRecord.FIELD_KEY_4, 0);
                builder.label = bundle.getString(UriRecord.FIELD_KEY_5);
                builder.tag = bundle.getString(UriRecord.FIELD_KEY_6);
                return new UriRecord(builder);
            }
            default:
                throw new IllegalStateException("No bundled type of kind " + this.kind);
        }
    }
}
