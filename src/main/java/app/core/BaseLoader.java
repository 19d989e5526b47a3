/*
 * Abstract AbstractLoader subtype exposing DEFAULT_MODE, assigned zero in a static block at class
 * load.
 */
package app.core;

public abstract class BaseLoader extends AbstractLoader {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
