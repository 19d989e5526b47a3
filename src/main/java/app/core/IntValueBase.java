package app.core;

/**
 * Holds one int value, set once by the constructor.
 */
public abstract class IntValueBase {
    public final int value;

    public IntValueBase(int value) {
        this.value = value;
    }
}
