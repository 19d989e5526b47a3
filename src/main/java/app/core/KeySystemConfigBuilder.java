package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.UUID;

/**
 * The values a KeySystemConfig is built from: the key system's UUID (required), the licence
 * address and headers, the session flags, the session key ids and the offline key set id.
 */
public final class KeySystemConfigBuilder {
    public Object uuid;
    public Object licenseUri;
    public Object licenseRequestHeaders = ImmutableMap.of();
    public boolean multiSession;
    public boolean forceDefaultLicenseUri;
    public boolean playClearContentWithoutKey;
    public Object sessionKeySetIds = ImmutableList.of();
    public Object keySetId;

    public KeySystemConfigBuilder(UUID uuid) {
        this.uuid = uuid;
    }
}
