/*
 * Three ordered levels, WEAK, MEDIUM and STRONG, also exposed as a Kotlin EnumEntries list.
 */
package com.melratec.ttv.performance;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DeviceCapabilityDetector$DeviceCapability {
    WEAK,
    MEDIUM,
    STRONG;

    public static EnumEntries<DeviceCapabilityDetector$DeviceCapability> getEntries() {
        return $ENTRIES;
    }

    /**
     * Filled once from values(), so getEntries keeps declaration order.
     */
    private static final /* synthetic */ EnumEntries<DeviceCapabilityDetector$DeviceCapability> $ENTRIES = EnumEntriesKt.enumEntries(
            values());
}
