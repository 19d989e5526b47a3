/*
 * Stand-in for com.egeniq.androidtvprogramguide.models.EpgMode of the program guide library
 * (android-tv-program-guide, not served). Only what the app calls: the constants (the app converts
 * its own EpgMode by name, so the names match com.melratec.ttv.models.EpgMode) and fromString.
 */
package com.egeniq.androidtvprogramguide.models;

public enum EpgMode {
    NOT_CONFIGURED,
    LITE,
    FULL,
    EXTRA;

    /**
     * The stored LITE_MODE value: "true" is LITE, "false" is FULL, otherwise a mode name; null,
     * empty or unknown values give NOT_CONFIGURED.
     */
    public static EpgMode fromString(String state) {
        if (state == null || state.isEmpty()) {
            return NOT_CONFIGURED;
        }
        if (state.equalsIgnoreCase("true")) {
            return LITE;
        }
        if (state.equalsIgnoreCase("false")) {
            return FULL;
        }
        try {
            return valueOf(state.toUpperCase());
        } catch (IllegalArgumentException e) {
            return NOT_CONFIGURED;
        }
    }
}
