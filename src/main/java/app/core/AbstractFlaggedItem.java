/*
 * Abstract RemoteInterface entity base exposing a constant DEFAULT_VALUE of zero.
 */
package app.core;

public abstract class AbstractFlaggedItem extends AbstractEntity implements RemoteInterface {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
