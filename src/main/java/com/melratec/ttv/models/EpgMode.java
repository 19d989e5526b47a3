package com.melratec.ttv.models;

/**
 * Enum para os modos de EPG
 */
 public enum EpgMode {

        NOT_CONFIGURED,

        LITE,

        FULL,

        EXTRA;

    /**
     * Converte string para enum
     * Aceita "true", "false" ou o nome do modo
     */
    public static EpgMode fromString(String state) {
        if (state == null || state.isEmpty()) {
            return NOT_CONFIGURED;
        }

        if (state.equalsIgnoreCase("true")) {
            return LITE; // true = lite
        }
        if (state.equalsIgnoreCase("false")) {
            return FULL; // false = full
        }

        try {
            return EpgMode.valueOf(state.toUpperCase());
        } catch (IllegalArgumentException e) {
            return NOT_CONFIGURED;
        }
    }

    /**
     * Converte Boolean para enum
     */
    public static EpgMode fromBoolean(Boolean isLite) {
        if (isLite == null) {
            return NOT_CONFIGURED;
        }
        return isLite ? LITE : FULL;
    }

    /**
     * Retorna o nome do modo para armazenamento
     */
    public String toStorageString() {
        // The stored name reads back to the same mode through fromString.
        return this.name();
    }

    public boolean isNotConfigured() {
        return this == NOT_CONFIGURED;
    }

    public boolean isLite() {
        return this == LITE;
    }

    public boolean isFull() {
        return this == FULL;
    }

    public boolean isExtra() {
        return this == EXTRA;
    }
}
