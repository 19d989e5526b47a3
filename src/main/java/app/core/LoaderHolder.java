/*
 * Exposes ZERO, set to 0 in a static block that also reads this class's loader.
 */
package app.core;

public abstract class LoaderHolder {

    public static final int ZERO;

    static {
        ZERO = 0;
        ClassLoader classLoader = LoaderHolder.class.getClassLoader();
    }
}
