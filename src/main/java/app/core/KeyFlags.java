package app.core;

import android.util.SparseBooleanArray;

/**
 * The set of int keys a MediaHolder (method 4) built: each added key maps to true.
 */
public final class KeyFlags {
    public final SparseBooleanArray flags;

    public KeyFlags(SparseBooleanArray flags) {
        this.flags = flags;
    }
}
