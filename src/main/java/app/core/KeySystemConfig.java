/*
 * Immutable license settings copied from a KeySystemConfigBuilder: a scheme UUID, a license URI
 * with request headers, three session flags, session key-set ids and an optional key set id. Value
 * equality covers every field, with the key set id compared by content. hashCode mixes the same
 * fields in the same order, so equal configs hash alike. The static string keys name each field
 * for bundling.
 */
package app.core;

import android.net.Uri;

import com.google.android.exoplayer2.util.Assertions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.UUID;
import com.google.android.exoplayer2.util.Util;

public final class KeySystemConfig implements Bundleable {
    public static final FieldBundler BUNDLER;
    public static final String FORCE_DEFAULT_URI_KEY;
    public static final String KEY_SET_ID_KEY;
    public static final String LICENSE_URI_KEY;
    public static final String MULTI_SESSION_KEY;
    public static final String PLAY_CLEAR_KEY;
    public static final String REQUEST_HEADERS_KEY;
    public static final String SESSION_KEY_IDS_KEY;
    public static final String UUID_KEY;
    public final ImmutableMap licenseRequestHeaders;
    public final boolean forceDefaultLicenseUri;
    public final byte[] keySetId;
    public final Uri licenseUri;
    public final boolean multiSession;
    public final boolean playClearContentWithoutKey;
    public final ImmutableList sessionKeySetIds;
    public final UUID uuid;

    static {
        int sdkInt = Util.SDK_INT;
        // Radix 36 turns 0 through 7 into the one-character strings "0" to "7", and these serve as
        // the field keys.
        UUID_KEY = Integer.toString(0, 36);
        LICENSE_URI_KEY = Integer.toString(1, 36);
        REQUEST_HEADERS_KEY = Integer.toString(2, 36);
        MULTI_SESSION_KEY = Integer.toString(3, 36);
        FORCE_DEFAULT_URI_KEY = Integer.toString(4, 36);
        PLAY_CLEAR_KEY = Integer.toString(5, 36);
        SESSION_KEY_IDS_KEY = Integer.toString(6, 36);
        KEY_SET_ID_KEY = Integer.toString(7, 36);
        BUNDLER = new FieldBundler(18);
    }

    public KeySystemConfig(KeySystemConfigBuilder builder) {
        // A forced default license URI requires a license URI
        Assertions.checkState(!builder.forceDefaultLicenseUri || ((Uri) builder.licenseUri) != null);
        UUID uuid = (UUID) builder.uuid;
        // uuid is the only field null-checked here; getClass() throws NullPointerException when it
        // is missing.
        uuid.getClass();
        this.uuid = uuid;
        this.licenseUri = (Uri) builder.licenseUri;
        this.licenseRequestHeaders = (ImmutableMap) builder.licenseRequestHeaders;
        this.multiSession = builder.multiSession;
        this.forceDefaultLicenseUri = builder.forceDefaultLicenseUri;
        this.playClearContentWithoutKey = builder.playClearContentWithoutKey;
        this.sessionKeySetIds = (ImmutableList) builder.sessionKeySetIds;
        byte[] bytes = (byte[]) builder.keySetId;
        // The key set id is copied, so later writes to the builder's array do not change this
        // config. A null id stays null.
        this.keySetId = bytes != null ? Arrays.copyOf(bytes, bytes.length) : null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeySystemConfig)) {
            return false;
        }
        KeySystemConfig keySystemConfig = (KeySystemConfig) obj;
        // licenseUri and the headers compare through Util.areEqual, which treats two nulls as
        // equal. The key set id compares by content via Arrays.equals.
        return this.uuid.equals(keySystemConfig.uuid) && Util.areEqual(this.licenseUri, keySystemConfig.licenseUri) && Util.areEqual(this.licenseRequestHeaders, keySystemConfig.licenseRequestHeaders) && this.multiSession == keySystemConfig.multiSession && this.forceDefaultLicenseUri == keySystemConfig.forceDefaultLicenseUri && this.playClearContentWithoutKey == keySystemConfig.playClearContentWithoutKey && this.sessionKeySetIds.equals(keySystemConfig.sessionKeySetIds) && Arrays.equals(this.keySetId, keySystemConfig.keySetId);
    }

    @Override
    public final int hashCode() {
        int uuidHash = this.uuid.hashCode() * 31;
        Uri uri = this.licenseUri;
        // Uses the usual multiply-by-31 chain over the fields, in the order equals checks them,
        // and each flag adds 1 when true. If every other part hashed to 0 and only multiSession
        // were set, the result would be 31 to the fourth power, 923521.
        int flagsHash = (((((((((((uuidHash + (uri != null ? uri.hashCode() : 0)) * 31) + this.licenseRequestHeaders.hashCode()) * 31) + (this.multiSession ? 1 : 0)) * 31) + (this.forceDefaultLicenseUri ? 1 : 0)) * 31) + (this.playClearContentWithoutKey ? 1 : 0)) * 31) + this.sessionKeySetIds.hashCode()) * 31;
        byte[] bytes = this.keySetId;
        // A null key set id adds 0, which matches Arrays.equals treating two null arrays as equal.
        return flagsHash + (bytes != null ? Arrays.hashCode(bytes) : 0);
    }
}
