package com.melratec.ttv.performance;

import app.core.na0;

/**
 * Tiers are declared weakest to strongest, so ordinal() follows that order.
 */
public enum DeviceCapabilityDetector$DeviceCapability {
    WEAK,
    MEDIUM,
    STRONG;

    public static na0 getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ na0 $ENTRIES = kotlin.enums.a_2.a(
            values());
}
