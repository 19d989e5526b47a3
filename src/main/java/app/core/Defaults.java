/*
 * Four shared MediaHolder constants, one for each pairing of Placeholder.INSTANCE or null with
 * each value of the boolean flag.
 */
package app.core;

public abstract class Defaults {
    public static final MediaHolder defaultValue = new MediaHolder(Placeholder.INSTANCE, false);
    public static final MediaHolder defaultValueOwned = new MediaHolder(Placeholder.INSTANCE, true);
    public static final MediaHolder emptyValue = new MediaHolder(null, false);
    public static final MediaHolder emptyValueOwned = new MediaHolder(null, true);
}
