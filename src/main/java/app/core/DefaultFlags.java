/*
 * Adds a FLAG_NONE constant, set to 0, on top of FlagBase.
 */
package app.core;

public abstract class DefaultFlags extends FlagBase {
    public static final int FLAG_NONE;
    static {
        FLAG_NONE = 0;
    }
}
